/*
 * Lets an AppBarLayout behavior allow or block dragging through a flag fixed at construction.
 */
package ru.aldera.hivetaxidriverapp.utils

import com.google.android.material.appbar.AppBarLayout

class AppBarDragCallback (private val draggable: Boolean): AppBarLayout.Behavior.DragCallback(){
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return draggable
    }
}
