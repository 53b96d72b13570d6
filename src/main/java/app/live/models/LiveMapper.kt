package app.live.models

import android.content.Context
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.Capsule
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.LiveInfo
import com.velvetro.swishLive.models.OwnerInfo
import com.velvetro.swishLive.models.PublishInfo

/**
 * Builds a Capsule from this Live; timestamp is the time of the call.
 */
fun Live.toCapsule(recordingId : Long): Capsule {
    // sport!! throws when sport is null. apply clears liveState on this Live's own liveDetails.
    // Missing token, pageId or stored username become empty strings.
    return Capsule(uid = recordingId,
            timestamp = System.currentTimeMillis(),
            ownerId = userIdentifier,
            fileDir = "",
            twitchId = uuid,
            title = title,
            teamAName = liveDetails.teamAName,
            teamBName = liveDetails.teamBName,
            sport = sport!!.value,
            owner = userIdentifier,
            isLocal = isLocalOnly,
            publishInfo = PublishInfo(
                    platform = platform,
                    token = platformToken ?: "",
                    pageId = pageId ?: "",
            ),
            liveDetails = LiveInfo(liveDetails.apply { liveState = null }, sport.value),
            ownerInfo = OwnerInfo(username = (SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)?.getString("username", null) ?: ""), isLive = true),
            previewURL = "")
}
