/*
 * Declares the navigation actions a fragment host offers: adding, replacing or re-rooting
 * fragments, swapping a child fragment into a given container, and going back, to or before a
 * tagged fragment.
 */
package com.android.duongnk.library.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface FragmentNavigation {
    fun addFragment(fragment: Fragment)
    fun replaceFragment(fragment: Fragment, backStack: Boolean)
    fun newRootFragment(fragment: Fragment)
    fun replaceChildFragment(childFragmentManager: FragmentManager, fragment: Fragment, childContainerId: Int)
    fun newStackFragment(fragment: Fragment)
    fun backAndRefreshFragment( fragment: Fragment)
    fun back()
    fun backToFragment(tag : String)
    fun backBeforeFragment(tag : String)

}
