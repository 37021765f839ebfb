/*
 * Shows one exercise out of a list passed in the fragment's arguments. It plays that exercise's
 * looping picture frames from assets, shows a counter, a repetitions or seconds target, and
 * previous/next arrows, and offers a video link. `initData` must run first because it fills the
 * lateinit lists and the position that every other method reads. `nextFlat` and `backAgo` move
 * `posison` and refresh the same views that `onViewCreated` set up. Both back navigation and the
 * toolbar's up arrow show an interstitial ad before leaving.
 */
package com.dradavia.femalefitness.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar

import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.base.BaseFragment
import com.dradavia.femalefitness.base.view.CustomTextAz
import com.dradavia.femalefitness.data.model.InfoItemDay
import com.dradavia.femalefitness.data.model.ItemDate
import com.dradavia.femalefitness.data.model.JsonModel

import java.io.IOException

//Fragment showing a single exercise with previous/next navigation

class OneExerciseFragment : BaseFragment(), View.OnClickListener {
    /**
     * Index shared by `arrInfo` and `arrListDay`. `nextFlat` and `backAgo` keep it within
     * 0..coutlist-1.
     */
    private var posison = 0
    /**
     * Upper bound for navigation, read from the arguments rather than taken from a list size. For
     * example, 8 allows positions 0 to 7.
     */
    private var coutlist = 0
    /**
     * Supplies the `time` value at each position, so it must line up index by index with
     * `arrInfo`.
     */
    private lateinit var arrListDay: ArrayList<JsonModel>
    private lateinit var arrDataAccesFlat: ArrayList<ItemDate>
    /**
     * Supplies the name, unit, image folder and video id at each position.
     */
    private lateinit var arrInfo: ArrayList<InfoItemDay>
    /**
     * Replaced by a new instance each time an exercise's image folder holds files.
     */
    private lateinit var animationDrawable: AnimationDrawable
    /**
     * Set in `onAttach`. The cast throws if the host activity is not a `MainActivity`.
     */
    lateinit var homeActivity: MainActivity
    private lateinit var drawable: Drawable


    companion object {
        /**
         * Returns a fragment with no arguments; the caller must set them before it is shown,
         * because `initData` reads them with `!!`.
         */
        fun newInstance(): OneExerciseFragment {
            return OneExerciseFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.one_exercise_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, since the next lines read the lateinit lists and `posison`.
        initData()
        pathListImageAcces(arrInfo[posison].image_path.toString())
        iniView()
        setupToolBar()

        // Show an interstitial ad before handling the back press.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // After the ad closes, the callback turns itself off and calls `onBackPressed`
                // again, so the dispatcher falls through to normal back handling. The `isEnabled`
                // check keeps a repeated close event from doing it twice.
                override fun handleOnBackPressed(){
                    InterstitialUtils.getSharedInstance()
                        .showInterstitialAd(object : InterstitialUtils.AdCloseListener {
                            override fun onAdClosed() {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    // Disable callback to prevent recursion and invoke normal back pressed
                                    if (isEnabled) {
                                        isEnabled = false
                                        requireActivity().onBackPressed()
                                    }
                                }, 200)
                            }
                        }, homeActivity)
                }
            })
    }

    private fun setupToolBar() {
        // Uses `!!` on `supportActionBar`, which relies on the toolbar having just been set as the
        // action bar.
        homeActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar_one_ex))
        homeActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        homeActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar_one_ex).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar_one_ex).setNavigationOnClickListener {
            InterstitialUtils.getSharedInstance()
                .showInterstitialAd(object : InterstitialUtils.AdCloseListener {
                    override fun onAdClosed() {
                        // The toolbar's up arrow shows the same ad and then leaves after the same
                        // 200 ms delay; back would reach this screen's callback and show it again.
                        Handler(Looper.getMainLooper()).postDelayed({
                            mFragmentNavigation.back()
                        }, 200)

                    }
                }, homeActivity)
        }
    }

    private fun iniView() {

        // Shows a 1-based count, for example `posison` 2 with `coutlist` 8 gives "3  / 8".
        requireView().findViewById<TextView>(R.id.txt_txt_tltle_start).text =
            "${posison + 1}  / $coutlist"
        requireView().findViewById<CustomTextAz>(R.id.txt_class).text = arrInfo[posison].name.toString()
            setAcitonFlat()

        checkEventFlat(posison)

        // All three buttons route to `onClick`, which dispatches on the view id.
        requireView().findViewById<ImageView>(R.id.btn_backAgo).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btn_next).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btnWatchVideo).setOnClickListener(this)
    }

    @SuppressLint("ResourceAsColor")
    fun setAcitonFlat() {
        // Unit "s" marks a timed exercise and shows the clock row, for example time 30 gives
        // "30s". Any other unit shows the repetitions row, for example time 12 gives "x12".
        if (arrInfo[posison].unit == "s") {
            requireView().findViewById<LinearLayout>(R.id.lineclock).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.line_action).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_clock_hint)
                .text = "${arrListDay[posison].time}s"
        } else {
            requireView().findViewById<LinearLayout>(R.id.lineclock).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.line_action).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_action).text =
                "x${arrListDay[posison].time}"
        }
    }

    private fun initData() {
        // The `!!` throws if no arguments were set. The casts are unchecked, so wrong list types
        // only fail when an element is used.
        with(arguments!!) {
            posison = getInt("posison")
            // The key is spelled "coutlisst" and must match whatever the sender puts in the
            // bundle.
            coutlist = getInt("coutlisst")
            arrListDay = getSerializable("arrItemDate") as ArrayList<JsonModel>
            arrDataAccesFlat = getSerializable("arrDataAccesDate") as ArrayList<ItemDate>
            arrInfo = getSerializable("arrInfo") as ArrayList<InfoItemDay>
        }
    }

    // method to get start image exercise
    @SuppressLint("ResourceAsColor")
    private fun pathListImageAcces(path: String) {
        val manager: AssetManager = homeActivity.assets
        try {
            val listFile =
                manager.list(path)
            // An empty folder skips everything, leaving whatever image the view already showed.
            if (listFile!!.isNotEmpty()) {
                animationDrawable = AnimationDrawable()
                for (i in listFile.indices) {
                    // The text before the first dot is trimmed and compared, so "icon.png" is
                    // skipped while "1.png" becomes a frame. Frames follow the order returned by
                    // `list`.
                    val value: MutableList<String> = listFile[i].split(".").toMutableList()
                    value[0] = value[0].trim()
                    if (value[0] != "icon") {
                        val inputStream =
                            homeActivity.assets.open("$path/${listFile[i]}")
                        drawable = Drawable.createFromStream(inputStream, null)
                        inputStream.close()
                        // Each frame lasts 1000 ms, so four frames give a four-second loop.
                        animationDrawable.addFrame(drawable, 1000)
                    }
                }
                animationDrawable.isOneShot = false
                requireView().findViewById<ImageView>(R.id.img_start)
                    .setBackgroundDrawable(animationDrawable)
                animationDrawable.start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                nextFlat()
            }
            R.id.btn_backAgo -> {
                backAgo()
            }
            R.id.btnWatchVideo -> {
                // The exercise's video id is appended as the `v` query parameter and opened by any
                // app that handles the link.
                val uri = "https://www.youtube.com/watch?v=${arrInfo[posison].videoPath}"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                startActivity(intent)
            }
        }
    }

    //Next flat
    @SuppressLint("SetTextI18n")
    fun nextFlat() {
        // At the last position this does nothing; the dimmed arrow is still clickable.
        if (posison < coutlist - 1) {
            posison += 1
            // Reloads the frames, texts and target for the new position, in the same way as the
            // initial setup.
            pathListImageAcces(arrInfo[posison].image_path.toString())
            requireView().findViewById<CustomTextAz>(R.id.txt_class).text =
                arrInfo[posison].name
            requireView().findViewById<TextView>(R.id.txt_txt_tltle_start).text =
                "${posison + 1} / $coutlist"
            setAcitonFlat()
            checkEventFlat(posison)

        }
    }

    //Back flat
    @SuppressLint("SetTextI18n")
    fun backAgo() {
        // At position 0 this does nothing, matching the dimmed back arrow.
        if (posison > 0) {
            posison -= 1
            pathListImageAcces(arrInfo[posison].image_path.toString())
            requireView().findViewById<CustomTextAz>(R.id.txt_class).text =
                arrInfo[posison].name
            requireView().findViewById<TextView>(R.id.txt_txt_tltle_start).text =
                "${posison + 1} / $coutlist"
            setAcitonFlat()
            checkEventFlat(posison)
        }
    }

    /*
        Dims the navigation arrows at the ends of the list:
        last position (count - 1): next arrow dimmed
        first position (0): back arrow dimmed
         */
    fun checkEventFlat(position: Int) {
        // Both arrows are reset to visible and full alpha (255 of 255) first, because alpha set on
        // an earlier call would otherwise remain.
        requireView().findViewById<ImageView>(R.id.btn_next).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_backAgo).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_next).setAlpha(255)
        requireView().findViewById<ImageView>(R.id.btn_backAgo).setAlpha(255)
        // With a single item (`coutlist` 1), position 0 matches this first branch, so only the
        // next arrow is dimmed.
        if (position == coutlist - 1) {
            requireView().findViewById<ImageView>(R.id.btn_next).setAlpha(100)
        } else if (position == 0) {
            requireView().findViewById<ImageView>(R.id.btn_backAgo).setAlpha(100)
        }
    }
}
