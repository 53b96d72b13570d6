package app.youtube

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON shape of one event in the response's data object; every property is a non-null String, so a
 * missing or null field makes decoding fail.
 */
@Serializable
data class MyTVChainAPIData(
    @SerialName("id") val id: String,
    @SerialName("title") val title: String,
    @SerialName("descr") val descr: String,
    @SerialName("img") val img: String,
    @SerialName("start") val start: String,
    @SerialName("end") val end: String,
    @SerialName("streamurl") val streamurl: String,
    @SerialName("streamkey") val streamkey: String,
    @SerialName("swishkey") val swishkey: String,
)
