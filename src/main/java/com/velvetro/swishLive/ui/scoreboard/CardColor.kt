package com.velvetro.swishLive.ui.scoreboard

/**
 * The colours a sport gives its cards, as "#RRGGBB" strings; a null colour keeps the board's own.
 */
data class CardColor(
    val yellowColor: String? = null,
    val redColor: String? = null
)
