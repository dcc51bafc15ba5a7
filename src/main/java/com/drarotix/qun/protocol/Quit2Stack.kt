/*
 * Quit2Stack holds a stack order to return to; newInstance computes it as stackOrder minus back,
 * and log writes only when AppLife enables logging.
 */
package com.drarotix.qun.protocol

import android.content.Context
import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.engine.behavior.AppLife

/**
 * 用于退出到指定堆栈顺序
 */
data class Quit2Stack(val maxLive: Int) {

    companion object {

        /**
         * 获取退出指定堆栈
         * @param ctx  当前页面
         * @param back 后退回退 的次数
         * @return 退出到指定堆栈
         */
        @JvmStatic
        fun newInstance(ctx: Context, back: Int): Quit2Stack {
            val order = ctx.stackOrder
            // The floor is -1: order 3 with back 2 gives 1, and back 5 gives -1.
            val ml = Math.max(-1, order - back)
            log("newInstance ml=$ml back=$back $ctx")
            return Quit2Stack(ml)
        }

        fun log(txt: String) {
            if (!AppLife.getLogEnabled()) return
            Log.d("LaunchSt", txt)
            SdLogUtils.writeLog("LaunchSt", "\r\n $txt")
        }
    }
}
