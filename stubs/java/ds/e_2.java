// Stand-in: the editor SDK's event registry under its short name (same as imagesizes.CallRegistry).
package ds;

import java.util.Map;

import imagesizes.CallRegistry;

public interface e_2 extends CallRegistry {

    @Override
    Map<String, ? extends a_2> getSynchronyCalls();

    @Override
    Map<String, ? extends a_2> getMainThreadCalls();

    @Override
    Map<String, ? extends a_2> getWorkerThreadCalls();

    @Override
    a_2 getInitCall();

    interface a_2 extends CallRegistry.Call {
    }
}
