/*
 * Keeps one visible selection marker: a click hides every card item's marker, then shows the
 * marker of the clicked row.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.view.View

internal class CardSelectClickListener(
    private val view: TinkoffView,
    private val selectedView: View):
    View.OnClickListener {

        override fun onClick(clickedView: View?) {
            view.cardItems.forEach { it.selectedView.visibility = View.INVISIBLE }
            selectedView.visibility = View.VISIBLE
        }
    }
