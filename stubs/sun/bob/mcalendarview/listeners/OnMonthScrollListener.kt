// Part of the working replacement for the sun.bob.mcalendarview calendar widget: told the month
// shown (month 1-12).
package sun.bob.mcalendarview.listeners

abstract class OnMonthScrollListener {
    abstract fun onMonthChange(year: Int, month: Int)
    abstract fun onMonthScroll(positionOffset: Float)
}
