/*
 * Supplies a drawer listener for the home screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Every callback is empty, so attaching this listener changes no behaviour; the internal
 * constructor keeps creation inside this module.
 */
class HomeDrawerListener internal constructor() : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {}

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerStateChanged(newState: Int) {}

}
