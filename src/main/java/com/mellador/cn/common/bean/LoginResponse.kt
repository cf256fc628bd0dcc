/*
 * Holds a login reply: a uuid string and a creation time.
 */
package com.mellador.cn.common.bean

/**
 * Both fields are var, so they can change after construction.
 */
data class LoginResponse(var uuid: String, var created_at: Long)
