/*
 * Hosts a WriteExFragment in which text, images and audio are written for one student's question,
 * then posts them to the teacher_remark_subjective endpoint. onCreate reads the ids and an
 * optional earlier remark from the intent, then adds the fragment. When the fragment attaches, it
 * receives that remark, or else a draft stored in SPUtils under a key made from the student and
 * question ids. The fragment's onUploadComplete callback triggers the submit. Success posts the
 * remark as a sticky event, removes the draft and closes the screen, while every onStop before
 * then saves the draft.
 */
package com.drarotix.qun.activity.live.test

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.base.IFragmentLife
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag
import com.drarotix.qun.activity.live.model.TeacherRemarkBean
import com.drarotix.qun.activity.live.utils.SPUtils
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WriteCorrectActivity : BaseActivity(), IFragmentLife, WriteExFragment.ICallback {

    private var fragment: WriteExFragment? = null
    private var studentId: String? = null
    private var questionId: String? = null
    private var examId: String? = null
    private var teacherRemark: TeacherRemarkBean? = null
    /**
     * Cleared after a successful submit so that onStop, which still runs while finishing, does not
     * write back the draft just removed.
     */
    private var shouldSaveDraft = true

    override fun onFragmentAttached(fragment: BaseFragment) {
        if (fragment is WriteExFragment) {
            // An earlier remark from the intent takes precedence over any saved draft.
            teacherRemark?.let {
                fragment.restoreDraftWithImages(it.content, it.imageList, it.audioList)
            } ?: {
                setSPData(fragment)
            }.invoke()
        }
    }

    private fun buildDraftKey(): String {
        // Drafts are kept per student and question, e.g. student 12 and question 7 give
        // "correct127".
        return "correct$studentId$questionId"
    }

    override fun onUploadComplete() {
        submitRemark()
    }

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val teacherRemarkBean = TeacherRemarkBean()
            // The remark is rebuilt from the fragment's current content and posted sticky, so a
            // subscriber registering later still receives it.
            teacherRemarkBean.content = fragment!!.getTrimmedText()
            teacherRemarkBean.audioList = fragment!!.audioList
            teacherRemarkBean.imageList = fragment!!.getImageUploadList()
            EventBusUtils.postSticky(teacherRemarkBean)
            SPUtils.remove(this@WriteCorrectActivity, buildDraftKey())
            shouldSaveDraft = false
            finish()
        }
    }

    private fun readIntentExtras() {
        studentId = intent.getStringExtra("student_id")
        questionId = intent.getStringExtra("question_id")
        examId = intent.getStringExtra("exam_id")
        teacherRemark = intent.getParcelableExtra("teacher_remark__bean")
    }

    private fun saveDraft() {
        // The draft is three fields under one key. An empty string means nothing to restore, since
        // setSPData skips empty image and audio JSON.
        SPUtils.putValue(this, buildDraftKey(), "text", fragment?.getTrimmedText() ?: "")
        // Images come from the shared OrderedImageList rather than the fragment and are stored as
        // Gson JSON.
        val list = OrderedImageList.getOrCreate().images

        val imageJson = if (T.isNonEmptyArrayList(list))
            Gson().toJson(list)
        else
            ""
        SPUtils.putValue(this, buildDraftKey(), "image", imageJson)

        SPUtils.putValue(
            this, buildDraftKey(), "audio", fragment?.getAudioInfoJson() ?: ""
        )
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction().apply {
            // also stores the new fragment before show needs it. commitAllowingStateLoss lets the
            // commit run even after state has been saved.
            add(R.id.frame_main, WriteExFragment.newInstance().also { fragment = it })
            show(fragment!!)
            commitAllowingStateLoss()
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.btn_cancle).setOnClickListener {
            // Cancel leaves without submitting, and onStop still saves the draft.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun setSPData(fragment: WriteExFragment) {
        var draftText: String? = null
        var draftImageList: MutableList<ImageItem>? = null
        var draftAudioList: ArrayList<AudioInfo>? = null
        if (SPUtils.contains(this, buildDraftKey(), "text")) {
            draftText = SPUtils.getValue(this, buildDraftKey(), "text", "") as String
        }
        // If the stored JSON fails to parse, the error is logged and restoring goes on with what
        // was read. A failed image list also skips the audio list, while text read before is kept.
        try {
            if (SPUtils.contains(this, buildDraftKey(), "image")) {
                val imageJson = SPUtils.getValue(this, buildDraftKey(), "image", "") as String
                if (T.isNotEmpty(imageJson)) {
                    draftImageList =
                        Gson().fromJson(imageJson, object : TypeToken<List<ImageItem>>() {}.type)
                }
            }
            if (SPUtils.contains(this, buildDraftKey(), "audio")) {
                val audioJson = SPUtils.getValue(this, buildDraftKey(), "audio", "") as String
                if (T.isNotEmpty(audioJson)) {
                    draftAudioList =
                        Gson().fromJson(audioJson, object : TypeToken<ArrayList<AudioInfo?>?>() {}.type)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fragment.restoreDraft(draftText, draftImageList, draftAudioList)
    }

    private fun submitRemark() {
        val apiName = "/v2/live/exam/teacher_remark_subjective"
        val builder = ApiEnqueue.Builder(apiName)
        // The three ids must come from the intent; start always supplies them.
        builder.addStringParam("question_id", questionId!!)
        builder.addStringParam("student_id", studentId!!)
        builder.addStringParam("exam_id", examId!!)
        builder.addStringParam("content", fragment!!.getTrimmedText())
        // Audio and image lists are sent only when the fragment returns non-null JSON.
        fragment?.getAudioInfoJson()?.let { builder.addStringParam("audio_list", it) }
        fragment?.getImageUploadJson()?.let { builder.addStringParam("image_list", it) }
        ApiWorkflow.request(this@WriteCorrectActivity, builder, workflowListener, true)
    }

    override fun finish() {
        super.finish()
        // Plays the exit animation paired with the entry animation set in start.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setMobileFixOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_correct)
        // Registration lets an EndLiveFlag event close this screen; onDestroy unregisters.
        EventBusUtils.register(this)

        readIntentExtras()
        initFragment()
        initListener()
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
        // onStop runs before this, so the shared image list is already in the draft when it is
        // cleared.
        OrderedImageList.getOrCreate().clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EndLiveFlag?) {
        finish()
    }

    override fun onPause() {
        super.onPause()
        fragment?.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (!shouldSaveDraft) return
        saveDraft()
    }

    companion object {
        fun start(
            activity: Activity,
            studentID: String,
            questionID: String,
            examID: String,
            bean: TeacherRemarkBean?
        ) {
            // A null bean means there is no earlier remark, and onFragmentAttached then falls back
            // to the saved draft. The extra keys must match those in readIntentExtras.
            val intent = Intent(activity, WriteCorrectActivity::class.java).apply {
                putExtra("student_id", studentID)
                putExtra("question_id", questionID)
                putExtra("exam_id", examID)
                putExtra("teacher_remark__bean", bean)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.activity_in_from_bottom, R.anim.activity_no_anim
            )
        }
    }
}
