/*
 * Shows a second consent screen with the same terms and privacy text and links as PrivacyActivity,
 * and is reached when the user picks later there. Here the later button calls Utils.exitApp
 * instead of offering another step. The agree button stores the same true flag through MMKVUtils,
 * calls WonderSDKImpl.startGameActivity and finishes. Unlike PrivacyActivity, neither button sends
 * a BmsStatManger event.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.mellador.cn.common.R
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.MMKVUtils
import com.mellador.cn.common.utils.Utils

class PrivacyRetainActivity : BaseActivity() {
    companion object {
        /**
         * Started from PrivacyActivity's later button with a plain intent that carries no extras.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, PrivacyRetainActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_retain)
        val context = this

        val userAgreeText =
            StringFog.decrypt(
                "",
                ""
            )
        val content: CharSequence = userAgreeText
        val spanStr = SpannableString(content)

        val termKey = StringFog.decrypt(
            "",
            ""
        )
        // The same four-character rule applies as on the first screen: the link starts at the
        // key's first occurrence and ends four characters later, with the end exclusive.
        val termStart = content.indexOf(termKey)
        val termEnd = termStart + 4
        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Tapping either link opens BrowserActivity on top of this screen without
                // finishing it.
                val url: String = ConfigManager.getTermUrl()
                BrowserActivity.startActivity(context, url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true //显示下划线
            }
        }, termStart, termEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour and underline spans share the clickable span's range, so all three must move
        // together if the range changes.
        spanStr.setSpan(
            ForegroundColorSpan(getColor(R.color.sdk_theme_color)),
            termStart,
            termEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.setSpan(UnderlineSpan(), termStart, termEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        val privacyKey = StringFog.decrypt(
            "",
            ""
        )
        val privacyStart = content.indexOf(privacyKey)
        val privacyEnd = privacyStart + 4

        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val url: String = ConfigManager.getPrivacyUrl()
                BrowserActivity.startActivity(context, url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true //显示下划线
            }
        }, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(
            ForegroundColorSpan(getColor(R.color.sdk_theme_color)),
            privacyStart,
            privacyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.setSpan(UnderlineSpan(), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val contentTv = findViewById<TextView>(R.id.tv_content)
        // Needed for the ClickableSpans to receive taps; the transparent highlight set below hides
        // the shading shown while a link is pressed.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        contentTv.text = spanStr
        contentTv.highlightColor = Color.TRANSPARENT

        val laterTv = findViewById<TextView>(R.id.tv_later)
        laterTv.setOnClickListener {
            // A second refusal leaves the app through Utils.exitApp rather than just finishing
            // this screen.
            Utils.exitApp()
        }

        val agreeTv = findViewById<TextView>(R.id.tv_agree)
        agreeTv.setOnClickListener {
            // Stores true under a key before calling WonderSDKImpl.startGameActivity, the same
            // step that PrivacyActivity's agree button performs.
            MMKVUtils.putBoolean(
                StringFog.decrypt(
                    "",
                    ""
                ), true
            )
            WonderSDKImpl.startGameActivity()
            finish()
        }

    }
}
