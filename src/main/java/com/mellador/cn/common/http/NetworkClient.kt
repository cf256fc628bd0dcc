/*
 * Sends GET and POST calls on the IO dispatcher through one shared OkHttp client and returns every
 * outcome as an ApiResult. get and post optionally sign the parameters, place them in the query
 * string or a form body, add a header from getUserAgent, and pass the request to executeRequest.
 * executeRequest runs the call and hands the body text to parseResponse. Exceptions at each step
 * become ApiResult.Failure instead of being thrown. bodyToString and decodeUnicode are top-level
 * helpers used by LoggingInterceptor.
 */
package com.mellador.cn.common.http

import android.webkit.WebSettings
import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.bean.ApiResponse
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer

object NetworkClient {

    /**
     * Shared by both request methods, so up to 9 idle connections, each kept for 5 minutes, are
     * reused and every call is logged.
     */
    val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS) // 连接超时
        .readTimeout(15, TimeUnit.SECONDS) // 读取超时
        .writeTimeout(15, TimeUnit.SECONDS) // 写入超时
        .connectionPool(ConnectionPool(9, 5, TimeUnit.MINUTES)) // 添加连接池
        .addInterceptor(LoggingInterceptor())
        .retryOnConnectionFailure(true)
        .build()

    // todo: 去处理请求失败的case
    suspend fun <T> get(
        url: String,
        isSign: Boolean = true,
        params: Map<String, String>? = null,
        typeToken: TypeToken<T>,
        isNeedWrap: Boolean = true
    ): ApiResult<T> =
        withContext(Dispatchers.IO) {
            try {
                // Signing runs only when isSign is true and params is non-null; null params give
                // an empty query even with isSign set.
                val requestParams = if (isSign && params != null) {
                    // 请求体需要,添加必需参数,并签名
                    SignatureUtil.addSignatureAndCommonParams(params.toMutableMap())
                } else params

                // 构建带参数的 URL
                val httpUrl = url.toHttpUrlOrNull()!!.newBuilder().apply {
                    // A malformed url makes toHttpUrlOrNull return null, so the !! throws and the
                    // catch returns Failure.
                    requestParams?.forEach {
                        addQueryParameter(it.key, it.value)
                    }
                }.build()

                // 构建请求
                val request = Request.Builder()
                    .addHeader(
                        StringFog.decrypt("", ""),
                        getUserAgent()
                    ).url(httpUrl.toString()).build()
                // typeToken.type keeps the full generic type, such as List<Foo>, which erasure
                // drops from T.
                val responseType = typeToken.type
                executeRequest(isNeedWrap, request, responseType)
            } catch (e: Exception) {
                ApiResult.Failure(e)
            }
        }

    /**
     * 清理 User-Agent 字符串，确保符合 HTTP 头部字段规范。
     *
     * 可打印的 ASCII 字符（32 到 126）原样保留，
     * 其余字符按格式化字符串转换后替换。
     *
     * @return 清理后的 User-Agent 字符串。
     */
    fun getUserAgent(): String {
        // If the WebView default cannot be read, a system property is used, and a missing property
        // gives an empty string.
        val userAgent = try {
            WebSettings.getDefaultUserAgent(Utils.context)
        } catch (e: Exception) {
            System.getProperty(StringFog.decrypt("", "")) ?: ""
        }
        // 过滤控制字符
        val sanitizedUserAgent = userAgent.map { char ->
            if (char.code in 32..126) {
                // Characters outside 32..126 are replaced by their code passed to String.format;
                // for example, a tab is passed as 9.
                char.toString() // 保留可打印的 ASCII 字符
            } else {
                // 转换控制字符
                String.format(StringFog.decrypt("", ""), char.code)
            }
        }.joinToString("")

        return sanitizedUserAgent // 返回清理后的 User-Agent
    }

    // todo: 去处理请求失败的case
    suspend fun <T> post(
        url: String,
        isSign: Boolean = true,
        params: Map<String, String>? = null,
        typeToken: TypeToken<T>,
        isNeedWrap: Boolean = true
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        //这里 post 统一签名了 ,如果有需求要改,请对此块代码进行改造

        try {
            // Same signing rule as get; the pairs become form fields.
            val requestParams = if (isSign && params != null) {
                // 请求体需要,添加必需参数
                SignatureUtil.addSignatureAndCommonParams(params.toMutableMap())
            } else params


            // 构建表单请求
            val requestBody = FormBody.Builder().apply {
                // 添加额外的表单数据（如果需要）
                requestParams?.forEach { (key, value) ->
                    add(key, value)
                }
            }.build()


            // 创建请求
            val request: Request = Request.Builder()
                .addHeader(StringFog.decrypt("", ""), getUserAgent())
                .url(url)
                .post(requestBody)
                .build()

            val responseType = typeToken.type
            executeRequest(isNeedWrap, request, responseType)
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
    }


    /**
     * execute() blocks, which is why get and post switch to Dispatchers.IO first.
     */
    private fun <T> executeRequest(
        isNeedWrap: Boolean,
        request: Request,
        responseType: Type,
    ): ApiResult<T> {
        return try {
            val response = client.newCall(request).execute()
            // A non-2xx code becomes Failure without parsing; for example, a 404 gives an
            // IOException whose message describes the response.
            if (response.isSuccessful && response.body != null) {
                val responseBody = response.body!!.string()
                parseResponse(isNeedWrap, responseBody, responseType)
            } else {
                ApiResult.Failure(IOException("Unexpected code $response"))
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
    }

    private fun <T> parseResponse(
        isNeedWrap: Boolean,
        responseBody: String,
        responseType: Type,
    ): ApiResult<T> {
        try {
            // With isNeedWrap the body is read as an ApiResponse envelope, and only code 0 counts
            // as success.
            if (isNeedWrap) {
                val response: ApiResponse<*> =
                    JsonUtils.gson.fromJson(responseBody, object : TypeToken<ApiResponse<Any>>() {}.type)
                return if (response.code == 0) {
                    // data was first parsed untyped (objects become maps), so it is written back
                    // to JSON and read again with responseType to get a real T.
                    val parsedData: T =
                        JsonUtils.gson.fromJson(JsonUtils.gson.toJson(response.data), responseType)
                    val newApiResponse = ApiResponse<T>(0, response.msg, parsedData)
                    ApiResult.Success(newApiResponse)
                } else {
                    ApiResult.Failure(RuntimeException("API Error: ${response.msg}"))
                }
            } else {
                // Without isNeedWrap the whole body is parsed as T and wrapped in an ApiResponse
                // with code 0, so callers handle both modes alike.
                return ApiResult.Success(
                    ApiResponse(
                        0, StringFog.decrypt("", ""),
                        JsonUtils.gson.fromJson(responseBody, responseType)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult.Failure(e)
        }
    }

}

/**
 * Writes the request body into an okio Buffer and reads it back as UTF-8; a request without a body
 * gives an empty string, and errors return a message instead of escaping the interceptor.
 */
fun bodyToString(request: Request): String {
    return try {
        val copy = request.newBuilder().build()
        val buffer = Buffer()

        // 这行非常重要，将请求体写入到缓冲区
        copy.body?.writeTo(buffer)

        // 读取请求体内容
        // 注意: 检查是否需要去掉Unicode编码
        // 这行非常关键！将缓冲区内容转换为字符串
        buffer.readUtf8()
    } catch (e: Exception) {
        "Error reading request body: ${e.message}"
    }
}

/**
 * 解码 Unicode 转义序列
 */
fun decodeUnicode(input: String): String {
    return try {
        // Each match's first group is read as hexadecimal and replaced by that character; for
        // example, a group of 0041 gives code 65, the letter A.
        StringFog.decrypt("", "").toRegex().replace(input) { matchResult ->
            val codeString = matchResult.groupValues[1]
            try {
                val code = codeString.toInt(16)
                // Codes above 0xFFFF do not fit one Char, so they throw into the catch below, as
                // do groups that are not valid hex.
                if (code in 0..0xFFFF) {
                    code.toChar().toString()
                } else {
                    throw IllegalArgumentException(StringFog.decrypt("", "") + code)
                }
            } catch (e: Exception) {
                log("Invalid Unicode escape sequence: \\u$codeString")
                // A bad sequence is logged and replaced by a fixed string, so decoding of the
                // remaining text continues.
                StringFog.decrypt("", "")
            }
        }
    } catch (e: Exception) {
        log("Error decoding Unicode: ${e.message}")
        input // 返回原始输入以防解码失败
    }
}
