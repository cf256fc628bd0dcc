package com.mellador.cn.common.bean

/**
 * 法定节假日列表
 */
data class HolidayBean(val data: List<String>?)
