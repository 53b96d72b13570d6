/*
 * Holds a streaming destination: the ingest URL and its stream key.
 */
package app.youtube

data class SwishCodeProviderResult(val streamURL: String, val streamKey: String)
