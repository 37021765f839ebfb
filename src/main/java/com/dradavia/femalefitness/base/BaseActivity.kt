/*
 * Gives activities a shared setup: onCreate inflates the layout from getRootLayoutId and then
 * calls setupView, so subclasses supply both and find their views already in place. Loading is
 * shown and hidden through the one CustomProgressBar each activity holds.
 */
package com.dradavia.femalefitness.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.android.duongnk.library.baseAplication.BaseActivityApplication
import com.dradavia.femalefitness.base.view.CustomProgressBar

abstract class BaseActivity : BaseActivityApplication(),MViewBase {

    val processBar = CustomProgressBar()

    abstract fun getRootLayoutId(): Int
    abstract fun setupView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getRootLayoutId())
        setupView(savedInstanceState)
    }

    override fun showLoading() {
        processBar.show(this,"Please Wait...")
    }

    override fun hideLoading() {
        // Any exception from the dismiss is swallowed, so hideLoading never passes it on to its
        // caller.
        try {
            processBar.dialog.dismiss()
        }catch (exp:Exception){

        }

    }

    override fun loge(message: String) {
        Log.e("appdev",message)
    }

    override fun saveLeaver(lever: Int, mContext: Context) {
        TODO("not implemented")
    }

    override fun getLever(mContext: Context): Int? {
        TODO("not implemented")
    }

    override fun saveDay(lever: Int) {
        TODO("not implemented")
    }

    override fun getDay(): Int? {
        TODO("not implemented")
    }
}
