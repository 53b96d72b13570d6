/*
 * Base fragment that forces the hosting activity into portrait when its view is created;
 * subclasses must call super.onViewCreated for this.
 */
package com.velvetro.swishLive.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

open class PortraitFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }
}
