/*
 * For position 0 or 1, re-enables touch on the sliding panel of the OrderWorkView given as obj and,
 * on release, performs a click on a touched view that does not click by itself. Returning false
 * lets the event continue to the view's own handling, which clicks a clickable view.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.view.MotionEvent
import android.view.View
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class PanelTouchListener(
    val pos: Int,
    val obj: Any
) : View.OnTouchListener {

    /**
     * obj must be an OrderWorkView whose slidingPanel is non-null, or else the cast or the !!
     * throws.
     */
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        when (pos) {
            0 -> {
                if (event?.action == MotionEvent.ACTION_UP && !view.isClickable) view.performClick()
                ((obj as OrderWorkView).slidingPanel as SlidingUpPanelLayout?)!!.setTouchEnabled(true)
            }
            1 -> {
                if (event?.action == MotionEvent.ACTION_UP && !view.isClickable) view.performClick()
                ((obj as OrderWorkView).slidingPanel as SlidingUpPanelLayout?)!!.setTouchEnabled(true)
            }
            else -> throw NullPointerException()
        }
        return false
    }


}
