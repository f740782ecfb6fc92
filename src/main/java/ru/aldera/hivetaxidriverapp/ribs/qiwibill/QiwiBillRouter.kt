/*
 * Routes the QiwiBill screen. It creates the view from the phone, amount and phone list given at
 * construction, and detaches itself through Navigation. When the interactor reports a payment, it
 * pushes the success screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessInteractor
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessRouter

class QiwiBillRouter(
        private val phone: String,
        private val amount: Long,
        private val phones: List<String>,
        component: QiwiBillComponent)
    : BaseViewRouter<QiwiBillView, QiwiBillViewModelApi, QiwiBillInteractor, QiwiBillComponent>(component) {

  override fun createView(parentViewGroup: ViewGroup): QiwiBillView {
    return QiwiBillView(phone, amount, phones, viewModel, parentViewGroup)
  }

  override fun canDetach(): Boolean {
    Navigation.detach(this)
    return true
  }

  /**
   * Builds the success component through this component's ParentComponent side, which is why
   * QiwiBillComponent must extend ParentComponent for the cast to hold. It then gives the new
   * router to its interactor and calls onAttach directly before pushing the router onto
   * Navigation.
   */
  fun navigateToSuccess(phone: String, sum: String) {
    val parentComponent = component as ParentComponent
    val successComponent = parentComponent.getQiwiSuccessBuilder().build()
    // QiwiSuccessRouter takes the sum first and the phone second.
    val successRouter = QiwiSuccessRouter(sum, phone, successComponent)
    successRouter.interactor.withRouter(successRouter)
    successRouter.interactor.onAttach()
    Navigation.push(successRouter)
  }

}
