/*
 * Names the two live sources: STREAM or LOCAL.
 */
package app.live.viewmodel

enum class LiveSourceType {
	STREAM,
	LOCAL
}
