package com.ixvetor.reocketvpn.application.notification

import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.application.MainApplication
import localization.LocaleHelper
import org.json.JSONObject
import preferences.SharedPrefManager

class NotificationServiceExtension : INotificationServiceExtension {
    private var title: String? = null
    private var body: String? = null
    companion object {
        private val TAG = NotificationServiceExtension::class.java.simpleName
    }

    /**
     * Uses the locale stored through LocaleHelper, not the system language.
     */
    private fun isArabic(): Boolean {
        val locale = LocaleHelper.getLocale(MainApplication.getInstance())
        return locale?.language.equals("ar", ignoreCase = true)
    }

    override fun onNotificationReceived(event: INotificationReceivedEvent) {

        val notification = event.notification
        title = notification.title
        body = notification.body
        val data: JSONObject? = notification.additionalData
        if (data != null) {
            // A key missing for the chosen language keeps the notification's own text.
            if (isArabic()){
                 title = data.optString("title_ar", title)
                 body = data.optString("message_ar", body)
            }else{
                 title = data.optString("title", title)
                 body = data.optString("message", body)
            }
            // Skip notifications aimed at versions up to this build
            if (data.has("version"))
                // Matches payloads whose version is 2029 or lower: the notification is not shown.
                if (2029 >= data.getInt("version"))
                    return event.preventDefault()

            if (data.has("type")) {
                val type = data.getInt("type")
                // Type 2 opens the offer page in the click handler. Premium users are not shown it.
                if (type == 2) {
                    if (SharedPrefManager(MainApplication.getInstance()).isPremium())
                        return event.preventDefault()
                }
            }
        }
        notification.setExtender { builder ->
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default).setContentTitle(title).setContentText(body)
        }
    }
}
