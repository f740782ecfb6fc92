/*
 * Builds the success view from the amount digits and the phone number passed to its constructor. A
 * detach goes through Navigation first, and the router then reports that it may detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class QiwiSuccessRouter(
    private val digits: String,
    private val phone: String,
    component: QiwiSuccessComponent) :
    BaseViewRouter<QiwiSuccessView, QiwiSuccessPresenter, QiwiSuccessInteractor, QiwiSuccessComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): QiwiSuccessView {
        // The view gets both strings exactly as the router received them.
        return QiwiSuccessView(digits, phone, viewModel, parentViewGroup)
    }

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }
}
