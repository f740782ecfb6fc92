/*
 * Turns the reply to a Retrofit add-customer request into a view action: success starts payment on
 * the view, while a transport failure or a refused request shows a long toast.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.ResponseAddCustomer

class AddCustomerCallback internal constructor(private val view: TinkoffView):
    Callback<ResponseAddCustomer> {

        /**
         * Network or conversion errors land here; the stack trace is printed and the exception
         * message is shown.
         */
        override fun onFailure(call: Call<ResponseAddCustomer>, t: Throwable) {
            t.printStackTrace()
            Toast.makeText(view.context, t.localizedMessage, Toast.LENGTH_LONG).show()
        }
        override fun onResponse(call: Call<ResponseAddCustomer>, response: Response<ResponseAddCustomer>) {
            // A response with no body is ignored here, since body() may be null.
            response.body()?.let {
                if (it.Success) {
                    view.startPayment()
                } else {
                    Toast.makeText(view.context, "Add customer denied", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
