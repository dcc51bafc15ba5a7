/*
 * Ends the user's session. logout posts a LogoutFlag event, then tears down the account cache, the
 * video compression executor, the background audio presenter and the Xnw instance, in that order.
 * showQuitDialog reacts to a PushQuitBean. It logs out at once, then shows a dialog that cannot be
 * dismissed and whose only button releases a channel, finishes all activities and opens the login
 * screen.
 */
package com.drarotix.qun.activity.login

import android.content.Context

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.controller.videocompress.VideoCompressExecutor
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.engine.push.model.PushQuitBean
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog

object LoginAlert {
    /**
     * 提供一个注销及清理各项标志位和资源占用的方法
     */
    fun logout(context: Context) {
        EventBusUtils.post(LogoutFlag())
        val cache = AccountCache(context)
        cache.onLogout(AppUtils.getUserId())
        VideoCompressExecutor.getInstance().release()
        AudioBackPresenter2.uninit(context)
        Xnw.getInstance().onLogout()
        // The stored credentials of the last account are blanked, so it is not logged in again.
        LavaPref.clearAccount(context, LavaPref.getLastAccount(context))
    }

    fun showQuitDialog(context: Context, bean: PushQuitBean) {
        // When quit alerts are disabled, nothing happens, not even logout.
        if (PathUtil.isQuitAlertDisabled()) {
            return
        }
        //非移动端的推送不处理
        if (bean.platform != "app") {
            return
        }

        // Logout runs before the dialog appears, so the session is already ended even if the
        // button is never tapped.
        logout(context)
        val builder = MyAlertDialog.Builder(context)
        builder.setMessage(bean.reason)
        builder.setPositiveButton(R.string.str_know) { _, _ ->
            NeChannelManager.release3()
            Xnw.getInstance().finishAll()
            LoginActivity.jump(context)
        }
        // Together these force a tap on the button, which is the only path back to the login
        // screen.
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.create().show()
    }

    /**
     * Marker type with no fields; only the type itself signals logout to event subscribers.
     */
    class LogoutFlag
}
