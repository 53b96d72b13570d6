package app.network

import android.content.Context
import model.NetworkInfo

/**
 * getNetworkInfo must return a non-null NetworkInfo, even before any state is known.
 */
interface NetworkInfoProvider {

    /**
     * Initializes the [NetworkInfoProvider].
     * Implementations that need no [Context] may leave it empty.
     *
     * @param context the context to initialize with
     */
    fun initialize(context: Context)

    /** @return the current [NetworkInfo] */
    fun getNetworkInfo(): NetworkInfo
}
