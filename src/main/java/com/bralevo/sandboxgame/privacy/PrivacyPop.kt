/*
 * Builds and shows a privacy-consent popup. The constructor assembles a two-paragraph text in
 * which 《用户协议》 and 《隐私政策》 open WebViewActivity with a url and title extra. onCreate puts that text
 * into the layout and wires the exit and confirm buttons. Each button dismisses the popup before
 * calling its optional listener, so setListeners must run before any tap.
 */
package com.bralevo.sandboxgame.privacy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bralevo.sandboxgame.R
import com.bralevo.sandboxgame.base.WebViewActivity
import com.lxj.xpopup.core.BasePopupView
import click.ClickDebouncer
import listener.PrivacyCancelListener
import listener.PrivacyConfirmListener

@SuppressLint("ViewConstructor")
class PrivacyPop(activity: Activity) : BasePopupView(activity) {

    /**
     * Built once in init and held until onCreate, which runs later when the popup is shown.
     */
    private var contentSpan: SpannableStringBuilder? = null
    private var cancelListener: PrivacyCancelListener? = null
    private var confirmListener: PrivacyConfirmListener? = null

    init {
        // 1. 获取应用名称
        val appName = context.getString(R.string.app_name)
        val fullText = "欢迎使用${appName},为了更好保障你的合法个人权益，我们将通过《用户协议》和《隐私政策》帮助你了解我们收集、使用、存储个人信息情况、以及你所享有的相关权利。"
        // 2. 富文本内容
        val builder = SpannableStringBuilder().apply {
            // ========== 第一段 ==========
            append(fullText)

            append("\n\n")

            append("我们将严格遵守各项条款，以便为你提供更好的服务。点击同意按钮即表示你自觉遵守以上协议，我们将严格保护你的个人信息，确保信息安全。")

            // 第一个"用户协议"链接
            val startIndex1 = 25 + appName.length
            // Offsets are character positions in the literal text: "欢迎使用" is 4 chars and the part
            // after appName up to 《 is 21, so 《用户协议》 spans [25 + appName.length, +6); editing the
            // strings shifts every offset.
            val endIndex1 = startIndex1 + 6
            addClickSpan(this, startIndex1, endIndex1) {
                val i = Intent(activity, WebViewActivity::class.java)
                i.putExtra(
                    "url", "http://www.app-docs.example/privacy/lgxj_user.html"
                )
                i.putExtra("title", "用户协议")
                activity.startActivity(i)
            }

            // 第二个"隐私政策"链接
            val startIndex2 = 32 + appName.length
            val endIndex2 = startIndex2 + 6  // "《隐私政策》"同样是6个字符
            // 《用户协议》 (6 chars) and 和 (1 char) come before this title, so it starts at 32 +
            // appName.length.
            addClickSpan(this, startIndex2, endIndex2) {
                val i = Intent(activity, WebViewActivity::class.java)
                i.putExtra(
                    "url", "http://www.app-docs.example/privacy/lgxj_privacy.html"
                )
                i.putExtra("title", "隐私政策")
                activity.startActivity(i)
            }

            // 高亮第二段中的“同意”二字（无点击动作）
            val agreeIndex = 100 + appName.length
            // fullText is 72 + appName.length chars and the blank line adds 2, so 100 +
            // appName.length lands on 同 in the second paragraph; with a null listener the span
            // colors the word but does nothing on tap.
            addClickSpan(this, agreeIndex, agreeIndex + 2, null)
        }

        contentSpan = builder
    }

    /**
     * 为SpannableStringBuilder添加可点击的Span
     */
    private fun addClickSpan(
        builder: SpannableStringBuilder,
        start: Int,
        end: Int,
        listener: View.OnClickListener?
    ) {
        // Both spans cover [start, end); EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside them.
        builder.setSpan(
            ClickListenerSpan(listener),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#86B4FF")),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * 设置点击监听器
     */
    fun setListeners(
        cancelListener: PrivacyCancelListener?, confirmListener: PrivacyConfirmListener?
    ) {
        // Either listener may be null; that button then only calls dismiss().
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
    }

    override fun onCreate() {
        super.onCreate()

        // The layout from getInnerLayoutId must hold all three ids.
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val tvExit = findViewById<TextView>(R.id.tv_exit)
        val btnConfirm = findViewById<Button>(R.id.btn_confirm)

        // 设置内容
        contentSpan?.let {
            // Without LinkMovementMethod the ClickableSpans would not react to taps.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.text = it
        }

        // 设置退出按钮点击事件
        ClickDebouncer.setOnDebouncedClick(tvExit, {
            // A null listener leaves only the dismissal.
            dismiss()
            cancelListener?.onCancel()
        }, 1000L)

        // 设置确认按钮点击事件
        ClickDebouncer.setOnDebouncedClick(btnConfirm, {
            dismiss()
            confirmListener?.onConfirm()
        }, 1000L)
    }

    override fun getInnerLayoutId() = R.layout.pop_privacy

    /**
     * 自定义ClickableSpan
     */
    private class ClickListenerSpan(private val listener: View.OnClickListener?) :
        ClickableSpan() {

        override fun onClick(widget: View) {
            listener?.onClick(widget)
        }
    }
}
