/*
 * Logs each request body, response code and decoded response body for calls through the OkHttp
 * client. Reading the body consumes its stream, so the interceptor returns a copy of the response
 * with a rebuilt body that later readers can still read.
 */
package com.mellador.cn.common.http

import com.mellador.cn.common.utils.log
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)

        // 读取响应体
        val responseBody = response.body
        if (responseBody != null) {
            // string() reads the whole body into memory and closes it, so it cannot be read a
            // second time.
            val bodyString = responseBody.string()
            val unicodeString = decodeUnicode(bodyString)
            // 记录请求和响应
            log(
                "Request Body: ${bodyToString(request)}" +
                        "\nResponse Code: ${response.code}" +
                        "\nResponse Body: ${unicodeString}"
            )
            // Rebuilds the body from the saved text with the original content type, so the caller
            // sees the same content.
            val newResponseBody =
                bodyString.toResponseBody(responseBody.contentType())
            return response.newBuilder()
                .body(newResponseBody)
                .build()
        }
        return response
    }
}
