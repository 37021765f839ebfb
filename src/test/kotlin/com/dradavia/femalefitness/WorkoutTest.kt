/*
 * Robolectric tests of a workout session in PlayAutoFlatFragment: a 3-second countdown, then
 * counted or timed exercises, a 30-second pause dialog between exercises and a done dialog after
 * the last, which saves the day's record and completion flags. idle(ms) moves time on the main
 * looper, but exercise ends run on a real java.util.Timer, so the short workouts cut durations in
 * the database and poll with waitFor. The pause dialog is tagged "dialog2" and the done dialog "d"
 * in the fragment's child manager. Several tests check that leaving, returning, turning the screen
 * or going back stops pending countdowns.
 */
package com.dradavia.femalefitness

import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dradavia.femalefitness.base.DialogDone
import com.dradavia.femalefitness.base.DialogPause
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.data.model.DataADay
import com.dradavia.femalefitness.selectdatabase.Databasehelper
import com.dradavia.femalefitness.sharedpreference.PreferencesHelper
import com.dradavia.femalefitness.sharedpreference.SharePreItemDate
import com.dradavia.femalefitness.ui.ControlFlatFragment
import com.dradavia.femalefitness.ui.PlayAutoFlatFragment
import com.dradavia.femalefitness.ui.adapter.CountFlastAdapter
import com.dradavia.femalefitness.util.Constans
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView

class WorkoutTest : AppTest() {

    /**
     * Casts whatever screen is current, so it fails once the workout has been left.
     */
    private val workout get() = screen() as PlayAutoFlatFragment

    private fun startWorkout(plan: Int) {
        openPlan(plan)
        tap(R.id.btn_start_aotu_main)
    }

    /** Plan 1, day 1, each exercise ending about a second after it starts (java.util.Timer, real time). */
    private fun startShortWorkout() {
        // Sets the duration of every row, and the change stays in the test's database for later
        // workouts in the same test.
        Databasehelper(context).writableDatabase.execSQL("UPDATE SPORTS_ACTION SET duration = 1")
        startWorkout(R.id.btn_basic)
    }

    /** The pause button, then the ad stand-in's close and the 200 ms before the dialog. */
    private fun openPause() {
        tap(R.id.btn_pause)
        idle(200)
    }

    private fun skipPause() {
        // Next in the pause dialog moves on at once.
        dialog("dialog2")!!.requireView().findViewById<View>(R.id.btn_next_td).performClick()
        idle(200)
    }

    private fun dialog(tag: String) = workout.childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun strip() = (find<RecyclerView>(R.id.recyclerviewConut).adapter as CountFlastAdapter).arrCount

    @Test
    fun theWorkoutCountsDownThenPlaysAndWalksTheDay() {
        startWorkout(R.id.btn_medium)
        assertEquals("Day 1", text(R.id.txt_day_aotu))
        assertEquals("1 / 5", text(R.id.txt_setcount))
        assertEquals("Abdominal Crunches", text(R.id.txt_set_titlecount))
        assertEquals("x12", text(R.id.txt_action_aotu))
        assertEquals(View.VISIBLE, find<View>(R.id.circular_view).visibility)
        assertEquals(listOf(true, false, false, false, false), strip())
        assertEquals("Up Next", text(R.id.txtUpNext))
        assertEquals("Heel Touch", text(R.id.txt_title_up_next))
        assertEquals("x12", text(R.id.txt_count_up_next))

        // After the 3 s countdown the circle hides and the rep count starts at 1 of 12, stepping
        // every 2 s; the two texts are asserted with their differing spacing.
        idle(3000)
        assertEquals(View.GONE, find<View>(R.id.circular_view).visibility)
        assertEquals("( 1 / 12 )", text(R.id.txt_movement))
        idle(2000)
        assertEquals("(2 / 12 )", text(R.id.txt_movement))

        tap(R.id.btn_nextaotuplay)
        tap(R.id.btn_nextaotuplay)
        // The third exercise is timed, so a 30 s clock replaces the rep count.
        assertEquals("3 / 5", text(R.id.txt_setcount))
        assertEquals("30s", text(R.id.txt_clock_hint_aotu))
        assertEquals(View.VISIBLE, find<View>(R.id.lineclock_aotu).visibility)
        // The strip marks every exercise up to the current one.
        assertEquals(listOf(true, true, true, false, false), strip())
        tap(R.id.btn_backaotuplay)
        assertEquals("Heel Touch", text(R.id.txt_set_titlecount))
        assertEquals(listOf(true, true, false, false, false), strip())
        tap(R.id.btn_nextaotuplay)
        tap(R.id.btn_nextaotuplay)
        tap(R.id.btn_nextaotuplay)
        // On the fifth of five exercises, the up-next area reads Last exercise.
        assertEquals("Last exercise", text(R.id.txtUpNext))
        assertEquals("Leg Raises", text(R.id.txt_title_up_next))

        tap(R.id.btn_music)
        assertFalse(DataLocal.getShowSoundWorkOut(context))
        // With sound off the volume icon shows, and with sound on the mute icon.
        assertEquals(R.drawable.volume, shadowOf(find<ImageView>(R.id.btn_music).drawable).createdFromResId)
        tap(R.id.btn_music)
        assertTrue(DataLocal.getShowSoundWorkOut(context))
        assertEquals(R.drawable.mute, shadowOf(find<ImageView>(R.id.btn_music).drawable).createdFromResId)

        tap(R.id.btnWatchVideo)
        // Watch video starts a view intent for the current exercise's video.
        assertEquals("https://www.youtube.com/watch?v=legraises01", shadowOf(activity).nextStartedActivity.dataString)

        tap(R.id.btnStop)
        assertTrue(screen() is ControlFlatFragment)
    }

    @Test
    fun pauseShowsTheNextExerciseAndGoesOnAfter30SecondsOrOnNext() {
        startWorkout(R.id.btn_medium)
        openPause()
        val pause = dialog("dialog2")!!.requireView()
        // The pause names the next exercise as position/total and title, separated by tab
        // characters.
        assertEquals("2/5\t \t Heel Touch", pause.findViewById<TextView>(R.id.txt_title_next).text.toString())
        assertNotNull(pause.findViewById<ImageView>(R.id.img_next).drawable)
        idle(1000)
        // 1.2 s after the pause tap, the text counts 28 seconds left.
        assertEquals("The next exercise will be played after 28 seconds",
            pause.findViewById<TextView>(R.id.text_aotu_play).text.toString())
        // At 30.2 s in all, the pause ends by itself and moves on to exercise 2.
        idle(29000)
        assertEquals("2 / 5", text(R.id.txt_setcount))
        assertEquals(null, dialog("dialog2"))

        openPause()
        skipPause()
        assertEquals("3 / 5", text(R.id.txt_setcount))
        assertEquals(null, dialog("dialog2"))
    }

    @Test
    fun backInMainActivityClearsThePauseCountdown() {
        startWorkout(R.id.btn_medium)
        openPause()
        // Back closes the pause and moves on once, like the end of the pause; 31 s later there is
        // no second step, so its countdown was stopped.
        activity.onBackPressed()
        idle(200)
        assertEquals("2 / 5", text(R.id.txt_setcount))
        idle(31000)
        assertEquals("2 / 5", text(R.id.txt_setcount))
    }

    @Test
    fun finishingTheLastExerciseMarksTheDayDoneAndReportsIt() {
        startShortWorkout()
        // The basic plan has four exercises: each ends about a second in, the pause dialog
        // appears, and 30 s of idling lets it run out into the next exercise.
        for (next in 2..4) {
            waitFor { dialog("dialog2") != null }
            idle(30000)
            assertEquals("$next / 4", text(R.id.txt_setcount))
        }
        waitFor { dialog("d") != null }
        val done = dialog("d") as DialogDone
        val view = done.requireView()
        assertEquals("40", view.findViewById<TextView>(R.id.txt_kcal).text.toString())
        assertEquals("Day 1", view.findViewById<TextView>(R.id.stage_day).text.toString())
        // The done dialog shows the session chronometer's text as its time.
        assertEquals(find<Chronometer>(R.id.cmTimer).text.toString(), view.findViewById<TextView>(R.id.txt_minutes).text.toString())
        assertEquals("Flat Belly", view.findViewById<TextView>(R.id.txt_title_level).text.toString())
        assertTrue(done.mediaPlayerDone.isPlaying)
        // The banner loads asynchronously, so the test polls for it.
        waitFor { view.findViewById<ImageView>(R.id.imgBanner).drawable != null }

        // The day's completion is saved as "lever10" and also kept as plan 1's cache value.
        assertTrue(SharePreItemDate.getInstance(context).getItemDate("lever10"))
        assertEquals("lever10", PreferencesHelper.getInstance(context).getString("cache_1"))
        val report = DataLocal.getDataTotalDay(context)
        assertEquals(1, report.size)
        assertEquals(SimpleDateFormat(Constans.FORMATDATE, Locale.getDefault()).format(Date()), report[0].date)
        assertEquals(40, report[0].kcal)
        assertEquals(1, report[0].countWorkouts)
        // Four exercises of about a second each leave at least 3000 ms recorded.
        assertTrue(report[0].minutes >= 3000)

        view.findViewById<View>(R.id.btn_go_home).performClick()
        idle(100)
        assertTrue(screen() is ControlFlatFragment)
        // Back on the plan screen, the day count reads 1 day and the first day shows as done.
        assertEquals("1 day", text(R.id.txt_total_day_done))
        assertEquals(View.VISIBLE, row(R.id.recyclerview_main_horizaoltol, 0).findViewById<View>(R.id.img_done_time).visibility)
        assertEquals(listOf("Abdominal Crunches", "x10"), texts(row(R.id.recyclerview_show_horizaoltol, 0)))
        activity.onBackPressedDispatcher.onBackPressed()
        idle(1000)
        // Going back from the plan screen takes up to 1 s before the dashboard shows.
        assertTrue(screen() is DashboardFragment)
    }

    @Test
    fun skippingFromThePauseStartsAFreshCountAndKeepsTheSoundOff() {
        DataLocal.saveShowSoundWorkOut(context, false)
        startWorkout(R.id.btn_medium)
        idle(3000)
        assertEquals("( 1 / 12 )", text(R.id.txt_movement))
        openPause()
        skipPause()
        assertEquals("Heel Touch", text(R.id.txt_set_titlecount))
        idle(2000)
        // The skip starts a fresh count, so 2 s later no rep text shows yet, and with sound off
        // the player stays silent.
        assertEquals("", text(R.id.txt_movement))
        assertFalse(workout.mediaPlayer.isPlaying)
    }

    @Test
    fun theWorkoutsPlayersAreReleasedWhenReplacedOrLeft() {
        startWorkout(R.id.btn_medium)
        val music = workout.mediaPlayer
        val start = workout.mediaPlayerStart!!
        tap(R.id.btn_music)
        tap(R.id.btn_music)
        // Turning sound off and on again releases the previous music player instead of reusing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).state)
        tap(R.id.btn_nextaotuplay)
        // Moving to the next exercise releases the start player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(start).state)
        val last = listOf(workout.mediaPlayer, workout.mediaPlayerStart!!)
        tap(R.id.btnStop)
        // Stop releases whichever players were current at that moment.
        for (player in last) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun aWorkoutLeftInTheBackgroundShowsItsDialogsOnReturn() {
        startShortWorkout()
        // While the activity is stopped, the exercise ends on the real timer, but the pause dialog
        // is held back until the activity resumes.
        controller.pause().stop()
        Thread.sleep(2000)
        idle()
        assertEquals(null, dialog("dialog2"))
        controller.restart().resume()
        idle()
        assertNotNull(dialog("dialog2"))

        controller.pause().stop()
        // A pause that runs out while the activity is stopped still moves on, and no dialog is
        // left on return.
        idle(31000)
        controller.restart().resume()
        idle()
        assertEquals("2 / 4", text(R.id.txt_setcount))
        assertEquals(null, dialog("dialog2"))
    }

    @Test
    fun turningTheScreenClosesAnOpenPauseOrDoneDialog() {
        startWorkout(R.id.btn_medium)
        openPause()
        // Recreating closes the pause and drops its countdown, so 31 s later the workout is still
        // on exercise 1.
        controller.recreate()
        idle(31000)
        assertEquals(null, dialog("dialog2"))
        assertEquals("1 / 5", text(R.id.txt_setcount))

        controller.pause().stop().destroy()
        startShortWorkout()
        // Three nexts reach the last exercise, whose one-second end brings up the done dialog.
        repeat(3) { tap(R.id.btn_nextaotuplay) }
        waitFor { dialog("d") != null }
        controller.recreate()
        idle()
        assertEquals(null, dialog("d"))
    }

    @Test
    fun aSecondWorkoutOnTheSameDateAddsToThatDaysRecord() {
        val today = SimpleDateFormat(Constans.FORMATDATE, Locale.getDefault()).format(Date())
        // The second record is today's, so the workout's result is merged into it.
        DataLocal.saveDataADay(arrayListOf(DataADay("01-01-2020", 55, 60000, 2), DataADay(today, 100, 120000, 3)), context)
        startWorkout(R.id.btn_basic)
        workout.saveReportADay(workout.arrDataInfoAEx, 0)
        var report = DataLocal.getDataTotalDay(context)
        assertEquals(2, report.size)
        // Merging adds 40 kcal to 100 and one to the workout count of 3.
        assertEquals(140, report[1].kcal)
        assertEquals(4, report[1].countWorkouts)
        assertTrue(report[1].minutes > 120000)

        // With no record for today, a new one is appended after the older date.
        DataLocal.saveDataADay(arrayListOf(DataADay("01-01-2020", 55, 60000, 2)), context)
        controller.pause().stop().destroy()
        startWorkout(R.id.btn_basic)
        workout.saveReportADay(workout.arrDataInfoAEx, 0)
        report = DataLocal.getDataTotalDay(context)
        assertEquals(listOf("01-01-2020", today), report.map { it.date })
        assertEquals(listOf(55, 40), report.map { it.kcal })
        assertEquals(3, report[1].countWorkouts)
    }

    @Test
    fun finishingADaySavesItUnderItsPlansOwnKeys() {
        finishedDay(2, 2)
        startWorkout(R.id.btn_medium)
        assertEquals("Day 4", text(R.id.txt_day_aotu))
        // done() is called directly instead of playing the day through.
        workout.done()
        // Plan 2's day is saved as "lever23" under "cache_2", while plan 1's keys stay unset.
        assertTrue(SharePreItemDate.getInstance(context).getItemDate("lever23"))
        assertEquals("lever23", PreferencesHelper.getInstance(context).getString("cache_2"))
        assertFalse(SharePreItemDate.getInstance(context).getItemDate("lever13"))
        assertEquals("", PreferencesHelper.getInstance(context).getString("cache_1"))
    }
}
