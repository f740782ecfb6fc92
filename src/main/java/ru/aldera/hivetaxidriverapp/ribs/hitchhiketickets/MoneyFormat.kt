package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import ru.aldera.hivetaxidriverapp.data.AppConfig

/**
 * A hitchhike price as the ticket screens show it, the same way the ticket list does: rounded to
 * two decimals, a dropped trailing zero put back ("12,5" reads "12,50"), then the currency sign.
 */
fun BigDecimal.moneyFormat(config: AppConfig): String {
    val format = NumberFormat.getInstance(Locale.getDefault()).format(setScale(2, RoundingMode.HALF_UP))
    val padded = if (format.length > 1 && (format[format.length - 2] == ',' || format[format.length - 2] == '.')) format + "0" else format
    return padded + ' ' + config.currency
}
