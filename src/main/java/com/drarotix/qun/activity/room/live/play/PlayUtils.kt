/*
 * Shared helpers for the live player. They decide casting, the interact room and video display
 * from a PlayViewData, and apply video open or close through the view contract and its callback.
 * They also set mute state and show toasts. Blocking upgrade dialogs are built by two methods that
 * share a single weak dialog reference and its owner. That pair lets a repeat call on the same
 * activity re-show the existing dialog instead of stacking a new one.
 */
package com.drarotix.qun.activity.room.live.play

import android.content.Context
import android.util.Log
import android.view.View

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.model.isLearning
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.live.livedata.SwitcherValues
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.widget.LiveVideoView
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.version.UpgradeManager
import com.drarotix.qun.view.common.MyAlertDialog

import java.lang.ref.WeakReference

import org.json.JSONObject

object PlayUtils {
    /**
     * The last blocking dialog and the activity it was built for, both held weakly; a dialog is
     * reused only while both exist and the owner matches.
     */
    private var dialogRef: WeakReference<MyAlertDialog>? = null
    private var dialogOwnerRef: WeakReference<BaseActivity>? = null

    /**
     * Writes each message both to logcat and to SdLogUtils under the same tag.
     */
    private fun logDebug(msg: String) {
        Log.d("LivePlayUtil", msg)
        SdLogUtils.d("LivePlayUtil", "\r\n $msg")
    }

    /**
     * The view with id video_view must exist and be a LiveVideoView, or the cast throws.
     */
    fun findVideoView(videoLayout: View): LiveVideoView {
        val videoView = videoLayout.findViewById<View>(R.id.video_view) as LiveVideoView
        return videoView
    }

    /**
     * Turns off automatic upgrade checks, then shows the activity's load dialog with an empty
     * message.
     */
    private fun upgradeAndLoad(context: BaseActivity) {
        UpgradeManager.instance().setAutoCheck(false)
        context.getLoadDialog("").show()
    }

    /**
     * Allowed only when nothing is casting and the content is not audio live. On top of that,
     * video must be showable or the content must not be normal video.
     */
    val PlayViewData.isCastAllowed: Boolean
        get() = (!CastStateLiveData.isCasting())
                && (this.canShowVideo || !this.isNormalVideo)
                && !LearnMethod.isAudioLive(model)

    /**
     * True only for a non-master who is learning a book course, with a room id that is not empty
     * and interaction not disabled.
     */
    val PlayViewData.needsInteractRoom: Boolean
        get() = !model.isMaster
                && model.isBookCourse()
                && Macro.isNotEmptyString(InteractNeRoomSupplier.getRoom().roomId)
                && model.isLearning()
                && !model.isDisableInteract()

    /**
     * A teacher can always show video. Anyone else needs video opened, isVideoMode2 off, and
     * either a started or paused live or an AI course.
     */
    val PlayViewData.canShowVideo: Boolean
        get() = when {
            model.isTeacher -> true
            else -> model.isOpenVideo && !RoomPlaySupplier.isVideoMode2
                    && (LiveStatusSupplier.isStartedOrPaused() || model.isAiCourse())
        }

    /**
     * Records the user's choice first, so later visibility() calls see it even when an open on
     * audio live returns early. For example, a close on non-audio content sets GONE and passes
     * isTopState to onVideoClosed as the keep flag. The size is refreshed after either open or
     * close.
     */
    fun openVideo(isOpen: Boolean,
                  viewData: PlayViewData,
                  iView: RoomPlayContract.IView,
                  callback: RoomPlayContract.ICallback) {
        logDebug("openVideo isOpen=$isOpen viewData=$viewData")
        viewData.isUserOpen = isOpen
        if (isOpen && viewData.isAudioLive) return
        if (isOpen) {
            iView.setVisibility(viewData.visibility(true))
            callback.onVideoOpened()
        } else {
            iView.setVisibility(viewData.visibility(false))
            callback.onVideoClosed(viewData.isTopState)
        }
        iView.refreshSize()
    }

    fun setMute(isMute: Boolean) {
        logDebug("setMute isMute=$isMute")
        // The stored switch value is the inverse of mute; for example, isMute true stores false.
        SwitcherValues.setLiveValue(!isMute)

        // Remote audio is muted or unmuted only while interaction is active.
        if (RoomInteractStateSupplier.isActiveState()) {
            NeChannelManager.muteRemoteAudio(isMute)
        }
    }

    /**
     * Acts only when interaction is disabled in live mode outside an AI course. Book courses and
     * audio live get the live message, whose cancel also finishes the activity. Other courses get
     * the interact message with a plain not-upgrade button. Both positive buttons run
     * upgradeAndLoad.
     */
    fun showInteractBlocked(context: BaseActivity, model: EnterClassModel) {
        if (model.isDisableInteract() && model.isLiveMode && !model.isAiCourse()) {
            // 已有提示框则直接显示
            dialogRef?.get()?.takeIf { dialogOwnerRef?.get() === context }?.let {
                it.show()
                return
            }
            // Reached when the old dialog was collected or belongs to another activity, so the
            // owner is recorded before building.
            dialogOwnerRef = WeakReference(context)
            dialogRef = WeakReference(
                    if (model.isBookCourse() || model.isAudioLive()) {
                        MyAlertDialog.Builder(context)
                                .setMessage(R.string.version_cannot_live)
                                .setPositiveButton(R.string.fun_new_version_positive) { _, _ ->
                                    upgradeAndLoad(context)
                                }
                                .setNegativeButton(R.string.cancel) { d, _ ->
                                    d?.dismiss()
                                    context.finish()
                                }
                                .create()
                    } else {
                        MyAlertDialog.Builder(context)
                                .setMessage(R.string.version_cannot_interact)
                                .setPositiveButton(R.string.fun_new_version_positive) { _, _ ->
                                    upgradeAndLoad(context)
                                }
                                .setNegativeButton(R.string.not_upgrade, null)
                                .create()
                    }!!.apply { show() }
            )
        }
    }

    /**
     * Same checks and dialogs as showInteractBlocked, except that only a book course gets the
     * message that finishes the activity. Because both methods share one reference, either can
     * re-show a dialog the other built.
     */
    fun showBookBlocked(context: BaseActivity, model: EnterClassModel) {
        if (model.isDisableInteract() && model.isLiveMode && !model.isAiCourse()) {
            // 已有提示框则直接显示
            dialogRef?.get()?.takeIf { dialogOwnerRef?.get() === context }?.let {
                it.show()
                return
            }
            dialogOwnerRef = WeakReference(context)
            dialogRef = WeakReference(
                    if (model.isBookCourse()) {
                        MyAlertDialog.Builder(context)
                                .setMessage(R.string.version_cannot_live)
                                .setPositiveButton(R.string.fun_new_version_positive) { _, _ ->
                                    upgradeAndLoad(context)
                                }
                                .setNegativeButton(R.string.cancel) { d, _ ->
                                    d?.dismiss()
                                    context.finish()
                                }
                                .create()
                    } else {
                        MyAlertDialog.Builder(context)
                                .setMessage(R.string.version_cannot_interact)
                                .setPositiveButton(R.string.fun_new_version_positive) { _, _ ->
                                    upgradeAndLoad(context)
                                }
                                .setNegativeButton(R.string.not_upgrade, null)
                                .create()
                    }!!.apply { show() }
            )
        }
    }

    /**
     * Nothing shows when the data has no teacher object.
     */
    fun showFinishedToast(context: Context, data: JSONObject) {
        val teacherJson = data.optJSONObject("teacher") ?: return
        // 老师是当前用户时不提示
        if (teacherJson.optLong("id") == OnlineData.getUid()) return
        val user = data.optJSONObject("user")

        val name = DisplayNameUtil.getDisplayName(teacherJson)
        val userName = DisplayNameUtil.getDisplayName(user)
        // The format takes the teacher's display name first, then the user's.
        val text = String.format(
                context.getString(R.string.fmt_live_interact_finish_by_compere),
                name,
                userName
        )
        ToastUtil.showToast(text)
    }
}
