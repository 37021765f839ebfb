package com.android.duongnk.library.baseAplication

import androidx.appcompat.app.AppCompatActivity
import com.android.duongnk.library.util.FragmentNavigation
import com.android.duongnk.library.util.FragmentNavigationImpl
import com.android.duongnk.library.util.FragmentNavigationProvider

/**
 * Base activity of the app: hands each fragment the navigation that works on its container.
 */
open class BaseActivityApplication : AppCompatActivity(), FragmentNavigationProvider {
    override fun provideNavigation(viewLayout: Int): FragmentNavigation {
        return FragmentNavigationImpl(supportFragmentManager, viewLayout)
    }
}
