// Working replacement for the circular countdown widget of ticker.views.com.ticker, written from
// the app's calls: a ring that empties as the seconds count down, with the seconds left in the
// middle; at zero it calls onTimerFinish, and stopTimer on a running count calls onTimerCancelled.
package ticker.views.com.ticker.widgets.circular.timer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import ticker.views.com.ticker.widgets.circular.timer.callbacks.CircularViewCallback

class CircularView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    class OptionsBuilder {
        var displayText = false
        var counterInSeconds = 0L
        var callback: CircularViewCallback? = null

        fun shouldDisplayText(display: Boolean) = apply { displayText = display }
        fun setCounterInSeconds(seconds: Long) = apply { counterInSeconds = seconds }
        fun setCircularViewCallback(circularViewCallback: CircularViewCallback) = apply { callback = circularViewCallback }
    }

    private var options = OptionsBuilder()
    private var secondsLeft = 0L
    private val handler = Handler(Looper.getMainLooper())
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
        color = Color.parseColor("#E91E63")
    }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#212121")
        textAlign = Paint.Align.CENTER
        textSize = 64f
    }
    private val tick = object : Runnable {
        override fun run() {
            secondsLeft--
            invalidate()
            if (secondsLeft > 0) handler.postDelayed(this, 1000) else options.callback?.onTimerFinish()
        }
    }

    fun setOptions(options: OptionsBuilder) {
        this.options = options
    }

    fun startTimer() {
        handler.removeCallbacks(tick)
        secondsLeft = options.counterInSeconds
        invalidate()
        handler.postDelayed(tick, 1000)
    }

    fun stopTimer() {
        if (secondsLeft > 0) {
            handler.removeCallbacks(tick)
            secondsLeft = 0
            options.callback?.onTimerCancelled()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (options.counterInSeconds <= 0) return
        val inset = ring.strokeWidth
        val bounds = RectF(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, -90f, 360f * secondsLeft / options.counterInSeconds, false, ring)
        if (options.displayText) {
            canvas.drawText(secondsLeft.toString(), width / 2f, height / 2f - (text.ascent() + text.descent()) / 2, text)
        }
    }
}
