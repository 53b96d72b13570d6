package com.velvetro.swishLive

import android.app.Application
import android.content.Context
import app.nav.LoggerHolder
import com.velvetro.swishLive.service.RtpService
import kotlinx.coroutines.MainScope
import timber.log.Timber

/**
 * The app's Application: the one context and preferences source of the code, in each form its callers use.
 */
class SwishApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        current = this
        Timber.plant(LoggerHolder.loggerTree)
        // The stream service posts its retries and toasts through these.
        RtpService.appContext = applicationContext
        RtpService.coroutineScope = MainScope()
    }

    companion object {
        private lateinit var current: SwishApplication

        @get:JvmName("instanceProperty")
        val instance: SwishApplication get() = current
        fun instance(): SwishApplication = current
        fun getInstance(): SwishApplication = current

        @get:JvmName("appContextProperty")
        val appContext: Context get() = current.applicationContext
        fun appContext(): Context = current.applicationContext
        fun getAppContext(): Context = current.applicationContext
        fun applicationContext(): Context = current.applicationContext
    }
}
