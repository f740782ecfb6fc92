/*
 * Dagger subcomponent for the taximeter screen, built with TaximeterModule and keyed by an order
 * id. By extending the provider interfaces it exposes the builders that TaximeterRouter uses to
 * attach dialogs, chat, calls, orders, order work and finish, the menu and address validation.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import dagger.BindsInstance
import dagger.Subcomponent
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishComponent
import ru.aldera.hivetaxidriverapp.ribs.orderwork.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilderProvider

@Subcomponent(
	modules = [
		TaximeterModule::class
	]
)
interface TaximeterComponent
	: RibComponent<TaximeterInteractor>,
	DefaultDialogBuilderProvider,
	OrdersComponentProvider,
	ParentComponent,
	OrderFinishComponent,
	CallsBuilderProvider,
	TaximeterMenuComponentProvider,
	ValidateAddressBuilderProvider,
	ChatBuilderProvider {

	@Subcomponent.Builder
	interface TaximeterComponentBuilder {
		/**
		 * Binds the order id Long into the graph; Dagger's generated build throws
		 * IllegalStateException if it was never set.
		 */
		@BindsInstance
		fun setOrderId(orderId: Long): TaximeterComponentBuilder

		fun build(): TaximeterComponent
	}


}
