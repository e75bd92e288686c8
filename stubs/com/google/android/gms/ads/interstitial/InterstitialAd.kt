// Stand-in for AdMob's interstitial (see com.google.android.gms.ads): a load never fills.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class InterstitialAd private constructor() {
    fun show(activity: Activity) {}

    companion object {
        const val ERROR_CODE_NO_FILL = 3

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Fails each load synchronously; AdMob requests an ad and calls back later.
            callback.onAdFailedToLoad(LoadAdError(ERROR_CODE_NO_FILL, "No fill"))
        }
    }
}
