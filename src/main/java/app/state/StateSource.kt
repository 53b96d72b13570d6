/*
 * A parcelable source of editor state that returns Settings and StateObservable instances by type
 * and exposes its stateBundle. Settings are requested through a Java Class and observables through
 * a KClass.
 */
package app.state

import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import kotlin.reflect.KClass
import sourcetypes.EditorType

interface StateSource: Parcelable {

    /**
     * Returns the [Settings] instance of the given type.
     */
    fun <StateClass : Settings> getSettings(type: Class<StateClass>): StateClass

    val stateBundle: EditorType

    fun <S : StateObservable<*>> getObservable(valueType: KClass<S>): S
}
