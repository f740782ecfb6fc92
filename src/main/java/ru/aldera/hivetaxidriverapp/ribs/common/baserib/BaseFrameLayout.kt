/*
 * Base for screens shown as a plain FrameLayout: layoutId is inflated into it once and its views
 * are bound with ButterKnife, and enter and exit are 130 ms fades aimed at this view. Coroutine
 * work runs in a main-thread scope made on first use of scope. Detaching cancels that scope and
 * puts in a fresh lazy holder, so a view attached again gets a new scope.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.transition.Fade
import androidx.transition.Transition
import butterknife.ButterKnife
import kotlinx.coroutines.CoroutineScope

abstract class BaseFrameLayout<VM : RibModel>(
    protected val viewModel: VM,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseViewGroup<BaseFrameLayout<VM>, VM> {

    private var inflated = false

    /**
     * The layout is inflated on the first attach only (layoutId is not yet set while the base
     * constructor runs), so a view that is attached again keeps its children.
     */
    override fun onAttachedToWindow() {
        if (!inflated) {
            inflated = true
            inflate(context, layoutId, this)
            ButterKnife.bind(this)
        }

        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        if (scopeHolder.isInitialized()) {
            cancelScope()
            scopeHolder = lazy(FrameScopeFactory)
        }
        super.onDetachedFromWindow()
    }

    override val viewGroup: BaseFrameLayout<VM>
        get() = this

    override val enterTransition: Transition? = Fade(Fade.IN).apply {
        addTarget(this@BaseFrameLayout)

        // Inside apply these resolve to this layout's own translation, since Transition has no
        // such property; here they reset it to zero.
        translationX = 0f
        translationY = 0f
        setDuration(130L)
    }

    override val exitTransition: Transition? = Fade(Fade.OUT).apply {
        addTarget(this@BaseFrameLayout)

        translationX = this@BaseFrameLayout.width.toFloat()
        translationY = this@BaseFrameLayout.height.toFloat()
        setDuration(130L)
    }

    private var scopeHolder = lazy(FrameScopeFactory)

    override val scope: CoroutineScope
        get() = scopeHolder.value

}
