/*
 * Turns speed-test listener callbacks into Result items on a Flowable. Each progress callback
 * emits Progress, and completion emits SuccessResult and then ends the stream.
 */
package listeners

import app.nav.ErrorResult
import app.nav.Progress
import app.nav.Result
import app.nav.SuccessResult
import fr.bmartel.speedtest.model.SpeedTestError as TransferError
import io.reactivex.FlowableEmitter
import fr.bmartel.speedtest.inter.ISpeedTestListener as TransferListener
import fr.bmartel.speedtest.SpeedTestReport as TransferReport

class ResultEmitter(emitter: FlowableEmitter<Result<TransferReport>>) : TransferListener {

    val emitter: FlowableEmitter<Result<TransferReport>> = emitter

    override fun onCompletion(details: TransferReport) {
        emitter.onNext(SuccessResult(details))
        emitter.onComplete()
    }

    override fun onProgress(percent: Float, details: TransferReport) {
        emitter.onNext(Progress(percent, details))
    }

    /**
     * A transfer error goes out as an ErrorResult item followed by normal completion, so
     * subscribers get it in their item consumer, not through onError.
     */
    override fun onError(code: TransferError?, message: String?) {
        emitter.onNext(ErrorResult(code, message))
        emitter.onComplete()
    }
}
