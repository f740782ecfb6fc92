/*
 * Draws a horizontal progress bar: the whole view is filled with a background colour, then a
 * left-aligned rectangle in progressColor is drawn over it. The width of that rectangle is held in
 * progress, in pixels. Both colours come from the first two entries of
 * ThemeAttributes.THEME_ATTRS, with black and green as fallbacks. animateProgress runs a
 * WidthAnimation whose frames turn a percentage between from and to into pixels of the current
 * width and store it through setProgress, which requests a new layout pass.
 */
package ru.aldera.hivetaxidriverapp.ribs.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.annotation.ColorInt
import ru.aldera.hivetaxidriverapp.ThemeAttributes
import timber.log.Timber

class ProgressBackground : View {

    private val paint: Paint = Paint()
    private var progress: Float = 0f
    @ColorInt
    private var backgroundColor = 0
    @ColorInt
    private var progressColor = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Indices 0 and 1 below are positions in THEME_ATTRS, not attribute ids.
        val a: TypedArray = context.theme.obtainStyledAttributes(attrs, ThemeAttributes.THEME_ATTRS, defStyleAttr, 0)
        try {
            backgroundColor = a.getColor(0, Color.BLACK)
            progressColor = a.getColor(1, Color.GREEN)
        } catch (e: Exception) {
            Timber.tag("ProgressBackground").e(e, "Some error occurs on attributes obtaining. Please check layout and define attributes correctly.")
            backgroundColor = Color.BLACK
            progressColor = Color.GREEN
        } finally {
            // Recycling in finally returns the TypedArray even after a failed read.
            a.recycle()
        }
    }

    private fun setProgress(progress: Float) {
        this.progress = progress
        requestLayout()
    }

    // ==============================================================================================
    // public
    // ==============================================================================================

    fun animateProgress(from: Int, to: Int, duration: Long) {
        // A negative duration is ignored and the current progress stays as it is.
        if (duration < 0) return
        val a = WidthAnimation(from, to)
        a.duration = duration
        startAnimation(a)
    }

    // ==============================================================================================
    // proteted
    // ==============================================================================================

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        canvas?.run {
            // background
            paint.color = backgroundColor
            canvas.drawRect(0f, 0f, width, height, paint)

            // progress
            paint.color = progressColor
            // This is drawn after the background so that it covers it; progress is not clamped to
            // the view width.
            canvas.drawRect(0f, 0f, progress, height, paint)
        }
    }

    // ==============================================================================================
    // classes
    // ==============================================================================================

    private inner class WidthAnimation(private val from: Int, private val to: Int) : Animation() {

        override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
            // from and to are percentages of the width. For example, from 0 to 50 on a 400px view
            // at interpolatedTime 0.5 gives 25, and 400 / 100 * 25 = 100px filled.
            val width = from + ((to - from) * interpolatedTime)
            this@ProgressBackground.setProgress(getWidth().toFloat() / 100 * width)
        }
    }
}
