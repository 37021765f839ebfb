// Part of the working replacement for the sun.bob.mcalendarview calendar widget: the plain date
// listener, which shows the tapped day as selected.
package sun.bob.mcalendarview.listeners

import android.graphics.Color
import android.view.View
import sun.bob.mcalendarview.vo.DateData

open class OnExpDateClickListener : OnDateClickListener() {
    override fun onDateClick(view: View, date: DateData) {
        view.setBackgroundColor(Color.LTGRAY)
    }
}
