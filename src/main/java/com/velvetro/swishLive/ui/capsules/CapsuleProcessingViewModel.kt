/*
 * Turns tagged moments in a video file into short clips and then uploads those capsules,
 * publishing progress through one LiveData. extractClips probes the file's length, installs an
 * FFmpegKit statistics callback that shares a counter with the loop, trims one clip per capsule
 * and removes the callback at the end. uploadCapsules sends each capsule in turn and keeps only
 * those that succeed. Both are suspend functions that set LiveData values directly, so they must
 * be called from the main thread, and their results are meant to be chained (extract first, then
 * upload the returned list).
 */
package com.velvetro.swishLive.ui.capsules

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import logging.Logger

import app.data.CapsuleRepository
import app.live.support.DroppedEventsLoader
import app.nav.ErrorResult
import app.nav.SuccessResult
import app.util2.SerialUtils
import app.video.VideoTrimmer

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeKit
import com.velvetro.swishLive.models.Capsule

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ProcessingCapsuleViewModel : ViewModel() {
  val processingState = MutableLiveData<CapsuleProcessingState>()
  private val processor = VideoTrimmer()
  private val uploader = CapsuleRepository()

  override fun onCleared() {
    // Cancels every running FFmpegKit session so that trims do not continue after the view model
    // is gone.
    FFmpegKit.cancel()
  }

  suspend fun extractClips(capsules: List<Capsule>, filePath: String, offsetMs: Long): List<Capsule> {
    // FFprobe reports duration in seconds as text; "12.5" becomes 12500 ms. A missing or
    // unparsable value gives null.
    val duration = withContext(Dispatchers.IO) {
      FFprobeKit.getMediaInformation(filePath).mediaInformation?.duration?.toDoubleOrNull()
        ?.let { (it * 1000).toLong() }
    }

    if (duration == null) {
      // The processing type 1 here is TASK_EXTRACT.
      processingState.value = CapsuleProcessingState.FailedState(1, "Failed to get duration")
      return emptyList()
    }

    // Boxed so that the statistics callback and this loop see the same count of trimmed clips.
    val processedCount = Ref.IntRef()
    FFmpegKitConfig.enableStatisticsCallback(DroppedEventsLoader(duration, this, processedCount))

    val handledCapsules = mutableListOf<Capsule>()

    for (capsule in capsules) {
      // Once the scope is cancelled, the remaining capsules are skipped rather than trimmed.
      if (!viewModelScope.isActive) continue

      // Clip window: 20000 before to 10000 after the tag, shifted by the offset and kept inside the video
      val captureTimeMilliseconds = capsule.tag
      // Example: a tag of 60000 with an offset of 5000 gives 35000 to 65000 (clamped to the
      // duration). A tag of 10000 with offset 0 would start at -10000, so it is clamped to 0.
      var startTime = captureTimeMilliseconds - 20000 - offsetMs
      if (startTime < 0)
        startTime = 0
      var endTime = captureTimeMilliseconds + 10000 - offsetMs
      if (endTime > duration)
        endTime = duration
      val startTimeStr = SerialUtils.formatHoursMinutesSeconds(startTime)
      val endTimeStr = SerialUtils.formatHoursMinutesSeconds(endTime)

      when (val clipResult = processor.trim(filePath, startTimeStr, endTimeStr)) {
        is SuccessResult<*> -> {
          // Only successful trims are counted and returned, and each one gets its clip file path.
          processedCount.element++
          capsule.internalPath = clipResult.data as String
          handledCapsules.add(capsule)
        }
        is ErrorResult -> Logger.error(clipResult.message)
        else -> {}
      }
    }

    processingState.value =
      CapsuleProcessingState.ProgressState2(TASK_EXTRACT, 100f, processedCount.element)

    // Unregisters the callback so that later FFmpeg runs do not report into this view model.
    FFmpegKitConfig.enableStatisticsCallback(null)

    return handledCapsules
  }

  suspend fun uploadCapsules(capsules: List<Capsule>): List<Capsule> {
    val handledCapsules = mutableListOf<Capsule>()

    // Resets progress to zero before the first upload so that observers see the upload phase
    // begin.
    processingState.value = CapsuleProcessingState.ProgressState2(TASK_UPLOAD, 0f, 0)

    for (capsule in capsules) {
      if (!viewModelScope.isActive) continue

      when (val result = uploader.uploadCapsule(capsule)) {
        is SuccessResult<*> -> {
          handledCapsules.add(capsule)
        }
        is ErrorResult -> Logger.error("Failed to upload capsule : ${result.message}")
        else -> {}
      }
      // Published after every capsule, including failed ones, with the number uploaded
      // successfully so far.
      processingState.value =
        CapsuleProcessingState.ProgressState2(TASK_UPLOAD, 100f, handledCapsules.size)
    }

    return handledCapsules
  }

  companion object {
    const val TASK_EXTRACT = 1
    const val TASK_UPLOAD = 2
  }
}
