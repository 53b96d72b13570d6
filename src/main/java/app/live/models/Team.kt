/*
 * Two teams that each carry a fixed index: A is 0 and B is 1.
 */
package app.live.models

enum class Team(val index: Int) {
    A(0),
    B(1)
}
