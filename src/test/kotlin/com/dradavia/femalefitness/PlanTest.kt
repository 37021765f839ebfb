/*
 * Opens each plan from the dashboard and checks what ControlFlatFragment shows: title, banner, 28
 * day rows, the count of finished days, and the chosen day's exercises, with timed ones marked by
 * a clock. Progress is seeded with finishedDay or with raw cache_ strings before launch, because
 * the screen reads it when it starts. The last test opens one exercise and steps through the day
 * with next and back, whose buttons dim at either end.
 */
package com.dradavia.femalefitness

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.sharedpreference.PreferencesHelper
import com.dradavia.femalefitness.ui.ControlFlatFragment
import com.dradavia.femalefitness.ui.OneExerciseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PlanTest : AppTest() {

    /**
     * Visible texts of a row in view order, e.g. the exercise name and then its amount.
     */
    private fun rowTexts(list: Int, position: Int) = texts(row(list, position))

    /**
     * Robolectric records which resource a drawable was loaded from, so images are compared by
     * resource id rather than by pixels.
     */
    private fun drawableId(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun aPlanOpensWithItsTitleBannerDaysAndTheFirstDaysExercises() {
        openPlan(R.id.btn_medium)
        assertTrue(screen() is ControlFlatFragment)
        // Opening the second plan stores level 2 under lever, and fills DataLocal with the plan's
        // title and the query that selects its days.
        assertEquals(2, PreferencesHelper.getInstance(context).getInt("lever"))
        assertEquals("Firm ABS", DataLocal.title)
        assertEquals(2, DataLocal.level)
        assertEquals("SELECT * FROM SPORTS_COURSE WHERE COURSE_TYPE = 1", DataLocal.pathQueryDB)

        assertEquals("Firm ABS", text(R.id.txt_title_exercise))
        assertEquals(R.drawable.iap_cover_cardio_women, drawableId(find(R.id.img1)))
        assertEquals("0 day", text(R.id.txt_total_day_done))
        assertEquals(28, find<RecyclerView>(R.id.recyclerview_main_horizaoltol).adapter!!.itemCount)
        // drc2 marks an open day and drc a locked one; with nothing finished, only day index 0 is
        // open.
        assertEquals(R.drawable.drc2, drawableId(row(R.id.recyclerview_main_horizaoltol, 0).findViewById(R.id.img_show_cir)))
        assertEquals(R.drawable.drc, drawableId(row(R.id.recyclerview_main_horizaoltol, 1).findViewById(R.id.img_show_cir)))

        val exercises = find<RecyclerView>(R.id.recyclerview_show_horizaoltol)
        assertEquals(5, exercises.adapter!!.itemCount)
        assertEquals(listOf("Abdominal Crunches", "x12"), rowTexts(R.id.recyclerview_show_horizaoltol, 0))
        assertEquals(listOf("Cobra Stretch", "30s"), rowTexts(R.id.recyclerview_show_horizaoltol, 2))
        // A timed exercise (30s) shows the clock icon; a rep count (x12) hides it.
        assertEquals(View.VISIBLE, row(R.id.recyclerview_show_horizaoltol, 2).findViewById<View>(R.id.img_clock_item).visibility)
        assertEquals(View.GONE, row(R.id.recyclerview_show_horizaoltol, 0).findViewById<View>(R.id.img_clock_item).visibility)
    }

    @Test
    fun eachPlanReadsItsOwnDays() {
        openPlan(R.id.btn_basic)
        assertEquals(R.drawable.iap_cover_leg_women, drawableId(find(R.id.img1)))
        assertEquals(listOf("Jumping Jacks", "20s"), rowTexts(R.id.recyclerview_show_horizaoltol, 0))
        // The activity is torn down so that the next openPlan launches a new one from the
        // dashboard.
        controller.pause().stop().destroy()
        openPlan(R.id.btn_Advanced)
        assertEquals("ABS Tear", text(R.id.txt_title_exercise))
        assertEquals(R.drawable.iap_cover_butt_women, drawableId(find(R.id.img1)))
        assertEquals(listOf("Russian Twist", "x14"), rowTexts(R.id.recyclerview_show_horizaoltol, 0))
    }

    @Test
    fun finishedDaysAreMarkedAndTheNextDayIsOpen() {
        // Marks day index 0 of plan 1 finished before launch, so the screen counts one day and
        // opens index 1.
        finishedDay(1, 0)
        openPlan(R.id.btn_basic)
        assertEquals("1 day", text(R.id.txt_total_day_done))
        assertEquals(1, find<ProgressBar>(R.id.processDateDone).progress)
        val day1 = row(R.id.recyclerview_main_horizaoltol, 0)
        assertEquals(R.drawable.drc2, drawableId(day1.findViewById(R.id.img_show_cir)))
        assertEquals(View.VISIBLE, day1.findViewById<View>(R.id.img_done_time).visibility)
        val day2 = row(R.id.recyclerview_main_horizaoltol, 1)
        assertEquals(R.drawable.drc2, drawableId(day2.findViewById(R.id.img_show_cir)))
        assertEquals(View.GONE, day2.findViewById<View>(R.id.img_done_time).visibility)
        // With day 0 finished, the list shows day index 1, which starts with Abdominal Crunches
        // x10 instead of the Jumping Jacks of day 0.
        assertEquals(listOf("Abdominal Crunches", "x10"), rowTexts(R.id.recyclerview_show_horizaoltol, 0))
        assertEquals(5, find<RecyclerView>(R.id.recyclerview_show_horizaoltol).adapter!!.itemCount)
    }

    @Test
    fun theUnlockedDayIndexFollowsTheLastFinishedDayOfThatPlanAndStopsAt27() {
        // cache_ holds the last finished day as lever, then level, then day index. The shown count
        // is that index plus one, held at 27: lever24 gives 5, and lever127 gives 27 rather than
        // 28. Plan 3 has no cache_3 and shows 0.
        PreferencesHelper.getInstance(context).saveString("cache_1", "lever127")
        PreferencesHelper.getInstance(context).saveString("cache_2", "lever24")
        openPlan(R.id.btn_basic)
        assertEquals("27 day", text(R.id.txt_total_day_done))
        assertEquals(27, PreferencesHelper.getInstance(context).checkStart)
        controller.pause().stop().destroy()
        openPlan(R.id.btn_medium)
        assertEquals("5 day", text(R.id.txt_total_day_done))
        controller.pause().stop().destroy()
        openPlan(R.id.btn_Advanced)
        assertEquals("0 day", text(R.id.txt_total_day_done))
    }

    @Test
    fun aLockedDayShowsTheStartDialogAndAnOpenDayLoadsItsExercises() {
        finishedDay(1, 0)
        openPlan(R.id.btn_basic)
        // Index 2 lies past the open day, so the tap shows a dialog instead of loading it. The
        // dialog names Day 2, the open index 1, and dismissing it leaves that day's exercises in
        // place.
        row(R.id.recyclerview_main_horizaoltol, 2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Day 2 -Let's Start!", dialog.findViewById<TextView>(R.id.txt_dialog).text.toString())
        dialog.findViewById<View>(R.id.click_dialog).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("Abdominal Crunches", "x10"), rowTexts(R.id.recyclerview_show_horizaoltol, 0))

        // Tapping the finished day 0 reloads the list with its four exercises.
        row(R.id.recyclerview_main_horizaoltol, 0).performClick()
        idle()
        assertEquals(4, find<RecyclerView>(R.id.recyclerview_show_horizaoltol).adapter!!.itemCount)
        assertEquals(listOf("Jumping Jacks", "20s"), rowTexts(R.id.recyclerview_show_horizaoltol, 0))
    }

    @Test
    fun anExerciseShowsItsDetailAndWalksTheDay() {
        openPlan(R.id.btn_medium)
        row(R.id.recyclerview_show_horizaoltol, 0).performClick()
        idle()
        assertTrue(screen() is OneExerciseFragment)
        // Spaces are stripped because the counter is laid out as "1 / 5".
        assertEquals("1/5", text(R.id.txt_txt_tltle_start).replace(" ", ""))
        assertEquals("Abdominal Crunches", text(R.id.txt_class))
        assertEquals("x12", text(R.id.txt_action))
        assertEquals(View.GONE, find<View>(R.id.lineclock).visibility)
        // The exercise animation has two frames. The back button's alpha of 100 shows it dimmed on
        // the first exercise; it reads 255 once past it.
        assertEquals(2, (find<ImageView>(R.id.img_start).background as AnimationDrawable).numberOfFrames)
        assertEquals(100, find<ImageView>(R.id.btn_backAgo).imageAlpha)

        tap(R.id.btn_next)
        tap(R.id.btn_next)
        assertEquals("3 / 5", text(R.id.txt_txt_tltle_start))
        assertEquals("Cobra Stretch", text(R.id.txt_class))
        assertEquals("30s", text(R.id.txt_clock_hint))
        assertEquals(View.GONE, find<View>(R.id.line_action).visibility)
        assertEquals(255, find<ImageView>(R.id.btn_backAgo).imageAlpha)
        tap(R.id.btn_next)
        tap(R.id.btn_next)
        tap(R.id.btn_next)
        assertEquals("5 / 5", text(R.id.txt_txt_tltle_start))
        // On the last exercise the next button is dimmed the same way.
        assertEquals(100, find<ImageView>(R.id.btn_next).imageAlpha)
        tap(R.id.btn_backAgo)
        assertEquals("Russian Twist", text(R.id.txt_class))

        tap(R.id.btnWatchVideo)
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, video.action)
        assertEquals("https://www.youtube.com/watch?v=russiantwist", video.dataString)

        // Back goes through the dispatcher; the plan screen returns only after 1000 ms pass on the
        // clock.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(1000)
        assertTrue(screen() is ControlFlatFragment)
    }
}
