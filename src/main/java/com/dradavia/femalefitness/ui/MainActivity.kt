/*
 * Hosts the app's fragments in frameHome and sets up the shared interstitial ads. On first launch
 * it writes a fixed time to the MyPref preferences and passes it to Utils.setAlarm. The dashboard
 * fragment is added only on a fresh start, and every back press first clears the DialogPause
 * countdown.
 */
package com.dradavia.femalefitness.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import com.dradavia.femalefitness.DashboardFragment
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.base.BaseActivity
import com.dradavia.femalefitness.base.DialogPause
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.service.Utils

import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseActivity(), View.OnClickListener, ControlFlatFragment.FragmentAListener,
    PlayAutoFlatFragment.FragmentBListener {
    /**
     * Fixed value in milliseconds, stored as timeInMilli and passed to Utils.setAlarm.
     */
    private val timeTest30: Long = 1629545400000
    public override fun setupView(savedInstanceState: Bundle?) {
        provideNavigation(R.id.frameHome)
        InterstitialUtils.getSharedInstance().init(this)
        if (DataLocal.getFirstInApp(this) == 0) {
            val sharedPreferences =
                getSharedPreferences("MyPref", Context.MODE_PRIVATE) ?: return
            val editor = sharedPreferences.edit()
            editor.putLong("timeInMilli", timeTest30)
            editor.apply()
            Utils.setAlarm(
                this, timeTest30, 1000
            )
            // Recorded only after the preference and alarm are set, so the first-launch work is
            // done before the launch is marked.
            DataLocal.saveFirstInApp(this)
        }
        // On recreation the FragmentManager restores existing fragments itself, so adding again
        // would stack a second dashboard.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.frameHome, DashboardFragment.newInstance(), "dogList").commit()
        }
    }

    override fun onClick(view: View) {}

    override fun onBackPressed() {
        DialogPause.removeTimeDowPause.clerTimeDowPause()
        // Clearing runs before super, which passes the press to the back dispatcher and so to any
        // enabled fragment callback such as HistoryFragment's.
        super.onBackPressed()
    }

    @Subscribe
    override fun onStart() {
        super.onStart()
    }

    @Subscribe
    override fun onStop() {
        super.onStop()
    }

    override fun onInputASent(input: CharSequence) {
    }

    override fun onInputBSent(input: CharSequence) {
        ControlFlatFragment.newInstance().close()
    }

    override fun getRootLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Separate from ControlFlatFragment.FragmentAListener, which is the one this class implements.
     */
    interface FragmentAListener {
        fun onInputASent(input: CharSequence)
    }
}
