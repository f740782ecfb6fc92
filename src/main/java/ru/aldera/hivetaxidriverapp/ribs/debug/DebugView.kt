/*
 * Shows stored crash reports in a list under a toolbar whose action closes the screen. On attach
 * it loads the reports: if there are none it shows a toast, otherwise it trims them to at most
 * 100, saves the trimmed list on the IO executor and fills the list. Tapping an entry selects it,
 * copies its code, message and device report to the clipboard, and confirms with a snackbar.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.google.android.material.snackbar.Snackbar

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.orderprogress.IoExecutor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.loadCrashReports
import ru.aldera.hivetaxidriverapp.utils.saveCrashReports
import ru.aldera.hivetaxidriverapp.utils.deviceReport

@SuppressLint("ViewConstructor")
class DebugView(viewModel: DebugPresenter, parentViewGroup: ViewGroup)
    : BaseFrameLayout<DebugPresenter>(viewModel, parentViewGroup.context) {

    @BindView(R.id.crash_list_dev)
    internal lateinit var crashListDev: RecyclerView

    @BindView(R.id.fragment_debugs_toolbar)
    internal lateinit var toolbar: Toolbar

    private lateinit var listAdapter: DebugListAdapter

    override val layoutId = R.layout.fragment_crash_list

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setTitle(context.getString(R.string.menu_crash_item))
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() = viewModel.close()
        })

        // A null result and an empty one both lead to the toast branch.
        val crashErrorList = loadCrashReports()
        if (crashErrorList != null && !crashErrorList.isEmpty()) {

            // Keep only the latest 100 reports and store the trimmed list in the background
            val size = crashErrorList.size
            if (size > 100) {
                // Entries are removed from the front, so the last 100 stay; for example, 130
                // reports lose indices 0 to 29.
                crashErrorList.subList(0, size - 100).clear()
                // The same list object is saved in the background while it is handed to the
                // adapter on this thread.
                IoExecutor.get().submit(Runnable { saveCrashReports(crashErrorList) })
            }

            listAdapter = DebugListAdapter(crashErrorList, object : DebugListAdapter.CrashListener {
                override fun onCrashClick(serverError: ServerError?, position: Int) {
                    listAdapter.selectPosition(position)

                    // The code is left out when it is 0 and the message when it is empty. The two
                    // are joined with no separator, then the device report follows on a new line;
                    // for example, code 500 with message "Timeout" gives "500Timeout" and then the
                    // report.
                    val item = String.format(
                            "%s%s\n%s",
                            if (serverError!!.code != 0) serverError.code.toString().trimIndent() else "",
                            if (!serverError.message.isEmpty()) serverError.message.trimIndent() else "",
                            deviceReport)

                    val clipboard = context
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("TAG", item)
                    clip?.let {
                        clipboard.setPrimaryClip(clip)
                    }

                    // The snackbar's text color is set explicitly to the dark-theme primary text
                    // color.
                    val snackbar = Snackbar.make(
                            this@DebugView, R.string.fragment_crash_list_message_copied, Snackbar.LENGTH_LONG)
                    snackbar.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(
                            ContextCompat.getColor(context, R.color.color_text_primary_dark_theme))
                    snackbar.show()
                }
            })

            crashListDev.adapter = listAdapter
            crashListDev.layoutManager = LinearLayoutManager(crashListDev.context)
            // A fixed size tells the RecyclerView that changes to its items do not change its own
            // size.
            crashListDev.setHasFixedSize(true)

        } else {
            Toast.makeText(context, R.string.error_crash_empty, Toast.LENGTH_LONG).show()
        }
    }

}
