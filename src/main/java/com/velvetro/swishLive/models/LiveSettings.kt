/*
 * Describes five stream quality presets, each with a label, frame size, minimum rate and bitrate,
 * and picks one from a measured transfer rate; fromRate divides the rate by 1024 and checks
 * presets from highest down.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LiveSettings(
    val quality: String,
    val x: Int,
    val y: Int,
    val minKBps: Int,
    val bitRate: Int
) {
    @SerialName("240p")
    ULTRA_LOW(
        quality = "240p",
        x = 640, y = 360,
        minKBps = 400, bitRate = 800
    ),

    @SerialName("360p")
    LOW(
        quality = "360p",
        x = 640, y = 360,
        minKBps = 400, bitRate = 800
    ),

    @SerialName("480p")
    MEDIUM(
        quality = "480p",
        x = 858, y = 480,
        minKBps = 2000, bitRate = 1200
    ),

    @SerialName("720p")
    HIGH(
        quality = "720p",
        x = 1280, y = 720,
        minKBps = 4000, bitRate = 2500
    ),

    @SerialName("1080p")
    ULTRA_HIGH(
        quality = "1080p",
        x = 1920, y = 1080,
        minKBps = 15000, bitRate = 6000
    );

    companion object {
        /**
         * Thresholds are strict: rate 4,096,000 gives rateKB 4000, which is not above HIGH's 4000,
         * so MEDIUM is returned.
         */
        fun fromRate(rate: Long): LiveSettings {
            val rateKB = rate / 1024

            return when {
                rateKB > ULTRA_HIGH.minKBps -> {
                    ULTRA_HIGH
                }
                rateKB > HIGH.minKBps -> {
                    HIGH
                }
                rateKB > MEDIUM.minKBps -> {
                    MEDIUM
                }
                else -> {
                    // Anything at or below 2000 after division, including zero or negative rates,
                    // falls back to LOW.
                    LOW
                }
            }

        }
    }
}
