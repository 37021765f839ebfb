/*
 * Reads the workout database through one connection opened when the object is built.
 * GetIdListAcces maps each row of a caller-supplied SELECT on SPORTS_COURSE to an ItemDate by
 * column name. getInfoAcces loads one SPORTS_ACTION row by id into an InfoItemDay.
 */
package com.dradavia.femalefitness.selectdatabase

import android.content.Context
import com.dradavia.femalefitness.data.model.InfoItemDay
import com.dradavia.femalefitness.data.model.ItemDate

/**
 * Reads a plan's days and its exercises from the workout database.
 */
class SelectDataSql(context: Context?) {
    /**
     * Opening the database here runs the helper's onCreate on first use, which builds the tables
     * from the asset script.
     */
    private val database = Databasehelper(context).openDataBase()

    /** Runs a SELECT on SPORTS_COURSE and gives its rows as days. */
    fun GetIdListAcces(sql: String): ArrayList<ItemDate> {
        val days = ArrayList<ItemDate>()
        database.rawQuery(sql, null).use { c ->
            while (c.moveToNext()) {
                days.add(ItemDate(
                    c.getInt(c.getColumnIndexOrThrow("_id")),
                    c.getInt(c.getColumnIndexOrThrow("course_id")),
                    c.getInt(c.getColumnIndexOrThrow("_lever")),
                    c.getString(c.getColumnIndexOrThrow("img")),
                    c.getString(c.getColumnIndexOrThrow("name")),
                    c.getInt(c.getColumnIndexOrThrow("calories")),
                    c.getString(c.getColumnIndexOrThrow("exercise")),
                    c.getInt(c.getColumnIndexOrThrow("course_time")),
                    c.getInt(c.getColumnIndexOrThrow("course_type"))))
            }
        }
        return days
    }

    fun getInfoAcces(actionId: Int): InfoItemDay {
        database.rawQuery(
            "SELECT name, image_path, speed, unit, duration, video_path FROM SPORTS_ACTION WHERE _id = ?",
            arrayOf(actionId.toString())
        ).use { c ->
            c.moveToFirst()
            // Columns are read by their position in the SELECT list; if no row has that id,
            // moveToFirst returns false and these reads throw.
            return InfoItemDay(c.getString(0), c.getString(1), c.getInt(2), c.getString(3), c.getInt(4), c.getString(5))
        }
    }
}
