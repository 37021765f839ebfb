// Part of the working replacement for the circular countdown widget (see view/CircularView).
package ticker.views.com.ticker.widgets.circular.timer.callbacks

interface CircularViewCallback {
    fun onTimerFinish()
    fun onTimerCancelled()
}
