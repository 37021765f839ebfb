package com.dradavia.femalefitness.selectdatabase

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The workout database: the plans' days (SPORTS_COURSE) and the exercises they name
 * (SPORTS_ACTION), created on first use from assets/workout.sql.
 */
class Databasehelper(private val context: Context?) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    companion object {
        const val DB_NAME = "workout.db"
    }

    override fun onCreate(db: SQLiteDatabase) {
        val script = context!!.assets.open("workout.sql").bufferedReader().use { it.readText() }
        for (statement in script.split(";\n")) {
            if (statement.isNotBlank()) db.execSQL(statement)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun createDataBase() {
        writableDatabase
    }

    fun openDataBase(): SQLiteDatabase {
        return readableDatabase
    }
}
