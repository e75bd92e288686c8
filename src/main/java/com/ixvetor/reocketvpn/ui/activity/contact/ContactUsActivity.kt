/*
 * Shows a contact screen whose body depends on the locale reported by LocaleHelper. Arabic gets
 * the Arabic HTML snippet and any other language gets the English one. The chosen snippet is
 * parsed with Html.fromHtml into tvContactUs. bindView sets up a toolbar whose up arrow finishes
 * the activity before it fills in the text.
 */
package com.ixvetor.reocketvpn.ui.activity.contact

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.databinding.ActivityContactUsBinding
import com.ixvetor.reocketvpn.ui.base.BaseActivity
import localization.LocaleHelper

class ContactUsActivity : BaseActivity<ActivityContactUsBinding>(ActivityContactUsBinding::inflate) {

    private fun setContactUsText() {
        val textArabic = "</p> <h2> <strong> \u0627\u062a\u0635\u0644 \u0628\u0646\u0627 </ strong> </h2> <p> \n" +
                "\u0625\u0630\u0627 \u0643\u0627\u0646 \u0644\u062f\u064a\u0643 \u0623\u064a \u0623\u0633\u0626\u0644\u0629 \u0623\u0648 \u0645\u0634\u0643\u0644\u0629 \u0641\u064a \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0623\u0648 \u0645\u0644\u0627\u062d\u0638\u0627\u062a \u0623\u0648 \u0627\u0642\u062a\u0631\u0627\u062d\u0627\u062a \u062d\u0648\u0644 \n" +
                "\u00a0\u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u060c \u0644\u0627 \u062a\u062a\u0631\u062f\u062f \u0641\u064a \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \n" +
                "  \u0639\u0644\u0649 support@mail.example"
        val textEnglish = "                  </p> <h2><strong>Contact Us</strong></h2> <p>\n" +
                "                    If you have any questions, problem in the app, feedback or suggestions about\n" +
                "                    the app, do not hesitate to contact\n" +
                "                    us at contact@mail.example"
        // Only the language part is compared. A locale for Egyptian Arabic still has language "ar"
        // and gets the Arabic text, while a null locale or "fr" falls through to English.
        val description = if (LocaleHelper.getLocale(this)?.language == "ar")
            textArabic else textEnglish

        // Same API-level split as the about screen, because the two-argument overload exists only
        // from API 24.
        val text: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(description)
        }

        binding.tvContactUs.text = text
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        binding.toolbar.setTitle(R.string.text_contact_us)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    override fun bindView(bundle: Bundle?) {
        setToolbar()
        setContactUsText()
    }

}
