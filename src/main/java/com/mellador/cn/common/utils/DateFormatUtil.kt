/*
 * Formats a date with the given pattern in the default locale, creating a new SimpleDateFormat on
 * each call.
 */
package com.mellador.cn.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtil {
    fun formatDate(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
