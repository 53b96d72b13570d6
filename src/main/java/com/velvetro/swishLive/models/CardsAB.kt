/*
 * Mutable yellow and red card counts for sides A and B, zero by default, serializable and
 * parcelable.
 */
package com.velvetro.swishLive.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CardsAB(
    var yellowCardsA: Int = 0,
    var yellowCardsB: Int = 0,
    var redCardsA: Int = 0,
    var redCardsB: Int = 0
) : Parcelable
