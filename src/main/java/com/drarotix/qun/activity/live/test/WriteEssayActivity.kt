/*
 * Hosts a WriteExFragment in which the user writes a text answer with images and audio, then sends
 * it in one of four ways chosen by the ParamsExtra flags. start() packs the caller's data into
 * Intent extras, and onCreate reads them back before adding the fragment. When the fragment
 * attaches, it is filled either from a passed AnswerContentBean or from a draft saved under
 * getDraftKey(). The fragment calls onUploadComplete to trigger submitAnswer, which runs the idea,
 * preview, live or exam path. The submitted flag links the network callback to onStop, which then
 * either deletes the draft or saves it.
 */
package com.drarotix.qun.activity.live.test

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.base.IFragmentLife
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.test.model.AnswerContentBean
import com.drarotix.qun.activity.live.utils.SPUtils
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.room.live.LessonPositionUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.protocol.scheme.SchemeCommand
import com.drarotix.qun.protocol.scheme.SchemeUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.json.JSONStringer

class WriteEssayActivity : BaseActivity(), IFragmentLife, WriteExFragment.ICallback {
    companion object {

        /**
         * Id values from enterClassBean travel as strings, and readIntentExtras reads them back
         * the same way. The extra "bundle" is only forwarded when the caller's own bundle holds a
         * positive stuId. qid comes from enterClassBean, or from the caller's bundle if that is
         * not positive. For example, with a null enterClassBean and a caller bundle {stuId=7,
         * qid=12}, the new bundle is {stuId=7, qid=12}. With stuId 0, no bundle is passed, so qid
         * is dropped too.
         */
        fun start(
            activity: Activity,
            enterClassBean: EnterClassBean?,
            mid: String,
            questionId: String,
            examId: Int,
            isSubmit: Int,
            isOnLive:Boolean,
            redo: Int,
            answerBean: AnswerContentBean?,
            classQid: Long,
            isPreView: Boolean,
            contentType: String?,
            schemeKey: String?
        ) {
            val intent = Intent(activity, WriteEssayActivity::class.java)
            if (enterClassBean != null) {
                intent.putExtra("id", enterClassBean.qunId.toString())
                intent.putExtra("course_id", enterClassBean.courseId.toString())
                intent.putExtra("chapter_id", enterClassBean.chapterId.toString())
                intent.putExtra("token", enterClassBean.token)
            }
            intent.putExtra("mid_id", mid)
            intent.putExtra("question_id", questionId)
            intent.putExtra("exam_id", examId)
            intent.putExtra("is_submit", isSubmit)
            intent.putExtra("redo", redo)
            answerBean?.let {
                intent.putExtra("answer", answerBean)
            }
            intent.putExtra("class_qid", classQid)
            intent.putExtra("extra", ParamsExtra(isPreView,isOnLive,contentType,schemeKey))
            val bundle = activity.intent.getBundleExtra("bundle")
            val stuId = bundle?.getLong("stuId", -1L) ?: -1L
            if (stuId > 0L) {
                val b = Bundle()
                b.putLong("stuId", stuId)
                var qid = enterClassBean?.qunId ?: -1L
                if (qid <= 0L) {
                    qid = bundle?.getLong("qid", -1L) ?: -1L
                }
                if (qid > 0L) {
                    b.putLong("qid", qid)
                }
                intent.putExtra("bundle", b)
            }

            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.activity_in_from_bottom,
                R.anim.activity_no_anim
            )
        }


        /**
         * Packs the mode flags into one Parcelable extra so they travel together under the "extra"
         * key.
         */
        @Parcelize
        data class ParamsExtra(val isPreView: Boolean, val isOnLive:Boolean,val contentType: String?, val schemeKey: String?) : Parcelable
    }

    private var paramsExtra: ParamsExtra? = null
    private var midId: Long = 0
    private var examId: Int = 0
    private var isSubmit: Int = 0
    private var classQid: Long = 0L
    private var answerBean: AnswerContentBean? = null
    private var redo: Int = 0
    private var recordId: String = ""
    private var courseId: String = ""
    private var chapterId: String = ""
    private var token: String = ""
    private var questionId: String = ""
    /**
     * Stays true until the server accepts the answer. onStop keeps the draft while it is true and
     * deletes it once the success callback sets it to false.
     */
    private var submitted = true

    /**
     * Live mode and exam mode post to different endpoints. getAnswerKey must match the endpoint
     * chosen here.
     */
    private fun getSubmitUrl(): String {
        return if (isOnLiveMode()) {
            "/v1/live/commit_subjective_answer"
        } else {
            "/v2/live/exam/student_answer_question"
        }
    }

    private fun initFragment() {
        val ft = supportFragmentManager.beginTransaction()
        val fragment = WriteExFragment.newInstance()
        ft.add(R.id.frame_main, fragment, "media")
        ft.show(fragment)
        ft.commitAllowingStateLoss()
    }

    private fun getAnswerKey(): String {
        return if (isOnLiveMode()) {
            "content"
        } else {
            "answer_content"
        }
    }

    private fun getMediaFragment(): WriteExFragment? {
        return supportFragmentManager.findFragmentByTag("media") as? WriteExFragment
    }

    /**
     * Drafts are scoped per chapter and question. For chapter "5" and question "9" the key is
     * "essay5,9", and without a chapter extra it is "essay,9". Entries "text", "image" and "audio"
     * are stored under this key.
     */
    private fun getDraftKey(): String = "essay" + chapterId + "," + questionId

    private fun readIntentExtras() {
        recordId = intent.getStringExtra("id") ?: ""
        courseId = intent.getStringExtra("course_id") ?: ""
        chapterId = intent.getStringExtra("chapter_id") ?: ""
        try {
            // A non-numeric mid_id is caught and leaves midId at its initial 0, which
            // submitLiveAnswer still sends as "mid".
            midId = intent.getStringExtra("mid_id")?.toLong() ?: 0L
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        token = intent.getStringExtra("token") ?: ""
        questionId = intent.getStringExtra("question_id") ?: ""
        examId = intent.getIntExtra("exam_id", 0)
        isSubmit = intent.getIntExtra("is_submit", 0)
        redo = intent.getIntExtra("redo", 0)
        classQid = intent.getLongExtra("class_qid", 0L)
        // If no ParamsExtra was passed, paramsExtra is null, every is*Mode() check returns false,
        // and submission takes the exam path.
        paramsExtra = intent.getParcelableExtra("extra")
        answerBean = intent.getParcelableExtra("answer")
    }

    private fun isIdeaMode(): Boolean = paramsExtra?.contentType == "idea"
    private fun isOnLiveMode(): Boolean = paramsExtra?.isOnLive == true
    private fun isPreviewMode(): Boolean = paramsExtra?.isPreView == true

    /**
     * If the fragment is not found, the bean keeps its default field values.
     */
    private fun buildAnswerBean(): AnswerContentBean {
        val bean = AnswerContentBean()
        getMediaFragment()?.let {
            bean.content = it.getTrimmedText()
            bean.audioList = it.audioList
            bean.imageList = it.getImageUploadList()
        }
        return bean
    }

    private fun returnResult() {
        val data = Intent()
        data.putExtra("AnswerContentBean", buildAnswerBean())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Preview and idea answers are never stored. Images are read from the shared OrderedImageList
     * rather than from the fragment. All three entries are written even when empty, so the "text"
     * entry alone shows that a draft exists.
     */
    private fun saveDraft() {
        if (isPreviewMode()||isIdeaMode()) return
        val key = getDraftKey()
        val content = getMediaFragment()?.getTrimmedText() ?: ""
        SPUtils.put(this, key, "text", content)

        val image = OrderedImageList.getOrCreate().images
        val images = if (T.isNonEmptyArrayList(image)) Gson().toJson(image) else ""
        SPUtils.put(this, getDraftKey(), "image", images)

        val audios = getMediaFragment()?.getAudioInfoJson() ?: ""
        SPUtils.put(this, getDraftKey(), "audio", audios)
    }

    private fun bindCancelButton() {
        findViewById<View>(R.id.btn_cancle).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * If the "text" entry is missing, draft is null. Parse errors in the stored JSON are caught,
     * so the text is still restored. Because both parses share one try, a bad image entry also
     * stops the audio list from being read. The result is true when no text was stored; preview
     * mode returns true without touching the fragment.
     */
    private fun setSPData(fragment: WriteExFragment): Boolean {
        if (isPreviewMode()) return true
        val draft = if (SPUtils.contains(this, getDraftKey(), "text")) SPUtils.get(this, getDraftKey(), "text", "") as String else null
        var pathList: List<ImageItem>? = null
        var audioList: ArrayList<AudioInfo>? = null
        try {
            if (SPUtils.contains(this, getDraftKey(), "image")) {
                val image = SPUtils.get(this, getDraftKey(), "image", "") as String
                if (T.isNotEmpty(image)) {
                    pathList = Gson().fromJson<List<ImageItem>?>(
                        image,
                        object : TypeToken<List<ImageItem>?>() {}.type
                    )
                }
            }

            if (SPUtils.contains(this, getDraftKey(), "audio")) {
                val audios = SPUtils.get(this, getDraftKey(), "audio", "") as String
                if (T.isNotEmpty(audios)) {
                    audioList = Gson().fromJson<ArrayList<AudioInfo>?>(
                        audios,
                        object : TypeToken<ArrayList<AudioInfo>?>() {}.type
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fragment.restoreDraft(draft, pathList, audioList)
        return !SPUtils.contains(this, getDraftKey(), "text")
    }

    /**
     * The inner object is turned into a string and set as the value of the outer object, so the
     * command carries escaped JSON, for example
     * {"type":"answerIdea","value":"{\"question_id\":...}"}. If paramsExtra or its schemeKey is
     * null, the early returns exit the whole method and the activity stays open. If the fragment
     * is null, it only finishes.
     */
    private fun submitIdeaScheme() {
        val fragment = getMediaFragment()
        if (fragment != null) {
            val extra = paramsExtra ?: return
            val key = extra.schemeKey ?: return
            val stringer = JSONStringer().`object`()
                .key("question_id").value(questionId)
                .key("answer_idea").value(fragment.getTrimmedText())
            fragment.getImageUploadJson()?.let {
                stringer.key("image_list").value(it)
            }
            fragment.getAudioInfoJson()?.let {
                stringer.key("audio_list").value(it)
            }
            stringer.endObject()

            val outer = JSONStringer().`object`()
                .key("type").value("answerIdea")
                .key("value").value(stringer.toString())
                .endObject()
            val value = "window.callH5($outer)"
            fragment.log2sd(value)
            SchemeUtil.postCommand(SchemeCommand(key, value))
        }
        finish()
    }

    /**
     * Idea mode is checked first, so a request flagged both idea and preview goes through the
     * scheme path. Preview never reaches the network.
     */
    private fun submitAnswer() {
        if (isIdeaMode()) {
            submitIdeaScheme()
            return
        }
        if (isPreviewMode()) {
            returnResult()
            return
        }
        if (isOnLiveMode()){
            submitLiveAnswer()
        }else{
            submitStudentAnswer()
        }
    }

    private fun submitStudentAnswer() {
        val b = ApiEnqueue.Builder(getSubmitUrl())
            .addInt("exam_id", examId)
            .addString("question_id", questionId)
            .addInt("is_submit", isSubmit)
            .addInt("redo", redo)

             // The answer text is always sent, as an empty string when there is no fragment. Audio
             // and image lists are added only when the fragment returns non-null JSON.
             b.addString(getAnswerKey(), getMediaFragment()?.getTrimmedText() ?: "")

        if (recordId.isNotEmpty()) {
            b.addString("qid", recordId)
        }
        getMediaFragment()?.getAudioInfoJson()?.let {
            b.addString("audio_list", it)
        }
        getMediaFragment()?.getImageUploadJson()?.let {
            b.addString("image_list", it)
        }
        // A bundle qid is added only when recordId is empty, so at most one "qid" value is sent.
        // student_id is added only when it is positive.
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            val qid = bundle.getLong("qid", -1L)
            val stuId = bundle.getLong("stuId", -1L)
            if (!T.isNotEmpty(recordId) && qid > 0L) {
                b.addLong("qid", qid)
            }
            if (stuId > 0L) {
                b.addLong("student_id", stuId)
            }
        }

        ApiWorkflow.request(this, b, workflowListener, true)
    }

    /**
     * Fields whose values are empty or zero are left out of the request, except "mid", which is
     * always sent. The bundle qid and stuId follow the same rules as in submitStudentAnswer.
     */
    private fun submitLiveAnswer() {
        val builder = ApiEnqueue.Builder(getSubmitUrl())
        if (recordId.isNotEmpty()) {
            builder.addString("qid", recordId)
        }
        if (courseId.isNotEmpty()) {
            builder.addString("course_id", courseId)
        }
        if (chapterId.isNotEmpty()) {
            builder.addString("chapter_id", chapterId)
        }
        builder.addLong("mid", midId)
        if (token.isNotEmpty()) {
            builder.addString("token", token)
        }
        if (questionId.isNotEmpty()) {
            builder.addString("question_id", questionId)
        }
        if (classQid > 0){
            builder.addLong("class_qid", classQid)
        }
        LessonPositionUtils.addPlaybackPosition(builder)
        builder.addString(getAnswerKey(), getMediaFragment()?.getTrimmedText() ?: "")

        val bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            val qid = bundle.getLong("qid", -1L);
            val stuId = bundle.getLong("stuId", -1L);
            if (!T.isNotEmpty(recordId) && qid > 0) {
                builder.addLong("qid", qid);
            }
            if (stuId > 0) {
                builder.addLong("student_id", stuId);
            }
        }

        getMediaFragment()?.getAudioInfoJson()?.let {
            builder.addString("audio_list", it)
        }
        getMediaFragment()?.getImageUploadJson()?.let {
            builder.addString("image_list", it)
        }
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    /**
     * Only success is handled here. On any other outcome the screen stays open, submitted stays
     * true, and onStop keeps the draft. isRight is true only when "is_right" equals 1. A missing
     * field reads as -1 and gives false.
     */
    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            submitted = false
            val data = Intent()
            data.putExtra("AnswerContentBean", buildAnswerBean())
            setResult(Activity.RESULT_OK, data)
            val flag = SubmitAnswerSuccessFlag(questionId, midId)
            flag.isRight = SJ.getInt(json, "is_right", -1) == 1
            EventBusUtils.post(flag)
            finish()
        }

    }

    /**
     * An answer passed by the caller takes precedence over any saved draft. The return value of
     * setSPData is not used here.
     */
    override fun onFragmentAttached(f: BaseFragment) {
        if (f is WriteExFragment) {
            if (answerBean != null) {
                f.restoreDraftWithImages(answerBean?.content,answerBean?.imageList,answerBean?.audioList)
            } else {
                setSPData(f)
            }
        }
    }

    /**
     * Every successful upload round leads straight to one submitAnswer call.
     */
    override fun onUploadComplete() {
        submitAnswer()
    }

    /**
     * Overridden so that every exit path, including cancel, success and EndLiveFlag, plays the
     * same exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top)
    }

    /**
     * readIntentExtras runs before initFragment because the fragment commit is asynchronous.
     * onFragmentAttached then reads answerBean and paramsExtra, which must already be set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setMobileFixOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_essay)
        EventBusUtils.register(this)
        readIntentExtras()
        initFragment()
        bindCancelButton()
    }

    /**
     * OrderedImageList is shared state, so it is cleared here to keep these images from appearing
     * in the next editor that opens.
     */
    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
        OrderedImageList.getOrCreate().clear()
    }

    /**
     * Closes the editor when the live session ends. Because submitted is still true, onStop saves
     * the unsent answer as a draft.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EndLiveFlag) {
        finish()
    }

    override fun onPause() {
        super.onPause()
        getMediaFragment()?.onPause()
    }

    override fun onStop() {
        super.onStop()
        // After a successful submit the flag is cleared and the draft is dropped
        if (!submitted) {
            SPUtils.clear(this, getDraftKey())
        } else {
            saveDraft()
        }
    }
}
