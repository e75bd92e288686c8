package utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.telephony.TelephonyManager
import java.util.Locale

object AppUtils {
    /** The network's country, else the system locale's, upper case (e.g. "DE"). */
    fun getCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = telephony?.networkCountryIso.orEmpty().ifEmpty { Resources.getSystem().configuration.locales[0].country }
        return country.uppercase(Locale.ROOT)
    }

    /** The system's language code, whatever the app's own locale is. */
    fun getDeviceLanguage(): String = Resources.getSystem().configuration.locales[0].language

    /** Opens the app's store page, in the browser when no store app is there. */
    fun rateApp(context: Context) {
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)).addFlags(flags))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
        }
    }
}
