// Part of the working replacement for the sun.bob.mcalendarview calendar widget (see
// views/ExpCalendarView). In the original these are positions in its month pager; this replacement
// has no pager, so it only keeps what the callers set.
package sun.bob.mcalendarview

object CellConfig {
    var Week2MonthPos = 0
    var Month2WeekPos = 0
    var middlePosition = 0
    var ifMonth = true
}
