/*
 * Compares two distinct string literals, so flavor is always 1.
 */
package app.config

object FlavorConfig {
    @JvmField
    val flavor: Int = if ("acme" == "globex") 2 else 1
}
