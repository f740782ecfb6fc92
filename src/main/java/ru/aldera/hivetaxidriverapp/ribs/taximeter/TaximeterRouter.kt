/*
 * Routes the taximeter screen: creates its view and pushes child screens onto Navigation for
 * dialogs, chat, calls, order finish and work, orders, the menu and address validation. Each
 * attach method builds the child component from this router's TaximeterComponent and wraps it in
 * the child router. It then binds that router to its interactor, runs onAttach, and only after
 * that pushes it. Dialogs carry a string tag and are skipped while a router with that tag is
 * present, which keeps them from stacking.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import app.coroutines.util.formatDuration
import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuRouter
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressRouter

class TaximeterRouter(component: TaximeterComponent)
	: BaseViewRouter<TaximeterView, TaximeterActions, TaximeterInteractor, TaximeterComponent>(component) {


	override fun createView(parentViewGroup: ViewGroup): TaximeterView = TaximeterView(
		viewModel = viewModel,
		parentViewGroup = parentViewGroup
	)

	/**
	 * Hands the choice of where to go next to the interactor, based on the order count, and always
	 * permits the detach.
	 */
	override fun canDetach(): Boolean {
		interactor.navigateByOrdersCount()
		return true
	}



	//////////// Routing ////////////

	fun showTaximeter() {
		// Pops the stack back to the entry named by this class's simple name, then detaches this
		// router itself.
		Navigation
			.popTo(TaximeterRouter::class.simpleName!!)
		Navigation.detach(router = this)
	}


	// TAXIMETER DIALOG
	fun showIdleNotAvailableDialog(orderId: Long) {

		// Tag guard: a second call while this dialog is shown does nothing.
		if (!Navigation.hasRouter("TAG_DIALOG_IDLE_NOT_AVAILABLE")) {

			// The message is the idle error text followed by orderId rendered with formatDuration,
			// joined by a single space.
			val dialogModel = DefaultDialogModel(
				title = Navigation.getAppContext().getString(R.string.unavailable),
				message = String.format(
					"%s %s", Navigation.getAppContext().getString(R.string.tt_info_error_idle),
					orderId.formatDuration()
				),
				positiveText = Navigation.getAppContext().getString(R.string.ok)
			)
			// The tag set here is what the hasRouter check above looks for.
			val router = DefaultDialogRouter(component.defaultDialogBuilder().setModel(dialogModel).build())
				.apply { tag = "TAG_DIALOG_IDLE_NOT_AVAILABLE" }
			router.interactor.withRouter(router)
			router.interactor.onAttach()

			Navigation.push(router, false)
		}
	}


	// CHAT
	fun attachChat(orderId: Long, connectionUrl: String) {

		// orderId is used as the chat id and connectionUrl as the chat name.
		component.chatBuilder().also {
			it.setChatId(orderId)
			it.setChatName(connectionUrl)
		}.build().also { component ->

			val router = ChatRouter(component)
			router.interactor.withRouter(router)
			router.interactor.onAttach()
			Navigation.push(router)
		}
	}



	// CALLS
	fun attachCalls() {

		// Calls take no inputs, so the builder is built as is.
		component.callsBuilder().build().also { component ->

			val router = CallsRouter(component)
			router.interactor.withRouter(router)
			router.interactor.onAttach()
			Navigation.push(router)
		}
	}



	fun attachOrderFinish(orderId: Long) {

		component.orderFinishBuilder().setOrderId(orderId)
			.build().also { component ->

				val router = OrderFinishRouter(component)
				router.interactor.withRouter(router)
				router.interactor
					.onAttach()

				Navigation.push(router)
			}
	}



	fun attachOrderWork(orderId: Long) {

		component.orderWorkBuilder()
			.setOrderId(orderId).build()
			.also { component ->

				val router = OrderWorkRouter(component)
				router.interactor.withRouter(router)
				router.interactor.onAttach()
				Navigation.push(router)
			}
	}



	fun attachOrders(orderPosition: Int) {

		// Pops back to the HomeRouter entry first, so orders is pushed on top of home rather than
		// on top of the taximeter.
		Navigation.popTo(HomeRouter::class.java.simpleName)

		// orderPosition becomes the tab index the orders screen opens on.
		component.ordersBuilder()
			.setTabIndex(orderPosition).build()
			.also { component ->

				val router = OrdersRouter(component)
				router.interactor.withRouter(router)
				router.interactor.onAttach()
				Navigation.push(router)
			}
	}



	fun attachTaximeterMenu(orderId: Long) {

		component.taximeterMenuBuilder()
			.setOrderId(orderId).build()
			.also { component ->
				val router = TaximeterMenuRouter(component)
				router.interactor.withRouter(router)
				router.interactor.onAttach()
				Navigation.push(router)
			}
	}



	fun showFinishOrderError(errorCode: Int) {

		// Same tag guard as the idle dialog, but here a repeat call shows a long toast instead of
		// doing nothing.
		if (!Navigation.hasRouter("TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER")) {

			// errorCode fills the format placeholder in the error string resource, and the dialog
			// has no title.
			val dialogModel = DefaultDialogModel(
				message = String.format(
					Navigation.getAppContext()
						.getString(R.string.error_error_validate_finish_order),
					errorCode
				),
				positiveText = Navigation.getAppContext().getString(R.string.ok)
			)
			val router = DefaultDialogRouter(component.defaultDialogBuilder().setModel(dialogModel).build())
				.apply { tag = "TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER" }
			router.interactor.withRouter(router)
			router.interactor.onAttach()

			Navigation.push(router, false)
		} else
			Toast.makeText(Navigation.getAppContext(), "Ошибка заказа", Toast.LENGTH_LONG).show()
	}



	/**
	 * isCaseOne is passed through unchanged as the validation case flag.
	 */
	fun attachValidateAddress(orderId: Long, isCaseOne: Boolean) {

		component.validateAddressBuilder().also {
			it.setOrderId(orderId)
			it.setCaseOne(isCaseOne)
			// The taximeter interactor is told when validation succeeds.
			it.setListener(interactor)
		}.build().also { component ->

			val router = ValidateAddressRouter(component)
			router.interactor.withRouter(router)
			router.interactor.onAttach()

			Navigation.push(router)
		}
	}




}
