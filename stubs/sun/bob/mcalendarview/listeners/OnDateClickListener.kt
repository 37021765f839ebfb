// Part of the working replacement for the sun.bob.mcalendarview calendar widget: told the tapped
// day's cell and date.
package sun.bob.mcalendarview.listeners

import android.view.View
import sun.bob.mcalendarview.vo.DateData

abstract class OnDateClickListener {
    abstract fun onDateClick(view: View, date: DateData)
}
