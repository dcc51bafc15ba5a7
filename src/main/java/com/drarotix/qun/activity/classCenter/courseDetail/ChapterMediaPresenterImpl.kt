/*
 * Carries out chapter-screen actions for a BaseActivity: starting AudioRoomService, telling the
 * server a datum was learned, and opening a share dialog. Each method fires its action and returns
 * nothing to the caller.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.content.Intent
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.APPInfo
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.service.AudioRoomService
import com.drarotix.qun.view.common.BottomShareDialog
import java.util.ArrayList

class ChapterMediaPresenterImpl(private val activity: BaseActivity) : ChapterMediaContract.Presenter {

    override fun startAudioService() {
        activity.startService(Intent(activity, AudioRoomService::class.java).apply {
            // Limits the intent to the running app's own package.
            setPackage(Xnw.getApp().packageName)
        })
    }

    override fun markDatumLearned(id: String) {
        // Sends datum_id through ApiWorkflow with the activity; nothing here reads the response.
        val builder = ApiEnqueue.Builder("/v3/course/set_record_datum_learned")
        builder.addParam("datum_id", id)
        ApiWorkflow.request(activity, builder)
    }

    override fun shareChapter(shareInfo: ShareInfo) {
        // The dialog offers only QQ, WeChat and Sina Weibo, in that order.
        val shareList = ArrayList<APPInfo>().apply {
            add(APPInfo.QQ)
            add(APPInfo.WeChat)
            add(APPInfo.SinaWeibo)
        }
        BottomShareDialog.showDialog(activity, shareList, shareInfo, null)
    }

}
