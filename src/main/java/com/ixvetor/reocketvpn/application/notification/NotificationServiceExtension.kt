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
        title = notification.title
        body = notification.body
        if (data != null) {
            // getString throws JSONException when a key is missing, so data must carry both keys
            // for the chosen language.
            if (isArabic()){
                 title = data.getString("title_ar")
                 body = data.getString("message_ar")
            }else{
                 title = data.getString("title")
                 body = data.getString("message")
            }
            // Skip notifications aimed at versions up to this build
            if (data.has("version"))
                // Matches payloads whose version is 2029 or lower. Returning here skips the
                // small-icon extender below.
                if (2029 >= data.getInt("version"))
                    return

            if (data.has("type")) {
                val type = data.getInt("type")
                // Type 2 opens the offer page in the click handler. For premium users the method
                // returns early.
                if (type == 2) {
                    if (SharedPrefManager(MainApplication.getInstance()).isPremium())
                        return
                }
            }
        }
        notification.setExtender { builder ->
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default).setContentTitle(title).setContentText(body)
        }
    }
}
