/*
 * Holds either a received ApiResponse or the exception that kept one from arriving.
 */
package com.mellador.cn.common.bean

sealed class ApiResult<out T> {
    data class Success<T>(val response: ApiResponse<T>) : ApiResult<T>()
    /**
     * Typed Nothing so that, through covariance, one Failure fits every ApiResult<T>.
     */
    data class Failure(val exception: Exception) : ApiResult<Nothing>()
}
