package content

import com.velvetro.swishLive.R

/**
 * The welcome screen's intro cards: one image and one title each, at the same index.
 */
object WelcomeCardResources {
    val images = listOf(R.drawable.welcome_card_film, R.drawable.welcome_card_score, R.drawable.welcome_card_stream)
    val titles = listOf(R.string.welcome_card_film, R.string.welcome_card_score, R.string.welcome_card_stream)
}
