/*
 * Builds the workout-complete dialog. The caller passes in calories, a day index and a time text,
 * and onViewCreated fills the views from these plus the title and level held in DataLocal. A done
 * sound plays once. Closing is left to the SubmitDone callback.
 */
package com.dradavia.femalefitness.base

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.data.DataLocal

/**
 * Shows the end-of-workout summary from values passed in through the constructor. Android
 * re-creates a shown dialog through the empty constructor after a screen turn or a restart of the
 * process; that copy has lost what it shows, so it closes itself.
 */
class DialogDone() : DialogFragment() {
    /**
     * Only the four-argument constructor sets these; a re-created dialog leaves the lateinit
     * fields unset, which is why the restore paths below stop before reading them.
     */
    lateinit var dismissCallback: SubmitDone
    var calor: Int = 0
    lateinit var mediaPlayerDone: MediaPlayer
    /**
     * Zero-based day index; the views show it plus one.
     */
    var dayPractice: Int = 0
    lateinit var timePractive: String


    interface SubmitDone {
        fun clickDone(dialogDone: DialogDone)
    }

    constructor(submitDone: SubmitDone, calor: Int, dayPractice: Int, timePractive: String) : this() {
        this.dismissCallback = submitDone
        this.calor = calor
        this.dayPractice = dayPractice
        this.timePractive = timePractive
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_done, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
        // The style has to be set here, before the dialog window is built, for the frameless Holo
        // light theme to apply.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On restore the fields are empty and onCreate has already called dismiss, so the views
        // stay unfilled and no sound plays.
        if (savedInstanceState != null) return
        playDoneSongs()

        // Back presses and taps outside are ignored, so the go-home button is the only way out.
        // That button closes nothing itself; it hands this dialog to the SubmitDone receiver.
        this.isCancelable = false
        val stageDay = view.findViewById(R.id.stage_day) as TextView
        val btnGoHome = view.findViewById(R.id.btn_go_home) as ImageView
        val txtMinutes = view.findViewById<TextView>(R.id.txt_minutes)
        val txtKcal = view.findViewById<TextView>(R.id.txt_kcal)
        val txtExercise = view.findViewById<TextView>(R.id.txt_exercise)
        val txtTitleLevel = view.findViewById<TextView>(R.id.txt_title_level)
        val imgBanner = view.findViewById<ImageView>(R.id.imgBanner)

        btnGoHome.setOnClickListener {
            dismissCallback.clickDone(this)
        }
        txtKcal.text = calor.toString()
        // For example, a dayPractice of 0 shows an exercise count of 1 and "Day 1".
        txtExercise.text = (dayPractice + 1).toString()
        txtMinutes.text = timePractive
        stageDay.text = "Day " + (dayPractice + 1).toString()
        txtTitleLevel.text = DataLocal.title

        // Level 1 picks the flat-belly banner, level 2 the firm-abs one, and any other level keeps
        // the default.
        var imgId = R.drawable.abstear
        if (DataLocal.level == 1) {
            imgId = R.drawable.flatbelly
        } else if (DataLocal.level == 2) {
            imgId = R.drawable.firmabs
        }

        Glide.with(this)
                .load(imgId)
                .centerCrop()
                .into(imgBanner)
    }

    private fun playDoneSongs() {
        mediaPlayerDone = MediaPlayer.create(context, R.raw.done)
        mediaPlayerDone.setAudioStreamType(AudioManager.STREAM_MUSIC)
        // The player frees itself when the sound ends, so nothing else releases it.
        mediaPlayerDone.setOnCompletionListener { it.release() }
        mediaPlayerDone.start()
    }
}
