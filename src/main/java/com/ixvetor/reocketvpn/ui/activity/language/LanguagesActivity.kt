/*
 * Lists the supported languages and marks the one in use. Picking another language saves it,
 * applies it and restarts this screen with a sync extra. Leaving that restarted screen, by back or
 * by the toolbar arrow, opens MainActivity or SplashActivity depending on login state, because
 * finishAffinity has closed the rest of the task.
 */
package com.ixvetor.reocketvpn.ui.activity.language

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.application.MainApplication
import com.ixvetor.reocketvpn.databinding.ActivityLanguagesBinding
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity
import com.ixvetor.reocketvpn.ui.activity.splash.SplashActivity
import com.ixvetor.reocketvpn.ui.base.BaseActivity
import localization.LocaleHelper
import java.util.Locale

class LanguagesActivity : BaseActivity<ActivityLanguagesBinding>(ActivityLanguagesBinding::inflate),
    LanguagesAdapter.LanguageItemClickListener {
    /**
     * True only in the copy of this screen that was restarted after a language change.
     */
    private var sync = false
    private val locals = ArrayList<LanguageEntity>()

    private fun initAdapter() {
        binding.rvLanguages.layoutManager = LinearLayoutManager(this)
        val adapter = LanguagesAdapter(this, locals)
        adapter.setClickListener(this)
        binding.rvLanguages.adapter = adapter
    }

    private fun setToolbar() {
        val myToolbar = findViewById<Toolbar>(R.id.toolbarLanguage)
        setSupportActionBar(myToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        myToolbar.setTitle(R.string.choose_langauge)
        // Sends the up arrow through onBackPressed so it follows the same sync logic.
        myToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun bindView(savedInstanceState: Bundle?) {
        sync = intent.getBooleanExtra("sync", false)
        val languageCodes = listOf(
            "en", "ar", "hi", "te", "be", "cs", "de", "el", "es", "fa", "fr",
            "hu", "id", "it", "ja", "ka", "ko", "ro", "ru", "sk", "sl", "sr",
            "sv", "th", "tr", "uk", "vi", "zh"
        )
        val locale = LocaleHelper.getLocale(this)
        val code = locale?.language
        // Each of the 28 codes gives one name in the default locale's language and one in the
        // language itself. A row is current when its code equals the saved locale's language, so
        // no row is current if getLocale returns null.
        languageCodes.forEach { locals.add(LanguageEntity(Locale(it).displayLanguage, Locale(it).getDisplayName(Locale(it)), it, code == it)) }

        setToolbar()

        // locals is filled before the adapter is attached, and no change notifications are sent
        // afterwards.
        initAdapter()


        firebaseAnalytics.logEvent("visit_languages_screen", Bundle())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (!sync) {
            finish()
            return
        }
        if (sharedPrefManager.isLoggedIn()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        finish()
    }


    override fun onItemClick(view: View, position: Int) {
        // Tapping the language already in use does nothing.
        if (!locals[position].isCurrent) {
            MainApplication.getInstance().getPreferences().edit()
                .putString("pref_current_language", locals[position].code).apply()
            LocaleHelper.setLocale(this, Locale(locals[position].code))
            overridePendingTransition(0, 0)
            intent.putExtra("sync", true)
            // Relaunches this activity with its own intent, which now carries sync=true; the zero
            // transitions hide the restart.
            startActivity(intent)
            overridePendingTransition(0, 0)
            finishAffinity()
        }
    }
}
