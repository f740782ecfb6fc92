/*
 * Routes the driver plans screen and opens the yes/no dialog that confirms a plan change. The
 * dialog text depends on the action, and yes calls back into this router's interactor. Any earlier
 * dialog with the same tag is detached first. The new dialog is then built, given its router,
 * attached and pushed onto navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractor.DriverPlanAction

class DriverPlansRouter(component: DriverPlansComponent) :
    BaseViewRouter<DriverPlansView, DriverPlansInteractorContract, DriverPlansInteractor, DriverPlansComponent>(component) {

    override fun createView(parent: ViewGroup): DriverPlansView {
        return DriverPlansView(viewModel, parent)
    }

    /**
     * Detaching the screen first runs the interactor's exit handling, and the detach is always
     * allowed.
     */
    override fun canDetach(): Boolean {
        interactor.onExitClicked()
        return true
    }

    /**
     * Builds a yes/no dialog whose yes toggles a plan. CLOSE toggles with null;
     * every other action toggles planId.
     */
    fun showTariffDialog(dialogType: DriverPlanAction, currentTariffName: String?,
                         chosenTariffName: String?, planId: String?) {
        val dialogText: String
        val positiveAction: DefaultDialogInteractor.ConfirmAction
        // Any action other than CLOSE or CHOOSE_OTHER falls into else. That branch formats only
        // the chosen tariff name into the text.
        when (dialogType) {
            DriverPlanAction.CLOSE -> {
                dialogText = Navigation.getAppContext().getString(R.string.fragment_tariffs_close_tariff_and_shift)
                positiveAction = object : DefaultDialogInteractor.ConfirmAction {
                    override fun run() {
                        interactor.togglePlan(null)
                    }
                }
            }
            DriverPlanAction.CHOOSE_OTHER ->{
                dialogText = Navigation.getAppContext().getString(R.string.fragment_tariffs_close_current_tariff,
                    currentTariffName, chosenTariffName)
                positiveAction = object : DefaultDialogInteractor.ConfirmAction {
                    override fun run() {
                        interactor.togglePlan(planId)
                    }
                }
            }
            else -> {
                dialogText = Navigation.getAppContext().getString(R.string.fragment_tariffs_choose_tariff, chosenTariffName)
                positiveAction = object : DefaultDialogInteractor.ConfirmAction {
                    override fun run() {
                        interactor.togglePlan(planId)
                    }
                }
            }
        }
        // The model sets no title, negative listener or dismiss listener, and every close flag
        // stays true. So yes runs togglePlan and then closes the dialog, while no simply closes
        // it.
        val dialogModel = DefaultDialogModel(
            message = dialogText,
            positiveText = Navigation.getAppContext().getString(R.string.yes),
            negativeText = Navigation.getAppContext().getString(R.string.no),
            positiveListener = positiveAction
        )
        // Detaches any router already tagged for this dialog before a new one is pushed under the
        // same tag.
        Navigation.detachByTag("tag_dialog_driver_plan")
        // This cast only succeeds because DriverPlansComponent extends
        // DefaultDialogBuilderProvider.
        val dialogComponent = (component as DefaultDialogBuilderProvider).defaultDialogBuilder()
            .setModel(dialogModel)
            .build()
        val dialogRouter = DefaultDialogRouter(dialogComponent).apply { tag = "tag_dialog_driver_plan" }
        // Must be set before attaching, since the dialog interactor reads its router.
        dialogRouter.interactor.withRouter(dialogRouter)
        // The interactor is attached here by hand, after its router is set and before the router
        // is pushed.
        dialogRouter.interactor.onAttach()
        Navigation.push(dialogRouter, false)
    }
}
