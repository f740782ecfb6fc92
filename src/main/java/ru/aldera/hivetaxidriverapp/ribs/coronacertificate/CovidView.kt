/*
 * Shows a certificate page in a WebView. Each driver text value from the model reloads an HTML
 * asset, puts the escaped text into the drivername element and loads the result. Collection runs
 * in the view's scope once it is attached to a window.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import butterknife.BindView
import java.io.IOException
import java.io.InputStream
import java.util.Scanner
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout

@SuppressLint("ViewConstructor")
class CovidView(viewModel: CovidPresenter, parentViewGroup: ViewGroup) : BaseFrameLayout<CovidPresenter>(viewModel,
    parentViewGroup.context) {

    @BindView(R.id.wv_fragment_covid)
    lateinit var webView: WebView

    override val layoutId: Int = R.layout.fragment_covid

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewModel.driverNameFlow().onEach {
            // A missing or unreadable asset gives null, so that value leaves the page unchanged.
            val inputStream: InputStream? = try {
                resources.assets.open("covidcertificate.html")
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            if (inputStream != null) {
                val scanner = Scanner(inputStream)
                val stringBuilder = StringBuilder(1000)

                // Lines are joined with single spaces, so the original line breaks are dropped.
                while (scanner.hasNext()) {
                    stringBuilder.append(scanner.nextLine()).append(" ")
                }
                scanner.close()

                val html = stringBuilder.toString()

                // Only the exact empty drivername tag is replaced; htmlEncode escapes markup
                // characters in the text.
                val replacedHtml = html.replace("<b class=\"drivername\"></b>",
                    String.format("<b class=\"drivername\">%s</b>", it?.let { name -> TextUtils.htmlEncode(name) }))

                webView.settings.setDefaultTextEncodingName("utf-8")
                // The content is given as UTF-8 with an empty base URL.
                webView.loadDataWithBaseURL("", replacedHtml, "text/html; charset=utf-8", "utf-8", "")
            }
        }.launchIn(scope)
    }
}
