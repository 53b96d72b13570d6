/*
 * Contract for anything that can supply the editor's StateHandler.
 */
package app.editor

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

interface StateHandlerOwner {
    fun getStateHandler(): StateHandler
}
