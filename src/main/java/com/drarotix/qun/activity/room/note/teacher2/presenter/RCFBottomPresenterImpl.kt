/*
 * Drives the bottom upload bar of a remote-control screen. It feeds picked images and videos to
 * two upload managers, and as uploads finish it posts the finished items to the server as shares,
 * one request at a time. Listeners set up in init turn the managers' progress and completion
 * callbacks into calls to requestShareImage or requestShareVideo. Each response either sends the
 * next ready item or hands control back to the manager. A single requesting flag is shared by
 * image and video shares, so only one request of either kind is in flight. updateButtons redraws
 * the bar from both models, and other overrides post switch_point or play_control requests, launch
 * pickers or message the managers' handlers.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.graphics.BitmapFactory
import android.os.Looper
import android.os.Message
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.room.note.teacher2.RemoteControlActivity
import com.drarotix.qun.activity.room.note.teacher2.control.ImageUploadSetMgr
import com.drarotix.qun.activity.room.note.teacher2.control.VideoUploadSetMgr
import com.drarotix.qun.activity.room.note.teacher2.model.ImageBean
import com.drarotix.qun.activity.room.note.teacher2.model.VideoUploadBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the two upload managers and the share state. globalPresenter supplies the course_id,
 * chapter_id and qid sent with every request here; when it is null, each request method returns
 * without sending.
 */
class RCFBottomPresenterImpl(
    activity: BaseActivity,
    private val globalPresenter: RCFContract.IGlobalPresenter?
) : RCFBasePresenterImpl(activity), RCFContract.IBottomPresenter {

    private val imageUploadMgr: ImageUploadSetMgr
    private val videoUploadMgr: VideoUploadSetMgr

    /**
     * Set just before a share request is sent and cleared in both outcomes of shareListener and
     * shareVideoListener. While it is true, requestShareImage and requestShareVideo return at
     * once, so a pending image share also blocks a video share and vice versa.
     */
    private var requesting = false
    /**
     * Keeps refreshView from sending a second play_control request before changeListener hears
     * back from the first.
     */
    private var playControlSent = false
    private var sharedCount = 0

    init {
        imageUploadMgr = ImageUploadSetMgr(activity)
        videoUploadMgr = VideoUploadSetMgr(activity)
        // updateButtons does nothing unless it runs on the main thread. onBatchStart therefore
        // posts it through runOnUiThread, while the other callbacks call it directly and redraw
        // only if they already run there.
        imageUploadMgr.setProgressListener(object : ImageUploadSetMgr.OnImageProgressListener {
            override fun onImageError(resultCode: Int, position: Int, errorMsg: String?) {
                updateButtons()
            }

            override fun onBatchStart() {
                activity.runOnUiThread { updateButtons() }
            }

            override fun onProgress(current: Int, total: Int) {}

            override fun onImageCompleted(position: Int, bean: ImageBean?) {
                // Goes on only when the reported position equals the bean's own position; a null
                // bean compares as -1. The share id passed on is the degree of the model's next
                // ready item, while the bean's position decides which group requestShareImage
                // checks and sends.
                if (position == (bean?.position ?: -1)) {
                    val model = imageUploadMgr.getModel()
                    val preModel = model.findNextReady()
                    if (preModel != null) {
                        requestShareImage(bean!!.position, preModel.degree)
                    }
                }
                updateButtons()
            }
        })

        // A retry request passes index and traceId straight on as position and share id, so it
        // still goes through the requesting and readiness checks.
        imageUploadMgr.setRetryListener(object : ImageUploadSetMgr.OnRetryRequestShareListener {
            override fun onRetryRequested(index: Int, traceId: Int) {
                requestShareImage(index, traceId)
            }
        })

        videoUploadMgr.setProgressListener(object : VideoUploadSetMgr.OnVideoProgressListener {
            override fun onUploadResult(resultCode: Int, serverId: Int, errorMsg: String?) {
                updateButtons()
            }

            override fun onStart() {
                activity.runOnUiThread { updateButtons() }
            }

            override fun onProgress(current: Int, total: Int) {}

            override fun onItemChanged(index: Int, bean: VideoUploadBean?) {
                // Works as in the image case: only a matching position continues, and the share id
                // comes from the degree of the next ready video.
                if (index == (bean?.position ?: -1)) {
                    val model = videoUploadMgr.getModel()
                    val preModel = model.findNextReady()
                    if (preModel != null) {
                        requestShareVideo(bean!!.position, preModel.degree)
                    }
                }
                updateButtons()
            }
        })

        // The manager's key and count become the position and share id for requestShareVideo.
        videoUploadMgr.setRetryListener(object : VideoUploadSetMgr.OnRetryRequestShareListener {
            override fun onRetryRequest(key: Int, count: Int) {
                requestShareVideo(key, count)
            }
        })
    }

    /**
     * Builds a JSON array with one object per image. Each object carries the imageFileId ids (big
     * is used for both pic_max and pic_orig), the file name after the last slash, and the pixel
     * size. For /a/b.jpg at 800 by 600, the entry has filename b.jpg and pic_wxh 800x600. An empty
     * list or any exception gives the literal [{}].
     */
    private fun buildPicsInfo(photoList: ArrayList<ImageBean>): String {
        try {
            val array = JSONArray()
            val size = photoList.size
            for (i in 0 until size) {
                val bean = photoList[i]
                val o = JSONObject()
                val path: String = bean.imageData?.path ?: ""
                var fileName = ""
                val last = path.lastIndexOf("/")
                // Because the test is last > 0, a path with no slash, or with its only slash at
                // index 0 such as /b.jpg, gets an empty file name.
                if (last > 0) {
                    fileName = path.substring(last + 1)
                }
                var whStr = ""
                if (T.isNotEmpty(path)) {
                    val options = BitmapFactory.Options()
                    // Only the image header is read, so no bitmap memory is allocated. If the file
                    // can't be decoded, outWidth and outHeight are -1 and pic_wxh stays empty.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, options)
                    val width = options.outWidth
                    if (width > 0) {
                        val height = options.outHeight
                        if (height > 0) {
                            whStr = width.toString() + "x" + height.toString()
                        }
                    }
                }

                o.put("pic_max", bean.imageFileId?.big ?: "")
                o.put("pic_thumb", bean.imageFileId?.middle ?: "")
                o.put("pic_min_thumb", bean.imageFileId?.small ?: "")
                o.put("pic_orig", bean.imageFileId?.big ?: "")
                o.put("filename", fileName)
                o.put("pic_wxh", whStr)
                array.put(o)
            }
            if (array.length() > 0) {
                return array.toString()
            }
        } catch (_: Exception) {
        }
        return "[{}]"
    }

    /**
     * Builds one JSON object per video with fileid and thumb, taken from remotePath. filename is
     * added only when localPath has a slash past index 0. As with images, an empty list or an
     * exception returns [{}].
     */
    private fun buildVideosInfo(videoList: ArrayList<VideoUploadBean>): String {
        try {
            val array = JSONArray()
            val size = videoList.size
            for (i in 0 until size) {
                val bean = videoList[i]
                val o = JSONObject()
                o.put("fileid", bean.fileId ?: "")
                if (T.isNotEmpty(bean.localPath)) {
                    val last = bean.localPath?.lastIndexOf("/") ?: -1
                    if (last > 0) {
                        o.put("filename", bean.localPath!!.substring(last + 1))
                    }
                }
                o.put("thumb", bean.remotePath ?: "")
                array.put(o)
            }
            if (array.length() > 0) {
                return array.toString()
            }
        } catch (_: Exception) {
        }
        return "[{}]"
    }

    /**
     * Looked up again on each read: entry 3 of the global view is taken as the bottom view. A
     * non-global current view or a null entry gives null, and the callers here then draw nothing.
     */
    private val bottomView: RCFContract.IBottomView?
        get() {
            val component = currentView()
            if (component is RCFContract.IGlobalView) {
                val view = component.getView(3)
                if (view != null) {
                    return view as RCFContract.IBottomView
                }
            }
            return null
        }

    private val shareListener = object : OnWorkflowListener() {

        // Position of the item last retried after a failure; -1 means none. Success resets it to
        // -1, so the same item can be retried once more after a later failure.
        private var lastPreId: Int = -1

        override fun onFailedInUiThread(jso: JSONObject?, errorCode: Int, errorStr: String?) {
            super.onFailedInUiThread(jso, errorCode, errorStr)
            // Must be cleared before the retry below, or requestShareImage would stop at its
            // requesting check.
            requesting = false
            val model = imageUploadMgr.getModel()
            val preModel = model.findNextReady()
            // Retry only once for the same pending item while the network is up
            if (NetworkStateUtils.isNetworkAvailable(activity) && preModel != null) {
                // For example, if position 4 failed and was retried, lastPreId is 4. A second
                // failure while 4 is still next ready sends nothing, but if 5 is now next ready, 5
                // is sent.
                if (lastPreId == -1 || lastPreId != preModel.position) {
                    lastPreId = preModel.position
                    requestShareImage(preModel.position, preModel.degree)
                }
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            lastPreId = -1
            requesting = false
            // Only a share_id above zero counts. Otherwise the response ends here, with requesting
            // already false and the items left uncommitted.
            val shareId = SJ.getInt(json, "share_id", -1)
            if (shareId > 0) {
                val model = imageUploadMgr.getModel()
                // The tag is the group list that requestShareImage set before sending. Since
                // requesting blocks any other share until this callback, it still belongs to this
                // response.
                @Suppress("UNCHECKED_CAST")
                val shareList = tag as ArrayList<ImageBean>
                // The returned id is stored as degree on the sent beans and across their group.
                // degree is what later share requests send as share_id.
                model.applyDegree(shareList, shareId)
                if (T.isNonEmptyArrayList(shareList)) {
                    model.setDegreeForGroup(shareList[0].position, shareId)
                }
                // A further ready item is sent at once and the callback returns, which keeps one
                // request in flight. Only when nothing is ready does the code choose between
                // clearing and letting the manager continue.
                val nextBean = model.findNextReady()
                if (nextBean != null) {
                    requestShareImage(nextBean.position, nextBean.degree)
                    return
                }
                if (model.isAllSettled() && model.findNextReady() == null) {
                    model.clearIfIdle() // all sent: the bar stays only for a failed one
                    updateButtons()
                } else {
                    // Uploads remain, so the manager moves on; its completion callback will start
                    // the next share.
                    imageUploadMgr.dispatchNext()
                }
            }
        }
    }

    /**
     * Mirrors shareListener for videos, with its own lastPreId. When uploads remain, it calls
     * startUpload on the video manager instead of dispatchNext.
     */
    private val shareVideoListener = object : OnWorkflowListener() {

        private var lastPreId: Int = -1

        override fun onFailedInUiThread(jso: JSONObject?, errorCode: Int, errorStr: String?) {
            super.onFailedInUiThread(jso, errorCode, errorStr)
            requesting = false
            val model = videoUploadMgr.getModel()
            val preModel = model.findNextReady()
            // Retry only once for the same pending item while the network is up
            if (NetworkStateUtils.isNetworkAvailable(activity) && preModel != null) {
                if (lastPreId == -1 || lastPreId != preModel.position) {
                    lastPreId = preModel.position
                    requestShareVideo(preModel.position, preModel.degree)
                }
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            lastPreId = -1
            requesting = false
            val shareId = SJ.getInt(json, "share_id", -1)
            if (shareId > 0) {
                val model = videoUploadMgr.getModel()
                @Suppress("UNCHECKED_CAST")
                val shareList = tag as ArrayList<VideoUploadBean>
                model.applyDegree(shareList, shareId)
                if (T.isNonEmptyArrayList(shareList)) {
                    model.setDegreeForGroup(shareList[0].position, shareId)
                }
                val nextBean = model.findNextReady()
                if (nextBean != null) {
                    requestShareVideo(nextBean.position, nextBean.degree)
                    return
                }
                if (model.isAllSettled() && model.findNextReady() == null) {
                    model.clearIfIdle()
                    updateButtons()
                } else {
                    videoUploadMgr.startUpload()
                }
            }
        }
    }

    /**
     * Handles the switch_point last request sent by refreshCount; both outcomes are ignored.
     */
    private val preListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
        }

        override fun onFailedInUiThread(jso: JSONObject?, errorCode: Int, errorStr: String?) {
        }
    }

    /**
     * Handles the switch_point next request sent by showUploadPanel; both outcomes are ignored.
     */
    private val nextListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
        }

        override fun onFailedInUiThread(jso: JSONObject?, errorCode: Int, errorStr: String?) {
        }
    }

    /**
     * Clears playControlSent in either outcome, so refreshView can send again once the previous
     * play_control answer has arrived.
     */
    private val changeListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            playControlSent = false
        }

        override fun onFailedInUiThread(jso: JSONObject?, errorCode: Int, errorStr: String?) {
            playControlSent = false
        }
    }

    /**
     * Sends one share_image request for the group that contains the bean at position, with
     * serverId as share_id. It returns without sending when there is no global presenter, a
     * request is in flight, or the bean is missing, committed, not done or has no imageFileId. If
     * collectGroup gives null or an empty list, the bean is sent alone.
     */
    private fun requestShareImage(position: Int, serverId: Int) {
        if (globalPresenter == null) {
            return
        }
        if (requesting) {
            return
        }
        val model = imageUploadMgr.getModel()
        val bean = model.getBean(position)
        if (bean == null || bean.isCommitted || !bean.isDone || bean.imageFileId == null) {
            return
        }
        // Set before sending, so callbacks and retries that arrive before the answer are dropped
        // at the check above.
        requesting = true

        var shareList = model.collectGroup(bean) ?: ArrayList()
        if (!T.isNonEmptyArrayList(shareList)) {
            shareList = ArrayList()
            shareList.add(bean)
        }
        sharedCount += shareList.size
        val picsInfoStr = buildPicsInfo(shareList)

        val builder = ApiEnqueue.Builder("/v1/live/share_image")
        builder.addLong("course_id", globalPresenter.entity?.courseId ?: 0L)
        builder.addLong("chapter_id", globalPresenter.entity?.chapterId ?: 0L)
        builder.addLong("qid", globalPresenter.entity?.qid ?: 0L)
        builder.addInt("share_id", serverId)
        builder.addString("pics_info", picsInfoStr)
        // Must be set before the request, so onSuccessInUiThread reads this exact group.
        shareListener.setTag(shareList)
        ApiWorkflow.request(activity, builder, shareListener, false)
    }

    /**
     * Same flow as requestShareImage for videos. Readiness is checked against fileId instead of
     * imageFileId, and the group is described in the videos field.
     */
    private fun requestShareVideo(position: Int, serverId: Int) {
        if (globalPresenter == null) {
            return
        }
        if (requesting) {
            return
        }
        val model = videoUploadMgr.getModel()
        val bean = model.getBean(position)
        if (bean == null || bean.isCommitted || !bean.isDone || !T.isNotEmpty(bean.fileId)) {
            return
        }
        requesting = true

        var shareList = model.collectGroup(bean) ?: ArrayList()
        if (!T.isNonEmptyArrayList(shareList)) {
            shareList = ArrayList()
            shareList.add(bean)
        }
        sharedCount += shareList.size

        val builder = ApiEnqueue.Builder("/v1/live/share_video")
        builder.addLong("course_id", globalPresenter.entity?.courseId ?: 0L)
        builder.addLong("chapter_id", globalPresenter.entity?.chapterId ?: 0L)
        builder.addLong("qid", globalPresenter.entity?.qid ?: 0L)
        builder.addInt("share_id", serverId)

        // Every bean in the group is described in the videos field. The same list is put in the
        // tag and marked shared on success.
        builder.addString("videos", buildVideosInfo(shareList))
        shareVideoListener.setTag(shareList)
        ApiWorkflow.request(activity, builder, shareVideoListener, false)
    }

    /**
     * Picks one state for the bar, checking images before videos. While a model has uploads
     * running, the bar is clickable and hidden and shows done out of total, with the flag true for
     * images. Once a model is all settled with nothing ready, the bar is visible and not clickable
     * and shows that model's failed count. Otherwise it is hidden. For example, images at 3 of 5
     * done give updateProgress(3, 5, true).
     */
    private fun updateButtons() {
        // A call off the main thread returns without redrawing, and no redraw is queued for later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        val bottomView = bottomView
        val imageModel = imageUploadMgr.getModel()
        val videoModel = videoUploadMgr.getModel()
        if (imageModel.hasUploading()) {
            bottomView?.setClickable(true)
            bottomView?.setVisible(false)
            bottomView?.updateProgress(imageModel.countDone(), imageModel.count(), true)
        } else if (videoModel.hasUploading()) {
            bottomView?.setClickable(true)
            bottomView?.setVisible(false)
            bottomView?.updateProgress(videoModel.countDone(), videoModel.count(), false)
        } else if (imageModel.isAllSettled() && imageModel.findNextReady() == null) {
            bottomView?.setClickable(false)
            bottomView?.setVisible(true)
            bottomView?.setStatus(imageModel.countFailed())
        } else if (videoModel.isAllSettled() && videoModel.findNextReady() == null) {
            bottomView?.setClickable(false)
            bottomView?.setVisible(true)
            bottomView?.setStatus(videoModel.countFailed())
        } else {
            bottomView?.setClickable(false)
            bottomView?.setVisible(false)
        }
    }

    /**
     * Passes false to both managers through setUploadEnabled, then calls resumeUploads on each and
     * redraws the bar.
     */
    override fun reset() {
        setUploadEnabled(false)
        imageUploadMgr.resumeUploads()
        videoUploadMgr.resumeUploads()
        updateButtons()
    }

    /**
     * Posts switch_point with operation next. The trailing true is passed for switch_point and
     * play_control requests but not for shares.
     */
    override fun showUploadPanel() {
        if (globalPresenter == null) {
            return
        }
        val builder = ApiEnqueue.Builder("/v1/live/switch_point")
        builder.addLong("course_id", globalPresenter.entity?.courseId ?: 0L)
        builder.addLong("chapter_id", globalPresenter.entity?.chapterId ?: 0L)
        builder.addLong("qid", globalPresenter.entity?.qid ?: 0L)
        builder.addString("operation", "next")
        ApiWorkflow.request(activity, builder, nextListener, false, true)
    }

    /**
     * Hands the strings to the video manager's uploadPictures.
     */
    override fun addShareIds(list: ArrayList<String>) {
        videoUploadMgr.uploadPictures(list)
    }

    /**
     * The same flag goes to reset on the image manager and to release on the video manager.
     */
    override fun setUploadEnabled(enabled: Boolean) {
        imageUploadMgr.reset(enabled)
        videoUploadMgr.release(enabled)
    }

    /**
     * Launches the fragment's videoLauncher only when write storage permission is granted and the
     * activity is a RemoteControlActivity; otherwise nothing happens.
     */
    override fun hideUploadPanel() {
        if (RequestPermission.hasWriteStorage(activity) && activity is RemoteControlActivity) {
            val activity = activity as RemoteControlActivity
            activity.fragment?.videoLauncher?.launch(null)
        }
    }

    override fun updateUploadList(list: ArrayList<String>) {
        imageUploadMgr.uploadNewPictures(list)
    }

    /**
     * True while the bar is showing, even with nothing uploading, or while either model still has
     * uploads running.
     */
    override fun hasPendingUpload(): Boolean {
        val bottomView = bottomView
        if (bottomView != null && bottomView.isShowing()) {
            return true
        }
        val imageModel = imageUploadMgr.getModel()
        return imageModel.hasUploading() || videoUploadMgr.getModel().hasUploading()
    }

    /**
     * Posts switch_point with operation last; preListener ignores the answer.
     */
    override fun refreshCount() {
        if (globalPresenter == null) {
            return
        }
        val builder = ApiEnqueue.Builder("/v1/live/switch_point")
        builder.addLong("course_id", globalPresenter.entity?.courseId ?: 0L)
        builder.addLong("chapter_id", globalPresenter.entity?.chapterId ?: 0L)
        builder.addLong("qid", globalPresenter.entity?.qid ?: 0L)
        builder.addString("operation", "last")
        ApiWorkflow.request(activity, builder, preListener, false, true)
    }

    override fun showEmptyState() {
        // The picker is opened only when lacksStorageAccess returns false. The shared ordered image
        // list is cleared first.
        if (!PhotoSelectorActivity.lacksStorageAccess(activity)) {
            OrderedImageList.getOrCreate().clear()
            if (activity is RemoteControlActivity) {
                val activity = activity as RemoteControlActivity
                activity.fragment?.photoLauncher?.launch(
                    PhotoSelectorActivity.Companion.ActivityParams()
                )
            }
        }
    }

    /**
     * Sends a message with what = 2 to each manager's handler, and skips a manager whose handler
     * is null. Two separate Message objects are obtained because a Message can only be enqueued
     * once.
     */
    override fun clearCache() {
        val msg1 = Message.obtain()
        msg1.what = 2
        imageUploadMgr.getHandler()?.sendMessage(msg1)
        val msg2 = Message.obtain()
        msg2.what = 2
        videoUploadMgr.getHandler()?.sendMessage(msg2)
    }

    /**
     * Sends play_control at most once until changeListener reports back; calls made in between
     * return early.
     */
    override fun refreshView() {
        if (globalPresenter == null) {
            return
        }
        if (playControlSent) {
            return
        }
        playControlSent = true
        val builder = ApiEnqueue.Builder("/v1/live/play_control")
        builder.addLong("course_id", globalPresenter.entity?.courseId ?: 0L)
        builder.addLong("chapter_id", globalPresenter.entity?.chapterId ?: 0L)
        builder.addLong("qid", globalPresenter.entity?.qid ?: 0L)
        ApiWorkflow.request(activity, builder, changeListener, false, true)
    }
}
