package com.mellador.cn.common.bean

/**
 * IP地址信息
 */
data class IpInfo(val info:Info,val is_enable:Int)
