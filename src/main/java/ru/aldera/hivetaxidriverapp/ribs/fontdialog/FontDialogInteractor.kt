/*
 * Turns the dialog's slider progress into a text scale, stores it in DriverSettings.textSize and
 * reports it to the FontSizeListener. Apply, cancel and dismiss all end by asking the router to
 * detach the dialog.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog

import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class FontDialogInteractor(
    private val settingsDriver: DriverSettings,
    private val callback: FontSizeListener
) : Interactor(), FontDialogPresenter {

    private val router: FontDialogRouter get() = getRouter()

    fun interface FontSizeListener {
        fun onFontScaleChanged(fontScale: Float)
    }

    override fun getFontScale(): Float = settingsDriver.textSize

    override fun applyFontSize(progress: Int) {
        // Progress 25 gives scale 1.25.
        val kf = 1f + progress / 100f
        settingsDriver.textSize = kf
        callback.onFontScaleChanged(kf)
        router.canDetach()
    }

    override fun onCancel() {
        router.canDetach()
    }

    override fun onDismiss() {
        router.canDetach()
    }

}
