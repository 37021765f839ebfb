package com.dradavia.femalefitness

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.femalefitness.sharedpreference.PreferencesHelper
import com.dradavia.femalefitness.sharedpreference.SharePreItemDate
import com.dradavia.femalefitness.ui.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Starts MainActivity the way Android does and drives it as a user would. The host's part is
 * done here: the media the app plays are made known to Robolectric, and the app's process-wide
 * singletons are cleared, as a new process would have them.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
abstract class AppTest {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        for ((type, field) in listOf(PreferencesHelper::class.java to "sPreferencesHelper", SharePreItemDate::class.java to "instance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    @After
    fun closeApp() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    /** Runs what the app posted on the main thread, moving the clock on by [millis]. */
    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Waits in real time (for java.util.Timer and Glide's threads) until [done] holds. */
    fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** The screen on top in frameHome. */
    fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.frameHome)!!

    fun <T : View> find(id: Int): T = screen().requireView().findViewById(id)

    fun tap(id: Int) {
        find<View>(id).performClick()
        idle()
    }

    fun text(id: Int): String = find<TextView>(id).text.toString()

    /** Row [position] of the list [id] on the screen on top. */
    fun row(id: Int, position: Int): View =
        find<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView

    /** Stores day index [day] of plan [level] as the last finished one, as the workout does. */
    fun finishedDay(level: Int, day: Int) {
        SharePreItemDate.getInstance(context).addItemDate("lever$level$day", true)
        PreferencesHelper.getInstance(context).saveString("cache_$level", "lever$level$day")
    }

    /** Opens a plan from the dashboard. */
    fun openPlan(button: Int) {
        launch()
        tap(button)
    }

    fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }
}
