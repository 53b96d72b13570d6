/*
 * Serializable feature with a description and its grant; both fields are required, having no
 * defaults.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class Feature(
    var description: String,
    var granted: FeatureGranted
)
