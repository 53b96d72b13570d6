/*
 * A fixed default implementation of several provider interfaces. Initialization does nothing,
 * status is always StatusInfo(0), each call yields a new empty NetworkInfo, and create returns a
 * new ConcurrentHashMap. The class is open, and a shared instance is exposed as INSTANCE.
 */
package app.network

import android.content.Context
import com.google.android.gms.internal.measurement.ea_2
import com.google.android.gms.internal.measurement.fa_2
import descriptors.TypeParameterDescriptor
import erasure.ErasureProjectionComputer
import flags.FlagSupplier
import java.util.concurrent.ConcurrentHashMap
import model.NetworkInfo
import model.StatusInfo
import objects.ObjectFactory
import provider.StatusInfoProvider
import types.KotlinType
import types.TypeAttributes
import types.TypeParameterUpperBoundEraser
import types.TypeProjection
import types.TypeProjectionImpl
import types.Variance

open class DefaultNetworkInfoProvider :
    NetworkInfoProvider,
    ObjectFactory,
    FlagSupplier,
    StatusInfoProvider,
    ErasureProjectionComputer {

    override fun initialize(context: Context) {
        // nothing to do
    }

    override fun getStatusInfo(): StatusInfo {
        return StatusInfo(0)
    }

    override fun get(): Any? {
        return (ea_2.e.d.c() as fa_2).c().toInt()
    }

    override fun getNetworkInfo(): NetworkInfo {
        return NetworkInfo()
    }

    override fun computeProjection(
        typeParameter: TypeParameterDescriptor,
        typeAttr: TypeAttributes,
        typeParameterUpperBoundEraser: TypeParameterUpperBoundEraser,
        erasedUpperBound: KotlinType
    ): TypeProjection {
        // Ignores the type parameter, the attributes and the eraser, and projects the erased upper
        // bound with out variance.
        return TypeProjectionImpl(erasedUpperBound, Variance.OUT_VARIANCE)
    }

    override fun create(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    companion object {

        /**
         * One shared instance for callers that need no other values; other behaviour needs a
         * subclass of the open class.
         */
        @JvmField
        val INSTANCE: DefaultNetworkInfoProvider = DefaultNetworkInfoProvider()
    }
}
