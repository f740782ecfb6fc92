package ru.aldera.hivetaxidriverapp.ribs.taximeter

import app.coroutines.util.formatDuration
import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuRouter
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressRouter

class TaximeterRouter(component: TaximeterComponent)
	: BaseViewRouter<TaximeterInteractor, TaximeterComponent>(component) {


	override fun createView(parentViewGroup: ViewGroup): BaseViewGroup = TaximeterView(
		viewModel = viewModel as TaximeterActions,
		parentView = parentViewGroup
	)

	/**
	 * Before the detach goes ahead, the interactor picks the next screen from the orders count.
	 */
	override fun canDetach(): Boolean {
		interactor.navigateByOrdersCount()
		return true
	}



	//////////// Routing ////////////

	fun showTaximeter() {
		// Pops the stack back down to this router, then detaches it as well.
		Navigation
			.popTo(TaximeterRouter::class.simpleName!!)
		Navigation.detach(router = this)
	}


	// TAXIMETER DIALOG
	fun showIdleNotAvailableDialog(orderId: Long) {
		val cNav = Navigation

		// The tag check keeps a second copy of this dialog off the stack while one is already
		// showing.
		if (!cNav.hasRouter("TAG_DIALOG_IDLE_NOT_AVAILABLE")) {

			val dialogModel = DefaultDialogModel(
				title = cNav.getAppContext().getString(R.string.unavailable),
				text = String.format(
					"%s %s", cNav.getAppContext().getString(R.string.tt_info_error_idle),
					orderId.formatDuration()
				),
				buttonText = cNav.getAppContext().getString(R.string.ok)
			)
			// The tag given here is the one the hasRouter check looks up, so the two strings must
			// stay the same.
			val router = component.builder(dialogModel).tag("TAG_DIALOG_IDLE_NOT_AVAILABLE").build()
			router.interactor.withRouter(router)

			cNav.attach(router = router)
		}
	}


	// CHAT
	fun attachChat(orderId: Long, connectionUrl: String) {
		val cNav = Navigation

		// The order id and connection URL must both be set before build().
		component.chatComponentBuilder().also {
			it.setOrderId(orderId)
			it.setConnectionUrl(connectionUrl)
		}.build().also { component ->

			val router = ChatRouter(component)
			// Each child is wired the same way: the interactor gets its router, then onAttach,
			// then Navigation attaches it.
			router.interactor.withRouter(router)
			router.interactor.onAttach()
			cNav.attach(router = router)
		}
	}



	// CALLS
	fun attachCalls() {
		val cNav = Navigation

		component.getCallsBuilder().build().also { component ->

			val router = CallsRouter(component)
			router.interactor.withRouter(router)
			router.interactor.onAttach()
			cNav.attach(router = router)
		}
	}



	/**
	 * Builds the order-finish child for the given order and attaches it on top of the taximeter.
	 */
	fun attachOrderFinish(orderId: Long) {
		val cNav = Navigation

		component.createBuilder().setOrderId(orderId)
			.build().also { component ->

				val router = OrderFinishRouter(component)
				router.interactor.withRouter(router)
				router.interactor
					.onAttach()

				cNav.attach(router = router)
			}
	}



	fun attachOrderWork(orderId: Long) {
		val cNav = Navigation

		(component as ParentComponent).getOrderWorkBuilder()
			.setOrderId(orderId).build()
			.also { component ->

				val router = OrderWorkRouter(component)
				router.interactor.withRouter(router)
				router.interactor.onAttach()
				cNav.attach(router = router)
			}
	}



	/**
	 * Everything above the home screen is popped before the orders screen is attached, so the
	 * taximeter is removed as well.
	 */
	fun attachOrders(orderPosition: Int) {
		val cNav = Navigation

		cNav.popTo(HomeRouter::class.simpleName!!)

		component.createOrdersBuilder()
			.setOrder(orderPosition).build()
			.also { component ->

				val router = OrdersRouter(component)
				router.interactor.withRouter(router)
				router.interactor.onAttach()
				cNav.attach(router = router)
			}
	}



	/**
	 * Unlike the other children, this one gets no onAttach call before it is attached.
	 */
	fun attachTaximeterMenu(orderId: Long) {
		val cNav = Navigation

		component.createTaximeterMenuBuilder()
			.setOrderId(orderId).build()
			.also { component ->
				val router = TaximeterMenuRouter(component)
				router.interactor.withRouter(router)
				cNav.attach(router = router)
			}
	}



	/**
	 * The error code is put into the format string's placeholder; if the dialog is already open, a
	 * toast is shown instead.
	 */
	fun showFinishOrderError(errorCode: Int) {
		val cNav = Navigation

		if (!cNav.hasRouter("TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER")) {

			val dialogModel = DefaultDialogModel(
				text = String.format(
					cNav.getAppContext()
						.getString(R.string.error_error_validate_finish_order),
					errorCode
				),
				buttonText = cNav.getAppContext().getString(R.string.ok)
			)
			// The tag must match the string in the hasRouter check above.
			val router = component.builder(dialogModel).tag("TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER").build()
			router.interactor.withRouter(router)

			cNav.attach(router = router)
		} else
			Toast.makeText(cNav.getAppContext(), "Ошибка заказа", Toast.LENGTH_LONG).show()
	}



	fun attachValidateAddress(orderId: Long, isCaseOne: Boolean) {
		val cNav = Navigation

		component.getValidateAddressBuilder().also {
			it.setOrderId(orderId)
			it.setCaseOne(isCaseOne)
			// The taximeter interactor must implement ValidateSuccessListener or this cast throws;
			// it is told when validation succeeds.
			it.success(interactor as ValidateAddressInteractor.ValidateSuccessListener)
		}.build().also { component ->

			val router = ValidateAddressRouter(component)
			router.interactor.withRouter(router)
			router.interactor.onAttach()

			cNav.attach(router = router)
		}
	}




}
