/*
 * Base fragment that locks the hosting activity to landscape once its view exists; subclasses must
 * call super.onViewCreated for this.
 */
package com.velvetro.swishLive.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

open class LandscapeFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
