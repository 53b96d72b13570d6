/*
 * Turns Glide's callback-based bitmap loading into a suspending call that returns a Result.
 * loadBitmap starts a Glide request on the application context and suspends until ImageTarget
 * resumes the continuation. ImageTarget resumes with a SuccessResult holding the bitmap, or with
 * an ErrorResult naming the URL when loading fails.
 */
package app.data

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ImageLoader(application: Application) {
    private val context: Context = application

    suspend fun loadBitmap(url: String): Result<Bitmap> = suspendCoroutine { continuation ->
        Glide.with(context).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(url).into(ImageTarget(url, continuation))
    }

    class ImageTarget(val url: String, val continuation: Continuation<Result<Bitmap>>) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            continuation.resume(SuccessResult(resource))
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            continuation.resume(ErrorResult(null, "Can't get image at URL : $url"))
        }

        /**
         * Clearing does not touch the continuation; only the ready and failed callbacks resume it.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }
}
