/*
 * Serializable grant holding one premium flag, which is required because it has no default.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class FeatureGranted(
    var premium: Boolean
)
