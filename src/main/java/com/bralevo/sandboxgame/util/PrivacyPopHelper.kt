/*
 * Creates a PrivacyPop, attaches both listeners, then hands it to an XPopup builder that shows it
 * over the given activity.
 */
package com.bralevo.sandboxgame.util

import android.app.Activity
import com.bralevo.sandboxgame.privacy.PrivacyPop
import com.lxj.xpopup.XPopup
import listener.PrivacyCancelListener
import listener.PrivacyConfirmListener

object PrivacyPopHelper {

    /**
     * 显示隐私政策弹窗
     *
     * @param activity Activity实例
     * @param cancelListener 退出按钮点击监听器
     * @param confirmListener 确认按钮点击监听器
     */
    fun show(
        activity: Activity,
        cancelListener: PrivacyCancelListener?,
        confirmListener: PrivacyConfirmListener?
    ) {
        val popup = PrivacyPop(activity)
        // Listeners are set before show, so the buttons find them when tapped.
        popup.setListeners(cancelListener, confirmListener)

        XPopup.Builder(activity)
            .X(true)
            .M(false)
            .L(false)
            .c0(true)
            .asCustom(popup)
            .show()
    }
}
