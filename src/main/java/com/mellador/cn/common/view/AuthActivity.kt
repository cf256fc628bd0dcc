/*
 * Runs a real-name verification screen where the user enters a name and ID-card number, checks
 * both locally, then either posts them to a server or accepts them at once, depending on remote
 * config. The companion's checkIsNeedAuth decides from config and a stored MMKV flag whether the
 * screen should be shown at all. A successful check goes through handleAuthSuccess, which records
 * the result and the entered details in MMKV, calls WonderSDKImpl.checkMinorsTips and closes the
 * screen. A "later" button, shown only when config allows it, stores a flag and calls
 * checkMinorsTips too. Back presses are swallowed.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.R
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.AuthInfo
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.http.NetworkClient
import com.mellador.cn.common.stat.BmsStatManger
import com.mellador.cn.common.utils.IDCardValidate
import com.mellador.cn.common.utils.MMKVUtils
import com.mellador.cn.common.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthActivity:BaseActivity() {

    companion object{
        fun startActivity(activity: Activity){
            activity.startActivity(Intent(activity, AuthActivity::class.java))
        }

        /**
         * Returns true only when the stored flag is false, ConfigManager.isIpCheckAuth is true,
         * and either no config is loaded or its rnAuth is 0; e.g. with bmsConfig null, flag false
         * and isIpCheckAuth true the result is true.
         */
        fun checkIsNeedAuth():Boolean{
            val bmsConfig = ConfigManager.bmsConfig
            val ctrlKey = bmsConfig == null || bmsConfig.rnAuth == 0
            val realNameResult = MMKVUtils.getBoolean(StringFog.decrypt("", ""), false)
            val needAuth = ConfigManager.isIpCheckAuth
            return !realNameResult && needAuth && ctrlKey
        }
    }

    /**
     * Left empty so that the back callback BaseActivity registers consumes the back press and the
     * screen stays open.
     */
    override fun onCustomBackPress() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // Cleared whenever this screen is created; nothing in this class sets it back to true.
        AppLifecycleObserver.isCanStartTime = false

        findViewById<TextView>(R.id.tv_later).setOnClickListener {
            // Skipping writes true to a stored flag before handing control to the minors-tips
            // check and closing.
            MMKVUtils.putBoolean(StringFog.decrypt("", ""), true)
            WonderSDKImpl.checkMinorsTips()
            finish()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            checkInfo()
        }
        val tvLaterHint = findViewById<TextView>(R.id.tv_later)
        //先隐藏起来，等看完之后配置出来吧
        tvLaterHint.visibility = View.GONE
        ConfigManager.bmsConfig?.let {
            if(it.rnNoAuthBtn == 0){
                tvLaterHint.visibility = View.VISIBLE
            }else{
                tvLaterHint.visibility = View.GONE
            }
        }

        val realNameResult = MMKVUtils.getBoolean(StringFog.decrypt("", ""))
        // Overrides the config: if the stored flag is set and play time has reached the limit, the
        // skip button is hidden again, e.g. play time 3600 against a limit of 3600 hides it
        // because the comparison is >=.
        if(realNameResult && AppLifecycleObserver.getPlayTime() >= AppLifecycleObserver.mAuthLimitTime){
            tvLaterHint.visibility = View.GONE
        }

        //实人认证展示
        BmsStatManger.sendEvent(
            EventType.userAction, StringFog.decrypt("", ""), StringFog.decrypt("", ""),
            null
        )
    }

    private fun checkInfo(){
        // True only when config is loaded and rnAuthApi is 0; a null config makes the comparison
        // null == 0, i.e. false, so verification falls back to the local path.
        val onlineFlag = ConfigManager.bmsConfig?.rnAuthApi == 0
        //实人认证点击
        BmsStatManger.sendEvent(
            EventType.userAction, StringFog.decrypt("", ""), StringFog.decrypt("", ""),
            if(onlineFlag){ mutableMapOf(StringFog.decrypt("", "") to StringFog.decrypt("", "")) }  else { mutableMapOf(StringFog.decrypt("", "") to StringFog.decrypt("", "")) }
        )
        //首先检测输入是否合法
        val inputName = findViewById<EditText>(R.id.et_name)
        val inputIdCard = findViewById<EditText>(R.id.et_id_card)
        val tvNameTips = findViewById<TextView>(R.id.tv_name_input_tips)
        val tvIdTips = findViewById<TextView>(R.id.tv_id_input_tips)
        val idCard = inputIdCard.getText().toString().trim()
        val inputText = inputName.getText().toString().trim()
        //先检查名字
        if (TextUtils.isEmpty(inputText)) {
            Toast.makeText(this, StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
            tvNameTips.visibility = View.VISIBLE
            return
        }
        // Rejects a name that keeps fewer than 2 characters after removing whatever the pattern
        // matches, so a one-character name fails here.
        if (TextUtils.isEmpty(inputName.getText().toString()) || inputText.replace(
                Regex(StringFog.decrypt("", "")), ""
            ).length < 2
        ) {
            Toast.makeText(this, StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
            tvNameTips.visibility = View.VISIBLE
            return
        }
        //检查身份证号
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
            tvIdTips.visibility = View.VISIBLE
            return
        }
        // Only the format and content checks in IDCardValidate are applied before the number is
        // used; failure shows the ID tip and stops.
        val result = IDCardValidate.validateIdCard(idCard)
        if (!result) {
            Toast.makeText(this, StringFog.decrypt("", ""), Toast.LENGTH_SHORT)
                .show()
            tvIdTips.visibility = View.VISIBLE
            return
        }
        // The loading view appears only after every local check passes; the online branch hides it
        // on the main thread, and the local branch relies on onDestroy after finish.
        LoadingView.showLoading(this)
        if(onlineFlag){
            val params = mutableMapOf(
                StringFog.decrypt("", "")to inputText,
                StringFog.decrypt("", "")to idCard,
            )

            // The request runs on the IO dispatcher and the result is handed to a Main-dispatcher
            // coroutine because the toasts and finish touch the UI.
            CoroutineScope(Dispatchers.IO).launch {
                val response = NetworkClient.post<AuthInfo>(StringFog.decrypt("", ""), true, params, object : TypeToken<AuthInfo>() {})
                //切换到主线程
                CoroutineScope(Dispatchers.Main).launch {
                    LoadingView.hideLoading()
                    when (response) {
                        is ApiResult.Success -> {
                            val authInfo = response.response.data
                            // Only res == 1 counts as success; null data or any other value shows
                            // a toast and leaves the form open for another try.
                            if (authInfo?.res == 1){
                                handleAuthSuccess(true,inputText,idCard)
                            }else{
                                log(StringFog.decrypt("", ""))
                                Toast.makeText(this@AuthActivity,StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
                            }
                        }
                        is ApiResult.Failure -> {
                            log(StringFog.decrypt("", ""))
                            Toast.makeText(this@AuthActivity,StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }else{ //直接本地
            handleAuthSuccess(false,inputText,idCard)
        }

    }

    /**
     * isOnline only changes the log text; both paths store and finish the same way.
     */
    internal fun handleAuthSuccess(isOnline : Boolean, inputText:String?, idCard:String?){
        log("实名验证成功, 是否线上：" + isOnline)

        //实名认证成功
        BmsStatManger.sendEvent(
            EventType.userAction, StringFog.decrypt("", ""), StringFog.decrypt("", ""),
            null
        )

        // Values are written before finish so that later calls to checkIsNeedAuth can read the
        // stored result.
        MMKVUtils.putBoolean(StringFog.decrypt("", ""), true)
        MMKVUtils.putString(StringFog.decrypt("", ""), inputText)
        MMKVUtils.putString(StringFog.decrypt("", ""), idCard)
        MMKVUtils.putBoolean(StringFog.decrypt("", ""), false)
        Toast.makeText(this@AuthActivity, StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
        WonderSDKImpl.checkMinorsTips()
        finish()
    }

    override fun onDestroy() {
        // Removes a loading view that checkInfo may still be showing when the screen closes.
        LoadingView.hideLoading()
        super.onDestroy()
    }


}
