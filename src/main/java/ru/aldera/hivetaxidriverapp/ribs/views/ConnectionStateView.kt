/*
 * Shows a blinking error icon for one of two connection faults and explains the fault in a toast
 * when tapped. showError picks the icon from the state byte, makes the view visible and starts the
 * enlarge animation. The two animation listeners then hand off to each other while blinking is
 * true, so enlarge and shrink alternate until hide resets the state, stops the loop and removes
 * the view from layout. The click listener reads the same state to choose its message.
 */
package ru.aldera.hivetaxidriverapp.ribs.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import ru.aldera.hivetaxidriverapp.demo.R

/***
 * View наследник, который показывает пиктограмку проблеммы с соединение (интернет или gps).
 */
class ConnectionStateView : AppCompatImageView {

    private val enlargeAnimation: Animation
    private val shrinkAnimation: Animation

    /**
     * -1 means nothing is shown; 0 selects the GPS icon and message, and any other value selects
     * the network ones.
     */
    private var state: Byte = -1
    private var blinking: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        enlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.enlarge)

        shrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink)

        // The animations must be loaded before this call because the listeners are attached to
        // them.
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        enlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.enlarge)

        shrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink)

        initListeners()
    }

    private fun initListeners() {
        enlargeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                // Each end starts the opposite animation, which forms the blink loop; once
                // blinking is false the chain stops after the current animation.
                if (blinking) {
                    startAnimation(shrinkAnimation)
                }
            }
        })

        shrinkAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                if (blinking) {
                    startAnimation(enlargeAnimation)
                }
            }
        })

        setOnClickListener {
            val resId = if (state.toInt() == 0) R.string.message_gps_not_available else R.string.message_network_not_available
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
        }
    }

    // ==============================================================================================
    // methods
    // ==============================================================================================

    fun hide() = if (visibility == View.GONE) Unit else {
        // blinking is cleared before clearAnimation so that, if clearing fires an end callback,
        // that callback does not start the next animation.
        state = -1
        blinking = false
        clearAnimation()
        visibility = View.GONE
    }

    fun showError(errorState: Byte) = when {
        // While the view is visible, or when the same state is already set, the call does nothing;
        // hide sets the state back to -1, so the next call takes effect.
        visibility == View.VISIBLE || state == errorState -> Unit
        else -> {
            state = errorState
            setImageResource(if (errorState.toInt() == 0) R.drawable.fg_ic_gps_error else R.drawable.ic_fail_connection)
            visibility = View.VISIBLE
            blinking = true
            clearAnimation()
            startAnimation(enlargeAnimation)
        }
    }
}
