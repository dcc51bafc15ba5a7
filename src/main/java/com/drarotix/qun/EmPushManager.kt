package com.drarotix.qun

import android.content.Context
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.push.EmPusher
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SettingHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder

object EmPushManager {
    private var pushOpened = false
    private var relationId: Long = 0
    private var pushToken: ByteArray? = null

    private fun buildPacket(quietIntervalMinute: Int, isNoNight: Boolean, isAllMsgPayload: Boolean): ByteArray {
        // Holds two 4-byte ints and four single bytes: 4 + 4 + 4 = 12 bytes, in the device's byte
        // order.
        val buffer = ByteBuffer.allocate(12) // 1 + 1 + 1 + 1 + 4 + 4
        buffer.order(ByteOrder.nativeOrder())

        buffer.putInt(quietIntervalMinute)

        // Quiet-time bytes are start hour, start minute, end hour, end minute. The native side
        // reads them in this order.
        if (isNoNight) { // push 23:59:00-00:00:00 安静时间段
            buffer.put(0.toByte())
            buffer.put(0.toByte())
            buffer.put(23.toByte())
            buffer.put(59.toByte())
        } else {         // push 20:00:00-08:00:00 安静时间段
            buffer.put(8.toByte())
            buffer.put(0.toByte())
            buffer.put(20.toByte())
            buffer.put(0.toByte())
        }
        // 0 asks for the full message payload and 1 for the summary only.
        buffer.putInt(if (isAllMsgPayload) 0 else 1)
        return buffer.array()
    }

    @JvmStatic
    fun close(context: Context) {
        if (EmPusher.isPlatformAvailable(context)) {
            val activity = currentActivity as? MainActivity
            activity?.disconnectEM()
        }
        closePushRelation()
        AppUtils.logOemPush("closeEMPush")
    }

    /**
     * Clears the flag before the x86 check, so the app counts push as closed even where nothing is
     * sent.
     */
    private fun closePushRelation() {
        pushOpened = false

        if (lava.isX86Cpu()) {
            return
        }

        val ret = lava.notify2Ns(8, 2, ByteArray(0), ByteArray(0))
        AppUtils.logOemPush("LavaAgntNotify2NS close $ret")
    }

    private val currentActivity: BaseActivity?
        get() = Xnw.getInstance().topBaseActivity

    @JvmStatic
    val isPushOpened: Boolean
        get() = pushOpened

    @JvmStatic
    fun isTokenEmpty(): Boolean {
        return pushToken == null || pushToken!!.isEmpty()
    }

    private fun isPushEnabled(context: Context): Boolean {
        return SettingHelper.isNewMsgReminder(context) && SettingHelper.getNoticeMulti(
            context,
            true
        )
    }

    /**
     * Does nothing until push is enabled, a non-empty token exists and a relation id above zero
     * has been set, so it is called again when the token arrives.
     */
    private fun openPushRelation(context: Context) {
        if (!isPushEnabled(context)) {
            return
        }

        if (lava.isX86Cpu()) {
            return
        }

        if (pushToken == null || pushToken!!.isEmpty()) {
            return
        }

        if (relationId <= 0) {
            return
        }

        val noNight = !SettingHelper.isNightMsg(context)
        val isAllMsgPayload = SettingHelper.isMsgDetail(context)
        // 10080 minutes = 7 days
        val packet = buildPacket(10080, noNight, isAllMsgPayload)
        // Only a 0 return marks push as opened.
        val ret = lava.notify2Ns(8, 1, packet, pushToken)
        if (0 == ret) {
            pushOpened = true
            AppUtils.logError("[Push]", "openPushRelation succ")
        }
        AppUtils.logOemPush("LavaAgntNotify2NS $ret")
    }

    @JvmStatic
    fun setRelationId(relationId: Long) {
        EmPushManager.relationId = relationId
    }

    @JvmStatic
    fun setPushToken(applicationContext: Context, pushToken: ByteArray?) {
        EmPushManager.pushToken = pushToken

        var infoLog = "setPushToken "
        infoLog += pushToken?.size ?: "null"
        AppUtils.logOemPush(infoLog)

        // A null or empty token is stored but does not open the relation.
        if (!isTokenEmpty()) {
            openPushRelation(applicationContext)
        }
    }

    fun start(context: Context) {
        if (isPushEnabled(context)) {
            open(context)
        } else {
            close(context)
        }
    }

    fun open(context: Context) {
        if (EmPusher.isPlatformAvailable(context)) {
            val activity = currentActivity as? MainActivity
            activity?.connectEM()
        }

        openPushRelation(context)
        AppUtils.logOemPush("openEMPush")
    }
}
