/*
 * Holds an identity result: personal text fields plus the integer codes res and use_api, which are
 * printed but not interpreted here.
 */
package com.mellador.cn.common.bean

data class AuthInfo(
        val address: String,
        val birthday: String,
        val description: String,
        val idcard: String,
        val name: String,
        val res: Int,
        val sex: String,
        val use_api: Int
) {
    override fun toString(): String {
        // Properties appear in constructor order, so a new property must also be added to this
        // string by hand.
        return "AuthInfo(address=$address, birthday=$birthday, description=$description, idcard=$idcard, name=$name, res=$res, sex=$sex, use_api=$use_api)"
    }
}
