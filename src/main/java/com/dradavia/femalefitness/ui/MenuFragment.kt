/*
 * Runs the app's menu screen: it inflates the layout, installs the screen's toolbar as the host's
 * action bar, and sends taps on five rows to the reminder or report screens, a rating dialog, a
 * share chooser or a prefilled support email. onAttach must run before everything else, because
 * every later step reaches the host through mainActivity. Back presses are caught so that an
 * interstitial appears first, and the real back navigation runs only from the ad's close callback.
 * Both outside actions go through startActivityExternal.
 */
package com.dradavia.femalefitness.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar

import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.base.BaseFragment

import company.librate.RateDialog

class MenuFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in onAttach by casting the context, so attaching this fragment to any host other than
     * MainActivity throws there.
     */
    lateinit var mainActivity: MainActivity

    /**
     * Created in onViewCreated; onClick dereferences it with !!, which relies on the view having
     * been created first.
     */
    var rateDialog: RateDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivity = context as MainActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rateDialog = RateDialog(mainActivity, "", true)

        setupToolBar()

        listerner()
        // Show an interstitial before leaving; the real back navigation runs once the ad is closed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                InterstitialUtils.getSharedInstance().showInterstitialAd(object : InterstitialUtils.AdCloseListener {
                    override fun onAdClosed() {
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Clearing isEnabled before re-dispatching lets the second back press
                            // skip this callback instead of showing the ad again in a loop, and it
                            // turns any repeated close callback into a no-op.
                            if (isEnabled) {
                                isEnabled = false
                                requireActivity().onBackPressed()
                            }
                        }, 200)
                    }
                }, mainActivity)
            }
        })
    }

    private fun setupToolBar() {

        // supportActionBar is read with !! below only after this call has installed the toolbar as
        // the action bar.
        mainActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar_menu))
        mainActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mainActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar_menu).setTitle("")

        requireView().findViewById<Toolbar>(R.id.toolbar_menu).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Calling the activity's onBackPressed goes through the same dispatcher, so the
                // interstitial callback above also runs for the toolbar's up arrow.
                Handler(Looper.getMainLooper()).postDelayed({
                    mainActivity.onBackPressed()
                }, 200)
            }
        })
    }

    private fun listerner() {
        requireView().findViewById<LinearLayout>(R.id.btn_Report).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_Invite).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_Rate).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_Support).setOnClickListener(this)
        // This version text is hardcoded, and so is the one in the support email body; changing
        // one without the other makes them differ.
        requireView().findViewById<TextView>(R.id.txtVer).setText("Version: 1.2")
        requireView().findViewById<LinearLayout>(R.id.btnReminder).setOnClickListener(this)
    }

    /**
     * Routes taps by view id, so any id not listed here does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnReminder -> {
                mFragmentNavigation.addFragment(ReminderFragment())
            }
            R.id.btn_Invite -> {
                showInvite()
            }
            R.id.btn_Rate -> {
                rateDialog!!.show()
            }
            R.id.btn_Report -> {
                mFragmentNavigation.addFragment(ReportFragment())
            }
            R.id.btn_Support -> {
                showSupport()
            }
        }
    }

    fun showSupport() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, "GYM-App Support")

            val packageName = "Package: ${requireContext().packageName}\n"
            val device = "Device: ${Build.BRAND} ${Build.MODEL}" + "\n"
            val sdk = "SDK: ${Build.VERSION.SDK_INT}" + "\n"
            val version = "Version: 1.2" + "\n"

            // The leading blank lines give the user room to type above the marker, and the
            // package, version, device and SDK details go below it.
            var body = "\n\n\n\n"
            body += "--- Please write your message above this line ---" + "\n\n"
            body += packageName + version + device + sdk

            putExtra(Intent.EXTRA_TEXT, body)
        }
        startActivityExternal(intent)
    }

    private fun startActivityExternal(intent: Intent) {
        // resolveActivity returns null when no installed app handles the intent; in that case the
        // intent is wrapped in a chooser instead of being started directly.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            startActivity(Intent.createChooser(intent, null))
        }
    }

    fun showInvite() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
        }.let {
            // The result is already a chooser, so startActivityExternal resolves the chooser
            // intent rather than the plain send intent.
            Intent.createChooser(it.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=${requireContext().packageName}"
            ), null)
        }
        startActivityExternal(intent)
    }

}
