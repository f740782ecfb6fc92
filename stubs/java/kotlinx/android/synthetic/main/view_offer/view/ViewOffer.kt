// Stands in for the kotlin-android-extensions synthetic properties of layout view_offer (no such
// compiler plugin for Maven or Kotlin 2): each property looks its view up by the id of the same name.
package kotlinx.android.synthetic.main.view_offer.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.views.ProgressBackground

val View.a_n_maps_km_route: TextView get() = findViewById(R.id.a_n_maps_km_route)
val View.a_n_maps_km_start: TextView get() = findViewById(R.id.a_n_maps_km_start)
val View.a_n_maps_time_route: TextView get() = findViewById(R.id.a_n_maps_time_route)
val View.a_n_maps_time_start: TextView get() = findViewById(R.id.a_n_maps_time_start)
val View.btn_dialog_auto_offer_accept: View get() = findViewById(R.id.btn_dialog_auto_offer_accept)
val View.fl_offer_progress: View get() = findViewById(R.id.fl_offer_progress)
val View.iv_dialog_auto_offer_pay_kind: ImageView get() = findViewById(R.id.iv_dialog_auto_offer_pay_kind)
val View.iv_dialog_offer_red_arrow: ImageView get() = findViewById(R.id.iv_dialog_offer_red_arrow)
val View.iv_offer_dialog_decline: ImageView get() = findViewById(R.id.iv_offer_dialog_decline)
val View.ll_offer_bonuses_container: ViewGroup get() = findViewById(R.id.ll_offer_bonuses_container)
val View.pb_dialog_auto_offer_accept_button: ProgressBackground get() = findViewById(R.id.pb_dialog_auto_offer_accept_button)
val View.tv_dialog_auto_offer_button_text: TextView get() = findViewById(R.id.tv_dialog_auto_offer_button_text)
val View.tv_dialog_auto_offer_cost_by_bonuses: TextView get() = findViewById(R.id.tv_dialog_auto_offer_cost_by_bonuses)
val View.tv_dialog_auto_offer_dialog_label: TextView get() = findViewById(R.id.tv_dialog_auto_offer_dialog_label)
val View.tv_dialog_auto_offer_distance_to_pickup_point: TextView get() = findViewById(R.id.tv_dialog_auto_offer_distance_to_pickup_point)
val View.tv_dialog_auto_offer_order_accept_cost: TextView get() = findViewById(R.id.tv_dialog_auto_offer_order_accept_cost)
val View.tv_dialog_auto_offer_order_cost: TextView get() = findViewById(R.id.tv_dialog_auto_offer_order_cost)
val View.tv_dialog_auto_offer_route_distance: TextView get() = findViewById(R.id.tv_dialog_auto_offer_route_distance)
val View.tv_dialog_auto_offer_tariff: TextView get() = findViewById(R.id.tv_dialog_auto_offer_tariff)
val View.tv_dialog_auto_offer_time: TextView get() = findViewById(R.id.tv_dialog_auto_offer_time)
val View.tv_dialog_offer_cost_modifier: TextView get() = findViewById(R.id.tv_dialog_offer_cost_modifier)
