/*
 * Sets up process-wide state when the application starts. It stores the application context in a
 * companion field for static helpers, observes the whole process's lifecycle, installs the emoji
 * provider and registers the connectivity receiver. It also turns on WebView debugging for
 * debuggable builds. The companion helpers read appContext, so they work only after onCreate has
 * assigned it.
 */
package com.dalsabex.dalsabex.dalsabex

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.dalsabex.dalsabex.dalsabex.mqtt.NetworkChangeReceiver
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider

class App : Application() , LifecycleObserver {

    companion object {
        /**
         * Assigned once in onCreate; because it is lateinit, reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context

        fun requireContext(): Context {
            return appContext
        }

        fun getInstance(): Context {
            return appContext
        }

        /**
         * Uses the legacy NetworkInfo API on the shared application context.
         */
        fun isNetworkConnected(): Boolean {
            val connectivityManager = (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            // A missing active network gives null, and null == true is false, so no network
            // reports as not connected.
            return activeNetwork?.isConnected == true
        }
    }

    /**
     * App backgrounded with ProcessLifeCycleOwner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
    }

    /**
     * App foregrounded with ProcessLifeCycleOwner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log("App", ">>> application is created ! <<<")


        appContext = applicationContext
        // ProcessLifecycleOwner sends ON_START and ON_STOP for the app as a whole, not for each
        // activity; both handlers here are empty.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        EmojiManager.install(GoogleEmojiProvider())

        // Connectivity changes reconnect MQTT. From API 24 a manifest receiver no longer gets
        // CONNECTIVITY_ACTION, so it is registered here for the life of the process.
        registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // setWebContentsDebuggingEnabled exists only from KitKat, and the FLAG_DEBUGGABLE check
        // limits it to builds marked debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }
}
