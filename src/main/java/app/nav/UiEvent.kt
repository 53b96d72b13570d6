package app.nav

// Sealed class for UI events
sealed class UiEvent {
    /**
     * Object events carry no data, so each is one shared instance.
     */
    object Retry : UiEvent()
    object Dismiss : UiEvent()
}
