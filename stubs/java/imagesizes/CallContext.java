// Stand-in for the editor SDK's event context handed to a registry call: which events fired, the states, delayed calls.
package imagesizes;

import ly.img.android.pesdk.backend.model.state.manager.StateObservable;

public interface CallContext {

    /** True if the named event is part of this call. */
    boolean a(String eventName);

    /** The state of the given class from the state handler of this call. */
    <S extends StateObservable<?>> S d(Class<S> type);

    /** Runs the callback with the target after the delay (ms); a repeated request only moves the deadline. */
    void b(int delay, Object target, Callback callback);

    /** Runs the callback with the bound object now. */
    void c(Callback callback);

    default boolean has(String eventName) { return a(eventName); }
    default boolean hasChange(String eventName) { return a(eventName); }
    default boolean hasChanged(String eventName) { return a(eventName); }
    default boolean hasEvent(String eventName) { return a(eventName); }
    default boolean isKeyEmmit(String eventName) { return a(eventName); }

    default <S extends StateObservable<?>> S get(Class<S> type) { return d(type); }
    default <S extends StateObservable<?>> S getState(Class<S> type) { return d(type); }
    default <S extends StateObservable<?>> S getStateModel(Class<S> type) { return d(type); }
    default <S extends StateObservable<?>> S stateOf(Class<S> type) { return d(type); }

    default void schedule(int delay, Object target, Callback callback) { b(delay, target, callback); }
    default void callDelayed(int delay, Object target, Callback callback) { b(delay, target, callback); }
    default void dispatch(int delay, Object target, Callback callback) { b(delay, target, callback); }
    default void addListener(int delay, Object target, Callback callback) { b(delay, target, callback); }
    default void registerCallback(int delay, Object target, Callback callback) { b(delay, target, callback); }

    /** A callback that is handed the context and the bound object. */
    interface ContextListener extends Callback {
        void onCall(CallContext context, Object target);

        @Override
        default void call(CallContext context, Object target) { onCall(context, target); }
    }

    /** A delayed call; its one method is called under either name, an implementation overrides one of them. */
    interface Callback {
        default void a(CallContext context, Object target) { call(context, target); }
        default void call(CallContext context, Object target) { a(context, target); }
    }
}
