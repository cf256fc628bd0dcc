/*
 * Checks 18-character mainland ID numbers (format, a real and past birth date, check digit) and
 * decides from the stored ID whether the authenticated user is a minor. The birth date is read
 * from characters 7 to 14 (year, month, day).
 */
package com.mellador.cn.common.utils

import com.mellador.cn.common.sdk.SDKConst
import java.util.Calendar

/** Mainland resident ID card: 17 digits, then a check digit (ISO 7064 mod 11-2). */
object IDCardValidate {
    /**
     * Weight for each of the first 17 digits in the mod 11-2 sum.
     */
    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    /**
     * Indexed by sum mod 11: remainder 0 gives 1, 1 gives 0, 2 gives X.
     */
    private const val CHECK_CODES = "10X98765432"

    fun validateIdCard(idCard: String): Boolean {
        val id = idCard.trim().uppercase()
        // Input is trimmed and uppercased first, so a trailing lowercase x passes as X.
        if (!Regex("\\d{17}[\\dX]").matches(id)) return false
        val birth = birthOf(id) ?: return false
        // A birth date later than the device's current time is rejected.
        if (birth.after(Calendar.getInstance())) return false
        val sum = (0 until 17).sumOf { (id[it] - '0') * WEIGHTS[it] }
        // For example, a weighted sum of 200 gives remainder 2, so the last character must be X.
        return CHECK_CODES[sum % 11] == id[17]
    }

    /** The stored, authenticated ID card belongs to someone under 18 at the net time. */
    fun checkIsMinor(): Boolean {
        // No accepted authentication means not a minor.
        if (!MMKVUtils.getBoolean(SDKConst.KV_AUTH_ACCEPT)) return false
        val birth = birthOf(MMKVUtils.getString(SDKConst.KV_AUTH_ID_CARD)) ?: return false
        // Moves the birth date to the 18th birthday; only the birth date is used here, not the
        // check digit.
        birth.add(Calendar.YEAR, 18)
        // Minor while that birthday is still later than the network time; on the birthday itself,
        // or after, this returns false.
        return birth.timeInMillis > TimeUtil.getNetTime()
    }

    private fun birthOf(id: String): Calendar? {
        if (id.length != 18) return null
        val year = id.substring(6, 10).toIntOrNull() ?: return null
        val month = id.substring(10, 12).toIntOrNull() ?: return null
        val day = id.substring(12, 14).toIntOrNull() ?: return null
        // Years before 1900 and months outside 1 to 12 are rejected.
        if (year < 1900 || month !in 1..12) return null
        val calendar = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        // Days are checked against that month's real length, so a February 30 returns null.
        if (day !in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) return null
        calendar.set(Calendar.DAY_OF_MONTH, day)
        return calendar
    }
}
