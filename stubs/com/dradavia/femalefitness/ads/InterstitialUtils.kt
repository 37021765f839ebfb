// Stand-in for the interstitial-ad service, which is not rebuilt here: it shows no ad and reports
// the ad closed at once, so every caller goes on as after a closed ad.
package com.dradavia.femalefitness.ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

class InterstitialUtils private constructor() {

    interface AdCloseListener {
        fun onAdClosed()
    }

    companion object {
        private val sharedInstance = InterstitialUtils()

        fun getSharedInstance(): InterstitialUtils = sharedInstance
    }

    /** The real service loads its first ad here; the stand-in has none to load. */
    fun init(activity: Activity) {}

    fun showInterstitialAd(adCloseListener: AdCloseListener, activity: AppCompatActivity) {
        adCloseListener.onAdClosed()
    }
}
