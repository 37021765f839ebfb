/*
 * Checks the h:mm:ss time formatter and that DataLocal's list readers return empty lists for
 * missing, blank or malformed stored JSON.
 */
package com.dradavia.femalefitness

import com.android.duongnk.library.commonfuntions.CommonFuntions
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.util.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest : AppTest() {

    @Test
    fun timesAreShownAsHoursMinutesAndSeconds() {
        assertEquals("0:00:00", CommonFuntions.hmsTimeFormatter(0))
        // Milliseconds are truncated, so 59999 shows as 59 seconds.
        assertEquals("0:00:59", CommonFuntions.hmsTimeFormatter(59999))
        assertEquals("1:02:03", CommonFuntions.hmsTimeFormatter(3723000))
        // Hours do not wrap at 24: 93600000 ms is 26 hours.
        assertEquals("26:00:00", CommonFuntions.hmsTimeFormatter(93600000))
    }

    @Test
    fun missingBlankOrCorruptSavedListsReadAsEmpty() {
        assertTrue(DataLocal.getDataTotalDay(context).isEmpty())
        // Writes a raw value under the key that getDataTotalDay loads from.
        TinyDB(context).putString("data_a_day", "  ")
        assertTrue(DataLocal.getDataTotalDay(context).isEmpty())
        TinyDB(context).putString("data_a_day", "{not a list")
        assertTrue(DataLocal.getDataTotalDay(context).isEmpty())
        TinyDB(context).putString("data_weight", "[1, 2")
        assertTrue(DataLocal.getDataWeight(context).isEmpty())
        TinyDB(context).putString("data_reminder", "oops")
        assertTrue(DataLocal.getDataReminder(context).isEmpty())
    }
}
