/*
 * Wraps one remote API call as an ApiTask. execute runs the method's remote call with the
 * request's client and taskCompletionSource, and each failure path hands an exception to
 * taskCompletionSource.c. statusMapper turns failure statuses into exceptions. complete records
 * the source in the holder's taskResults and registers a ResultNotifier on its field a. The
 * constructor rejects call type 2 when the method asks to auto-resolve missing features.
 */
package api.task

import android.os.DeadObjectException
import android.os.RemoteException
import com.google.android.gms.common.api.Status

class ApiCallTask(
    callType: Int,
    apiMethod: BuiltApiMethod,
    val taskCompletionSource: wc.h_2<*>,
    val statusMapper: kotlin.jvm.internal.i_2,
) : ApiTask(callType) {
    val apiMethod: ApiMethod<*, *> = apiMethod

    init {
        if (callType == 2 && apiMethod.autoResolveMissingFeatures)
            throw IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.")
    }

    override fun onFailure(status: Status) {
        val exception = statusMapper.getException(status)
        taskCompletionSource.c(exception)
    }

    override fun onException(e1: RuntimeException) {
        taskCompletionSource.c(e1)
    }

    override fun execute(request: ApiRequest<*>) {
        val taskCompletionSource: wc.h_2<*> = this.taskCompletionSource
        try {
            val remoteCall = (apiMethod as BuiltApiMethod).builder.remoteCall
            remoteCall.call(request.client, taskCompletionSource)
        } catch (remoteException: DeadObjectException) {
            throw remoteException
        } catch (remoteException: RemoteException) {
            onFailure(StatusUtils.fromException(remoteException))
        } catch (runtimeException: RuntimeException) {
            taskCompletionSource.c(runtimeException)
        }
    }

    override fun complete(holder: ResultHolder, success: Boolean) {
        holder.taskResults.put(this.taskCompletionSource, success)
        val taskCompletionSource: wc.h_2<*> = this.taskCompletionSource
        taskCompletionSource.a.c(ResultNotifier(holder, taskCompletionSource))
    }

    override fun shouldAutoResolve(request: ApiRequest<*>): Boolean {
        return apiMethod.autoResolveMissingFeatures
    }

    override fun getFeatures(request: ApiRequest<*>): Array<wb.d_2>? {
        return apiMethod.features
    }
}
