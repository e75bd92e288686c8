/*
 * Shows a static about screen. bindView first makes the toolbar the support action bar, with an up
 * arrow that finishes the activity. It then parses a fixed HTML description with Html.fromHtml and
 * puts the result into tvAbout. The parsing uses the flag-taking overload on API 24 and newer, and
 * the single-argument overload below that. Nothing is stored between calls, and the only shared
 * state is the view binding.
 */
package com.ixvetor.reocketvpn.ui.activity.about

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.databinding.ActivityAboutBinding
import com.ixvetor.reocketvpn.ui.base.BaseActivity

class AboutActivity : BaseActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {

    /**
     * Builds the about text from an inline HTML literal rather than from a resource, so the same
     * text is shown whatever the device language.
     */
    private fun setAboutUsText() {
        // Html.fromHtml collapses whitespace, so the newlines inside this string become spaces.
        // Only the p, h2 and strong tags shape the layout, and the dash-prefixed items run
        // together inside their paragraph.
        val description =
            "  <html>\n" +
                    "    <body>\n" +
                    "    <h2>Rocket VPN - Free VPN Proxy & IP Changer</h2> <p>\n" +
                    "                  Latest version of Rocket VPN is 1.9.0, it is 100% free VPN! High VPN speed! The best unlimited free VPN clients for android. Rocket VPN – Free VPN proxy, connect as a hare to unblock sites, WiFi hotspot secure and protect privacy.\n" +
                    "Fastest - Connect successfully as a rocket with high and super fast VPN speed.\n" +
                    "Easiest - One tap to connect to VPN proxy server and enjoy with super fast VPN.\n" +
                    "Most Stable - Have lots of free cloud proxy server to provide better VPN service.\n" +
                    "                  </p> <p>\n" +
                    "                <strong>By using Rocket VPN: </strong>\n" +
                    " You will enjoy:\n" +
                    "- Free VPN, Unlimited bandwidth and unlimited free trial time.\n" +
                    "- Easy to use, one click to connecting VPN.\n" +
                    "- Protect your privacy, keep you safe from 3rd party tracking\n" +
                    "- Unblock geographically restricted websites\n" +
                    "- No registration required, no settings required\n" +
                    "- No speed limitation, no bandwidth limitation\n" +
                    "- One-click to connecting VPN\n" +
                    "- No root access needed\n" +
                    "- Encrypts your internet traffic\n" +
                    "- Top server speed & reliability\n" +
                    "- Using most secure VPN solution\n" +
                    "- Secure VPN connection\n" +
                    "- Rocket VPN is the fastest and best vpn application\n" +
                    "                  </p> <p>\n" +
                    "                 Rocket VPN include IP Finder tool lets you lookup complete IP location of any IP address including:\n" +
                    "\n" +
                    "IP Type\n" +
                    "Country\n" +
                    "City\n" +
                    "Region\n" +
                    "Latitude\n" +
                    "Longitude\n" +
                    "..\n" +
                    "                  </p> <p>\n" +
                    "   IP address location by Domain Name:\n" +
                    "\n" +
                    "To track IP address location just write down IP address, domain name or URL in the search box and click on \"Search\" button. This will take you to \"IP details / Information\" Page automatically with all the necessary IP location details including map.\n" +
                    "                  </p> <p><strong> Multi Services</strong></p> <p>\n" +
                    "       Rocket VPN include Internet Speed Test which you can Discover your download, upload and ping.\n" +
                    "\n" +
                    "Rocket VPN is multi services, VPN Proxy, IP Finder and Internet Speed Test.\n" +
                    "\n" +
                    "Rocket VPN is the best VPN and IP Finder application in 2019.\n" +
                    "                  </p> <p>\n" +
                    "                \n" +
                    "    </body>\n" +
                    "    </html>"

        // The single-argument fromHtml is deprecated from API 24. FROM_HTML_MODE_LEGACY keeps its
        // parsing, separating block elements such as p with blank lines.
        val text: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(description)
        }

        binding.tvAbout.text = text
    }

    /**
     * The two !! reads depend on setSupportActionBar having just installed the toolbar as the
     * action bar. Calling them before it would read whatever the theme provides.
     */
    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        binding.toolbar.setTitle(R.string.text_about_us)
        // The up arrow is handled here by closing this screen, which returns to the activity
        // beneath it in the back stack.
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Both steps read binding, so they run here rather than in a field initializer.
     */
    override fun bindView(bundle: Bundle?) {
        setToolbar()
        setAboutUsText()
    }

}
