// Stand-in for the OneSignal push SDK (not served here): only the members this app calls, and the
// host's way in: Notifications.deliver(...) hands a received push to the extension that the
// manifest names and posts it unless the extension prevented it; Notifications.click(...) calls
// the click listeners. No push server is contacted.
package com.onesignal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import com.onesignal.notifications.Notification
import java.util.UUID

object OneSignal {
    private var context: Context? = null

    object Debug {
        var logLevel: LogLevel = LogLevel.WARN
    }

    fun initWithContext(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * The appId is ignored here, while OneSignal's SDK uses it to register the device with its
     * servers.
     */
    fun initWithContext(context: Context, appId: String) {
        initWithContext(context)
    }

    object User {
        val pushSubscription = PushSubscription(UUID.randomUUID().toString())
        /**
         * The emails and tags stay only in these in-memory collections, while OneSignal's SDK
         * sends them to its servers.
         */
        val emails = mutableSetOf<String>()
        val tags = mutableMapOf<String, String>()

        fun addEmail(email: String) {
            emails.add(email)
        }

        fun addTag(key: String, value: String) {
            tags[key] = value
        }
    }

    class PushSubscription(val id: String?)

    object Notifications {
        private val clickListeners = mutableListOf<INotificationClickListener>()

        fun addClickListener(listener: INotificationClickListener) {
            clickListeners.add(listener)
        }

        /** The host receives a push: returns the posted notification, or null when prevented. */
        fun deliver(notification: Notification): android.app.Notification? {
            val ctx = context ?: return null
            val info = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            val name = info.metaData?.getString("com.onesignal.NotificationServiceExtension")
            var prevented = false
            if (name != null) {
                val extension = Class.forName(name).getDeclaredConstructor().newInstance() as INotificationServiceExtension
                extension.onNotificationReceived(object : INotificationReceivedEvent {
                    override val context = ctx
                    override val notification = notification
                    override fun preventDefault() {
                        prevented = true
                    }
                })
            }
            if (prevented) return null
            val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel("onesignal", "Push", NotificationManager.IMPORTANCE_DEFAULT))
            var builder = NotificationCompat.Builder(ctx, "onesignal")
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setSmallIcon(ctx.applicationInfo.icon)
            notification.appliedExtender?.let { builder = it.extend(builder) }
            val posted = builder.build()
            manager.notify(notification.notificationId.hashCode(), posted)
            return posted
        }

        /** The user taps a notification. */
        fun click(notification: Notification) {
            val event = object : INotificationClickEvent {
                override val notification = notification
            }
            clickListeners.forEach { it.onClick(event) }
        }
    }
}
