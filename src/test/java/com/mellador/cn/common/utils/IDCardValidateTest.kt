/*
 * Checks that validateIdCard accepts one 18-character id and rejects it with another last
 * character, with month 13 in its birth date, and when empty.
 */
package com.mellador.cn.common.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IDCardValidateTest {
    @Test
    fun checksLengthBirthDateAndCheckDigit() {
        assertTrue(IDCardValidate.validateIdCard("11010519491231002X"))
        assertFalse(IDCardValidate.validateIdCard("110105194912310021"))
        assertFalse(IDCardValidate.validateIdCard("11010519491331002X"))
        assertFalse(IDCardValidate.validateIdCard(""))
    }
}
