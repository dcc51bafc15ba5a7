/*
 * Runs actions a replay screen starts on its host activity: jump-point and star dialogs, a share
 * sheet, marking a datum learned, leaving class, and start/stop reporting. The activity is held
 * only through a weak reference, so each action first resolves it and quietly does nothing once it
 * has been collected. The model passed to the constructor drives the star dialog, while other
 * methods take their model as an argument. startReport and stopReport share one
 * StartReportActiveUtil that is created lazily. stopReport therefore does nothing until
 * startReport has run with a live activity.
 */
package com.drarotix.qun.activity.room.replay.media

import android.view.View

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.IReentry
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.utils.StartReportActiveUtil
import com.drarotix.qun.activity.room.live.leaveClass
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.note.doubl.DoubleNoteActivity
import com.drarotix.qun.activity.room.point.widget.JumpPointDialog
import com.drarotix.qun.activity.room.star.view.LiveMyStarDialog
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.utils.share.BottomShareDialog

import java.lang.ref.WeakReference

class MediaPresenterImpl(activity: BaseActivity, private val model: EnterClassModel) :
    MediaContract.IPresenter {
    private val activityRef = WeakReference(activity)

    /**
     * Click listener for the jump-point dialog that opens DoubleNoteActivity for the given
     * chapter. It keeps its own weak reference, so a click after the activity is gone is ignored.
     */
    class JumpPointClickListener(
            baseActivity: BaseActivity,
            private val model: EnterClassModel,
            private val chapter: ChapterItem
    ) : View.OnClickListener {
        private val activityRef = WeakReference(baseActivity)
        override fun onClick(v: View?) {
            activityRef.get()?.let { activity ->
                DoubleNoteActivity.start(activity, model, chapter, null, true)
            }
        }
    }


    private var startReportUtil: StartReportActiveUtil? = null

    fun showJumpPointDialog(enterClassModel: EnterClassModel, chapterItem: ChapterItem) {
        val activity = activityRef.get() ?: return
        JumpPointDialog.newInstance(JumpPointClickListener(activity,enterClassModel,chapterItem)).show(
            activity.supportFragmentManager, "JumpPoint"
        )
    }

    fun clearModelToken(model: EnterClassModel) {
        val activity = activityRef.get() ?: return
        // The class is left and the token blanked only when the activity is not an IReentry or
        // does not allow reentry. leaveClass gets the model while it still holds its token.
        if (activity !is IReentry || !(activity as IReentry).isReentryAllowed) {

            activity.leaveClass(model)
            model.token = ""
        }
    }

    fun markDatumLearned(id: String) {
        val activity = activityRef.get() ?: return
        val builder = ApiEnqueue.Builder("/v3/course/set_record_datum_learned")
        builder.addString("datum_id", id)
        ApiWorkflow.request(activity, builder)
    }

    fun share(shareInfo: ShareInfo) {
        val activity = activityRef.get() ?: return
        val list: ArrayList<APPInfo> = ArrayList()
        list.add(APPInfo.QQ)
        list.add(APPInfo.WeChat)
        list.add(APPInfo.SinaWeibo)
        BottomShareDialog.show(
            activity,
            list,
             shareInfo,
            null
        )
    }

    fun showMyStarDialog() {
        val activity = activityRef.get() ?: return
        // Masters see their cached account star total. Others see the chapter star value, or 0
        // when the model has no star info.
        val myStar = if (model.isMaster) CacheMyAccountInfo.getStarTotal(activity) else model.starInfo?.chapterStarValue ?: 0
        LiveMyStarDialog.newInstance(myStar, model.isMaster)
            .show(activity.supportFragmentManager, "MyStar")
    }

    fun startReport() {
        activityRef.get()?.let { activity ->
            if (startReportUtil == null){
                startReportUtil = StartReportActiveUtil(activity)
            }
            startReportUtil?.start()
        }
    }

    fun stopReport(){
        startReportUtil?.stop()
    }
}
