/*
 * Gives read-only access to a StateHandler.
 */
package app.state

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

interface StateHandlerProvider {

    val stateHandler: StateHandler
}
