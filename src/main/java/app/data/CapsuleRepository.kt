/*
 * Uploads a capsule in two ordered steps through SwishFirebase. The file at the capsule's
 * internalPath is stored first, and only when that succeeds is its result written into
 * capsule.video and the capsule record saved. A failure at either step comes back as an
 * ErrorResult carrying that step's message, so the caller always receives a single Result.
 */
package app.data

import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import app.nav.SwishFirebase
import com.velvetro.swishLive.models.Capsule

class CapsuleRepository {
    suspend fun uploadCapsule(capsule: Capsule): Result<Capsule> {
        val owner = capsule.owner
        val internalPath = capsule.internalPath
        // Both owner and internalPath are required; if either is null, nothing is uploaded.
        if (owner != null && internalPath != null) {

            val storeCapsuleFileResult = SwishFirebase.storeCapsuleFile(owner, internalPath)
            if (storeCapsuleFileResult is SuccessResult) {
                capsule.video = storeCapsuleFileResult.data
                val saveCapsuleResult = SwishFirebase.saveCapsule(capsule)
                if (saveCapsuleResult is ErrorResult) {
                    return ErrorResult("", saveCapsuleResult.message)
                } else if (saveCapsuleResult is SuccessResult) {
                    return SuccessResult(capsule)
                } else {
                    return ErrorResult("", "Failed to save capsule")
                }
            } else {
                if (storeCapsuleFileResult is ErrorResult) {
                    return ErrorResult("", storeCapsuleFileResult.message)
                }
            }
        } else {
            return ErrorResult("", "Capsule doesn't exist")
        }
        // Reached only when the store step returns a Result that is neither a SuccessResult nor an
        // ErrorResult.
        return ErrorResult("", "Failed to store capsule")
    }
}
