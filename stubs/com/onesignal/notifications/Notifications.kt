// Stand-in for OneSignal's notification types (see com.onesignal.OneSignal).
package com.onesignal.notifications

import android.content.Context
import androidx.core.app.NotificationCompat
import org.json.JSONObject
import java.util.UUID

class Notification(
    val title: String?,
    val body: String?,
    val additionalData: JSONObject? = null,
    val launchURL: String? = null,
    val notificationId: String = UUID.randomUUID().toString(),
) {
    internal var appliedExtender: NotificationCompat.Extender? = null

    /**
     * This stub only stores the extender, while OneSignal applies it when it builds the
     * notification it displays.
     */
    fun setExtender(extender: NotificationCompat.Extender?) {
        appliedExtender = extender
    }
}

interface INotificationReceivedEvent {
    val context: Context
    val notification: Notification
    fun preventDefault()
}

interface INotificationServiceExtension {
    fun onNotificationReceived(event: INotificationReceivedEvent)
}

interface INotificationClickEvent {
    val notification: Notification
}

interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}
