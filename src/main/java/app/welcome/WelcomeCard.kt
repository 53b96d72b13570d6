/*
 * Holds one welcome page's image and title as integer ids.
 */
package app.welcome

data class WelcomeCard (
    val imageId: Int,
    val title : Int
)
