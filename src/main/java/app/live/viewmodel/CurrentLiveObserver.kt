/*
 * Applies each incoming Live update to the view model. It resyncs and starts or stops the stream
 * timer, starts or stops the outgoing stream when the update calls for it, and then publishes the
 * update through currentLive. currentLive must already hold a value before the first call, because
 * the old live is read with !! and compared against the new one. Timer handling runs before the
 * stream checks, and the new live is stamped with this observer's uuid before it replaces the old
 * one.
 */
package app.live.viewmodel

import app.nav.StreamState
import app.util2.DateFormatUtils
import logging.Logger
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.service.RtpService

internal class CurrentLiveObserver(
      private val viewModel: LiveViewModel,
      private val uuid: String
) : (Live) -> Unit {

   override fun invoke(live: Live) {
      Logger.tag(viewModel.TAG)
      Logger.d("live updated : $live")
      viewModel.currentLive.let {
         // Throws if currentLive has never been set.
         val existingLive = it.value!!
         val isTimerSame = existingLive.liveDetails.timer == live.liveDetails.timer
         if (!isTimerSame) {
            viewModel.streamTimer.time.value = DateFormatUtils.parseTimer(live.liveDetails.timer)
         }
         if (live.liveDetails.isTimerOn) {
            // Resync the timer when there is no timer job or it is no longer active
            val streamTimer = viewModel.streamTimer
            val job = streamTimer.job
            // A timer that is on but has no running job is resynced from the live's timer text and
            // restarted.
            if (job == null || !job.isActive) {
               streamTimer.time.value = DateFormatUtils.parseTimer(live.liveDetails.timer)
               viewModel.startTimer(live.liveDetails.isTimerOn)
            }
         }
         if (existingLive.liveDetails.isTimerOn != live.liveDetails.isTimerOn) {
            // The timer has been started/stopped
            viewModel.startTimer(live.liveDetails.isTimerOn)
         }
         // Outside state 3, the live's state drives RtpService: Idle plus Connecting starts the
         // stream, and Started plus Paused stops it.
         if (viewModel.state != 3) {
            if (RtpService.streamState.value == StreamState.Idle
                  && live.liveDetails.liveState == StreamState.Connecting
            ) {
               viewModel.startStream(viewModel.mode)
            }
            if (RtpService.streamState.value is StreamState.Started
                  && live.liveDetails.liveState == StreamState.Paused
            ) {
               viewModel.stopStream(false)
            }
         } else {
            // In state 3 the stream state only mirrors the live
            RtpService.streamState.value = live.liveDetails.liveState
         }
         // The incoming live's uuid is overwritten so the stored live carries the uuid given to
         // this observer.
         live.uuid = uuid

         it.value = live
      }
   }
}
