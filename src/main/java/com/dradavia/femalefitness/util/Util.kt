/*
 * Builds a list of date strings counting back from today, formatted with the shared day-month-year
 * pattern.
 */
package com.dradavia.femalefitness.util

import android.os.Build
import androidx.annotation.RequiresApi
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class Util {
    companion object{
        @RequiresApi(Build.VERSION_CODES.O)
        fun get7DayAfter():ArrayList<String>{
            val listDate=ArrayList<String>()
            val sdf= DateTimeFormatter.ofPattern(Constans.FORMATDATE)
            val calendar= LocalDate.now()
            // The range 0..7 is inclusive, so eight strings result: index 0 is today and index 7
            // is seven days earlier.
            for(item in 0..7) {
                listDate.add(calendar.minusDays(item.toLong()).format(sdf))
            }
            return listDate
        }
    }
}
