// Stand-in for the editor SDK's panel registration (an id and its panel class).
package config

open class PanelConfig(val id: String, val panelClass: Class<*>)
