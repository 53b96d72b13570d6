/*
 * Checks that the onboarding pager's detail pages still show both of their pictures after the
 * hosting activity is recreated. It reads back the drawable resource that each page's image view
 * was built from.
 */
package com.velvetro.swishLive.ui.onboarding

import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.velvetro.swishLive.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onboarding pager's pages. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun thePagesKeepTheirPicturesAfterTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, OnboardingFragment()).commitNow()
        // Idling the main looper lets the onboarding fragment build its child detail pages before
        // the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // single() throws unless exactly one fragment is in the new activity's manager, so a
        // restored fragment that is duplicated or lost fails here.
        val onboarding = controller.get().supportFragmentManager.fragments.single() as OnboardingFragment
        val pictures = onboarding.childFragmentManager.fragments.filterIsInstance<OnboardingDetailFragment>()
            .map { shadowOf(it.requireView().findViewById<ImageView>(R.id.imageView).drawable).createdFromResId }
        // The list holds one entry per attached detail page, and comparing sets ignores both page
        // order and repeated pictures.
        assertEquals(setOf(R.drawable.tuto_1, R.drawable.tuto_2), pictures.toSet())
    }
}
