/*
 * Adapts LiveScore's result-filling operation to a simpler doOperation that returns a texture. It
 * also tracks whether each frame is complete. The incomplete flag is cleared at the start of each
 * call. During the call it can be set by flagAsIncomplete or by any incomplete source answer, and
 * it is then copied into the result. Setup is delegated to glSetup.
 */
package ly.img.android.pesdk.backend.operator.calls

import rendering.RenderFrame
import rendering.RenderResult
import rendering.SourceAnswer
import rendering.SourceRequest
import textures.FrameData

abstract class RoxGlOperation : LiveScore() {
    private var isIncomplete = false

    override fun setup() {
        glSetup()
    }

    protected open fun glSetup() = true

    override fun doOperation(requested: RenderFrame, result: RenderResult) {
        // Default as completed. Can be changed by flagAsIncomplete() or an incomplete source answer
        isIncomplete = false

        // A null return leaves result.output as it was.
        doOperation(requested)?.let {
            result.output = it
        }

        result.isComplete = !isIncomplete
    }

    protected abstract fun doOperation(requested: RenderFrame): FrameData?

    override fun requestSourceAsTextureOrNull(requestI: SourceRequest): FrameData? =
        super.requestSourceAsTextureOrNull(requestI)

    fun flagAsIncomplete() {
        isIncomplete = true
    }

    fun isIncomplete() = isIncomplete

    /**
     * A single incomplete source answer marks the whole frame incomplete.
     */
    override fun requestSourceAnswer(requestI: SourceRequest): SourceAnswer =
        super.requestSourceAnswer(requestI).also { sourceAnswer ->
            if (!sourceAnswer.isComplete) {
                isIncomplete = true
            }
        }

    override fun toString() = "RoxGlOperation{id=${javaClass.name}}"
}
