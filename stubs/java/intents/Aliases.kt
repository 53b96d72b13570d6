// Stand-in names: the editor SDK's typed intent extras under their other package name.
package intents

typealias IntentExtras = extras.IntentExtras
