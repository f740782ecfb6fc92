/*
 * Suspends for 300 ms, then hides the offer progress frame by setting it to GONE; it can only be
 * called from a coroutine.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.view.View
import android.widget.FrameLayout
import kotlinx.coroutines.delay
import ru.aldera.hivetaxidriverapp.demo.R

/** Скрыть индикатор загрузки после короткой задержки */
internal suspend fun OfferView.hideProgress() {
    delay(300L)
    findViewById<FrameLayout>(R.id.fl_offer_progress).visibility = View.GONE
}
