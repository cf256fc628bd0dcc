/*
 * Builds signed request parameters and a few request helpers. addSignatureAndCommonParams adds a
 * seconds timestamp and a random UUID-based value to the caller's map. It then hashes the sorted
 * pairs, minus one excluded key, joined together with the secret appended. It stores that digest
 * back into the same map under another key.
 */
package com.mellador.cn.common.http

import android.content.Context
import com.mellador.cn.common.StringFog
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TimeZone
import java.util.UUID

object SignatureUtil {

    //密钥
    private val SECRET_KEY= StringFog.decrypt("","")

    //获取版本名称
    fun getVersionName(context: Context): String {
        return try {
            // A null versionName or a failed package lookup both give an empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取时区
     */
    fun getTimeZone():String{
        var timeZone= TimeZone.getDefault().id
        // Falls back to a fixed id when the default zone id is shorter than two characters.
        if (timeZone.length<2){
            timeZone=StringFog.decrypt("","")
        }
        return timeZone
    }

    /**
     * 添加公共参数
     */
    private fun addCommonParams(params: MutableMap<String, String>): MutableMap<String, String> {

        //时间戳
        params[StringFog.decrypt("","")] = (System.currentTimeMillis() / 1000).toString()

        //随机数
        params[StringFog.decrypt("","")] =
            UUID.randomUUID().toString().replace(StringFog.decrypt("",""),"")

        // Returns the same map it mutated, not a copy.
        return params
    }

    // 生成签名
    @Throws(NoSuchAlgorithmException::class)
    private fun generateSignature(params: Map<String, String>): String {

        // 1. 按参数名字典顺序排序
        val sortedParams = params.toSortedMap()

        // mutableMapOf keeps insertion order, so the sorted order survives the filtering step.
        val filteredParams: MutableMap<String, String> = mutableMapOf()

        // 2.过滤掉指定字段
        for ((k, v) in sortedParams) {
            // The excluded key is compared ignoring case, so it never contributes to the digest.
            if (!k.equals(StringFog.decrypt("",""), ignoreCase = true)) {
                filteredParams[k] = v
            }
        }

        //3.拼接键值对
        val sb = StringBuilder()
        for ((k, v) in filteredParams) {
            // The separator goes only between pairs: {b=2, a=1} gives "a=1", the separator, then
            // "b=2", followed by the secret.
            if (sb.isNotEmpty()) {
                sb.append(StringFog.decrypt("",""))
            }
            // Keys and values are appended as they are, with no escaping.
            sb.append("$k=$v")
        }

        //4.拼接密钥
        sb.append(SECRET_KEY)

        //5.计算摘要
        return md5(sb.toString())
    }

    //计算摘要
    @Throws(NoSuchAlgorithmException::class)
    fun md5(input: String): String {
        val messageDigest = MessageDigest.getInstance(StringFog.decrypt("",""))
        val digest = messageDigest.digest(input.toByteArray())
        var result = ""
        for (i in digest.indices) {
            // Each digest byte is formatted separately and appended in order.
            result += String.format(StringFog.decrypt("",""), digest[i])
        }
        return result
    }

    // 添加签名到请求参数
    @Throws(NoSuchAlgorithmException::class)
    fun addSignatureAndCommonParams(params: MutableMap<String, String>): MutableMap<String, String> {
        val signedParams = addCommonParams(params)
        // The digest is taken after the common params are added, so the timestamp and nonce are
        // covered by it.
        val signature = generateSignature(signedParams)
        // Written after hashing, so the signature itself is not part of its own input.
        signedParams[StringFog.decrypt("","")] = signature
        return signedParams
    }

}
