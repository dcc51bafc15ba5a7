/*
 * Takes a batch of pictures chosen in the photo picker and handles them one at a time in list
 * order: it reads a QR code from each, checks that code with the server, uploads the picture to
 * the CDN and submits it to an online activity. Every callback works on the entry at currentIndex.
 * The background recognition task reports through MyHandler, server and upload callbacks advance
 * that same entry, and processNextOrFinish starts the next one. Each step sets the entry's state
 * and refreshes the adapter, which shows the same list. Successful entries are removed, and the
 * screen closes once none remain.
 */
package com.drarotix.qun.activity.onlineactivities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.CdnUploadFile
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.onlineactivities.adapter.MoreUpLoadAdapter
import com.drarotix.qun.activity.onlineactivities.model.CommitInfo
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.scanner.QrAlbumRunnable
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.iface.ICdnUploadListener
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledThreadPoolExecutor
import org.json.JSONObject

/**
 * 活动列表 分享多个上传 页面
 *
 */
class ActivitiesMoreUploadActivity : BaseActivity() {
    private var qunId = 0L
    private var activityId = 0L
    private var currentIndex = 0
    private var recyclerView: XRecyclerView? = null
    private var adapter: MoreUpLoadAdapter? = null
    /**
     * A single worker thread runs QR recognition off the UI thread; onDestroy shuts it down.
     */
    private val executor = ScheduledThreadPoolExecutor(1, NameThreadFactory("ActivitiesMoreUpload"))
    /**
     * Created during field initialization, so recognition results are delivered on the looper of
     * the thread that constructs the activity.
     */
    private val handler = MyHandler(this)
    /**
     * One entry per selected picture; the adapter is given this same list, so changes show after
     * refreshAdapter.
     */
    private val commitInfos = ArrayList<CommitInfo>(50)

    private val photoLauncher = registerForActivityResult(
        PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract()
    ) { onPhotoSelectResult(it) }

    private val checkOpusListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errno: Int, errMsg: String) {
            super.onFailedInUiThread(json, errno, errMsg)
            setCheckError(errMsg)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val commitInfo = commitInfos[currentIndex]
            // A uid already parsed from the scanned text is kept. For a text code, timestamp is 0
            // and the uid is taken from the response's "uid" field, which submitOpus later sends.
            if (commitInfo.timestamp == 0L) commitInfo.timestamp = SJ.getLong(json, "uid")
            uploadCurrentImage()
        }
    }

    private val addOpusListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errno: Int, errMsg: String) {
            super.onFailedInUiThread(json, errno, errMsg)
            setAddError(errMsg)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // Removing the entry shifts later ones down, so the index is lowered to keep
            // currentIndex + 1 on the next entry. Example: with three entries and index 1 done,
            // size becomes 2, index 0, and entry 1 is the former third.
            commitInfos.removeAt(currentIndex)
            currentIndex--
            EventBusUtils.post(WeiboFlag(1, 0L, qunId.toString()))
            processNextOrFinish()
        }
    }

    private val uploadListener: ICdnUploadListener = object : ICdnUploadListener {
        override fun onUploading(count: Int) {
            commitInfos[currentIndex].progress = count
            refreshAdapter()
        }

        override fun onUploadFileID(fileId: String) {
            // Kept on the entry and passed to makePictureJsonObject in submitOpus.
            commitInfos[currentIndex].sourcePath = fileId
        }

        override fun onUploadError(errCode: Int) {
            val commitInfo = commitInfos[currentIndex]
            // A failed upload stays in the list with state 5 while processing moves on.
            commitInfo.state = 5
            commitInfo.hintText = resources.getString(R.string.upload_image_fail)
            processNextOrFinish()
        }

        override fun onUploadCompleted(id: Long, middleId: String, smallId: String, rotateId: String) {
            // Submits the middle and small ids returned by the upload.
            submitOpus(middleId, smallId)
        }
    }

    /**
     * Text that is a number, or that holds the marker after its first character followed by a
     * number, is checked as a uid. For example, "12345" gives 12345, and "ab" plus the marker plus
     * "42" gives 42. Text that fails to parse is sent as an encoded string instead.
     */
    private fun checkScannedCode(jsonStr: String) {
        try {
            var uid: Long
            val index = jsonStr.indexOf(Constants.QR_CODE_ENTITY_UID_FOR_WEB, 0, false)
            if (index > 0) {
                uid = jsonStr.substring(index + Constants.QR_CODE_ENTITY_UID_FOR_WEB.length).toLong()
            } else {
                uid = jsonStr.toLong()
            }
            checkUid(uid)
            return
        } catch (enfe: NumberFormatException) {
            enfe.printStackTrace()
        }
        checkCodeString(jsonStr)
    }

    private fun checkUid(uid: Long) {
        val commitInfo = commitInfos[currentIndex]
        // 2: checking the scanned code
        commitInfo.state = 2
        // Stored so checkOpusListener keeps it and submitOpus sends it.
        commitInfo.timestamp = uid

        val enqueue = ApiEnqueue.Builder("/v1/online_activity/check_opus_code")
            .addLong("uid", uid)
            .addLong("qid", qunId)
        ApiWorkflow.request(this, enqueue, checkOpusListener, false)
    }

    private fun checkCodeString(jsonStr: String) {
        val commitInfo = commitInfos[currentIndex]
        commitInfo.state = 2
        // Zero tells checkOpusListener to take the uid from the check response.
        commitInfo.timestamp = 0L

        val enqueue = ApiEnqueue.Builder("/v1/online_activity/check_opus_code")
            .addString("uid", Uri.encode(jsonStr))
            .addLong("qid", qunId)
        ApiWorkflow.request(this, enqueue, checkOpusListener, false)
    }

    private fun submitOpus(sourcePath: String?, smallImagePath: String?) {
        val commitInfo = commitInfos[currentIndex]
        // 4: submitting the uploaded picture
        commitInfo.state = 4
        refreshAdapter()

        // Builds a JSON array holding one picture object made from the local path, the CDN file
        // id, and the middle and small ids.
        var picsInfo = "["
        picsInfo += DbSending.makePictureJsonObject(
            commitInfo.imageItem.getImagePath(),
            commitInfo.sourcePath,
            sourcePath,
            smallImagePath
        )
        picsInfo += "]"

        val enqueue = ApiEnqueue.Builder("/v1/online_activity/add_opus_for_others")
            .addLong("target_list", qunId)
            .addLong("activity_id", activityId)
            .addLong("uid", commitInfo.timestamp)
            .addString("pics_info", picsInfo)
        ApiWorkflow.request(this, enqueue, addOpusListener, false)
    }

    private fun loadSelectedImages() {
        // Shared list filled by the photo picker.
        val lstImg = OrderedImageList.getOrCreate().images
        // With no pictures selected there is nothing to process, so the screen closes.
        if (!Macro.isNotEmptyArrayList(lstImg)) {
            finish()
            return
        }
        commitInfos.clear()
        for (i in 0 until lstImg.size) {
            val commitInfo = CommitInfo()
            commitInfo.imageItem = lstImg[i]
            commitInfos.add(commitInfo)
        }
        recognizeAt(0)
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recycler_view)
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = manager
        recyclerView!!.addItemDecoration(GrayLineDecoration(this))
        // The list is a fixed batch, so pull-to-refresh and load-more are turned off.
        recyclerView!!.setPullRefreshEnabled(false)
        recyclerView!!.setLoadingMoreEnabled(false)
        adapter = MoreUpLoadAdapter(this, commitInfos)
        recyclerView!!.adapter = adapter
    }

    private fun refreshAdapter() {
        adapter!!.notifyDataSetChanged()
    }

    private fun setCheckError(errdeta: String) {
        val commitInfo = commitInfos[currentIndex]
        // 5: failed, hintText holds the reason
        commitInfo.state = 5
        // An empty server message falls back to the generic unrecognized text.
        commitInfo.hintText = if (Macro.isNotEmptyString(errdeta)) {
            errdeta
        } else {
            resources.getString(R.string.activities_upload_unrecognition)
        }
        processNextOrFinish()
    }

    /**
     * Same handling as setCheckError, applied to a failed submission.
     */
    private fun setAddError(errdeta: String) {
        val commitInfo = commitInfos[currentIndex]
        commitInfo.state = 5
        commitInfo.hintText = if (Macro.isNotEmptyString(errdeta)) {
            errdeta
        } else {
            resources.getString(R.string.activities_upload_unrecognition)
        }
        processNextOrFinish()
    }

    private fun readIntentExtras() {
        val intent = intent
        // Missing extras default to 0.
        qunId = intent.getLongExtra("qun_id", 0)
        activityId = intent.getLongExtra("activity_id", 0)
    }

    class MyHandler(activity: ActivitiesMoreUploadActivity) :
        Handler(Looper.myLooper()!!) {
        /**
         * Held weakly so queued messages do not keep the activity alive; messages are dropped once
         * it is collected or finishing.
         */
        private val activityRef: WeakReference<ActivitiesMoreUploadActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            if (activity.isFinishing) return
            when (msg.what) {
                // QR code decoded, obj holds its text
                200 -> {
                    // For what 200, obj must be a String holding the decoded text.
                    val error = msg.obj as String
                    activity.checkScannedCode(error)
                }

                // no QR code recognized
                300 -> activity.markUnrecognized()
            }
            // Runs after every message, pairing the showLoadDialog call with true in recognizeAt.
            activity.showLoadDialog("", false)
            super.handleMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activities_more_upload)
        readIntentExtras()
        initView()
        // The picker only opens when lacksStorageAccess returns false.
        if (!PhotoSelectorActivity.lacksStorageAccess(this)) {
            photoLauncher.launch(PhotoSelectorActivity.Companion.ActivityParams(50, false))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
        // The selection lives in a shared singleton, so it is cleared when the screen goes away.
        val orderedImageList = OrderedImageList.getOrCreate()
        orderedImageList.clear()
    }

    override fun onBackPressed() {
        // Asks for confirmation while entries remain and the last one has not ended in state 5. An
        // empty list, or a last entry in state 5, closes at once.
        if (commitInfos.size > 0 && commitInfos[commitInfos.size - 1].state != 5) {
            showExitDialog()
            return
        }
        super.onBackPressed()
    }

    private fun showExitDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.activities_upload_exit))
            .setPositiveButton(getString(R.string.str_ok0)) { dialogInterface, i -> finish() }
            .setNegativeButton(getString(R.string.str_cancel), null)
        val dialog = builder.create()
        dialog.show()
    }

    private fun processNextOrFinish() {
        // Starts the next entry only when one exists after the current one; after the last entry
        // nothing new is queued.
        if (currentIndex + 1 < commitInfos.size) {
            recognizeAt(currentIndex + 1)
        }
        refreshAdapter()
        // The list empties only when every entry was removed after a successful submission, so any
        // entry left in state 5 keeps the screen open.
        if (commitInfos.size <= 0) {
            ToastUtil.showToastWithDuration(getString(R.string.sccg_str), 0)
            finish()
        }
    }

    private fun onPhotoSelectResult(ok: Boolean) {
        if (!ok) {
            // A cancelled pick clears the shared selection and closes the screen.
            val orderedImageList = OrderedImageList.getOrCreate()
            orderedImageList.clear()
            finish()
        } else {
            loadSelectedImages()
        }
    }

    private fun markUnrecognized() {
        val commitInfo = commitInfos[currentIndex]
        commitInfo.state = 5
        commitInfo.hintText = resources.getString(R.string.activities_upload_unrecognition)
        processNextOrFinish()
    }

    /**
     * Makes entry i current, shows the loading dialog and queues QrAlbumRunnable, whose result
     * comes back to handler as message 200 or 300.
     */
    private fun recognizeAt(i: Int) {
        // An upload callback may still arrive after onDestroy has shut the executor down.
        if (executor.isShutdown) return
        currentIndex = i
        val imagePath = commitInfos[i].imageItem.getImagePath()
        showLoadDialog("", true)
        executor.execute(QrAlbumRunnable(this, null, imagePath, null, handler))
        val commitInfo = commitInfos[currentIndex]
        // 1: recognizing the QR code in the picture
        commitInfo.state = 1
        refreshAdapter()
    }

    private fun uploadCurrentImage() {
        val commitInfo = commitInfos[currentIndex]
        val imageItem = commitInfo.imageItem
        // The !! throws if the item has no path; progress, file id, errors and completion come
        // back through uploadListener.
        CdnUploadFile.getInstance().uploadImage(imageItem.getImagePath()!!, imageItem.getDegree(), uploadListener)
        // 3: uploading the picture
        commitInfo.state = 3
        refreshAdapter()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, qunId: Long, activityId: Long): Intent {
            // The extra keys must match those read in readIntentExtras.
            val intent = Intent(context, ActivitiesMoreUploadActivity::class.java)
            intent.putExtra("qun_id", qunId)
            intent.putExtra("activity_id", activityId)
            return intent
        }
    }
}
