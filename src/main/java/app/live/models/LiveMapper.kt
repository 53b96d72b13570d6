/*
 * Converts a Live into a Capsule for a given recording id. It stamps the current time and copies
 * the live's identity, team names, sport and publishing target. It also reads the stored username
 * and the subscription state to fill the owner details.
 */
package app.live.models

import android.content.Context
import app.live.viewmodel.UserViewModel
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.Capsule
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.LiveInfo
import com.velvetro.swishLive.models.OwnerInfo
import com.velvetro.swishLive.models.PublishInfo

fun Live.toCapsule(recordingId : Long): Capsule {
    // sport!! throws if the live has no sport, and a null platform token or page id becomes an
    // empty string. liveState is cleared on the details object before LiveInfo receives it. The
    // username comes from private preferences, empty if missing, and isInFreemium is the negation
    // of isSubscribed.
    return Capsule(tag = recordingId,
            createdAt = System.currentTimeMillis(),
            uuid = userIdentifier,
            internalPath = "",
            liveUid = uuid,
            liveTitle = title,
            teamAName = liveDetails.teamAName,
            teamBName = liveDetails.teamBName,
            sport = sport!!.value,
            owner = userIdentifier,
            isLocalVideo = isLocalOnly,
            publishInfos = PublishInfo(
                    kind = platform,
                    token = platformToken ?: "",
                    id = pageId ?: "",
            ),
            liveInfos = LiveInfo(liveDetails.apply { liveState = null }, sport.value),
            ownerInfos = OwnerInfo(displayName = (SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)?.getString("username", null) ?: ""), isInFreemium = !UserViewModel.isSubscribed()),
            video = "")
}
