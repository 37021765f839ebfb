/*
 * Shows a full-screen pause between workout steps and hands control back through onSkip after a
 * 30-second countdown, a next-button press or a back press. The secondary constructor must be
 * used, because onCreate and onViewCreated read the lateinit fields it sets. The countdown is kept
 * in the companion so removeTimeDowPause can cancel it from elsewhere. The button and back paths
 * cancel it, show an interstitial, then dismiss and call skipFlat 200 ms after the ad closes. If
 * the countdown ends while the dialog is not resumed, onResume replays onFinish.
 */
package com.dradavia.femalefitness.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment

import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.data.model.InfoItemDay
import com.dradavia.femalefitness.ui.MainActivity

/**
 * Pause screen shown between exercises; it advances to the next exercise through onSkip, either on
 * a button press, on back press or when the countdown ends. Android re-creates a shown dialog
 * through the empty constructor after a screen turn or a restart of the process; that copy has
 * lost what it shows, so it closes itself.
 */
class DialogPause() : DialogFragment() {
    constructor(
        name: String,
        activity: MainActivity,
        onSkip: onSkip,
        arrInfo : ArrayList<InfoItemDay>,
        position: Int,) : this() {
        mName = name
        mActivity = activity
        onSkipFlat = onSkip
        mPositon = position
        mArrInfo = arrInfo
    }

    lateinit var mName: String
    lateinit var mActivity: MainActivity
    lateinit var onSkipFlat: onSkip
    /**
     * Index of the current item; onViewCreated reads item mPositon + 1, so that must be a valid
     * index into mArrInfo or the view setup throws.
     */
    var mPositon: Int = 0
    lateinit var mArrInfo: ArrayList<InfoItemDay>
    // A countdown that ends while the screen is away finishes when it is back.
    var finishedAway = false

    interface onSkip {
        fun skipFlat()
    }
    lateinit var handler: Handler
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_pause, container, false)

    }

    companion object {
        /**
         * Shared by every DialogPause instance; each call to cowdowtimenext replaces this
         * reference.
         */
        var pauseCountDownTimer: CountDownTimer? = null
    }
    object removeTimeDowPause{
        fun clerTimeDowPause(){
            pauseCountDownTimer?.cancel()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here also skips the lateinit reads below, which would throw on a re-created
        // copy that never had its fields set.
        if (savedInstanceState != null) return dismiss()

        Log.e("appdev", mName)

        mActivity.window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Must run in onCreate, before the dialog is built, for the frameless style to apply.
        setStyle(
            STYLE_NO_FRAME,
            android.R.style.Theme_Holo_Light
        )

        initView()
        // 30000 ms gives a 30-second countdown that ticks once per second.
        cowdowtimenext(30000)

        setCancelable(false)
        // Registered with this fragment as lifecycle owner, so the callback is dropped when the
        // dialog is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {

                        pauseCountDownTimer?.cancel()

                        InterstitialUtils.getSharedInstance().showInterstitialAd(object :
                            InterstitialUtils.AdCloseListener {
                            override fun onAdClosed() {
                                // Dismiss comes before skipFlat, so the next exercise starts with
                                // the pause already closing.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    dismiss()
                                    onSkipFlat.skipFlat()

                                }, 200)
                            }
                        }, mActivity)

                }

            })
    }


    private fun initView() {


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        requireView().findViewById<ImageView>(R.id.btn_next_td).setOnClickListener {

            pauseCountDownTimer?.cancel()
            InterstitialUtils.getSharedInstance().showInterstitialAd(object :
                InterstitialUtils.AdCloseListener {
                override fun onAdClosed() {
                    Handler(Looper.getMainLooper()).postDelayed({
                        dismiss()
                        onSkipFlat.skipFlat()

                    }, 200)
                }
            }, mActivity)



        }
        // Shows the next item's 1-based number over the list size; for mPositon 2 and 10 items
        // this gives "4/10" followed by the name at index 3.
        requireView().findViewById<TextView>(R.id.txt_title_next).text = ((mPositon + 1) + 1).toString() + "/" + mArrInfo.size + "\t \t " +  mArrInfo.get(mPositon + 1).name
        pathListImageAccessToAnimationDrawable(mArrInfo.get(mPositon + 1).image_path.toString())

    }

    override fun onResume() {
        super.onResume()
        // Now that the dialog is resumed, the replayed onFinish sets finishedAway back to false,
        // then dismisses and skips.
        if (finishedAway) pauseCountDownTimer?.onFinish()
    }

    /**
     * Runs skipFlat before dismiss, the reverse of the other paths.
     */
    fun timeToResum(delaytime: Int) {
        handler = Handler()
        handler.postDelayed({

            onSkipFlat.skipFlat()
            dismiss()
        }, delaytime.toLong())
    }

    fun cowdowtimenext(delaytime: Long) {
        pauseCountDownTimer = object : CountDownTimer(delaytime, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                try {
                    // Integer division floors the remainder, so 29500 ms shows 29; the catch
                    // covers ticks that arrive after the view is gone.
                    requireView().findViewById<TextView>(R.id.text_aotu_play).text =
                        "The next exercise will be played after " + millisUntilFinished / 1000 + " seconds"

                } catch (e: Exception) {

                }
            }

            // this method will be called when the timer has finished
            override fun onFinish() {
                // The dialog cannot be dismissed once the screen's state is saved.
                finishedAway = !isResumed
                // The flag is left set so onResume can finish the skip later.
                if (finishedAway) return
                dismiss()
                onSkipFlat.skipFlat()
                pauseCountDownTimer?.cancel()
            }
        }.start()
    }

    // Shows the asset file named "icon" from the given folder in the next-exercise image
    fun pathListImageAccessToAnimationDrawable(pathimg: String) {

        val assetManager = mActivity.getAssets()
        try {
            // A null listing is turned into an exception, so the catch below leaves the image as
            // laid out.
            val files = assetManager.list(pathimg) ?: throw NullPointerException()
            for (i in 0 until files.size) {
                // Only the part before the first dot is compared, so "icon.png" matches; if
                // several files match, the last one opened stays shown.
                var tempsplit = files[i].split(".").toTypedArray()
                tempsplit[0] = tempsplit[0].trim()
                if (tempsplit[0] == "icon") {
                    val inputStream = mActivity.assets.open(pathimg + "/" + files[i])
                    val drawable = Drawable.createFromStream(inputStream, null)
                    val imageView = requireView().findViewById<ImageView>(R.id.img_next)
                    imageView.setImageDrawable(drawable)
                    inputStream.close()

                }
            }
        } catch (e: java.lang.Exception) {

        }


    }
}
