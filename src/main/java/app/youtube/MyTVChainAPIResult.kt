package app.youtube

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Top-level response: a resp string plus the event's data object.
 */
@Serializable
data class MyTVChainAPIResult(
    @SerialName("resp") val resp: String,
    @SerialName("data") val data: MyTVChainAPIData,
)
