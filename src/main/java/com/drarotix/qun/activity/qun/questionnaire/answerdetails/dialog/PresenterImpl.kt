/*
 * Routes the bottom sheet's menu clicks. Share ids go to the share helpers; the rest open editing
 * or archiving, call the label callback, show the delete dialog, or run the model's top and
 * favorite toggles. When the model reports a changed state, the presenter tells the host callback,
 * rebinds and redraws the view, and posts a WeiboFlag event on the event bus. A confirmed delete
 * posts an event and finishes the hosting activity.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.drarotix.qun.R
import com.drarotix.qun.activity.archives.MyArchivesActivity
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.DetailWorkflowSet
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.domain.BottomSheetItem
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.stat.GrowthUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.share.ShareUtil
import com.drarotix.qun.view.common.MyAlertDialog
import java.io.ByteArrayOutputStream
import org.json.JSONObject

class PresenterImpl(
    private val context: BaseActivity,
    params: SurveyBottomParams,
    private val iView: IView,
    private val onFunction: SurveyBottomSheet.OnFunction
) : IPresenter {

    /**
     * Builds the model on the same params and sets its back reference to this presenter, so the
     * model can report toggle results before any menu click arrives.
     */
    private val model: IModel = Modeler(params).also { it.presenter = this }

    /**
     * Used only by the delete workflow: on success it posts flag 5 for this wid and closes the
     * activity.
     */
    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            EventBusUtils.post(
                WeiboFlag(5, model.params.wid, "")
            )
            context.finish()
        }
    }


    private fun trackGrowth() {
        GrowthUtils.addShareGrowthValue(context, model.params.wid)
    }

    /**
     * Nothing is sent until the user taps OK; Cancel only dismisses the dialog.
     */
    private fun showDeleteConfirm() {
        MyAlertDialog.Builder(context)
            .setTitle(R.string.message_prompt)
            .setMessage(context.getString(R.string.XNW_JournalDetailActivity_57))
            .setPositiveButton(R.string.str_ok) { _, _ ->
                val workflow = DetailWorkflowSet.DeleteWeiBoWorkflow(
                    context, model.params.wid.toString(), false, workflowListener
                )
                workflow.execute()
            }
            .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog?.cancel() }
            .show()
    }

    /**
     * Decodes the question icon and compresses it to PNG bytes as the thumbnail for the two WeChat
     * targets; QQ and Weibo build their ShareInfo without one.
     */
    private fun buildShareInfo(): ShareInfo? {
        val params = model.params
        val bitmapThumb =
            BitmapFactory.decodeResource(context.resources, R.drawable.icon_question)
        val out = ByteArrayOutputStream()
        bitmapThumb.compress(Bitmap.CompressFormat.PNG, 32, out)
        val smallThumbByte = out.toByteArray()
        return ShareInfo(model.getShareUrl(), params.shareText, "", smallThumbByte)
    }

    /**
     * Returns true when the id is a share target, so onMenuItemClick stops there; any other id
     * returns false and falls through.
     */
    private fun handleShareItem(item: BottomSheetItem): Boolean {
        // Every share id adds growth value before sharing. The ids are those of the sheet's share
        // row: 20002 WeChat friend, 20003 WeChat moments (both with a thumbnail), 20004 QQ, 20005
        // Weibo.
        when (item.id) {
            //微信好友
            20002 -> {
                trackGrowth()
                buildShareInfo()?.let { ShareUtil.shareToWeChatSession(context, it) }
            }
            //微信朋友圈
            20003 -> {
                trackGrowth()
                buildShareInfo()?.let { ShareUtil.shareToWeChatTimeline(context, it) }
            }
            20004 -> {
                trackGrowth()
                ShareUtil.shareToQq(context, ShareInfo(model.getShareUrl(), model.params.shareText, ""))
            }
            20005 -> {
                trackGrowth()
                ShareUtil.shareToWeibo(context, ShareInfo(model.getShareUrl(), model.params.shareText, ""))
            }
            else -> return false
        }
        return true
    }

    /**
     * Applies the forwarding permission, then binds the params and redraws once.
     */
    override fun onViewReady() {
        iView.setAllowForward(model.params.isAllowForward)
        iView.bindParams(model.params)
        iView.refreshView()
    }

    override fun onMenuItemClick(item: BottomSheetItem) {
        if (handleShareItem(item)) {
            return
        }
        // Ids not listed here, including unknown ones, are ignored.
        when (item.id) {
            //修改
            20000 -> StartActivityUtils.openWriteWeiboForbidComment(
                context, model.params.wid, false
            )

            //存档
            100003 -> MyArchivesActivity.startArchivesFiling(context, model.params.wid)

            //标签
            100005 -> onFunction.onLabel()

            //置顶
            100007 -> model.toggleTop(context)

            //删除
            100008 -> showDeleteConfirm()

            //收藏
            100011 -> model.toggleFavorite(context)
        }
    }

    /**
     * Called by the model after a successful top toggle with params already flipped, so the rebind
     * shows the new state. The event carries 7 when topped and 6 when untopped, with qunId as
     * text.
     */
    override fun onTopChanged(isTop: Boolean) {
        onFunction.onTop(isTop)
        iView.bindParams(model.params)
        iView.refreshView()

        val params = model.params
        EventBusUtils.post(
            WeiboFlag(if (isTop) 7 else 6, params.wid, params.qunId.toString())
        )
    }

    /**
     * Same order as onTopChanged: host callback, rebind, redraw, then the event, which carries an
     * empty qun id.
     */
    override fun onFavoriteChanged(isFav: Boolean) {
        // The posted flag is 11 for added and 12 for removed.
        onFunction.onFavorite(isFav)
        iView.bindParams(model.params)
        iView.refreshView()

        EventBusUtils.post(
            WeiboFlag(
                if (isFav) 11 else 12, model.params.wid, ""
            )
        )
    }
}
