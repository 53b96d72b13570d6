// Stand-in for the editor SDK's tool/feature flags that settings and panels check against the product.
package sourcetypes

enum class ToolType(val videoOnly: Boolean) {
    COMPOSITION(true),
    TRIM(true),
    TRANSFORM(false),
    TEXT(false)
}
