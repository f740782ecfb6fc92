/*
 * Hosts a FragmentPushNews inside a frame layout for as long as the view is attached to a window.
 * On attach, it reads mode from the view model and adds the fragment to the container, tagged with
 * its class's simple name. On detach, it looks the fragment up by that same tag and removes it.
 * Both steps go through the current activity's fragment manager, and they silently do nothing when
 * Navigation reports no current activity.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.transition.Transition

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.push.FragmentPushNews

/**
 * View фичи Пуш-сообщения.
 */
@SuppressLint("ViewConstructor")
class PushView(viewModel: PushViewModelApi, parent: ViewGroup)
    : BaseFrameLayout<PushViewModelApi>(viewModel, parent.context) {

    override val layoutId = R.layout.view_push_container

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val fragmentManager = Navigation.currentActivity()?.supportFragmentManager
        fragmentManager?.let {
            it.beginTransaction()?.also {
                val mode = viewModel.mode

                val fragment = FragmentPushNews().apply {
                    putArgument("viewId", R.layout.fragment_push_news_list)
                    putArgument("mode", mode)
                }

                // commitAllowingStateLoss lets the transaction run even after the activity has
                // saved its state, at the cost of the change possibly being lost on restore.
                it.add(R.id.view_push_container, fragment, FragmentPushNews::class.simpleName)
                        ?.commitAllowingStateLoss()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        val fragmentManager = Navigation.currentActivity()?.supportFragmentManager
        fragmentManager?.let { fragmentManager ->
            val fragmentPushNews = fragmentManager.findFragmentByTag(FragmentPushNews::class.simpleName)
            fragmentPushNews?.let {
                fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Both transitions are null, so the view appears and disappears without animation.
     */
    override val enterTransition: Transition?
        get() = null

    override val exitTransition: Transition?
        get() = null


}
