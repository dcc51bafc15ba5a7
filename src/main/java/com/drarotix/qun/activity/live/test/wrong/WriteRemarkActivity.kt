/*
 * Hosts an editor fragment where a note for one question is written, restored and submitted. It is
 * launched through start with a question id and an optional existing remark. Once the fragment
 * attaches, it is filled from that remark or from a draft stored under a per-question key. Confirm
 * asks the fragment to upload media; when the fragment reports completion, the note is posted, and
 * on success the result is broadcast over EventBus, the draft erased and the screen closed. A stop
 * that was not preceded by back, cancel or a successful submit saves text, images and audio as a
 * draft.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.base.IFragmentLife
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag
import com.drarotix.qun.activity.live.fragment.WriteContentExFragment
import com.drarotix.qun.activity.live.model.TeacherRemarkBean
import com.drarotix.qun.activity.live.utils.SPUtils
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WriteRemarkActivity : BaseActivity(), IFragmentLife, WriteContentExFragment.ICallback {

    private var questionId: String? = null
    private var teacherRemark: TeacherRemarkBean? = null
    private var contentFragment: WriteContentExFragment? = null
    private var confirmButton: Button? = null
    /**
     * Back, cancel and a successful submit clear this flag so onStop skips saving; otherwise every
     * onStop rewrites the draft.
     */
    private var shouldSaveDraft = true

    private val workflowListener = object : OnWorkflowListener() {
        // Reads the fragment's content again at success time. It clears shouldSaveDraft before
        // removing the draft and finishing, so the following onStop does not write the draft back.
        override fun onSuccessInUiThread(json: JSONObject) {
            val teacherRemarkBean = TeacherRemarkBean().apply {
                content = contentFragment!!.getTrimmedContent()
                audioList = contentFragment!!.getAudioList()
                imageList = contentFragment!!.getImageUploadList()
            }

            EventBusUtils.post(teacherRemarkBean)
            shouldSaveDraft = false
            SPUtils.remove(this@WriteRemarkActivity, draftKey)
            finish()
        }
    }

    private val draftKey: String
        get() {
            // A missing question id gives the bare key "remark", shared by every such launch.
            return "remark${questionId ?: ""}"
        }

    override fun onBackPressed() {
        // super finishes the activity, but onStop only runs afterwards, so clearing the flag here
        // still takes effect.
        super.onBackPressed()
        // 回退的时候不保存草稿
        shouldSaveDraft = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setMobileFixOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_wrong_remark)

        EventBusUtils.register(this)

        initIntentData()
        initViews()
        initFragment()
        setListeners()
    }

    private fun initFragment() {
        // The fragment is left empty here; its content arrives through onFragmentAttached.
        contentFragment = WriteContentExFragment.newInstance().also {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.frame_main, it)
            ft.show(it)
            ft.commit()
        }
    }

    private fun initIntentData() {
        intent.apply {
            questionId = getStringExtra("question_id")
            teacherRemark = getParcelableExtra("teacher_remark__bean")
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.btn_cancle).visibility = View.VISIBLE
        findViewById<View>(R.id.iv_back).visibility = View.GONE
        confirmButton = findViewById(R.id.btn_ok)
    }

    private fun setListeners() {
        // Cancel goes through onBackPressed, so it also discards the draft.
        findViewById<View>(R.id.btn_cancle).setOnClickListener { onBackPressed() }
        // This only starts the media sync; the request itself is sent from onUploadFinished.
        confirmButton!!.setOnClickListener { contentFragment?.syncMedia() }
    }

    private fun saveDraft() {
        SPUtils.put(this, draftKey, "text", contentFragment?.getTrimmedContent() ?: "")

        // Images come from the shared OrderedImageList rather than the fragment, and an empty list
        // is stored as an empty string.
        val imageList = OrderedImageList.getOrCreate().images
        val imageString = if (ValueUtil.isNonEmptyArrayList(imageList)) Gson().toJson(imageList) else ""
        SPUtils.put(this, draftKey, "image", imageString)

        val audioString = contentFragment?.getAudioUploadString() ?: ""
        SPUtils.put(this, draftKey, "audio", audioString)
    }

    private fun setSPData(fragment: WriteContentExFragment) {
        // A missing text entry yields null, which is distinct from a stored empty string.
        val content = if (SPUtils.contains(this, draftKey, "text")) SPUtils.get(this, draftKey, "text", "") as String else null
        var imageList: List<ImageItem>? = null
        var audioList: ArrayList<AudioInfo>? = null
        // Images are parsed before audio in one try block, so a bad image entry also leaves
        // audioList null while the text is kept.
        try {
            if (SPUtils.contains(this, draftKey, "image")) {
                val pickJson = SPUtils.get(this, draftKey, "image", "") as String
                if (ValueUtil.isNotEmpty(pickJson)) {
                    val itemList: List<ImageItem> = Gson().fromJson(pickJson, object : TypeToken<List<ImageItem>>() {}.type)
                    imageList = itemList
                }
            }

            if (SPUtils.contains(this, draftKey, "audio")) {
                val audioJson = SPUtils.get(this, draftKey, "audio", "") as String
                if (ValueUtil.isNotEmpty(audioJson)) {
                    audioList = Gson().fromJson(audioJson, object : TypeToken<java.util.ArrayList<AudioInfo>>() {}.type)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fragment.setContentWithMedia(content, imageList, audioList)
    }

    override fun onFragmentAttached(fragment: BaseFragment) {
        // An existing remark takes priority over any draft. The draft path casts the attached
        // fragment, so only a WriteContentExFragment may attach here.
        if (teacherRemark != null && contentFragment != null) {
            contentFragment!!.setContentWithImages(teacherRemark!!.content, teacherRemark!!.imageList, teacherRemark!!.audioList)
        } else {
            setSPData(fragment as WriteContentExFragment)
        }
    }

    override fun onPause() {
        super.onPause()
        contentFragment?.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (!shouldSaveDraft) {
            return
        }
        saveDraft()
    }

    override fun setSendEnabled(enabled: Boolean) {
        confirmButton?.isEnabled = enabled
    }

    override fun onUploadFinished() {
        submitRemark()
    }

    private fun submitRemark() {
        val builder = ApiEnqueue.Builder("/v2/mistake/question/note")
                .addParam("question_id", questionId!!)
                .addParam("content", contentFragment!!.getTrimmedContent())
        // Each media list is sent only when the fragment returns a non-null string.
        contentFragment?.getAudioUploadString()?.let {
            builder.addParam("audio_list", it)
        }
        contentFragment?.getImageUploadString()?.let {
            builder.addParam("image_list", it)
        }
        ApiWorkflow.request(this, builder, workflowListener, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EndLiveFlag?) {
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
        // Empties the shared image list after teardown, so the next editor starts without these
        // images.
        OrderedImageList.getOrCreate().clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 4401 reloads the fragment's content.
        if (resultCode == Activity.RESULT_OK && requestCode == 4401) {
            contentFragment?.refreshAll()
        }
    }

    companion object {

        fun start(activity: Activity, questionID: String, bean: TeacherRemarkBean?) {

            Intent(activity, WriteRemarkActivity::class.java).apply {
                putExtra("question_id", questionID)
                putExtra("teacher_remark__bean", bean)
                activity.startActivity(this)
                activity.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim)
            }

        }
    }
}
