package com.android.duongnk.library.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * FragmentNavigation over an activity's FragmentManager and one container. Each screen is tagged,
 * and put on the back stack, under its class's simple name.
 */
class FragmentNavigationImpl(private val manager: FragmentManager, private val containerId: Int) : FragmentNavigation {

    override fun addFragment(fragment: Fragment) {
        val tag = fragment.javaClass.simpleName
        manager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit()
    }

    override fun replaceFragment(fragment: Fragment, backStack: Boolean) {
        val tag = fragment.javaClass.simpleName
        val transaction = manager.beginTransaction().replace(containerId, fragment, tag)
        if (backStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    override fun newRootFragment(fragment: Fragment) {
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(fragment, false)
    }

    override fun replaceChildFragment(childFragmentManager: FragmentManager, fragment: Fragment, childContainerId: Int) {
        childFragmentManager.beginTransaction().replace(childContainerId, fragment, fragment.javaClass.simpleName).commit()
    }

    /** Clears the back stack down to the root screen, then puts the fragment on top of it. */
    override fun newStackFragment(fragment: Fragment) {
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        addFragment(fragment)
    }

    /** Leaves the current screen and the one before it, and shows the fragment in that one's place. */
    override fun backAndRefreshFragment(fragment: Fragment) {
        back()
        back()
        addFragment(fragment)
    }

    override fun back() {
        manager.popBackStack()
    }

    override fun backToFragment(tag: String) {
        manager.popBackStack(tag, 0)
    }

    override fun backBeforeFragment(tag: String) {
        manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
