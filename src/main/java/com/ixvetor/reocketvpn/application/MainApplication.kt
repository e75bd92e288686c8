/*
 * Sets up app-wide services when the process starts and keeps this object in a static field so
 * other code can reach it. onCreate first stores the instance. On Android P and later it then
 * gives any process other than the main one its own WebView data directory. It then runs library
 * setup in a fixed order: MultiDex, OneSignal, Firebase Crashlytics, AndroidNetworking with a
 * custom OkHttp client, and RevenueCat. The OneSignal click listener reads a numeric "type" from
 * the notification's extra data and opens the splash screen, the purchase screen, the Play Store
 * or a browser link.
 */
package com.ixvetor.reocketvpn.application

import android.app.ActivityManager
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Process
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.androidnetworking.AndroidNetworking
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.ixvetor.reocketvpn.ui.activity.purchase.PurchaseActivity
import com.ixvetor.reocketvpn.ui.activity.splash.SplashActivity
import extensions.newTask
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import org.json.JSONObject

class MainApplication : Application() {
    /**
     * Each call opens the same private preferences file by name, so values written through one
     * returned object are seen through any other.
     */
    fun getPreferences(): SharedPreferences {
        return getSharedPreferences("NORTHGHOST_SHAREDPREFS", MODE_PRIVATE)
    }

    /**
     * The instance is stored before anything else so that calls to getInstance made during library
     * setup get this object.
     */
    override fun onCreate() {
        super.onCreate()
        // Initialize MainApplication instance
        instance = this
        // setDataDirectorySuffix only takes effect if it runs before any WebView is created in the
        // process, which is why this check comes before library setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            // Processes other than the main one need their own WebView data directory.
            if ((packageName != processName) && (processName != null)) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        // Initialize libraries
        initMultiDex()
        initOneSignal()
        initCrashlytics()
        initNetworking()
        initRevenueCat()
    }

    /**
     * Walks the running processes and returns the name of the one whose pid equals this process's
     * pid; returns null for a null context or when no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    // MultiDex initialization
    private fun initMultiDex() {
        MultiDex.install(this)
    }


    // OneSignal initialization
    private fun initOneSignal() {
        // Verbose Logging set to help debug issues, remove before releasing your app.
        OneSignal.Debug.logLevel = LogLevel.VERBOSE

        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")
        OneSignal.Notifications.addClickListener(object : INotificationClickListener {
            // Runs on each notification tap. With no extra data nothing is started. With extra
            // data but no "type" key, for example {"url": "..."}, getInt throws JSONException and
            // the catch below opens SplashActivity.
            override fun onClick(event: INotificationClickEvent) {
                // Notifications with a launch URL are handled by OneSignal
                if (event.notification.launchURL != null) return
                val data: JSONObject? = event.notification.additionalData
                if (data != null) {
                    try {
                        val type = data.getInt("type")
                        // 1. Open the app (1)
                        // 2. Open Offer page in app (2)
                        // 3. Open Play Store (3)
                        // 4. Open link in browser (4)
                        when (type) {
                            1 -> newTask(Intent(this@MainApplication, SplashActivity::class.java)).apply {
                                startActivity(this)
                            }
                            2 -> newTask(Intent(this@MainApplication, PurchaseActivity::class.java)).apply {
                                startActivity(this)
                            }
                            3 -> openStore()
                            4 ->{
                                try {
                                    // If "url" is absent, getString throws JSONException, which
                                    // the outer catch handles by opening SplashActivity instead of
                                    // a browser.
                                    newTask(Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("url")))).apply {
                                        startActivity(this)
                                    }
                                } catch (e: ActivityNotFoundException) {

                                }
                            }
                            else -> newTask(Intent(this@MainApplication, SplashActivity::class.java)).apply {
                                startActivity(this)
                            }
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        newTask(Intent(this@MainApplication, SplashActivity::class.java)).apply {
                            startActivity(this)
                        }
                    }
                }
            }

        })
    }

    // Use Crashlytics within your app
    private fun initCrashlytics() {
        // The default FirebaseApp is created first because FirebaseCrashlytics.getInstance depends
        // on it.
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
    }

    private fun initNetworking() {
        // Connect, read and write each time out after 60 seconds, and AndroidNetworking sends its
        // requests through this client.
        val okHttpClient: OkHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor())
            .build()
        AndroidNetworking.initialize(applicationContext, okHttpClient)
    }

    /**
     * Tries the market: scheme first. If no installed app handles it, startActivity throws
     * ActivityNotFoundException and the same package id is opened as a Play Store web URL instead.
     */
    private fun openStore() {
        try {
            newTask(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
                )
            ).apply {
                startActivity(this)
            }
        } catch (anfe: ActivityNotFoundException) {
            newTask(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                )
            ).apply {
                startActivity(this)
            }
        }
    }


    companion object {
        /**
         * Set in onCreate and read by getInstance.
         */
        private var instance: MainApplication? = null

        /**
         * Returns the object stored by onCreate. The lock on the companion keeps the null check
         * and the assignment from interleaving across threads.
         */
        @Synchronized
        fun getInstance(): MainApplication {
            if (instance == null) {
                instance = MainApplication()
            }
            return instance!!
        }
    }


    private fun initRevenueCat() {
        // Configures the shared Purchases client once, with the application context and the key
        // string given here.
        Purchases.configure(
            PurchasesConfiguration.Builder(applicationContext, "YOUR_REVENUECAT_API_KEY")
                .build()
        )
    }


}
