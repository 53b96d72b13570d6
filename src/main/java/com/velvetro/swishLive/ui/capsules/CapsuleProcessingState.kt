/*
 * Models the lifecycle of one capsule processing run, as it is started, makes progress, completes
 * or fails, each tagged with its processing type.
 */
package com.velvetro.swishLive.ui.capsules

sealed class CapsuleProcessingState {
  class StartedState(val processingType: Int) : CapsuleProcessingState()

  class ProgressState2(
    val processingType: Int,
    val percent: Float,
    val processedCount: Int
  ) : CapsuleProcessingState()

  class CompletedState(val processingType: Int) : CapsuleProcessingState()

  class FailedState(val processingType: Int, val message: String) : CapsuleProcessingState()
}
