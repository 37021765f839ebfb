/*
 * Supplies a FragmentNavigation for the given layout value.
 */
package com.android.duongnk.library.util

interface FragmentNavigationProvider {
    fun provideNavigation(viewLayout: Int): FragmentNavigation
}
