// Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: it initializes,
// its ad view shows nothing and every ad request ends without fill.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

object MobileAds {
    var initialized = false
        private set

    fun initialize(context: Context) {
        initialized = true
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

class LoadAdError(val code: Int, val message: String)

/** No ad is ever served, so the view stays empty. */
class AdView(context: Context) : View(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) {
        visibility = GONE
    }
}
