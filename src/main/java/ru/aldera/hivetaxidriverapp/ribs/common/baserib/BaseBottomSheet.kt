/*
 * Hosts a subclass's layout in a bottom sheet that slides over a dimming scrim; the scrim, the
 * CoordinatorLayout and the sheet container are built lazily and added on the first
 * onAttachedToWindow. The container holds the inflated layoutId plus a drag pin. Showing goes
 * through a one-shot global layout listener: revealListener moves the sheet from state 5 to state
 * 3, or, with animation off, layoutListener only fades the scrim in. Tapping the scrim or calling
 * hide leads the sheet to state 5, and reaching state 5 calls onDismissed. A main-thread coroutine
 * scope from SheetScopeFactory is made on first use and is cancelled and replaced on each detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.transition.Transition
import butterknife.ButterKnife
import kotlinx.coroutines.CoroutineScope
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.bottomsheet.CustomBottomSheetBehavior
import kotlin.math.roundToInt

abstract class BaseBottomSheet<VM : RibModel>(
    protected val viewModel: VM,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseViewGroup<BaseBottomSheet<VM>, VM> {

    override val viewGroup: BaseBottomSheet<VM>
        get() = this

    open val contentView: View?
        get() = null

    open val animationEnabled = true

    open val topMargin: Int
        get() = 0

    /**
     * Built lazily because layoutId is read inside; it is first forced in onAttachedToWindow, when
     * the container is added to the coordinator.
     */
    private val sheetContainer: ViewGroup by lazy {
        FrameLayout(context).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            addView(
                LayoutInflater.from(context).inflate(this@BaseBottomSheet.layoutId, this, false) as ViewGroup
            )
            background = ContextCompat.getDrawable(context, R.drawable.bg_cornered_dialog)

            // drag pin
            val dragPinWidth = resources.getDimension(com.intuit.sdp.R.dimen._28sdp).roundToInt()
            val dragPinHeight = resources.getDimension(com.intuit.sdp.R.dimen._5sdp).roundToInt()
            // The pin is added after the inflated layout, so it is drawn over it, centred at the
            // top with these margins.
            val params = FrameLayout.LayoutParams(dragPinWidth, dragPinHeight).apply {
                val marginTop = resources.getDimension(com.intuit.sdp.R.dimen._6sdp).roundToInt()
                val marginBottom = resources.getDimension(com.intuit.sdp.R.dimen._13sdp).roundToInt()
                setMargins(0, marginTop, 0, marginBottom)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            addView(
                View(context).apply {
                    background = ContextCompat.getDrawable(context, R.drawable.bottom_sheet_drag_pin)
                },
                params
            )
        }
    }

    private val coordinator: CoordinatorLayout by lazy { CoordinatorLayout(context) }

    /**
     * First read in onAttachedToWindow, after the container's params have been given a
     * CustomBottomSheetBehavior.
     */
    private val sheetBehavior: CustomBottomSheetBehavior<ViewGroup> by lazy {
        CustomBottomSheetBehavior.from(sheetContainer)
    }

    abstract fun onDismissed()

    private val scrim: FrameLayout by lazy {
        FrameLayout(context).apply {
            // Focusable and clickable, so taps on the dimmed area are taken here rather than by
            // views below; alpha starts at 0 and is raised by layoutListener or by slides.
            isFocusable = true
            isClickable = true
            alpha = 0f
            isSoundEffectsEnabled = false
            background = ColorDrawable(Color.parseColor("#99000000"))

            setOnClickListener {
                // In state 5 there is no slide for the scrim to follow, so it fades out over 190
                // ms and hide then calls onDismissed directly; otherwise hide requests state 5 and
                // SheetCallback calls onDismissed when that change is reported.
                if (sheetBehavior.state == 5) {
                    hiding = true

                    // animate hiding
                    animate()
                        .alpha(0f)
                        .setDuration(190L)
                        .withEndAction {
                            hide()
                        }
                        .start()

                } else {
                    hide()
                }
            }

            // contentView sits inside the scrim, not the sheet, and stays gone until
            // layoutListener's fade ends with the sheet still in state 5.
            contentView?.run {
                visibility = View.GONE
                addView(this)
            }
        }
    }

    /**
     * Set only by a scrim tap in state 5 and never cleared in this class; while true, show returns
     * at once.
     */
    private var hiding: Boolean = false

    /**
     * Two steps: on a sheet not in state 5 a call only requests that state, and onDismissed runs
     * here only when the sheet is already in it.
     */
    fun hide() {
        if (sheetBehavior.state == 5) {
            onDismissed()

        } else {
            sheetBehavior.state = 5
        }
    }

    override val enterTransition: Transition?
        get() = null

    override val exitTransition: Transition?
        get() = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The sheet is built on the first attach only; a view attached again keeps it.
        if (scrim.parent != null) return

        // The scrim is added before the coordinator, so the sheet is drawn above it; topMargin
        // offsets only the coordinator, leaving the scrim full size.
        addView(scrim, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(coordinator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(0, topMargin, 0, 0)
        })
        coordinator.addView(sheetContainer, (sheetContainer.layoutParams as CoordinatorLayout.LayoutParams).apply {
            behavior = CustomBottomSheetBehavior<ViewGroup>(context, null)
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        })
        ButterKnife.bind(this)

        // The sheet starts in state 5; show moves it to state 3 on the next layout, while the
        // no-animation path leaves it there and only fades the scrim in.
        sheetBehavior.state = 5
        sheetBehavior.addBottomSheetCallback(SheetCallback())

        if (animationEnabled) {
            show()

        } else {
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    override fun onDetachedFromWindow() {
        // The scope is cancelled and its holder replaced only if a scope was made, so the next
        // attach gets a fresh one; both listeners are removed in case they have not fired yet.
        if (scopeHolder.isInitialized()) {
            cancelScope()
            scopeHolder = lazy(SheetScopeFactory)
        }

        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        viewTreeObserver.removeOnGlobalLayoutListener(revealListener)
        super.onDetachedFromWindow()
    }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // One-shot: after starting the 190 ms fade it removes itself, so later layouts do not
        // restart it.
        scrim.animate()
            .alpha(1f)
            .setDuration(190L)
            .withEndAction {
                if (sheetBehavior.state == 5) {
                    contentView?.visibility = View.VISIBLE
                }
            }
            .start()

        removeLayoutListener()
    }

    private val revealListener = ViewTreeObserver.OnGlobalLayoutListener {
        // On the first layout after show, a sheet still in state 5 is moved to state 3, with
        // contentView hidden and the scrim's animation cleared; the listener then removes itself.
        if (sheetBehavior.state == 5) {
            contentView?.visibility = View.GONE

            scrim.clearAnimation()
            sheetBehavior.state = 3
        }

        removeRevealListener()
    }

    /**
     * The reveal waits for the next global layout, which requestLayout forces, so state 3 is set
     * only after the sheet has been laid out.
     */
    fun show() {
        if (hiding) {
            return
        }

        viewTreeObserver.addOnGlobalLayoutListener(revealListener)
        requestLayout()
    }

    private fun removeLayoutListener() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    private fun removeRevealListener() {
        viewTreeObserver.removeOnGlobalLayoutListener(revealListener)
    }

    private var scopeHolder = lazy(SheetScopeFactory)

    override val scope: CoroutineScope
        get() = scopeHolder.value

    private inner class SheetCallback : CustomBottomSheetBehavior.BottomSheetCallback() {

        // once the sheet has been expanded, the scrim follows the slide even without animation
        private var expanded = false

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (!animationEnabled && !expanded) {
                return
            }
            // Adding 1 maps the offset to alpha: an offset of -0.4 gives 0.6 and an offset of 0
            // gives 1.
            scrim.alpha = slideOffset + 1f
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Each reported change to state 5 calls onDismissed, including one caused by hide.
            if (newState == 5) {
                onDismissed()
            }
            if (!expanded && newState == 3) {
                expanded = true
            }
        }
    }

}
