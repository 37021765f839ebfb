/*
 * Formats elapsed milliseconds for display; hours do not wrap at 24, so 90000000 gives "25:00:00".
 */
package com.android.duongnk.library.commonfuntions

import java.util.concurrent.TimeUnit

object CommonFuntions {
    /**
     * Milliseconds as hours:minutes:seconds, e.g. 3723000 gives "1:02:03".
     */
    fun hmsTimeFormatter(milliSeconds: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(milliSeconds)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60
        return String.format("%d:%02d:%02d", hours, minutes, seconds)
    }
}
