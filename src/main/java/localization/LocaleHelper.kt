package localization

import android.content.Context
import java.util.Locale

/**
 * The language the user chose, kept under "pref_current_language" in the app's preferences.
 */
object LocaleHelper {
    private const val KEY = "pref_current_language"

    private fun prefs(context: Context) =
        context.getSharedPreferences("NORTHGHOST_SHAREDPREFS", Context.MODE_PRIVATE)

    /** The saved locale, or null when none was chosen. */
    @JvmStatic
    fun getLocale(context: Context): Locale? =
        prefs(context).getString(KEY, null)?.let { Locale(it) }

    /** Saves the locale and applies it to the process and to the context's resources. */
    @JvmStatic
    fun setLocale(context: Context, locale: Locale) {
        prefs(context).edit().putString(KEY, locale.language).apply()
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
