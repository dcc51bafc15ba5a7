/*
 * Plays a case's media in a portrait screen and hands that case's data to its fragments. The data
 * source is not loaded here: it must already be cached in DataCenter before start is called, and
 * onCreate takes it from there. If nothing is cached, a toast is shown and the fragments are never
 * set up. The getters for segments, cover, seeking and the play controller pass their calls on to
 * the data source or to the video fragment that fragmentsManager finds. Lifecycle events and saved
 * state are passed on to playStateHelper.
 */
package com.drarotix.qun.activity.room.cases

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.OnTokenInvalid
import com.drarotix.qun.activity.room.cases.control.FragmentsManager
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.note.control.media.IGetCoverImage
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.replay.utils.PlayStateHelper
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.utils.RefreshTokenUtil
import com.drarotix.qun.databinding.ActivityCaseMediaBinding
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ToastUtil

class CaseMediaActivity : BaseActivity(), IGetMediaController,
    IGetPointsLiveData, IGetLiveModel, OnTokenInvalid, ShowModeLiveData.IGetLiveData,
    ICaseAction, IGetCoverImage, IGetCaseDataSource {

    companion object {
        /**
         * Extra key that carries the case id; initCaseData reads it back with a default of 0.
         */
        private const val caseIdKey = "case_id"

        @JvmStatic
        fun start(context: Context, id: Long) {
            // A second tap that comes too quickly is dropped, so no second activity is launched.
            if (BaseActivityUtils.isTooFastTap()) {
                return
            }
            val intent = Intent(context, CaseMediaActivity::class.java)
            intent.putExtra(caseIdKey, id)
            context.startActivity(intent)
        }
    }


    /**
     * Null until onCreate inflates the layout; only this class can assign it.
     */
    var binding: ActivityCaseMediaBinding? = null
        private set
    private val fragmentsManager = FragmentsManager(this)
    private val playStateHelper = PlayStateHelper(this)

    private var caseId = 0L
    /**
     * Taken from DataCenter in initCaseData and null if nothing was cached, in which case seekTo
     * returns false and coverImageUrl returns null.
     */
    private var dataSource: CaseDataSourceImpl? = null
    private val showModeLiveData = ShowModeLiveData()
    override fun getShowModeLiveData(): ShowModeLiveData {
        return showModeLiveData
    }

    /**
     * Throws NullPointerException when no data source was handed over, so callers may only use it
     * after a successful setup.
     */
    override fun getSegmentDataSource(): SegmentDataSourceImpl {
        return dataSource!!.getSegmentDataSource()
    }

    /**
     * The video fragment is asked to save its cache before the data source seeks; without a data
     * source the result is false.
     */
    override fun seekTo(position: Long): Boolean {
        fragmentsManager.findVideoFragment()?.saveCacheOnPause()
        return dataSource?.seekTo(position) ?: false
    }

    override fun getCaseDataSource(): CaseDataSourceImpl? {
        return dataSource
    }

    /**
     * Null while no video fragment has been added.
     */
    override fun getPlayController(): IMediaController? {
        return fragmentsManager.findVideoFragment()?.getPlayController()
    }

    override fun getModel() = model

    /**
     * Fixed values that onTokenInvalid passes to the token refresh.
     */
    private val model = EnterClassModel().apply {
        isTeacher = true
        sceneType = 2
        chapterId = -1L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both are set before super.onCreate, so they are already in place when the base class's
        // onCreate runs.
        setAlwaysPortrait()
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        binding = ActivityCaseMediaBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // The mode is set before the fragments are set up, so they can read it as soon as they
        // start.
        showModeLiveData.setMode(10)
        // Must come before verifyParamsAndLoad, which checks the data source that this call fills
        // in.
        initCaseData()
        verifyParamsAndLoad()
        playStateHelper.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // While the activity is finishing, the pause is not passed on to playStateHelper.
        if (!isFinishing) {
            playStateHelper.onActivityPause()
        }
    }

    override fun onResume() {
        super.onResume()
        playStateHelper.onActivityResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        playStateHelper.onSaveInstanceState(outState)
    }

    override fun coverImageUrl(): String? {
        return dataSource?.coverImageUrl()
    }

    private fun initCaseData() {
        // Defaults to 0 when the extra is missing.
        caseId = intent.getLongExtra(caseIdKey, 0)
        // Consuming clears the cache, so if this activity is recreated it gets null unless a new
        // request filled the cache again.
        dataSource = DataCenter.consumeDataSource()
    }

    private fun verifyParamsAndLoad() {
        // The activity stays open but empty: no fragments are added.
        if (dataSource == null) {
            ToastUtil.show(R.string.err_param_is_null)
            return
        }
        fragmentsManager.setup()
    }

    override fun onTokenInvalid() {
        RefreshTokenUtil.freshToken(this, model, EnterClassSupplierUtils.maxActiveId())
    }
}
