/*
 * Runs one day's workout as a timed sequence of exercises. Each exercise is loaded by
 * pathListImageAccessToAnimationDrawable, which builds a frame animation from an asset folder,
 * marks progress and schedules an end timer. It then starts a 3-second countdown, after which the
 * animation and the rep counter begin. When the end timer fires, the pause dialog opens
 * (DialogPause calls back into skipFlat), or on the last exercise the day is saved and DialogDone
 * opens. Navigation buttons, the back key and the pause button share the position index posison
 * and the static rep handler, which must be cleared before each switch.
 */
package com.dradavia.femalefitness.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager

import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.base.BaseFragment
import com.dradavia.femalefitness.base.DialogDone
import com.dradavia.femalefitness.base.DialogPause
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.data.model.DataADay
import com.dradavia.femalefitness.data.model.InfoItemDay
import com.dradavia.femalefitness.data.model.ItemDate
import com.dradavia.femalefitness.data.model.JsonModel
import com.dradavia.femalefitness.sharedpreference.PreferencesHelper
import com.dradavia.femalefitness.sharedpreference.SharePreItemDate
import com.dradavia.femalefitness.ui.adapter.CountFlastAdapter
import com.dradavia.femalefitness.util.Constans

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.play_auto_flat_fragment.*

import org.greenrobot.eventbus.Subscribe

import ticker.views.com.ticker.widgets.circular.timer.callbacks.CircularViewCallback
import ticker.views.com.ticker.widgets.circular.timer.view.CircularView

/**
 * The host activity must be a MainActivity and must implement FragmentBListener. The fragment also
 * receives DialogPause skip callbacks and DialogDone submit callbacks.
 */
class PlayAutoFlatFragment : BaseFragment(), DialogPause.onSkip, View.OnClickListener, DialogDone.SubmitDone {
    /**
     * Called from DialogDone: once the interstitial closes, it waits 100 ms, then dismisses the
     * dialog and returns to a refreshed ControlFlatFragment.
     */
    override fun clickDone(dialogDone: DialogDone) {
        InterstitialUtils.getSharedInstance().showInterstitialAd(object : InterstitialUtils.AdCloseListener {
            override fun onAdClosed() {
                Handler(Looper.getMainLooper()).postDelayed({
                    dialogDone.dismiss()
                    mFragmentNavigation.backAndRefreshFragment(ControlFlatFragment())
                }, 100)
            }
        }, homeactivity)
    }

    private var timer = Timer()
    private var animationDrawable: AnimationDrawable? = null
    private val listAnimation = ArrayList<AnimationDrawable>()
    /**
     * Number of the rep currently shown, counted from 1; it is reset to 1 for every exercise that
     * is loaded.
     */
    private var numberInOneFlat = 1
    lateinit var mediaPlayer: MediaPlayer
    var mediaPlayerStart: MediaPlayer? = null
    /**
     * One flag per exercise, drawn by countAdapter as the progress row; true marks an exercise
     * that has been reached.
     */
    lateinit var arrayCount: ArrayList<Boolean>
    lateinit var countAdapter: CountFlastAdapter
    private var coutlist = 0
    private val handlerConutDowTime = Handler(Looper.getMainLooper())
    private var listDataReport = ArrayList<DataADay>()
    /**
     * Running workout total, seeded from the last stored report entry and incremented once per
     * finished day in saveReportADay.
     */
    private var countWorkouts = 0

    companion object {
        /**
         * Shared by every instance and by NumberInOneFlat, so pending rep steps survive a fragment
         * switch unless they are cleared explicitly.
         */
        var handlerslepNumberInOneFlat = Handler()
        fun newInstance() = PlayAutoFlatFragment()
    }

    internal lateinit var arrListDay: ArrayList<JsonModel>
    internal lateinit var arrInfo: ArrayList<InfoItemDay>
    internal lateinit var arrDataInfoAEx: ArrayList<ItemDate>
    internal var indexDateSelect: Int = 0
    internal var posison: Int = 0
    internal lateinit var homeactivity: MainActivity
    /**
     * Milliseconds per rep, also used as the rep counter's step delay; set from the exercise's
     * duration, or 1000 when that is 0.
     */
    var thoiGianBaiTap = 0
    private lateinit var drawable: Drawable
    var keypush = 0
    private var push: String = ""
    /**
     * Value written into arrayCount for the position being loaded; backFlat sets it false for a
     * moment to unmark the exercise it leaves.
     */
    var isCheckNextToFlats = true
    var checkmusic = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.play_auto_flat_fragment, container, false)
    }

    /**
     * Casting to MainActivity fails with ClassCastException before the FragmentBListener check is
     * reached when the host is another activity type.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        homeactivity = activity as MainActivity
        if (context !is FragmentBListener) {
            throw RuntimeException("$context must implement FragmentBListener")
        }
        listener = context as FragmentBListener
    }

    @Subscribe
    override fun onStop() {
        super.onStop()

    }

    private var listener: FragmentBListener? = null

    /**
     * Order matters: initData fills the lists, and the adapter and views must exist before the
     * first exercise is loaded, because loading writes to arrayCount and the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        playMusicBackground()
        initCountAdapter()
        initView()
        setTitleEx()
        pathListImageAccessToAnimationDrawable(arrInfo[posison].image_path.toString(), arrInfo[posison].speed)

        // cmTimer measures the whole session, and saveReportADay later derives the elapsed time
        // from its base.
        cmTimer.start()
        iniViewSound()
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                InterstitialUtils.getSharedInstance().showInterstitialAd(
                    object : InterstitialUtils.AdCloseListener {
                        override fun onAdClosed() {
                            Handler(Looper.getMainLooper()).postDelayed(
                                Runnable {
                                    // The callback disables itself before calling onBackPressed,
                                    // so the dispatcher falls through to the default back handling
                                    // instead of re-entering this callback and showing another ad.
                                    // The check also ignores a second back press that arrives
                                    // during the 200 ms delay.
                                    if (isEnabled) {
                                        isEnabled = false
                                        requireActivity().onBackPressed()
                                    }
                                }, 200
                            )
                        }
                    }, homeactivity
                )
            }
        })
    }

    /**
     * The icon shows the action a tap would take: mute while sound is on, volume while it is off.
     * checkmusic mirrors the stored preference.
     */
    private fun iniViewSound() {
        btn_music.setImageResource(if (DataLocal.getShowSoundWorkOut(homeactivity)) R.drawable.mute else R.drawable.volume)
        checkmusic = DataLocal.getShowSoundWorkOut(homeactivity)
    }

    /**
     * arrInfo must not be empty: the grid span count equals its size, so every flag sits in a
     * single row, and GridLayoutManager needs a span count of at least 1.
     */
    private fun initCountAdapter() {
        arrayCount = ArrayList<Boolean>()
        for (i in 0 until arrInfo.size)
            arrayCount.add(false)
        countAdapter = CountFlastAdapter(arrayCount, context!!)
        recyclerviewConut.setLayoutManager(GridLayoutManager(context, arrayCount.size))
        recyclerviewConut.setAdapter(countAdapter)

    }

    private fun initView() {
        btn_backaotuplay.setOnClickListener(this)
        btn_nextaotuplay.setOnClickListener(this)
        btn_music.setOnClickListener(this)
        btnStop.setOnClickListener(this)
        btnWatchVideo.setOnClickListener(this)
        txt_day_aotu.text = "Day " + (indexDateSelect + 1)
        btn_pause.setOnClickListener(this)
    }

    /**
     * Unit "s" marks a timed exercise: the clock hint shows, for example, "30s" when time is 30.
     * Any other unit is counted in reps and shows "x12" when time is 12, together with the rep
     * counter.
     */
    private fun initToltalFlatInOne() {

        if (arrInfo[posison].unit == "s") {
            txt_movement.visibility = View.GONE
            line_action_aotu.visibility = View.GONE
            lineclock_aotu.visibility = View.VISIBLE
            txt_clock_hint_aotu.text = "${arrListDay[posison].time}" + "s"
        } else {
            txt_movement.visibility = View.VISIBLE
            line_action_aotu.visibility = View.VISIBLE
            lineclock_aotu.visibility = View.GONE
            txt_action_aotu.text = "x" + "${arrListDay[posison].time}"
        }
    }

    /**
     * Argument keys must match the ones the caller used. The three lists are expected to be
     * parallel, so posison indexes both arrInfo and arrListDay.
     */
    private fun initData() {
        indexDateSelect = arguments!!.getInt("posisonIten")
        coutlist = arguments!!.getInt("coutlisst")
        keypush = arguments!!.getInt(Constans.LEVEL, 0)
        arrListDay = arguments!!.getSerializable("arrItemDate") as ArrayList<JsonModel>
        arrDataInfoAEx = arguments!!.getSerializable("arrDataAccesDate") as ArrayList<ItemDate>
        arrInfo = arguments!!.getSerializable("arrInfo") as ArrayList<InfoItemDay>
        listDataReport = DataLocal.getDataTotalDay(context!!)
        // Only the last report entry seeds countWorkouts; an empty report leaves it at 0.
        if (!listDataReport.isEmpty())
            countWorkouts = listDataReport.get(listDataReport.lastIndex).countWorkouts
    }

    /**
     * Loads the exercise at posison. Every file except the icon in the pathimg asset folder
     * becomes a frame shown for delaytime ms, in the order the asset list returns. The method then
     * marks progress, arms the end timer, updates the labels and starts the 3-second countdown.
     */
    private fun pathListImageAccessToAnimationDrawable(
        pathimg: String,
        delaytime: Int
    ) {
        // listAnimation holds at most one animation. If the asset listing throws, it stays empty
        // and the image is left unchanged by the guarded call below.
        listAnimation.clear()
        txt_movement.text=""
        numberInOneFlat = 1
        val animation = AnimationDrawable()
        try {
            val assetsList = homeactivity.assets.list(pathimg)!!

            for (i in assetsList.indices) {
                // Only the text before the first dot is compared, so "icon.png" and "icon.webp"
                // are both skipped.
                var st = assetsList[i].split(".").toTypedArray()
                st[0] = st[0].trim { it <= ' ' }
                // every file except the icon becomes an animation frame
                if (st[0] != "icon") {
                    val ims1 = homeactivity.assets.open(pathimg + "/" + assetsList[i])
                    drawable = Drawable.createFromStream(ims1, null);
                    ims1.close()
                    animation.addFrame(drawable, delaytime)
                }
            }
            listAnimation.add(animation)
        } catch (e: Exception) {

        }
        // Marks the position being loaded; nextFlat and skipFlat have already marked the exercise
        // they left.
        arrayCount.set(posison, isCheckNextToFlats)
        countAdapter.notifyDataSetChanged()
        isCheckNextToFlats = true
        try {
            imaview_aotu_play.setImageDrawable(listAnimation[0])
        } catch (e: Exception) {

        }

        Log.e("devuser ", "${arrInfo[posison].duration}" + "/ " +"${arrListDay[posison].time}")
        // Example: duration 0 and time 12 give 1000 ms per rep, and the end timer is then set for
        // 1000 × 12 + 1000 = 13000 ms.
        thoiGianBaiTap = if (arrInfo[posison].duration== 0) 1000 else arrInfo[posison].duration
        timeToPause(thoiGianBaiTap * (arrListDay[posison].time))

        initToltalFlatInOne()
        // The local animation is passed even when asset loading failed; it then has no frames.
        downTimerActiton(animation)
        setTitleEx()
        // Shows the next exercise, or the current one again on the last position, where the label
        // reads "Last exercise".
        setUpNext(posison)
        if (posison == arrListDay.size - 1)
            txtUpNext.text = "Last exercise"
        else txtUpNext.text = "Up Next"
    }

    private fun setTitleEx() {
        txt_setcount.text = "${posison + 1}" + " / " + arrListDay.size
        txt_set_titlecount.text = arrInfo[posison].name


    }

    /**
     * Shows rep 1 right away, then hands over to the delayed steps; any exception is only logged.
     */
    fun initNumberInOneFlat(delaytime: Int) {
        try {
            txt_movement.text = "( ${numberInOneFlat}" + " / " + arrListDay[posison].time + " )"
            sleepNumberInOneFlat(delaytime)
        } catch (e: Exception) {
            loge(e.toString())
        }

    }

    /**
     * Each step increments the count, redraws it and reposts itself while the count is below time.
     * Example: time 3 shows 1, then 2 after delaytime, then 3 after another delaytime, and stops.
     * The null check skips the step when the view is gone.
     */
    private fun sleepNumberInOneFlat(delaytime: Int) {
        handlerslepNumberInOneFlat.postDelayed(Runnable {
            numberInOneFlat++
            if (txt_movement != null) {
                txt_movement.text = ("(" + numberInOneFlat + " / " + arrListDay[posison].time + " )")

                if (numberInOneFlat < arrListDay[posison].time) {

                    sleepNumberInOneFlat(delaytime)
                }
            }
        }, delaytime.toLong())
    }

    /**
     * Replaces any pending end timer. The extra 1000 ms is added to the exercise's total time.
     */
    private fun timeToPause(delaytime: Int) {
        stopTimer()
        startTimer(delaytime.toLong() + 1000)
    }

    /**
     * DialogPause calls this to move on to the next exercise.
     */
    override fun skipFlat() {
        // Resumes the background music that was paused when the pause dialog opened, if the sound
        // is on. On the last position nothing advances.
        if (DataLocal.getShowSoundWorkOut(homeactivity)) mediaPlayer.start()
        // As in nextFlat, the old exercise's pending rep steps are cleared first.
        handlerslepNumberInOneFlat.removeCallbacksAndMessages(null)
        if (posison < arrListDay.size - 1) {
            posison += 1
            pathListImageAccessToAnimationDrawable(arrInfo[posison].image_path.toString(), arrInfo[posison].speed)
            isCheckNextToFlats = true
            arrayCount.set(posison, isCheckNextToFlats)
            countAdapter.notifyDataSetChanged()
            isCheckNextToFlats = true
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnWatchVideo -> {
                val s = "https://www.youtube.com/watch?v=" + arrInfo[posison].videoPath
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
                startActivity(intent)

            }
            R.id.btn_nextaotuplay ->
                nextFlat()
            R.id.btn_backaotuplay -> {
                backFlat()
            }

            // The pause button works only before the last exercise. The end timer is cancelled, so
            // the pause does not end on its own: skipFlat arms a new timer when it loads the next
            // exercise.
            R.id.btn_pause -> {
                if (posison != arrListDay.size - 1)
                    InterstitialUtils.getSharedInstance().showInterstitialAd(
                        object : InterstitialUtils.AdCloseListener {
                            override fun onAdClosed() {
                                Handler(Looper.getMainLooper()).postDelayed(
                                    Runnable {
                                        stopTimer()
                                        DialogPause("devuser", homeactivity, this@PlayAutoFlatFragment, arrInfo, posison).show(childFragmentManager, "dialog2")
                                        mediaPlayer.pause()
                                    }, 200
                                )
                            }
                        }, homeactivity
                    )


            }
            // Pops this screen and tells the host through the listener, sending "f".
            R.id.btnStop -> {
                activity?.supportFragmentManager?.popBackStack()
                listener?.onInputBSent("f")

            }
            R.id.btn_music -> {
                eventClickMusic()
            }

        }
    }

    /**
     * Toggles the stored sound preference, and with it the background music and the icon.
     */
    private fun eventClickMusic() {
        if (checkmusic) {
            DataLocal.saveShowSoundWorkOut(homeactivity, false)
            checkmusic = false
            mediaPlayer.stop()
            btn_music.setImageResource(R.drawable.volume)
        } else {

            // A stopped MediaPlayer cannot be started again without preparing, so it is released
            // and playMusicBackground creates a fresh one. The preference is saved first because
            // playMusicBackground reads it.
            mediaPlayer.release()
            DataLocal.saveShowSoundWorkOut(homeactivity, true)
            playMusicBackground()
            btn_music.setImageResource(R.drawable.mute)
            checkmusic = true
        }


    }

    /**
     * Unmarks the exercise being left, except at position 0. The rep steps are cleared even at
     * position 0, where nothing is reloaded, so the counter stops there.
     */
    private fun backFlat() {

        if (posison != 0) {
            isCheckNextToFlats = false
            arrayCount.set(posison, isCheckNextToFlats)
            countAdapter.notifyDataSetChanged()
            isCheckNextToFlats = true

        }
        handlerslepNumberInOneFlat.removeCallbacksAndMessages(null)
        if (posison > 0) {
            posison -= 1
            pathListImageAccessToAnimationDrawable(arrInfo[posison].image_path.toString(), arrInfo[posison].speed)
        }


    }

    /**
     * On the last position nothing is marked or loaded, but the pending rep steps are still
     * cleared, so the counter stops.
     */
    private fun nextFlat() {
        if (posison != arrListDay.size - 1) {
            isCheckNextToFlats = true
            arrayCount.set(posison, isCheckNextToFlats)
            countAdapter.notifyDataSetChanged()
            isCheckNextToFlats = true
        }
        handlerslepNumberInOneFlat.removeCallbacksAndMessages(null)
        if (posison < arrListDay.size - 1) {
            posison += 1
            pathListImageAccessToAnimationDrawable(arrInfo[posison].image_path.toString(), arrInfo[posison].speed)

        }
    }

    /**
     * Plays the start sound and runs a 3-second circular countdown. When it finishes, the view is
     * hidden, the animation starts looping and the rep counter starts with thoiGianBaiTap as its
     * step delay.
     */
    private fun downTimerActiton(animationDrawable: AnimationDrawable) {
        playMusicStart()
        circular_view.visibility = View.VISIBLE;
        val mOptions = CircularView.OptionsBuilder()
            .shouldDisplayText(true)
            .setCounterInSeconds(3L)
            .setCircularViewCallback(object : CircularViewCallback {
                override fun onTimerFinish() {
                    try {
                        circular_view.visibility = View.GONE
                        // isOneShot is set after start and stays false, so the frames loop until
                        // the drawable is replaced.
                        animationDrawable.start()
                        animationDrawable.isOneShot = false
                        circular_view.stopTimer()
                        initNumberInOneFlat(thoiGianBaiTap)

                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onTimerCancelled() {
                    Toast.makeText(context, " Timer Stopped ", Toast.LENGTH_SHORT).show()
                }
            })
        circular_view.setOptions(mOptions);
        circular_view.startTimer();
    }

    /**
     * A new looping player is created on each call; eventClickMusic releases the old one before
     * calling this.
     */
    private fun playMusicBackground() {
        mediaPlayer = MediaPlayer.create(context, R.raw.backgroundmusic)
        mediaPlayer.isLooping = true
        if (DataLocal.getShowSoundWorkOut(homeactivity)) {
            mediaPlayer.start()
        }
    }

    /**
     * The previous start sound is released first, so only one start player exists at a time.
     */
    private fun playMusicStart() {
        mediaPlayerStart?.release()
        mediaPlayerStart = MediaPlayer.create(context, R.raw.start)
        mediaPlayerStart!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        if (DataLocal.getShowSoundWorkOut(homeactivity)) {
            mediaPlayerStart!!.start()
        }
    }

    /**
     * Stops the cmTimer display and the music; the end timer keeps running, and the posted task
     * checks isResumed.
     */
    override fun onPause() {
        super.onPause()
        cmTimer.stop()
        mediaPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        if (DataLocal.getShowSoundWorkOut(homeactivity)) {
            mediaPlayer.start()
        }
        if (cmTimer != null)
            cmTimer.start()
        // Runs the end task that fired while the screen was away, so its dialog opens now.
        if (timerEndedAway) {
            timerEndedAway = false
            mExerciseEndTask!!.run()
        }
    }

    /**
     * keypush 1, 2 or 3 selects the level prefix; any other value leaves push at its previous
     * value. The key is that prefix followed by the day index; it is stored as done and as the
     * level's cache entry.
     */
    fun done() {
        if (keypush == 1)
            push = Constans.LEVEL_1
        else if (keypush == 2)
            push = Constans.LEVEL_2
        else if (keypush == 3)
            push = Constans.LEVEL_3

        SharePreItemDate.getInstance(context).addItemDate(push + indexDateSelect, true)
        PreferencesHelper.getInstance(context).saveString("cache_" + keypush, push + indexDateSelect)

    }

    /**
     * Formats the current time as day/month/year with a 12-hour clock in the default locale.
     */
    fun getDate(): String {

        val simpleDateFormat = SimpleDateFormat("dd/M/yyyy hh:mm:ss")
        return simpleDateFormat.format(Date()).toString()


    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Clears the shared rep handler and releases both players, and cancels both timers so no task
     * posts into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        handlerslepNumberInOneFlat.removeCallbacksAndMessages(null)
        mediaPlayerStart?.release()
        mediaPlayer.release()
        stopTimer()
        timer.cancel()
    }

    /**
     * Lets other code clear the shared rep steps without holding a fragment instance.
     */
    object NumberInOneFlat {
        fun removeHanderl() {
            handlerslepNumberInOneFlat.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Implemented by the host activity; btnStop sends "f" through it.
     */
    interface FragmentBListener {
        fun onInputBSent(input: CharSequence)
    }

    private var mExerciseTimer: Timer? = null
    /**
     * Kept after scheduling so onResume can run the same task again when it fired away from the
     * screen.
     */
    private var mExerciseEndTask: TimerTask? = null
    // A dialog cannot be shown once the screen's state is saved, so a timer that ends while the
    // screen is away opens its dialog when the screen is back.
    private var timerEndedAway = false
    /**
     * The TimerTask runs on the Timer's own thread, so its work is posted through this handler to
     * reach the views.
     */
    private val mTimerHandler = Handler()
    /**
     * A cancelled Timer cannot schedule again, so startTimer always builds a new one.
     * mExerciseTimer is not cleared here.
     */
    private fun stopTimer() {
        if (mExerciseTimer != null) {
            mExerciseTimer!!.cancel()
            mExerciseTimer!!.purge()
        }
    }

    /**
     * Schedules a single run after delaytime ms on a new Timer.
     */
    private fun startTimer(delaytime: Long) {
        mExerciseTimer = Timer()
        mExerciseEndTask = object : TimerTask() {
            override fun run() {
                mTimerHandler.post {
                    // Checked on the handler thread when the post runs, not when the Timer fires.
                    timerEndedAway = !isResumed
                    if (timerEndedAway) return@post
                    // the last exercise finishes the day, any other one opens the pause dialog
                    if (posison == arrListDay.size - 1) {
                        done()
                        saveReportADay(arrDataInfoAEx, indexDateSelect)
                        mediaPlayer.stop()
                        DialogDone(this@PlayAutoFlatFragment, arrDataInfoAEx.get(indexDateSelect).calories, indexDateSelect, cmTimer.text.toString()).show(childFragmentManager, "d")

                    } else {
                        DialogPause("devuser", homeactivity, this@PlayAutoFlatFragment, arrInfo, posison).show(childFragmentManager, "dialog2")
                        mediaPlayer.pause()


                    }

                }
            }
        }
        mExerciseTimer!!.schedule(mExerciseEndTask, delaytime)
    }

    /**
     * Picks the following exercise, or the same one on the last position, and reads icon.png from
     * its asset folder; a missing icon throws here.
     */
    private fun setUpNext(posion: Int) {
        var posionSetNext = posion
        if (posionSetNext < arrListDay.size - 1) {
            posionSetNext += 1
        }
        val assets = context!!.assets
        var ims = assets.open(arrInfo[posionSetNext].image_path + "" + "/icon.png")
        val drawable = Drawable.createFromStream(ims, null)!!
        imageUpNext.setImageDrawable(drawable)
        ims.close()
        txt_title_up_next.text = arrInfo[posionSetNext].name.toString()
        img_clock_up_next.visibility=if(arrInfo[posionSetNext].unit=="s")View.VISIBLE else View.GONE
        txt_count_up_next.text=if(arrInfo[posionSetNext].unit=="s")  "${arrListDay[posionSetNext].time}"+"s" else "x"+"${arrListDay[posionSetNext].time}"
    }

    /**
     * Adds the finished day to the stored report. The session time comes from cmTimer's base, and
     * the entry with the same formatted date is merged into, or a new one is appended.
     */
    internal fun saveReportADay(arrDataInfoAEx: ArrayList<ItemDate>, indexLesson: Int) {
        val timeStamp = SimpleDateFormat(Constans.FORMATDATE, Locale.getDefault()).format(Date())
        // Elapsed milliseconds since cmTimer's base, including time spent paused, since stopping
        // the display does not move the base.
        val time = SystemClock.elapsedRealtime() - cmTimer.base
        countWorkouts += 1
        var dataADay = DataADay(timeStamp, arrDataInfoAEx[indexLesson].calories, time, countWorkouts)
        if (!listDataReport.isEmpty()) {
            var i = 0
            // Example: with stored dates [A, B] and today B, the first pass misses and is not
            // last, so the second pass adds kcal and the milliseconds to B's minutes. With today
            // C, the last pass appends a new entry instead.
            for (item in listDataReport) {
                if (item.date == dataADay.date) {
                    item.kcal += dataADay.kcal
                    item.minutes += dataADay.minutes
                    item.countWorkouts = countWorkouts
                    break
                } else if (i == listDataReport.size - 1 && item.date != dataADay.date) {
                    listDataReport.add(dataADay)
                    break
                }
                i++
            }

        } else {
            listDataReport.add(dataADay)
        }
        DataLocal.saveDataADay(listDataReport, context!!)
    }


}
