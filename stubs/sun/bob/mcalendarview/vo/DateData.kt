// Part of the working replacement for the sun.bob.mcalendarview calendar widget: one date, month 1-12.
package sun.bob.mcalendarview.vo

data class DateData(val year: Int, val month: Int, val day: Int)
