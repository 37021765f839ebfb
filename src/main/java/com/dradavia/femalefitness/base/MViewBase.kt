/*
 * Contract for screens that log, toggle a loading indicator, and read or save day and level
 * values.
 */
package com.dradavia.femalefitness.base

import android.content.Context

interface MViewBase {
    fun loge(message: String)
    fun showLoading()
    fun hideLoading()
    fun getDay(): Int?
    fun saveDay(lever: Int)
    fun getLever(mContext: Context): Int?
    fun saveLeaver(lever: Int, mContext: Context)
}
