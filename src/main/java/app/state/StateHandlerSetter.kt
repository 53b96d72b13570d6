/*
 * Lets an implementer's StateHandler be replaced as well as read.
 */
package app.state

import app.editor.StateHandlerOwner
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

interface StateHandlerSetter {

    var stateHandler: StateHandler

}
