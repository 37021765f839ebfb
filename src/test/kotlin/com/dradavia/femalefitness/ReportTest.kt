/*
 * Robolectric tests of the report and history screens: records seeded through DataLocal must come
 * back as totals, marked calendar days, chart points and history rows, and the add-weight dialog
 * must keep one weight per day. The chart is read back from the options the app hands to the stub
 * HIChartView. Calendar cells are found by their day text, and a white text colour means the day
 * is marked. Daily-record dates are zero-padded day-month-year, while weight dates and the month
 * header are not padded.
 */
package com.dradavia.femalefitness

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.data.model.DataADay
import com.dradavia.femalefitness.data.model.WeightData
import com.dradavia.femalefitness.ui.HistoryFragment
import com.dradavia.femalefitness.ui.ReportFragment
import com.highsoft.highcharts.core.HIChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class ReportTest : AppTest() {
    /**
     * Read once when the test object is built; a run that crosses the end of a month would seed
     * one month and expect another.
     */
    private val now = Calendar.getInstance()
    private val month = now.get(Calendar.MONTH) + 1
    private val year = now.get(Calendar.YEAR)
    /**
     * Zero-pads the month, so month 3 gives "03-" followed by the year; "03-$monthYear" is then a
     * padded daily-record date.
     */
    private val monthYear = String.format("%02d-%d", month, year)

    private fun openReport() {
        openPlan(R.id.btn_basic)
        tap(R.id.btn_Report)
        // The first tap reaches the screen that also holds btnReminder; tapping the same id again
        // there opens the report.
        tap(R.id.btn_Report)
    }

    /** The calendar's cell for [day], and whether it is marked. */
    private fun marked(calendar: Int, day: Int): Boolean {
        val cells = ArrayList<TextView>()
        fun collect(v: View) {
            // A depth-first walk that keeps every TextView under the calendar, including those
            // inside nested rows.
            if (v is TextView) cells.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(find(calendar))
        // single throws unless exactly one cell shows that day number, so a day repeated from a
        // neighbouring month would make the check fail.
        return cells.single { it.text == day.toString() }.currentTextColor == Color.WHITE
    }

    private fun chartData() = find<HIChartView>(R.id.spline).options!!.series!![0].data!!.toList()

    private fun chartDates() = find<HIChartView>(R.id.spline).options!!.xAxis!![0].categories!!.toList()

    /**
     * Null once the dialog is dismissed, which the tests use to check that it closed.
     */
    private fun addWeightDialog() = activity.supportFragmentManager.findFragmentByTag("addDialog") as DialogFragment?

    @Test
    fun theReportTotalsTheDailyRecordsAndMarksTheirDays() {
        // Each record holds a date, kcal, milliseconds and a workout count; the totals below sum
        // these two records.
        DataLocal.saveDataADay(arrayListOf(DataADay("03-$monthYear", 40, 61000, 1), DataADay("10-$monthYear", 55, 3600000, 2)), context)
        DataLocal.saveDataAWeight(arrayListOf(WeightData("3-$month-$year", 1, 60.5), WeightData("10-$month-$year", 2, 61.0)), context)
        openReport()
        assertTrue(screen() is ReportFragment)
        // The workday total counts records, not their workout counts, which would add up to 3.
        assertEquals("2", text(R.id.tvTotalWorkday))
        // 61000 + 3600000 = 3661000 ms, shown as 1:01:01; 40 + 55 kcal gives 95.
        assertEquals("1:01:01", text(R.id.tvTotalMinutes))
        assertEquals("95", text(R.id.tvTotalKcal))
        assertEquals("$month-$year", text(R.id.main_YYMM_Tv))
        assertTrue(marked(R.id.calendar_exp, 3))
        assertTrue(marked(R.id.calendar_exp, 10))
        assertFalse(marked(R.id.calendar_exp, 4))
        assertEquals(listOf(60.5, 61.0), chartData())
        assertEquals(listOf("3-$month-$year", "10-$month-$year"), chartDates())

        val weeks = find<ViewGroup>(R.id.calendar_exp)
        fun shownWeeks() = (0 until weeks.childCount).count { weeks.getChildAt(it).visibility == View.VISIBLE }
        // When collapsed, only one week row of the calendar is visible.
        assertEquals(1, shownWeeks())
        tap(R.id.main_expandIV)
        assertEquals(weeks.childCount, shownWeeks())
        assertEquals(R.mipmap.icon_arrow_up, shadowOf(find<ImageView>(R.id.main_expandIV).drawable).createdFromResId)
        // Expanding also sets the container's height to 1000.
        assertEquals(1000, find<View>(R.id.relativeLayoutManager).layoutParams.height)
        tap(R.id.main_expandIV)
        assertEquals(1, shownWeeks())
        assertEquals(R.mipmap.icon_arrow_down, shadowOf(find<ImageView>(R.id.main_expandIV).drawable).createdFromResId)

        tap(R.id.btnHistory)
        assertTrue(screen() is HistoryFragment)
    }

    @Test
    fun anEmptyReportShowsNoTotals() {
        openReport()
        assertEquals("0", text(R.id.tvTotalWorkday))
        assertEquals("0:00:00", text(R.id.tvTotalMinutes))
        assertEquals(emptyList<Any>(), chartData())
    }

    @Test
    fun aWeightIsSavedForTodayAndReplacesTodaysOldEntry() {
        val today = "${now.get(Calendar.DAY_OF_MONTH)}-$month-$year"
        DataLocal.saveDataAWeight(arrayListOf(WeightData("1-1-2020", 1, 58.0)), context)
        openReport()
        tap(R.id.btnAddWeight)
        var dialog = addWeightDialog()!!.requireView()
        assertEquals(today, dialog.findViewById<TextView>(R.id.textDate).text.toString())
        // Done with an empty field saves nothing and leaves the dialog open.
        dialog.findViewById<View>(R.id.done).performClick()
        idle()
        assertEquals(1, DataLocal.getDataWeight(context).size)
        assertTrue(addWeightDialog()!!.dialog!!.isShowing)

        dialog.findViewById<EditText>(R.id.edtWeight).setText("62.5")
        dialog.findViewById<View>(R.id.done).performClick()
        idle()
        assertEquals("Add Weight success", ShadowToast.getTextOfLatestToast())
        assertEquals(null, addWeightDialog())
        // The new weight follows the older one in stored order.
        assertEquals(listOf(58.0, 62.5), chartData())

        tap(R.id.btnAddWeight)
        dialog = addWeightDialog()!!.requireView()
        dialog.findViewById<EditText>(R.id.edtWeight).setText("61")
        // A second weight on the same day replaces that day's entry instead of adding one, and
        // "61" is stored as 61.0.
        dialog.findViewById<View>(R.id.done).performClick()
        idle()
        assertEquals(listOf("1-1-2020", today), DataLocal.getDataWeight(context).map { it.dateString })
        assertEquals(listOf(58.0, 61.0), chartData())

        tap(R.id.btnAddWeight)
        addWeightDialog()!!.requireView().findViewById<View>(R.id.cancel).performClick()
        idle()
        assertEquals(null, addWeightDialog())
    }

    @Test
    fun aWeightThatIsNoNumberIsNotSavedAndTheDialogClosesOnATurn() {
        openReport()
        tap(R.id.btnAddWeight)
        val dialog = addWeightDialog()!!.requireView()
        // A lone dot is not a number, so this weight is rejected.
        dialog.findViewById<EditText>(R.id.edtWeight).setText(".")
        dialog.findViewById<View>(R.id.done).performClick()
        idle()
        assertTrue(addWeightDialog()!!.dialog!!.isShowing)
        assertEquals(0, DataLocal.getDataWeight(context).size)

        // Recreating the activity drops the dialog while the report screen stays.
        controller.recreate()
        idle()
        assertEquals(null, addWeightDialog())
        assertTrue(screen() is ReportFragment)
    }

    @Test
    fun historyListsTheDailyRecordsAndMarksTheirDays() {
        DataLocal.saveDataADay(arrayListOf(DataADay("03-$monthYear", 40, 61000, 1), DataADay("10-$monthYear", 55, 3600000, 2)), context)
        openReport()
        tap(R.id.btnHistory)
        assertEquals("$month-$year", text(R.id.main_YYMM_Tv2))
        assertEquals(2, find<RecyclerView>(R.id.recyclerviewHistory).adapter!!.itemCount)
        // Each row shows the date, the kcal and the milliseconds as h:mm:ss, so 61000 gives
        // 0:01:01.
        assertEquals(listOf("03-$monthYear", "40", "0:01:01"), texts(row(R.id.recyclerviewHistory, 0)))
        assertEquals(listOf("10-$monthYear", "55", "1:00:00"), texts(row(R.id.recyclerviewHistory, 1)))
        assertTrue(marked(R.id.calendar_exp2, 3))
        assertTrue(marked(R.id.calendar_exp2, 10))
        assertFalse(marked(R.id.calendar_exp2, 11))
    }
}
