/*
 * Runs the screen where a user writes and submits a homework answer made of text plus images,
 * audio, video, attachments and an optional self-appraisal. onCreate builds the edit helpers from
 * the launch intent and the toolbar presenter that owns all media. It then restores a
 * SharedPreferences draft, loads JSON for an edited post, and applies the requested start mode. A
 * submit goes through an optional SelfCommentActivity round trip, then CheckWriteSize, then
 * sendHomework, which queues the post with AutoSend and closes the screen. The flags mCacheSaved
 * and mCacheCleared decide whether onPause writes the draft and whether back or submit are
 * allowed.
 */
package com.drarotix.qun.activity.homework

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.view.WindowManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.homework.model.CommitHomeworkParams
import com.drarotix.qun.activity.homework.selfcomment.SelfCommentActivity
import com.drarotix.qun.activity.homework.selfcomment.SelfCommentFlag
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.video.model.VideoFile
import com.drarotix.qun.activity.weibo.CheckWriteSize
import com.drarotix.qun.activity.weibo.WeiboEditTargetsHelper
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper
import com.drarotix.qun.activity.weibo.model.AttachFile
import com.drarotix.qun.activity.weibo.widget.ChoiceExContract
import com.drarotix.qun.activity.weibo.widget.ChoiceExToolbar
import com.drarotix.qun.activity.weibo.widget.ChoiceExToolbarPresenterImpl
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.controller.EmotionControl
import com.drarotix.qun.controller.ServerDataManager
import com.drarotix.qun.databinding.ActivityWriteHomeworkBinding
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.dialog.DisableWriteMgr
import com.drarotix.qun.domain.UserSelector
import com.drarotix.qun.iface.IAutoCache
import com.drarotix.qun.pojo.BasicStringPair
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.weiboviewholder.WeiboEditUtils

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.UUID

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@SuppressLint("HandlerLeak", "ClickableViewAccessibility", "InflateParams")
class WriteHomeworkActivity : BaseActivity(), View.OnClickListener,
    View.OnFocusChangeListener,
    IAutoCache {

    /**
     * There are two entry points. Both set weibo_type 14 but differ in operation_type, and only
     * those two combinations pass canSubmit.
     */
    companion object {
        @JvmStatic
        fun launch(context: Context, params: CommitHomeworkParams) {
            // The activity's WeiboEditViewHelper is built from this intent in initHelpers.
            val intent = Intent(context, WriteHomeworkActivity::class.java)
            // The whole parcel is read back in initHelpers as mCommitParams. The wid, ruid and qid
            // extras are separate copies of its fields.
            intent.putExtra("params", params)
            intent.putExtra("wid", params.homeworkId)
            intent.putExtra("ruid", params.ruid)
            intent.putExtra("qid", params.qunId)
            intent.putExtra("operation_type", 0)
            intent.putExtra("weibo_type", 14)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchFromJson(context: Context, json: JSONObject) {
            val intent = Intent(context, WriteHomeworkActivity::class.java)
            // The JSON is not put in the intent itself. storeObject returns an int key, which
            // initData hands to BaseActivityUtils.takeObject. mCommitParams stays null on this
            // path.
            intent.putExtra("jsontrid", BaseActivityUtils.storeObject(json))
            intent.putExtra("operation_type", 1)
            intent.putExtra("weibo_type", 14)
            context.startActivity(intent)
        }
    }

    private var mEditHelper: WeiboEditViewHelper? = null
    private var mTargetId: Long = 0
    private var mSendType = 0
    /**
     * Besides typing, attachments and the toolbar's onCancel also set this. It gates submitting,
     * the back-key discard dialog and saveCache.
     */
    private var mCacheSaved = false // 已修改过编辑框内容
    /**
     * resetDraft sets this and the next text change clears it. While it is set, saveCache writes
     * nothing, so the onPause after finish cannot put a discarded draft back.
     */
    private var mCacheCleared = false // 已清空缓存
    /**
     * Receives the id returned by AutoSend.queueType12 or queueType19. It stays -1 while nothing
     * has been queued.
     */
    private var mSendId: Long = -1
    /**
     * Assigned from the login uid in onCreate before initView, so the presenter's cache key
     * already contains it. It is still 0 during initHelpers.
     */
    private var mCacheSeed: Long = 0 // 用户改变，用来作为缓存key的种子
    private var mHasTarget = false

    /**
     * Built on the first back press that needs it, then reused.
     */
    private var mExitDialog: MyAlertDialog? = null
    private var mSubmitting = false
    private var mTargetsHelper: WeiboEditTargetsHelper? = null
    private var presenter: ChoiceExContract.IPresenter? = null
    private var mCommitParams: CommitHomeworkParams? = null
    private lateinit var binding: ActivityWriteHomeworkBinding

    /**
     * Filled from the JSON's self_appraisal or from a SelfCommentFlag event. When non-empty it
     * makes hasDraft true and is sent as the self_appraisal parameter.
     */
    private var mSelfAppraisal = ""
    /**
     * sendHomework appends to this list and passes it to AutoSend. The activity finishes straight
     * after, so the list is used for one send.
     */
    private val mRequestPairs = ArrayList<BasicStringPair>()

    /**
     * Hides the keyboard but returns false, so the long press is not consumed and the view's own
     * long-press handling still runs.
     */
    private val longClickListener = View.OnLongClickListener {
        stopEditing()
        BaseActivityUtils.hideSoftInput(binding.etWeibocontent)
        false
    }
    /**
     * Any edit marks the draft dirty and no longer cleared, then re-evaluates whether the send
     * button is enabled.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!mCacheSaved) {
                mCacheSaved = true
            }
            if (mCacheCleared) {
                mCacheCleared = false
            }
        }

        override fun afterTextChanged(s: Editable) {
            updateSubmitButton()
        }
    }
    /**
     * CheckWriteSize calls this once its checks allow the send. The int it passes goes through
     * sendHomework to AutoSend as extraHint.
     */
    private val doSend =
        CheckWriteSize.IDoSend { extra_hint: Int -> sendHomework(extra_hint) }

    /**
     * All of the parsing is inside one try block. A failure stops reading the fields after it
     * but still refreshes the views. A null or empty
     * object changes nothing.
     */
    private fun initDataByJson(data: JSONObject?) {
        try {
            if (data != null && T.isNonEmptyJsonObject(data)) {
                //从Json数据中获取字段
                mEditHelper!!.setWeiboJson(data)
                mTargetId = mEditHelper!!.qunId
                if (mEditHelper!!.hasQunTarget()) {
                    mTargetsHelper!!.addQunId(mTargetId)
                }

                mSelfAppraisal = SJ.getString(data, "self_appraisal")

                // A non-empty audio_list takes precedence and is handed to presenter.setImageList.
                // A single audio_info object is used only when that list is missing or empty.
                val audio2 = data.optJSONArray("audio_list")
                if (T.isNonEmptyJsonArray(audio2)) {
                    val type: Type = object : TypeToken<ArrayList<AudioInfo>>() {}.type
                    val audioList: ArrayList<AudioInfo> = Gson().fromJson(audio2!!.toString(), type)
                    presenter?.setImageList(audioList)
                } else {
                    val audio = data.optJSONObject("audio_info")
                    if (T.isNonEmptyJsonObject(audio)) {
                        addAudio(AudioInfo(audio!!))
                    }
                }

                // Empty content leaves the field untouched and only logs an error.
                val content = data.optString("content")
                if (T.isNotEmpty(content)) {
                    binding.etWeibocontent.setText(content)
                } else {
                    AppUtils.logError("Qun", WriteHomeworkActivity::class.java.name + " text is null")
                }

                // pic_info is read only when pic_count is above 0. Null entries are skipped, and
                // each picture goes through markChanged.
                if (data.optInt("pic_count") > 0) {
                    val array = data.optJSONArray("pic_info")
                    if (T.isNonEmptyJsonArray(array)) {
                        val length = array!!.length()
                        for (i in 0 until length) {
                            val obj = array.optJSONObject(i)
                            if (obj != null) {
                                addPicture(obj)
                            }
                        }
                    }
                }
                // For a forwarded post each attachment is passed on as its raw JSON string.
                // Otherwise a "local" value that ImageUtils accepts as an image path is passed as
                // that path, and any other entry falls back to the JSON string.
                val array = data.optJSONArray("attach_info")
                if (T.isNonEmptyJsonArray(array)) {
                    val length = array!!.length()
                    for (i in 0 until length) {
                        val bean = array.optJSONObject(i) ?: continue
                        if (mEditHelper!!.isForward) {
                            addAttachment(bean.toString())
                        } else {
                            val url = bean.optString("local")
                            if (ImageUtils.isValidImagePath(url)) {
                                addAttachment(url)
                            } else {
                                addAttachment(bean.toString())
                            }
                        }
                    }
                }
                // The video follows the same rule: a valid "url" path is used directly, otherwise
                // the whole video object's JSON string.
                val video = data.optJSONObject("video")
                if (T.isNonEmptyJsonObject(video)) {
                    val url = video!!.optString("url")
                    if (ImageUtils.isValidImagePath(url)) {
                        addVideo(url)
                    } else {
                        addVideo(video.toString())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Outside the try, so the button state is refreshed even after a parse failure.
        refreshViews()
    }

    /**
     * The negative button discards the draft by clearing the cache root, then resetting the
     * fields, then finishing. The positive button only dismisses, keeping the user on the screen.
     */
    private fun showExitDialog() {
        val builder = MyAlertDialog.Builder(this)
        builder.setTitle(R.string.XNW_AddQuickLogActivity_36)
        builder.setNegativeButton(R.string.XNW_AddQuickLogActivity_38) { dialog: DialogInterface?, which: Int ->
            clearCacheRoot()
            resetDraft()
            finish()
        }
        builder.setPositiveButton(R.string._cancle) { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()
        }
        mExitDialog = builder.create()
    }

    private fun initHelpers() {
        // The targets helper needs the edit helper, so this order is required.
        mEditHelper = WeiboEditViewHelper(intent)
        mTargetsHelper = WeiboEditTargetsHelper(this, mEditHelper!!)
        mTargetId = mEditHelper!!.qunId
        mSendType = mEditHelper!!.qunType
        // A negative qunType means the helper had none, so the type is queried by target id
        // instead.
        if (mSendType < 0) {
            mSendType = WeiboEditViewHelper.queryQunType(this, mTargetId)
        }
        mCommitParams = intent.getParcelableExtra("params")
    }

    private fun hasDraft(): Boolean {
        // Elvis binds tighter than ||, so this reads as (isNeedSelfComment ?: false) || appraisal
        // not empty. Null params count as false. The result picks the self-comment step in
        // onSubmitClick and the button label.
        return mCommitParams?.isNeedSelfComment?:false || mSelfAppraisal.isNotEmpty()
    }

    private fun refreshViews() {
        // Called after every content change, so button state stays in step with the text and the
        // presenter's media.
        updateSubmitButton()
        presenter?.release()
    }

    private fun onSubmitClick() {
        // Submitting needs both a dirty draft and something to send; otherwise only a toast is
        // shown. Request code 2123 is matched in onActivityResult, which continues with
        // checkWriteSize on RESULT_OK. isTooFastTap drops double taps so the activity is not
        // started twice.
        if (mCacheSaved && hasContentToSend()) {
            if (hasDraft()) {
                if (!BaseActivityUtils.isTooFastTap()) {
                    SelfCommentActivity.start(
                        this,
                        mSelfAppraisal,
                        2123
                    )
                }
            } else {
                BaseActivityUtils.hideSoftInputFromActivity(this)
                checkWriteSize()
            }
        } else {
            ToastUtil.show(R.string.XNW_AddQuickLogActivity_52)
        }
    }

    private val imageParams: ArrayList<*>
        get() {
            // Falls back to an empty list when there is no presenter.
            return presenter?.imageListParams?:ArrayList<Any>()
        }

    private fun restoreCache() {
        loadCache()
    }

    /**
     * Collects text length, files, video parameter (an empty string when there is no video), image
     * parameters and audio list. It lets CheckWriteSize decide whether to call doSend. The
     * presenter and its model must already exist, since the !! operators throw otherwise.
     */
    private fun checkWriteSize() {
        mSubmitting = true
        val length = binding.etWeibocontent!!.text.length
        val doSend = doSend
        val imageList = presenter!!.model!!.fileList
        val video = presenter!!.model!!.video
        val videoParam = video?.apiParam ?: ""
        CheckWriteSize.checkAndSend(
            this,
            doSend,
            length,
            imageList,
            videoParam,
            imageParams,
            presenter!!.model!!.audioList
        )
    }

    private fun sendHomework(extraHint: Int) {
        // When writing is disabled for the resolved qunId, only a dialog appears. Nothing is
        // queued and the screen stays open with its draft.
        if (DisableWriteMgr.isWriteDisabled(qunId)) {
            DisableWriteMgr.showDisableWriteDialog(this)
            return
        }
        if (presenter == null) {
            return
        }
        val content = binding.etWeibocontent!!.text.toString()
        val title = binding.etTitle!!.text.toString()
        val imageParams = imageParams
        val audioParams = presenter?.getAudioParams()
        // The value is "1" when the presenter reports audio, else "0".
        mRequestPairs.add(
            BasicStringPair(
                "video_allow_download",
                if (presenter!!.hasAudio()) "1" else "0"
            )
        )
        //目标群ids
        mTargetsHelper!!.appendTargetParams(mRequestPairs, 0)
        // ruid is sent only for a positive toUserId.
        if (mEditHelper!!.toUserId > 0) {
            val ruid = "" + mEditHelper!!.toUserId
            mRequestPairs.add(BasicStringPair("ruid", ruid))
        }

        //设置uuid
        val uuid = UUID.randomUUID().toString()
        mRequestPairs.add(BasicStringPair("uuid", uuid))
        // etTitle is hidden in initData, so a title is added only if that hidden field still holds
        // text.
        if (T.isNotEmpty(title)) {
            mRequestPairs.add(BasicStringPair("title", title))
        }
        val attachListQua = presenter!!.model!!.fileList
        if (mSelfAppraisal.isNotEmpty()) {
            mRequestPairs.add(BasicStringPair("self_appraisal", mSelfAppraisal))
        }
        // Operation 0 queues through queueType12 and operation 1 through queueType19. With
        // neither, nothing is queued and mSendId keeps its value.
        try {
            if (mEditHelper!!.isWeiboType14Operation0) {
                mSendId = AutoSend.queueType12(
                    mEditHelper!!.weiboId,
                    content,
                    mRequestPairs,
                    audioParams,
                    imageParams,
                    attachListQua,
                    extraHint
                )
            } else if (mEditHelper!!.isWeiboType14Operation1) {
                mSendId = AutoSend.queueType19(
                    mEditHelper!!.weiboId,
                    content,
                    mRequestPairs,
                    audioParams,
                    imageParams,
                    attachListQua,
                    extraHint
                )
            }
        } finally {
            // In finally, so the draft is cleared and the activity closes even if queueing throws;
            // the exception still propagates.
            clearAndFinish()
        }
    }

    private fun clearAndFinish() {
        // resetDraft sets mCacheCleared, which stops the onPause during finish from saving the
        // emptied draft.
        clearCacheRoot()
        resetDraft()
        finish()
    }

    private fun markChanged() {
        mCacheSaved = true
        refreshViews()
    }

    private fun hasContentToSend(): Boolean {
        val content = binding.etWeibocontent!!.text.toString().trim()
        // The result is true when the trimmed text is non-empty, or when a presenter exists and
        // canAddMore returns true. For example, text "   " with a null presenter gives false.
        return T.isNotEmpty(content) || presenter != null && presenter!!.canAddMore()
    }

    private fun initView() {
        binding?.apply {
            val toolbar: ChoiceExToolbar = findViewById(R.id.write_toolbar)
            toolbar.hidePhotoBadge()
            val scroll: View = findViewById(R.id.sl_pullScrollView)
            BaseActivityUtils.applyFontScale(scroll, null)
            // The field starts non-focusable and non-touch-focusable. onClick turns focus on at
            // the first tap, so the keyboard does not open on entry.
            binding.etWeibocontent.setFocusable(false)
            binding.etWeibocontent.setFocusableInTouchMode(false)
            binding.etWeibocontent.setOnClickListener(this@WriteHomeworkActivity)
            binding.etWeibocontent.addTextChangedListener(textWatcher)
            binding.etWeibocontent.setOnLongClickListener(longClickListener)
            binding.etWeibocontent.onFocusChangeListener = this@WriteHomeworkActivity
            binding.btnSendWeibo.setOnClickListener(this@WriteHomeworkActivity)
            if (binding.etWeibocontent.requestFocus()) {
                // Focus first but clear later.
                binding.etWeibocontent.clearFocus()
            }

            // Toolbar callbacks: cancel marks the draft dirty, close deletes an emotion from the
            // field, and expressions and text are inserted at the cursor.
            val callback: ChoiceExContract.ICallback = object : ChoiceExContract.ICallback {
                override fun onCancel() {
                    mCacheSaved = true
                    updateSubmitButton()
                }

                override fun onClose() {
                    EmotionControl.deleteEmotion(binding.etWeibocontent)
                }

                override fun onExpressionSelected(value: SpannableString?) {
                    val i = binding.etWeibocontent.selectionStart
                    binding.etWeibocontent.text.insert(i, value)
                }

                override fun onTextInput(content: String) { // text input
                    val i = binding.etWeibocontent.selectionStart
                    binding.etWeibocontent.text.insert(i, content)
                }

                // Picking a file shows the keyboard if it is hidden. Picking a photo hides it if
                // it is showing.
                override fun onSelectFile() {
                    if (!BaseActivityUtils.isSoftInputActive(this@WriteHomeworkActivity)) {
                        BaseActivityUtils.showSoftInput3(binding.etWeibocontent)
                    }
                }

                override fun onSelectPhoto() {
                    if (BaseActivityUtils.isSoftInputActive(this@WriteHomeworkActivity)) {
                        BaseActivityUtils.hideSoftInput(binding.etWeibocontent)
                    }
                }

                // The toolbar calls this once a running recording is finished for sending.
                override fun onSelectVideo() {
                    checkWriteSize()
                }
            }
            // The cache key uses mCacheSeed, which onCreate sets just before initView, so
            // presenter caches are kept per user and per weibo id.
            presenter = ChoiceExToolbarPresenterImpl(
                toolbar, callback,
                ChoiceExToolbarPresenterImpl.Params(
                    getCacheKey(),
                    mTargetId,
                    mEditHelper!!.weiboType
                )
            )

            refreshViews()
        }
    }

    private fun initData() {
        mHasTarget = mTargetId > 0
        // A modified post with a local send id is reloaded from DbSending and counts as changed at
        // once. Otherwise the JSON is taken by the stored key, with 0 when the extra is missing.
        // This runs after restoreCache, so JSON content replaces restored text.
        if (mEditHelper!!.isModify) { // Launch from json data
            if (mEditHelper!!.localId > 0) {
                initDataByJson(DbSending().queryQuickLog(mEditHelper!!.localId))
                mCacheSaved = true
            } else {
                val trid =
                    if (intent.hasExtra("jsontrid")) intent.getIntExtra(
                        "jsontrid",
                        0
                    ) else 0
                initDataByJson(BaseActivityUtils.takeObject(trid) as JSONObject)
            }
        }
        binding.etTitle.visibility = View.GONE
        updateSubmitText()
        updateSubmitButton()
    }

    /**
     * Unlike addPicture, this sets mCacheSaved itself instead of calling markChanged; the effect
     * is the same.
     */
    private fun addAttachment(path: String) {
        mCacheSaved = true
        val attach = AttachFile(path)
        presenter?.addFile(attach)
        refreshViews()
    }

    private fun addPicture(o: JSONObject) {
        val i = ImageItem()
        i.setJson(o)
        presenter?.addImage(i)
        markChanged()
    }

    private fun addVideo(path: String) {
        // An empty path is ignored and leaves the dirty flag unchanged.
        if (T.isNotEmpty(path)) {
            mCacheSaved = true
            val video = VideoFile(path)
            presenter?.selectVideo(video)
            refreshViews()
        }
    }

    private fun addAudio(audioInfo: AudioInfo) {
        mCacheSaved = true
        presenter?.addAudio(audioInfo)
        refreshViews()
    }

    private fun stopEditing() {
        // Delegates to presenter.onPhotoPick. It is called on tap, on focus gain, on long press
        // and in onResume.
        presenter?.onPhotoPick()
    }

    private fun updateSubmitButton() {
        // The button is enabled only when there is content and the launch combination is one of
        // the two accepted operations.
        val accept = hasContentToSend() && canSubmit()
        binding.btnSendWeibo!!.setEnabled(accept)
    }

    private fun updateSubmitText() {
        // The label is chosen once from hasDraft here. A later SelfCommentFlag changes
        // mSelfAppraisal but does not relabel the button.
        binding.titleBar.findViewById<TextView>(R.id.tv_title)?.let { WeiboEditUtils.applyTitleText(it, mEditHelper) }
        if (hasDraft()) {
            binding.btnSendWeibo!!.setText(R.string.self_comment)
        } else {
            binding.btnSendWeibo!!.setText(R.string.str_submit)
        }
    }

    private fun resetDraft() {
        UserSelector.getInstance().clearAll()
        // setText("") fires the text watcher, which clears mCacheCleared. The flag therefore has
        // to be set after this call, or saveCache would still write.
        binding.etWeibocontent.setText("")
        binding.etWeibocontent.setFocusable(false)
        binding.etWeibocontent.setFocusableInTouchMode(false)
        mCacheCleared = true
        presenter?.onVoiceStart()
        refreshViews()
    }

    private fun applyParamsMode() {
        // startType 1 and 3 both open the camera. Type 2 keeps the text field unfocusable and
        // toggles voice input. Null or any other value does nothing.
        val mode = mCommitParams?.startType
        if (mode != null && mode == 1) {
            val presenter = presenter
            presenter?.openCamera()
        } else if (mode != null && mode == 3) {
            val presenter = presenter
            presenter?.openCamera()
        } else if (mode != null && mode == 2) {
            binding.etWeibocontent.setFocusable(false)
            binding.etWeibocontent.setFocusableInTouchMode(false)
            presenter?.onVoiceToggle()
        }
    }

    private val qunId: Long
        get() {
            // Uses the known target first. Otherwise it reads qun.id from the cached object of the
            // weibo being edited, and falls back to 0.
            if (mTargetId > 0) {
                return mTargetId
            }
            if ((mEditHelper!!.weiboId > 0)) {
                val `object` =
                    ServerDataManager.getInstance().getCachedWidObject(mEditHelper!!.weiboId)
                if (`object` != null) {
                    return SJ.getLong(`object`.optJSONObject("qun"), "id")
                }
            }
            return 0
        }

    private fun canSubmit(): Boolean {
        return mEditHelper!!.isWeiboType14Operation0 || mEditHelper!!.isWeiboType14Operation1
    }

    override fun getCacheKey(): String {
        // For example, uid 1001 and weiboId 55 give "1001MyPrefsWriteHomework55"; with no helper
        // the suffix is "null". It names the SharedPreferences file and is shared with the targets
        // helper and the presenter.
        return "$mCacheSeed" + "MyPrefsWriteHomework" + mEditHelper?.weiboId
    }

    override fun getContext(): Context {
        return this
    }

    override fun isCacheSaved(): Boolean {
        return mCacheSaved
    }

    override fun setCacheSaved(value: Boolean) {
        mCacheSaved = value
    }

    override fun loadCache() {
        try {
            val pref: SharedPreferences =
                getSharedPreferences(getCacheKey(), MODE_PRIVATE)
            // No saved contentText means no draft, so targets and presenter caches are not
            // restored either.
            if (!pref.contains("contentText")) {
                return
            }
            mTargetsHelper?.restoreFromPrefs(getCacheKey(), null)
            val content = pref.getString("contentText", "")
            // setText here fires the text watcher, which marks the restored draft dirty. An
            // out-of-range stored cursor throws and is caught, which skips the presenter restore
            // after it.
            binding.etWeibocontent!!.setText(content)
            val selectionStart = pref.getInt("selectionStart", 0)
            binding.etWeibocontent!!.setSelection(selectionStart)
            presenter?.loadCache()
            refreshViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter sees every result first. Only 2123 with RESULT_OK, the self-comment step,
        // continues to the size check and send.
        presenter?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2123 && resultCode == RESULT_OK) {
            checkWriteSize()
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.btn_send_weibo -> onSubmitClick()
            // The first tap makes the field focusable in touch mode, so it can take focus and show
            // the keyboard from then on.
            R.id.et_weibocontent -> {
                stopEditing()
                if (!binding.etWeibocontent.hasFocusable()) {
                    binding.etWeibocontent.setFocusable(true)
                }
                if (!binding.etWeibocontent.hasFocus()) {
                    binding.etWeibocontent.setFocusable(true)
                    binding.etWeibocontent.setFocusableInTouchMode(true)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter?.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees it during its own setup.
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        disableScreenLock(false)
        binding = ActivityWriteHomeworkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Order matters. Helpers come first, because initView and the cache key need them. The
        // seed is set before initView creates the presenter. The cache is restored before
        // initData, so JSON data wins. The start mode is applied once the presenter exists.
        initHelpers()
        mCacheSeed = AppUtils.getLoginUid()
        initView()
        restoreCache()
        initData()
        applyParamsMode()
        disableAutoFit()
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops voice input through the presenter, clears the shared UserSelector and the voice
        // handler, and unregisters from EventBus, matching the register at the end of onCreate.
        presenter?.onVoiceStart()
        UserSelector.release()
        VoicePlayManager.setHandler(null)
        EventBusUtils.unregister(this)
    }

    /**
     * Delivered on the main thread. An empty appraisal is ignored, so a previous value is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SelfCommentFlag) {
        if (flag.selfAppraisal.isNotEmpty()) {
            mSelfAppraisal = flag.selfAppraisal
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            // Gaining focus calls stopEditing; losing it hides the keyboard.
            R.id.et_weibocontent -> if (hasFocus) {
                stopEditing()
            } else {
                BaseActivityUtils.hideSoftInput(binding.etWeibocontent)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A dirty draft with content shows the discard dialog and consumes the key.
            if (mCacheSaved && hasContentToSend()) {
                if (mExitDialog == null) {
                    showExitDialog()
                }
                mExitDialog!!.show()
                return true
            }
            // Otherwise the fields are reset, and the screen finishes when nothing was changed.
            resetDraft()
            if (!mCacheSaved) {
                finish()
            }
            // With an unspecified soft input mode, the window is switched to hidden, the attribute
            // field is set back to unspecified, and the key is consumed.
            if (window.attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                window.attributes.softInputMode =
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                return true
            }
            if (!mCacheSaved) {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Writes the draft every time the screen leaves the foreground, subject to the checks
        // inside saveCache.
        saveCache()
    }

    override fun onResume() {
        super.onResume()
        stopEditing()
        try {
            // Emotion tags in the text are converted to images, and the cursor is moved to the end
            // when the trimmed text is non-empty. Errors are only printed.
            val value = binding.etWeibocontent.text.toString().trim { it <= ' ' }

            EmotionControl.convertEmotionTags(binding.etWeibocontent, this)
            if (T.isNotEmpty(value)) {
                val etext = binding.etWeibocontent!!.text
                Selection.setSelection(etext, etext.length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This writes only while mCacheSaved is true and the draft has not been cleared. Typing,
     * attaching media, or an explicit restore all set mCacheSaved, and each of those enables the
     * save.
     */
    override fun saveCache() {
        if (!mCacheCleared && isCacheSaved()) {
            // Targets are saved under the same key that loadCache restores them from. commit
            // writes synchronously before onPause returns.
            mTargetsHelper!!.saveToPrefs(getCacheKey())
            val pref: SharedPreferences =
                getSharedPreferences(getCacheKey(), MODE_PRIVATE)
            val editor = pref.edit()
            editor.putString("contentText", binding.etWeibocontent.text.toString())
            editor.putInt("selectionStart", binding.etWeibocontent.selectionStart)
            editor.commit()
            presenter?.saveCache()
        }
    }

}
