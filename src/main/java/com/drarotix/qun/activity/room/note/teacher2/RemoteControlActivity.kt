/*
 * Hosts one RemoteControlFragment for a class session whose course, chapter, qun and token arrive
 * in a "bundle" extra built by start. onCreate locks portrait, sets the show mode to 9, keeps the
 * screen awake, starts reporting and sets the chapter id from that extra, then places the fragment
 * in fl_fragment. getModel rebuilds an EnterClassModel from the same extra on each call, and
 * onDestroy passes it to leaveClass. Back presses and activity results go to the fragment, which
 * decides whether back is consumed.
 */
package com.drarotix.qun.activity.room.note.teacher2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.utils.StartReportActiveUtil
import com.drarotix.qun.activity.live.widget.OnTokenInvalid
import com.drarotix.qun.activity.room.live.leaveClass
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.utils.StartActivityUtils

class RemoteControlActivity : BaseActivity(), OnTokenInvalid, IGetPointsLiveData, ShowModeLiveData.IGetLiveData {
    private var reportUtil: StartReportActiveUtil? = null
    var fragment: RemoteControlFragment? = null
        private set
    private val segmentDataSource = SegmentDataSourceImpl(this)
    override fun getSegmentDataSource(): SegmentDataSourceImpl = segmentDataSource
    private val showModeData = ShowModeLiveData()
    // current show mode of this screen
    private var displayMode = 21

    /**
     * Reporting starts and the chapter id is set only when the "bundle" extra exists; otherwise
     * reportUtil stays null and onDestroy's stop call does nothing. A missing chapterId falls back
     * to 0.
     */
    private fun initFromBundle() {
        intent.getBundleExtra("bundle")?.let { bundle ->
            reportUtil = StartReportActiveUtil(this)
            reportUtil?.start()
            segmentDataSource.setChapterId(bundle.getLong("chapterId", 0))
        }
    }

    override fun getShowModeLiveData(): ShowModeLiveData = showModeData

    /**
     * Creates a new model on every call, so each caller gets a fresh copy of the extra's values;
     * without the extra the model keeps its defaults, and a missing token becomes "".
     */
    override fun getModel(): EnterClassModel {
            val model = EnterClassModel()
            intent.getBundleExtra("bundle")?.let { bundle ->
                model.courseId = bundle.getLong("courseId")
                model.chapterId = bundle.getLong("chapterId")
                model.qunId = bundle.getLong("qunId")
                model.token = bundle.getString("token", "")
            }
            return model
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.handleActivityResult(requestCode, resultCode)
    }

    /**
     * Back is swallowed only when the fragment reports a pending upload and its uploading dialog
     * is showing; with no fragment, no pending upload or no dialog, default back handling runs.
     */
    override fun onBackPressed() {
        log2sd("onBackPressed")
        fragment?.let {
            if (it.shouldShowTip()) {
                log2sd("onBackPressed showTipDialog")
                if (fragment!!.isUploadingDialogShowing()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortrait()
        super.onCreate(savedInstanceState)
        // The mode is set to 9 on both the live data and the local field after super.onCreate,
        // replacing the field's initial 21.
        showModeData.setMode(9)
        displayMode = 9
        disableScreenLock(true)
        setContentView(R.layout.activity_remote_control)
        initFromBundle()
        supportFragmentManager.beginTransaction().apply {
            // The fragment is assigned inside the transaction block before replace, so the !!
            // holds and onBackPressed and onActivityResult can reach it afterwards.
            fragment = RemoteControlFragment.newInstance()
            replace(R.id.fl_fragment, fragment!!)
        }.commit()
    }

    override fun onTokenInvalid() {}
    override fun onDestroy() {
        // The fragment drops its activity reference before leaveClass runs, and reporting stops
        // only after super.onDestroy.
        fragment?.release()
        leaveClass(getModel())
        super.onDestroy()
        reportUtil?.stop()
    }

    companion object {
        fun start(context: Context, model: EnterClassModel, params: LessonParams?) {
            val bundle = Bundle().apply {
                putLong("courseId", model.courseId)
                putLong("chapterId", model.chapterId)
                putLong("qunId", model.qunId)
                // Stored as an empty string when params or its shareParams is null.
                putString("shareClassQunIds", params?.shareParams ?: "")
                putString("token", model.token)
            }
            StartActivityUtils.startActivityWithBundle(context, bundle, RemoteControlActivity::class.java)
        }
    }
}
