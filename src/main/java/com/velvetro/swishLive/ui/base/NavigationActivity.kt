/*
 * Shows the main navigation layout and, on each creation, starts an app update check through the
 * Play Core update manager.
 */
package com.velvetro.swishLive.ui.base

import adapters.OnSuccessAdapter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.velvetro.swishLive.R
import app.nav.UpdateListener
import update.UpdateFailureListener

class NavigationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)

        val appContext = applicationContext

        val appUpdateManager = AppUpdateManagerFactory.create(appContext)
        val appUpdateInfo = appUpdateManager.appUpdateInfo
        val updateListener = UpdateListener(appUpdateManager, this)
        // The update info arrives asynchronously; on success it reaches UpdateListener, which also
        // holds this activity, through the adapter, and a failure goes to UpdateFailureListener.
        appUpdateInfo.addOnSuccessListener(OnSuccessAdapter(updateListener))
        appUpdateInfo.addOnFailureListener(UpdateFailureListener())
    }
}
