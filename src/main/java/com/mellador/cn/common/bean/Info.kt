package com.mellador.cn.common.bean

/**
 *  地理位置信息
 */
data class Info(val adcode:String,
                val city:String,
                val district:String,
                val global:String,
                val gps:String,
                val ip_address:String,
                val isp:String,
                val nation:String,
                val nation_name_en:String,
                val nation_name_en_abbr:String,
                val province:String
)
