/*
 * Renders the About screen from its layout id; once attached to a window it sets the toolbar
 * title, powered-by logo and version text. The toolbar action forwards to the interactor's
 * navigateBack, and two click handlers open external pages through a chooser.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * Lint expects the standard View constructors, but this view needs an interactor and parent, so it
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class AboutView(viewModel: AboutInteractor, parentViewGroup: ViewGroup)
    : BaseFrameLayout<AboutInteractor>(viewModel, parentViewGroup.context) {

    @BindView(R.id.cont_o_n)
    lateinit var contON: View

    @BindView(R.id.owner_name)
    lateinit var ownerSwName: TextView

    @BindView(R.id.owner_url)
    lateinit var ownerUrl: TextView

    @BindView(R.id.support_forum)
    lateinit var supportForum: ImageView

    @BindView(R.id.support_version)
    lateinit var supportVersion: TextView

    @BindView(R.id.fragment_debug_toolbar)
    lateinit var toolbar: Toolbar

    override val layoutId = R.layout.fragment_hive_info

    @OnClick(R.id.support_forum)
    fun forumClicked() {
        openUrl("http://help.vendor.example")
    }

    @OnClick(R.id.owner_privacy_policy)
    fun onOwnerPrivacyPolicy() {
        openUrl("https://vendor.example/documents/privacy-policy")
    }

    /**
     * The chooser lets the user pick the handling app; any exception, such as no activity able to
     * open the URI, becomes a long toast instead of a crash.
     */
    private fun openUrl(s: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
            context.startActivity(Intent.createChooser(intent, resources.getString(R.string.make_choice)))
        } catch (e: Exception) {
            Toast.makeText(context, R.string.error_load_market, Toast.LENGTH_LONG).show()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setTitle(resources.getString(R.string.on_the_program))
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                viewModel.navigateBack()
            }
        })

        // VectorDrawableCompat.create can return null, and setImageDrawable with null just leaves
        // the image empty.
        val supportForumLogo: VectorDrawableCompat? = VectorDrawableCompat.create(resources, R.drawable.ic_poweredby, context.theme)
        supportForum.setImageDrawable(supportForumLogo)

        // Joins the localized label and the app's versionName with one space, e.g. label "Version"
        // and "1.2" give "Version 1.2".
        val ownerVersion = String.format("%s %s",
                resources.getString(R.string.fragment_home_drawer_version),
                App.instance.versionName)
        supportVersion.text = ownerVersion
        supportForum.visibility = View.VISIBLE

        ownerUrl.visibility = View.GONE
    }
}
