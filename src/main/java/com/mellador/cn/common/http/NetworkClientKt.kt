@file:JvmName("NetworkClientKt")

package com.mellador.cn.common.http

import com.mellador.cn.common.StringFog
import com.mellador.cn.common.utils.log
import okhttp3.Request
import okio.Buffer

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
        StringFog.decrypt("", "").toRegex().replace(input) { matchResult ->
            val codeString = matchResult.groupValues[1]
            try {
                val code = codeString.toInt(16)
                if (code in 0..0xFFFF) {
                    code.toChar().toString()
                } else {
                    throw IllegalArgumentException(StringFog.decrypt("", "") + code)
                }
            } catch (e: Exception) {
                log("Invalid Unicode escape sequence: \\u$codeString")
                StringFog.decrypt("", "")
            }
        }
    } catch (e: Exception) {
        log("Error decoding Unicode: ${e.message}")
        input // 返回原始输入以防解码失败
    }
}
