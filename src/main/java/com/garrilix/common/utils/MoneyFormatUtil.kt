package com.garrilix.common.utils

import java.math.BigDecimal
import java.math.RoundingMode

object MoneyFormatUtil {
    /** An amount with two decimals, e.g. 1.5 as "1.50". */
    @JvmStatic
    fun formatMoney(money: Double): String = BigDecimal.valueOf(money).setScale(2, RoundingMode.DOWN).toPlainString()

    /** A withdrawal limit as money, or the text as it is when it is not a number. */
    @JvmStatic
    fun formatLimit(limit: String?): String = limit?.toDoubleOrNull()?.let { formatMoney(it) } ?: (limit ?: "")
}
