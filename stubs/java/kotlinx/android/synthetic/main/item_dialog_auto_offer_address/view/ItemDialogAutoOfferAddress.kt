// Stands in for the kotlin-android-extensions synthetic properties of layout item_dialog_auto_offer_address (no such
// compiler plugin for Maven or Kotlin 2): each property looks its view up by the id of the same name.
package kotlinx.android.synthetic.main.item_dialog_auto_offer_address.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.aldera.hivetaxidriverapp.demo.R

val View.iv_item_dialog_auto_offer_address_point: ImageView get() = findViewById(R.id.iv_item_dialog_auto_offer_address_point)
val View.ll_dialog_auto_offer_address_comment: LinearLayout get() = findViewById(R.id.ll_dialog_auto_offer_address_comment)
val View.ll_dialog_auto_offer_order_comment: LinearLayout get() = findViewById(R.id.ll_dialog_auto_offer_order_comment)
val View.ll_dialog_auto_offer_order_option_name: LinearLayout get() = findViewById(R.id.ll_dialog_auto_offer_order_option_name)
val View.ll_dialog_auto_offer_order_options: LinearLayout get() = findViewById(R.id.ll_dialog_auto_offer_order_options)
val View.tv_dialog_auto_offer_address: TextView get() = findViewById(R.id.tv_dialog_auto_offer_address)
val View.tv_dialog_auto_offer_address_comment: TextView get() = findViewById(R.id.tv_dialog_auto_offer_address_comment)
val View.tv_dialog_auto_offer_order_comment: TextView get() = findViewById(R.id.tv_dialog_auto_offer_order_comment)
