/*
 * Shows the privacy policy: a toolbar whose back arrow closes the screen, and a text view filled
 * from an HTML string built in code. BaseActivity calls bindView once the binding is the content
 * view, and bindView sets up the toolbar before the text.
 */
package com.ixvetor.reocketvpn.ui.activity.privacy

import android.os.Bundle
import android.text.Html
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.databinding.ActivityPrivacyBinding
import com.ixvetor.reocketvpn.ui.base.BaseActivity

class PrivacyActivity : BaseActivity<ActivityPrivacyBinding>(ActivityPrivacyBinding::inflate) {

    private fun setPrivacyText() {
        val description = "<h2><strong>Privacy Policy</strong></h2>" +
                "<p>Rocket VPN does not log the websites you visit or the traffic that passes through the VPN.</p>" +
                "<p>To provide the service the app keeps on this device your account email, your plan, the server you chose " +
                "and the amount of data used today. Anonymous usage events and crash reports help us improve the app.</p>" +
                "<p>Purchases are handled by the store; we never see your payment details.</p>" +
                "<p>If you have any question about this policy, contact us at contact@mail.example</p>"
        // FROM_HTML_MODE_LEGACY renders the h2 and p tags as styled text and puts two line breaks
        // between blocks, instead of showing the raw tags.
        binding.tvPrivacy.text = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
        // supportActionBar is non-null here only because setSupportActionBar was just called with
        // the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        binding.toolbar.setTitle(R.string.text_privacy_policy)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    override fun bindView(bundle: Bundle?) {
        setToolbar()
        setPrivacyText()
    }
}
