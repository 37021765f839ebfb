/*
 * Gives fragments the same MViewBase contract as activities: the loading calls do nothing, log
 * messages go to a java.util.logging logger, and the level is kept in shared preferences under the
 * key "lever".
 */
package com.dradavia.femalefitness.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.android.duongnk.library.baseAplication.BaseFragmentApplication
import com.dradavia.femalefitness.sharedpreference.PreferencesHelper
import java.util.logging.Logger

open class BaseFragment : BaseFragmentApplication(),MViewBase {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun loge(message: String) {
        Logger.getLogger("appdev").warning(message)
    }

    /**
     * Uses the fragment's own context, not mContext, so it throws if the fragment is not attached;
     * getLever reads back the same key.
     */
    override fun saveLeaver(lever: Int, mContext: Context) {
        PreferencesHelper.getInstance(getContext()!!).saveInt("lever",lever)
    }

    override fun getLever(mContext: Context): Int? {
        return PreferencesHelper.getInstance(getContext()!!).getInt("lever")
    }

    override fun saveDay(lever: Int) {
        TODO("not implemented")
    }

    override fun getDay(): Int? {
        TODO("not implemented")
    }

    /**
     * Adds mFragment to the container with this view id through the host activity's fragment
     * manager; while this fragment has no activity, nothing is added.
     */
    fun addFragment(id: Int, mFragment: Fragment)
    {
        this.activity?.supportFragmentManager?.beginTransaction()?.add(id, mFragment, mFragment.activity?.localClassName)?.commit()
    }
}
