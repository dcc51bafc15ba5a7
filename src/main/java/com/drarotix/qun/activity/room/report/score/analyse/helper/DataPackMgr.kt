/*
 * Drives the data-package button on an exam analysis page. A click either asks for a new package
 * through an edit dialog or, once a package is ready, offers to export or repack it. The status
 * lives in entity.packData (1 not packed, 2 packing, 3 ready, 4 failed) and is shared with the
 * page. While a job is packing, a self-reposting runnable on dataPackageText polls the job-detail
 * endpoint, and each reply overwrites packData and decides whether polling goes on. An export runs
 * as a download; its completion arrives as a DownloadingFlag bus event, is matched by id, and
 * opens a share sheet. The constructor registers on the event bus, so release must be called to
 * unregister.
 */
package com.drarotix.qun.activity.room.report.score.analyse.helper

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.dialog.AnalyseScoreTitleEditDialogFragment
import com.drarotix.qun.activity.room.report.score.analyse.AnalyseFormActivity
import com.drarotix.qun.activity.room.report.score.analyse.entity.PackData
import com.drarotix.qun.activity.room.report.score.analyse.entity.PageEntity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.dialog.XnwProgressDialog
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.pojo.DownloadingFlag
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.FileUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.utils.share.BottomShareDialog
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class DataPackMgr(
    private val activity: AnalyseFormActivity,
    private val views: ActivityViews,
    private val entity: PageEntity
) {
    /**
     * Gap between polls. The edit dialog's success may replace it with the server-given wait, but
     * only when that wait is at least 2000 ms.
     */
    private var intervalMs = 5000L
    /**
     * Id returned by the last downloadFile call. It stays -1 until an export starts, so download
     * events for other files never match.
     */
    private var downloadTrid = -1
    /**
     * Set by stopPolling and read when the runnable next fires; the runnable then neither polls
     * nor reposts, which ends the chain.
     */
    private var stopped = false
    /**
     * Time of the last real poll. Extra copies of the runnable that fire too early do nothing
     * because of it.
     */
    private var lastPollTime = 0L
    private var progressDialog: XnwProgressDialog? = null
    private var editDialog: AnalyseScoreTitleEditDialogFragment? = null

    private val pollRunnable = object : Runnable {
        override fun run() {
            val currentTimeMillis = System.currentTimeMillis()
            // Several copies can be queued, since both this runnable and a status-2 reply call
            // startPolling; the time check lets only one through per interval. Example: a chain
            // fires at 5000 and posts for 10000, and the reply at 5200 posts for 10200. At 10000
            // the first copy polls again and posts for 15000. At 10200 only 200 ms have passed, so
            // that copy drops out without reposting.
            if (currentTimeMillis - lastPollTime >= intervalMs && !stopped) {
                lastPollTime = currentTimeMillis
                // The next run is posted before the request, so a failed request does not end
                // polling; only stopPolling or a non-2 status does.
                startPolling()
                requestJobDetail()
            }
        }
    }

    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            onPackClick()
        }
    }

    init {
        EventBusUtils.register(this)

        views.rightBarContainer.setOnClickListener(clickListener)
    }

    /**
     * Clears stopped, so a stopPolling call made before the queued runnable fires is undone.
     */
    private fun startPolling() {
        stopped = false
        views.dataPackageText.postDelayed(pollRunnable, intervalMs)
    }

    /**
     * The file is saved to the path built from fileId and showName; onEvent later passes the same
     * path to the share dialog.
     */
    private fun startDownload() {
        progressDialog = XnwProgressDialog(activity)
        progressDialog?.showDialog()

        downloadTrid = AppUtils.downloadFile(
            FileUtils.resolvePath(
                entity.packData.fileId,
                entity.packData.showName,
                false
            ),
            entity.packData.fileId
        )
    }

    private fun onPackClick() {
        // 3: package is ready, offer export or repack
        if (entity.packData.status == 3) {
            // A ready package without a file id or name does nothing on click.
            if (T.isNotEmpty(entity.packData.fileId) && T.isNotEmpty(
                    entity.packData.showName
                )
            ) {
                val alertDialog = MyAlertDialog.Builder(activity)
                alertDialog.setTitle(R.string.message_prompt)
                alertDialog.setMessage(R.string.tip_export_data)
                // Repack sets status to 1 and re-enters onPackClick, which then opens the edit
                // dialog.
                alertDialog.setNegativeButton(
                    R.string.repack_data
                ) { dialog, _ ->
                    repack()
                    dialog?.dismiss()
                }
                alertDialog.setPositiveButton(
                    R.string.export_data
                ) { dialog, _ ->
                    startDownload()
                    dialog?.dismiss()
                }
                alertDialog.create().show()
            }
        } else {
            // Any status other than 3 asks for a new package. The dialog gets an empty title plus
            // the same exam id and getScore value that requestJobDetail sends.
            val data = AnalyseScoreTitleEditDialogFragment.Data().apply {
                title = ""
                examId = entity.examId
                classId = entity.getScore()
            }
            showEditDialog(data, 1)
        }
    }

    private fun repack() {
        // Status 1 is set first, so the following onPackClick takes the non-ready branch instead
        // of showing the export prompt again.
        entity.packData.status = 1
        onPackClick()
    }

    private fun showEditDialog(data: AnalyseScoreTitleEditDialogFragment.Data, type: Int) {
        editDialog = AnalyseScoreTitleEditDialogFragment.newInstance()
        editDialog?.setOnFragmentListener(object : AnalyseScoreTitleEditDialogFragment.OnFragmentListener {
            override fun onSuccess(fragment: OnWorkflowListener?, data: AnalyseScoreTitleEditDialogFragment.Data?, seconds: Long) {
                entity.packData.status = 2
                // Seconds are turned into milliseconds. For example, 3 gives 3000, which becomes
                // the interval. A value of 1 gives 1000, which is under the 2000 floor, so the
                // previous interval stays.
                val i = seconds * 1000
                if (i >= 2000) {
                    intervalMs = i
                }
                activity.hideLoadingViews(false, true, true, true)
                startPolling()
            }

            override fun onFailure(fragment: OnWorkflowListener?, data: AnalyseScoreTitleEditDialogFragment.Data?) {
                // Marks the job failed and sets stopped, so a queued runnable ends the chain.
                entity.packData.status = 4
                stopPolling()
                activity.hideLoadingViews(false, true, true, true)
            }
        })
        editDialog?.show(activity, data, type)
    }

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        // A failed query only hides the loading views. Status and polling are unchanged, so the
        // queued runnable still polls again.
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
            activity.hideLoadingViews(false, true, true, true)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            entity.packData.reset()
            PackData.parse(json, entity.packData)
            activity.hideLoadingViews(false, true, true, true)
            // 2: still packing, keep polling
            if (entity.packData.status == 2) {
                startPolling()
            } else {
                stopPolling()
            }
        }
    }

    /**
     * Offers QQ, WeChat and a file target for the exported package.
     */
    private fun showShareDialog(info: ShareInfo) {
        val list = ArrayList<APPInfo>().apply {
            add(APPInfo.QQ)
            add(APPInfo.WeChat)
            add(APPInfo.File)
        }
        BottomShareDialog.show(
            activity,
            list,
            info,
            null
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flags: DownloadingFlag) {
        // Only a completed download whose id matches the last export opens the share dialog; other
        // downloads on the bus are ignored.
        if (flags.isCompleted && flags.trid == downloadTrid) {
            progressDialog?.dismiss()
            val info = ShareInfo()

            info.title = entity.packData.showName
            info.description = entity.packData.showName
            info.url =
                CdnFileIdUtil.buildFileUrl(entity.packData.fileId, entity.packData.showName)
            info.filePath = FileUtils.resolvePath(
                entity.packData.fileId,
                entity.packData.showName,
                false
            )
            showShareDialog(info)
        }
    }

    /**
     * Asks for the state of the packaging job (job_type 15) for this exam. The reply goes to
     * workflowListener, which updates packData and polling.
     */
    fun requestJobDetail() {
        val builder = ApiEnqueue.Builder("/v2/background/job/detail")
        builder.addInt("job_type", 15)

        var params = ""
        // If building the JSON throws, the request still goes out with params left at its initial
        // value.
        try {
            val param = JSONObject()
            param.put("class_id", entity.getScore())
            param.put("exam_id", entity.examId)
            params = param.toString()
        } catch (e: Exception) {
        }

        builder.addString("params", params)
        ApiWorkflow.request(activity, builder, workflowListener, false)
    }

    /**
     * Statuses 1 and 4 show the same icon and label, 3 switches to the download label, and 2 to
     * the spinning icon. Any other status leaves icon and text as they were, but the button is
     * still made visible.
     */
    fun updateView() {
        when (entity.packData.status) {
            // not packed yet
            1 -> {
                resetAnimation()
                views.dataPackageIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.icon_analyse_score_package
                    )
                )
                views.dataPackageText.setText(R.string.data_pack)
            }

            // packing failed
            4 -> {
                resetAnimation()
                views.dataPackageIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.icon_analyse_score_package
                    )
                )
                views.dataPackageText.setText(R.string.data_pack)
            }

            // package ready
            3 -> {
                resetAnimation()
                views.dataPackageIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.icon_analyse_score_pack_success
                    )
                )
                views.dataPackageText.setText(R.string.data_pack_download)
            }

            // packing
            2 -> {
                views.dataPackageIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.icon_analyse_score_pack_animation
                    )
                )
                views.dataPackageText.setText(R.string.data_packing)
                startPackAnimation()
            }
        }
        views.rightBarContainer.visibility = View.VISIBLE
    }

    /**
     * Removes the click listener, so taps do nothing while packing; resetAnimation puts it back.
     */
    fun startPackAnimation() {
        views.rightBarContainer.setOnClickListener(null)
        views.dataPackageIcon.clearAnimation()
        views.dataPackageIcon.setImageResource(R.drawable.icon_analyse_score_pack_animation)
        val animation =
            AnimationUtils.loadAnimation(views.dataPackageIcon.context, R.anim.rotate_common_analyse_score)
        animation.repeatMode = Animation.RESTART
        views.dataPackageIcon.startAnimation(animation)
    }

    fun stopPolling() {
        stopped = true
    }

    fun resetAnimation() {
        // Restores the click listener taken off by startPackAnimation and stops the spin.
        views.rightBarContainer.setOnClickListener(clickListener)
        views.dataPackageIcon.clearAnimation()
    }

    /**
     * Dismisses any open export progress dialog and unregisters from the bus, pairing with the
     * registration in init.
     */
    fun release() {
        progressDialog?.dismiss()
        EventBusUtils.unregister(this)
    }
}
