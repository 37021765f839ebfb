/*
 * Exercises the helper library through the real activity: the loading dialog, the data singleton
 * and each FragmentNavigation method. The navigation test builds a stack of plain fragments in the
 * activity's container. After every call it compares the class names of the fragments left there,
 * and checks the back-stack depth where that matters.
 */
package com.dradavia.femalefitness

import android.graphics.BlendModeColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.duongnk.library.datasingerten.DataApplicationSingleton
import com.android.duongnk.library.util.FragmentNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LibraryTest : AppTest() {
    class First : Fragment()
    class Second : Fragment()
    /**
     * Gives the child fragment manager a container with a known id, so replaceChildFragment has
     * somewhere to put its fragment.
     */
    class Holder : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext()).apply { id = R.id.frameHistory }
    }

    private lateinit var navigation: FragmentNavigation
    private val manager get() = activity.supportFragmentManager

    /**
     * Navigation commits are asynchronous; executing them and idling the looper lets the next
     * assertion see the result.
     */
    private fun run(step: FragmentNavigation.() -> Unit) {
        navigation.step()
        manager.executePendingTransactions()
        idle()
    }

    private fun inContainer() = manager.fragments.filter { it.id == R.id.frameHome }.map { it.javaClass.simpleName }

    @Test
    fun theLoadingDialogShowsItsTintedSpinnerUntilHidden() {
        launch().showLoading()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Please Wait...", dialog.findViewById<TextView>(R.id.cp_title).text.toString())
        val spinner = dialog.findViewById<ProgressBar>(R.id.cp_pbar).indeterminateDrawable.current
        val tint = spinner.colorFilter as BlendModeColorFilter
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary), tint.color)
        activity.hideLoading()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theSingletonGivesBackItsList() {
        val list = arrayListOf("a", "b")
        DataApplicationSingleton.instance.setData(list)
        assertSame(list, DataApplicationSingleton.instance.getData())
    }

    @Test
    fun everyNavigationMethodWorksOnTheActivitysContainer() {
        navigation = launch().provideNavigation(R.id.frameHome)
        run { addFragment(First()); addFragment(Second()); addFragment(First()) }
        assertEquals(listOf("DashboardFragment", "First", "Second", "First"), inContainer())
        // backToFragment pops down to the latest entry tagged Second and keeps it;
        // backBeforeFragment below removes that entry as well.
        run { backToFragment("Second") }
        assertEquals(listOf("DashboardFragment", "First", "Second"), inContainer())
        run { backBeforeFragment("Second") }
        assertEquals(listOf("DashboardFragment", "First"), inContainer())
        run { back() }
        assertEquals(listOf("DashboardFragment"), inContainer())

        // replace removes every fragment in the container, the dashboard included, and back brings
        // them back because the transaction was on the back stack.
        run { replaceFragment(First(), true) }
        assertEquals(listOf("First"), inContainer())
        run { back() }
        assertEquals(listOf("DashboardFragment"), inContainer())

        run { addFragment(First()); addFragment(Second()) }
        val fresh = First()
        // The two backs pop Second and the added First, so the fresh First lands directly on the
        // dashboard.
        run { backAndRefreshFragment(fresh) }
        assertSame(fresh, screen())
        assertEquals(listOf("DashboardFragment", "First"), inContainer())

        // Popping the whole stack drops the fresh First and the added Second; the dashboard was
        // never on the back stack, so it stays beneath the new Second.
        run { addFragment(Second()); newStackFragment(Second()) }
        assertEquals(listOf("DashboardFragment", "Second"), inContainer())
        assertEquals(1, manager.backStackEntryCount)
        // newRootFragment replaces without a back-stack entry, so the dashboard goes too and the
        // stack is left empty.
        run { newRootFragment(First()) }
        assertEquals(listOf("First"), inContainer())
        assertEquals(0, manager.backStackEntryCount)

        val holder = Holder()
        run { addFragment(holder) }
        val child = Second()
        run { replaceChildFragment(holder.childFragmentManager, child, R.id.frameHistory) }
        assertSame(child, holder.childFragmentManager.findFragmentById(R.id.frameHistory))
    }
}
