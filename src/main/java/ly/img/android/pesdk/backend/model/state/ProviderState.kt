/*
 * Shared editor state holding one ProviderCallSet, a WeakCallSet typed for any object.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.WeakCallSet

open class ProviderState : ImglyState() {

    val callSet = ProviderCallSet()

    class ProviderCallSet : WeakCallSet<Any>()
}
