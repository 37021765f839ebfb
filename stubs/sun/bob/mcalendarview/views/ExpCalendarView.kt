// Working replacement for the expandable calendar widget of sun.bob.mcalendarview, written from the
// app's calls: it shows the current month's days by weeks, Sunday first, with the marked days
// highlighted; expand() shows the whole month, shrink() only the current week. It has no month
// paging, so its month listener is told the one month it shows.
package sun.bob.mcalendarview.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import sun.bob.mcalendarview.listeners.OnDateClickListener
import sun.bob.mcalendarview.listeners.OnMonthScrollListener
import sun.bob.mcalendarview.vo.DateData
import java.util.Calendar

class ExpCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val today = Calendar.getInstance()
    private val year = today.get(Calendar.YEAR)
    private val month = today.get(Calendar.MONTH) + 1
    private val weeks = ArrayList<LinearLayout>()
    private val dayCells = HashMap<Int, TextView>()
    private var currentWeek = 0
    private var onDateClickListener: OnDateClickListener? = null

    init {
        orientation = VERTICAL
        val first = Calendar.getInstance()
        first.set(year, month - 1, 1)
        val offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (slot in 0 until (offset + days + 6) / 7 * 7) {
            if (slot % 7 == 0) weeks.add(LinearLayout(context).also { addView(it) })
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            cell.setPadding(0, 16, 0, 16)
            val day = slot - offset + 1
            if (day in 1..days) {
                cell.text = day.toString()
                cell.setTextColor(Color.DKGRAY)
                cell.setOnClickListener { onDateClickListener?.onDateClick(it, DateData(year, month, day)) }
                dayCells[day] = cell
                if (day == today.get(Calendar.DAY_OF_MONTH)) currentWeek = weeks.size - 1
            }
            weeks.last().addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setOnDateClickListener(listener: OnDateClickListener): ExpCalendarView {
        onDateClickListener = listener
        return this
    }

    fun setOnMonthScrollListener(listener: OnMonthScrollListener) {
        listener.onMonthChange(year, month)
    }

    /** Highlights the day when it falls in the month shown. */
    fun markDate(year: Int, month: Int, day: Int) {
        if (year != this.year || month != this.month) return
        dayCells[day]?.apply {
            setBackgroundColor(Color.parseColor("#E91E63"))
            setTextColor(Color.WHITE)
        }
    }

    fun expand() {
        for (week in weeks) week.visibility = View.VISIBLE
    }

    fun shrink() {
        for ((index, week) in weeks.withIndex()) week.visibility = if (index == currentWeek) View.VISIBLE else View.GONE
    }
}
