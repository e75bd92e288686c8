/*
 * Base for the app's screens: each subclass passes its binding's inflate function, and onCreate
 * builds the binding, sets its root as content and calls bindView. attachBaseContext applies the
 * saved locale before any resources load. The VIP flag in the companion is shared by every screen;
 * it is read from preferences once, then changed by setVip or updatePremium. The class also wraps
 * AdMob banner, rectangle and interstitial loading, and forwards menu clicks to
 * onMenuItemClickListener.
 */
package com.ixvetor.reocketvpn.ui.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixvetor.reocketvpn.R
import com.revenuecat.purchases.Purchases
import localization.LocaleHelper
import preferences.SharedPrefManager
import java.util.Locale

/**
 * Every screen: inflates its binding as the content, then calls bindView. Holds the shared VIP
 * state, the connection flags and the ads, and shows each screen in the saved language.
 */
abstract class BaseActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    lateinit var binding: VB
    lateinit var sharedPrefManager: SharedPrefManager
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var dialogRestoreFailed: Dialog? = null
    private var interstitialAd: InterstitialAd? = null
    private var connected = false
    private var disconnecting = false

    abstract fun bindView(bundle: Bundle?)

    /**
     * Runs before onCreate, so the locale must be set on the context here for strings and layouts
     * to use it. With no saved locale, the context is used as is.
     */
    override fun attachBaseContext(newBase: Context) {
        val locale = LocaleHelper.getLocale(newBase)
        if (locale == null) {
            super.attachBaseContext(newBase)
        } else {
            val configuration = Configuration(newBase.resources.configuration)
            configuration.setLocale(locale)
            super.attachBaseContext(newBase.createConfigurationContext(configuration))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SharedPrefManager(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Reads the stored plan only while the shared value is still null, so a value set later by
        // setVip or updatePremium wins over preferences.
        if (premium == null) premium = sharedPrefManager.isPremium()
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        // sharedPrefManager and firebaseAnalytics are set before bindView runs, so subclasses may
        // use them there.
        bindView(savedInstanceState)
    }

    /**
     * False while premium is still null as well as when it is false.
     */
    val isVip: Boolean
        get() = premium == true

    fun setVip(vip: Boolean) {
        premium = vip
    }

    fun isPremium(): Boolean = isVip

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    fun setDisconnecting(disconnecting: Boolean) {
        this.disconnecting = disconnecting
    }

    val isDisconnecting: Boolean
        get() = disconnecting

    /**
     * ANDROID_ID from secure settings, or an empty string when the system returns none.
     */
    @get:SuppressLint("HardwareIds")
    val deviceId: String
        get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * First locale of the current configuration, which reflects the one applied in
     * attachBaseContext.
     */
    val currentLanguage: Locale
        get() = resources.configuration.locales[0]

    /** The user's email on the RevenueCat customer. */
    fun setRCUserData() {
        Purchases.sharedInstance.setEmail(sharedPrefManager.email)
    }

    fun initAdMob() {
        MobileAds.initialize(this)
    }

    private fun loadAd(frame: FrameLayout, unitId: Int, size: AdSize) {
        val adView = AdView(this)
        adView.adUnitId = getString(unitId)
        adView.adSize = size
        // Clearing the frame first keeps a single AdView in it when an ad is loaded again.
        frame.removeAllViews()
        frame.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    fun loadRectangleAd(frame: FrameLayout) = loadAd(frame, R.string.medium_rectangle_ad_unit_id, AdSize.MEDIUM_RECTANGLE)

    fun loadBannerAd(frame: FrameLayout) = loadAd(frame, R.string.banner_ad_unit_id, AdSize.BANNER)

    fun loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A failed load clears any older ad, so showInterstitial does nothing until a
                    // later load succeeds.
                    interstitialAd = null
                }
            })
    }

    /** Shows the loaded interstitial, if any, and loads the next one. */
    fun showInterstitial() {
        interstitialAd?.let {
            // Cleared before showing so the same ad is never shown twice; the next load starts
            // right away.
            interstitialAd = null
            it.show(this)
            loadInterstitialAd()
        }
    }

    open fun onMenuItemClickListener(item: MenuItem, itemId: Int) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onMenuItemClickListener(item, item.itemId)
        // The subclass hook runs first, then the default handling, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /** Shared by all screens; null until a login or the stored plan tells. */
        private var premium: Boolean? = null

        fun updatePremium(isPremium: Boolean) {
            premium = isPremium
        }
    }
}
