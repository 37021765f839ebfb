/*
 * Wraps SharedPreferences with a put and a get for each type. Each put goes through apply, so a
 * read straight after sees the new value while the disk write happens later.
 */
package com.dradavia.femalefitness.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value storage on the app's default SharedPreferences file. A missing string reads as "".
 */
class TinyDB(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String {
        // The elvis also turns a stored null into the empty string.
        return preferences.getString(key, "") ?: ""
    }

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }
}
