/*
 * Shows the settings screen. bindView installs a toolbar whose back arrow closes the activity,
 * then registers the activity as the one click listener for five text rows. onClick tells the rows
 * apart by view id and opens the language, about, contact or privacy screen, or builds a share
 * chooser.
 */
package com.ixvetor.reocketvpn.ui.activity.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.databinding.ActivitySettingsBinding
import com.ixvetor.reocketvpn.ui.activity.about.AboutActivity
import com.ixvetor.reocketvpn.ui.activity.contact.ContactUsActivity
import com.ixvetor.reocketvpn.ui.activity.language.LanguagesActivity
import com.ixvetor.reocketvpn.ui.activity.privacy.PrivacyActivity
import com.ixvetor.reocketvpn.ui.base.BaseActivity

class SettingsActivity : BaseActivity<ActivitySettingsBinding>(ActivitySettingsBinding::inflate), View.OnClickListener {

    // --------------------------------- Private Functions ---------------------------------

    private fun setListeners() {
        // All five rows share this activity as their listener, so a new row also needs a matching
        // branch in onClick or its taps are ignored.
        binding.tvChangeLanguage.setOnClickListener(this)
        binding.tvAboutUs.setOnClickListener(this)
        binding.tvContactUs.setOnClickListener(this)
        binding.tvPrivacyPolicy.setOnClickListener(this)
        binding.tvShare.setOnClickListener(this)
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
        // setSupportActionBar has just installed the toolbar, so the action bar is non-null here;
        // these calls show the up arrow, and the listener below turns a tap on it into finish().
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        binding.toolbar.setTitle(R.string.brn_settings)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun shareThaApp() {
        // The share text resource is used as a format pattern with the store listing address as
        // its one argument; the subject carries the app name, and the chooser title comes from
        // text_share_the_app.
        val message =
            String.format(
                getString(R.string.text_share),
                "https://play.google.com/store/apps/details?id=com.ixvetor.reocketvpn",
            )

        // Share intent
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, message)
        startActivity(
            Intent.createChooser(
                intent,
                getString(R.string.text_share_the_app),
            ),
        )
    }

    // ----------------------------------- Life Cycle Functions -----------------------------------

    override fun bindView(bundle: Bundle?) {
        setToolbar()
        setListeners()
    }

    // -------------------------------------- Callbacks -------------------------------------

    override fun onClick(view: View?) {
        // The ids are read from the binding at run time rather than being constants, so they are
        // compared in order; a null view or an unmatched id does nothing.
        when (view?.id) {
            binding.tvChangeLanguage.id -> {
                startActivity(Intent(this, LanguagesActivity::class.java))
            }
            binding.tvAboutUs.id -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            binding.tvContactUs.id -> {
                startActivity(Intent(this, ContactUsActivity::class.java))
            }
            binding.tvPrivacyPolicy.id -> {
                startActivity(Intent(this, PrivacyActivity::class.java))
            }
            binding.tvShare.id -> {
                shareThaApp()
            }
        }
    }
}
