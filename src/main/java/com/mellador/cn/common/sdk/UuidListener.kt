package com.mellador.cn.common.sdk

interface UuidListener {
    fun onSuccess(uuid: String)
    fun onFail(msg: String?)
}
