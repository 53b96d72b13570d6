package app.live.viewmodel

/**
 * The screens' name for the Staylive session view model.
 */
typealias StayLiveViewModel = StayLiveViewModel2
