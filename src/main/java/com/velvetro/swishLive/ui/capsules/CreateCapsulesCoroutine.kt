/*
 * Runs capsule processing in viewModelScope and reports each stage through processingState. Stage
 * 1 trims clips from the match recording, and stage 2 uploads them only when Swish is enabled.
 */
package com.velvetro.swishLive.ui.capsules

import app.config.FlavorConfig
import app.tasks.SwishConfig
import androidx.lifecycle.viewModelScope
import com.velvetro.swishLive.models.Capsule
import logging.Logger
import kotlinx.coroutines.launch

fun ProcessingCapsuleViewModel.createCapsules(capsules: List<Capsule>, matchURL: String, startTime: Long) {
    Logger.d("There is ${capsules.size} capsules tags.")

    viewModelScope.launch {

        processingState.value = CapsuleProcessingState.StartedState(1)

        val capsulesList = extractClips(capsules, matchURL, startTime)

        processingState.value = CapsuleProcessingState.CompletedState(1)

        if (FlavorConfig.flavor == 0) throw NullPointerException()
        if (!SwishConfig.isSwishEnabled()) {
            return@launch
        }

        processingState.value = CapsuleProcessingState.StartedState(2)

        val results = uploadCapsules(capsulesList)

        // Success means one result per clip; for example 3 clips with 2 results gives
        // FailedState(2). With Swish disabled the coroutine has already ended after
        // CompletedState(1), so stage 2 is never reported.
        if (results.size == capsulesList.size) {
            processingState.value = CapsuleProcessingState.CompletedState(2)
        } else {
            processingState.value = CapsuleProcessingState.FailedState(2, "Failed to upload capsule")
        }
    }
}
