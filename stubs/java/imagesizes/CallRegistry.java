// Stand-in for the editor SDK's event registry of one class: event name -> call, per thread (sync, main, worker), and its init call.
package imagesizes;

import java.util.Map;

public interface CallRegistry {

    Map<String, ? extends Call> getSynchronyCalls();

    Map<String, ? extends Call> getMainThreadCalls();

    Map<String, ? extends Call> getWorkerThreadCalls();

    Call getInitCall();

    /**
     * One event call. Its single method appears under four names; an implementation overrides one of them and the
     * others hand on to it.
     */
    interface Call {
        default void dispatch(CallContext context, Object target, boolean isSync) { call(context, target, isSync); }
        default void call(CallContext context, Object target, boolean isSync) { invoke(context, target, isSync); }
        default void invoke(CallContext context, Object target, boolean isSync) { a(context, target, isSync); }
        default void a(CallContext context, Object target, boolean isSync) { dispatch(context, target, isSync); }
    }
}
