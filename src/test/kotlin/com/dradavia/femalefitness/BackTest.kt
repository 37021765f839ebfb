/*
 * Walks the plan's screens with both the system back key and the toolbar up buttons. It checks
 * that each exit returns to the screen it came from, and that back on the dashboard finishes the
 * activity.
 */
package com.dradavia.femalefitness

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.dradavia.femalefitness.ui.ControlFlatFragment
import com.dradavia.femalefitness.ui.HistoryFragment
import com.dradavia.femalefitness.ui.MenuFragment
import com.dradavia.femalefitness.ui.ReportFragment
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.reflect.KClass

class BackTest : AppTest() {

    /** [leave] first waits for the ad stand-in's close, then lands on [before]. */
    private fun returnsTo(before: KClass<*>, leave: () -> Unit) {
        // The same screen must still be on top right after leave; only after the clock moves 1000
        // ms is the earlier screen shown.
        val screen = screen()
        leave()
        idle()
        assertSame(screen, screen())
        idle(1000)
        assertTrue(screen().javaClass.simpleName, before.isInstance(screen()))
    }

    private fun back() = activity.onBackPressed()

    /**
     * The up arrow is taken as the first ImageButton among the toolbar's children; a toolbar
     * without one makes first throw NoSuchElementException.
     */
    private fun up(toolbar: Int) = (0 until find<Toolbar>(toolbar).childCount)
        .map { find<Toolbar>(toolbar).getChildAt(it) }.first { it is ImageButton }.performClick()

    @Test
    fun backAndUpOnEachScreenReturnToTheScreenBefore() {
        openPlan(R.id.btn_basic)
        tap(R.id.btn_Report)
        // The first tap opened the menu; this second tap hits the report button on the menu
        // screen.
        tap(R.id.btn_Report)
        tap(R.id.btnHistory)
        returnsTo(ReportFragment::class) { up(R.id.toolbar_history) }
        tap(R.id.btnHistory)
        returnsTo(ReportFragment::class) { back() }
        returnsTo(MenuFragment::class) { up(R.id.toolbar) }
        tap(R.id.btn_Report)
        returnsTo(MenuFragment::class) { back() }
        tap(R.id.btnReminder)
        returnsTo(MenuFragment::class) { up(R.id.toolbar_reminder) }
        tap(R.id.btnReminder)
        returnsTo(MenuFragment::class) { back() }
        returnsTo(ControlFlatFragment::class) { up(R.id.toolbar_menu) }
        tap(R.id.btn_Report)
        returnsTo(ControlFlatFragment::class) { back() }
        row(R.id.recyclerview_show_horizaoltol, 0).performClick()
        idle()
        returnsTo(ControlFlatFragment::class) { up(R.id.toolbar_one_ex) }
        tap(R.id.btn_start_aotu_main)
        returnsTo(ControlFlatFragment::class) { back() }

        back()
        idle(1000)
        assertTrue(screen() is DashboardFragment)
        back()
        assertTrue(activity.isFinishing)
    }
    @Test
    fun upOnTheReportLeavesAfterItsOwnAdAlone() {
        openPlan(R.id.btn_basic)
        tap(R.id.btn_Report)
        tap(R.id.btn_Report)
        up(R.id.toolbar)
        idle(200)
        assertTrue(screen() is MenuFragment)
    }
}
