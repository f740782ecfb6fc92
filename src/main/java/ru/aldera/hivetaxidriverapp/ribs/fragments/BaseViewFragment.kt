/*
 * Base fragment that inflates the layout whose id is stored under the "viewId" argument and binds
 * its views with ButterKnife. It registers itself on the app event bus once its view exists. On
 * view destruction it unregisters from the bus, releases any toolbar and unbinds the views.
 */
package ru.aldera.hivetaxidriverapp.ribs.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

abstract class BaseViewFragment: Fragment() {
    private var unbinder: Unbinder? = null
    private var toolbar: Toolbar? = null

    /**
     * Only the first non-null toolbar is kept; once one is set, later calls are ignored.
     */
    fun setToolbar(toolbar: Toolbar?) {
        if (this.toolbar != null) return
        this.toolbar = toolbar
    }

    /**
     * Adds an int to the existing arguments, creating a Bundle if there are none, and returns this
     * for chaining. The "viewId" layout id must be put here before the view is created.
     */
    fun putArgument(key: String?, value: Int): BaseViewFragment {
        var args: Bundle? = arguments
        if (args == null) {
            args = Bundle()
        }
        args.putInt(key, value)
        arguments = args
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if no arguments were set at all; a missing "viewId" key reads as 0.
        val viewId: Int = arguments!!.getInt("viewId")
        val view = inflater.inflate(viewId, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        (App.instance.appComponent as AppComponent2).eventBus().unregister(this)
        super.onDestroyView()
        toolbar?.release()
        unbinder?.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (App.instance.appComponent as AppComponent2).eventBus().register(this)
    }

}
