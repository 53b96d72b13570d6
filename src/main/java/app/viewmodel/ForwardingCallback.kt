/*
 * Wraps an oi_2 and forwards e and b to it. The no-argument constructor stores a ConcurrentHashMap
 * as the delegate.
 */
package app.viewmodel

import com.google.android.gms.internal.firebase_auth_api.fi_2
import com.google.android.gms.internal.firebase_auth_api.jj_2
import com.google.android.gms.internal.firebase_auth_api.oi_2
import java.util.concurrent.ConcurrentHashMap

class ForwardingCallback : oi_2 {
    // Holds either the wrapped callback or a concurrent map
    val delegate: Any

    constructor(delegate: oi_2) {
        this.delegate = delegate
    }

    constructor() {
        delegate = ConcurrentHashMap<Any, Any>()
    }

    override fun e(password: String?) {
        (delegate as oi_2).e(password)
    }

    /**
     * A null result passes through as null; a non-null fi_2 that is not a jj_2 throws
     * ClassCastException.
     */
    override fun b(authResult: fi_2?) {
        val result = authResult as jj_2?
        (delegate as oi_2).b(result)
    }
}
