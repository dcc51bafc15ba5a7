/*
 * Screen for writing a new comment on a weibo post, replying to one, or editing an existing
 * comment or a saved draft. It combines a text box with an attachment toolbar presenter. onCreate
 * must run initHelpers, set userId and run initView before restoring anything, because the cache
 * key and the presenter depend on them. The draft is restored from SharedPreferences named by
 * getCacheKey, and edit data comes from a local DbSending draft or from JSON passed in the intent.
 * Sending goes from CheckWriteSize to doSend, which queues the comment with AutoSend and closes
 * the screen. The contentChanged flag is shared by the exit prompt, the send check and draft
 * saving.
 */
package com.drarotix.qun.activity.weibo.comment

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.homework.model.CommitHomeworkParams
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
import com.drarotix.qun.databinding.ActivityWriteCommentBinding
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.dialog.DisableWriteMgr
import com.drarotix.qun.domain.UserSelector
import com.drarotix.qun.iface.IAutoCache
import com.drarotix.qun.iface.IEditing
import com.drarotix.qun.pojo.BasicStringPair
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog
import org.json.JSONObject
import java.util.UUID

/**
 * Also acts as the IAutoCache draft store: loadCache and saveCache use the SharedPreferences file
 * named by getCacheKey, and isCacheSaved/setCacheSaved map onto contentChanged.
 */
@SuppressLint("HandlerLeak", "ClickableViewAccessibility", "InflateParams")
class WriteCommentActivity : BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    IAutoCache,
    IEditing {

    /**
     * Built from the launch intent in initHelpers; most methods dereference it with !!, so they
     * must not run before initHelpers.
     */
    private var editHelper: WeiboEditViewHelper? = null
    private var targetsHelper: WeiboEditTargetsHelper? = null
    private var qunMode = false
    /**
     * Set to true by checkWriteSize when a size check starts.
     */
    private var sending = false
    /**
     * Set by resetEditor and reset by any text change; while true, saveCache writes nothing.
     */
    private var cacheCleared = false
    private var presenter: ChoiceExContract.IPresenter? = null
    /**
     * Set by any text edit and by every attachment add. It drives the exit dialog, the trySend
     * check and whether a draft is written.
     */
    private var contentChanged = false
    /**
     * Part of the cache key, so drafts are kept separately per signed-in user.
     */
    private var userId = 0L
    private var homeworkParams: CommitHomeworkParams? = null

    /**
     * Built lazily on the first back press that needs it, then reused.
     */
    private var exitDialog: MyAlertDialog? = null

    /**
     * Filled in doSend just before queuing: video_allow_download, an optional cid and a fresh uuid
     * are appended on each call.
     */
    private val extraParams = ArrayList<BasicStringPair>()
    private lateinit var binding: ActivityWriteCommentBinding

    /**
     * Each resume re-renders emotion tags in the current text and moves the cursor to the end when
     * the text is not blank. trim { it <= ' ' } treats control characters as blank too. Any
     * exception is only printed.
     */
    override fun onResume() {
        super.onResume()
        notifyInputStart()
        try {
            val str = binding.etWeibocontent.text.toString()
            val content = str.trim { it <= ' ' }
            EmotionControl.convertEmotionTags(binding.etWeibocontent, this)
            if (T.isNotEmpty(content)) {
                val edit = binding.etWeibocontent.text
                Selection.setSelection(edit, edit.length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the draft whenever the screen leaves the foreground; saveCache applies its own guards.
     */
    override fun onPause() {
        super.onPause()
        saveCache()
    }

    /**
     * Only builds the dialog; onKeyDown shows it. The negative button discards the draft and the
     * positive button just dismisses.
     */
    private fun showExitDialog() {
        val builder = MyAlertDialog.Builder(this)
        builder.setTitle(R.string.XNW_AddQuickLogActivity_36)
        builder.setNegativeButton(R.string.XNW_AddQuickLogActivity_38, onExitConfirm)
        builder.setPositiveButton(R.string._cancle, onExitCancel)
        exitDialog = builder.create()
    }

    /**
     * On back with changed, valid content, shows the discard prompt and consumes the key.
     * Otherwise it resets the editor and finishes when nothing changed. If the soft input mode is
     * unspecified, the keyboard is hidden through the mode and the key is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (contentChanged && hasValidContent()) {
                if (exitDialog == null) {
                    showExitDialog()
                }
                exitDialog!!.show()
                return true
            }
            resetEditor()

            if (!contentChanged) {
                finish()
            }
            // Sets HIDDEN to drop the keyboard, then writes UNSPECIFIED back into the attributes
            // so the next back press takes this branch again.
            if (window.attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                // 自动隐藏键盘
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                // 复原
                window.attributes.softInputMode =
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                return true
            }
            if (!contentChanged) {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the content editor is handled: gaining focus calls notifyInputStart and losing it hides
     * the keyboard.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val vid = v.id
        if (vid == R.id.et_weibocontent) {
            if (hasFocus) {
                notifyInputStart()
            } else {
                BaseActivityUtils.hideKeyboard(binding.etWeibocontent)
            }
        }
    }

    /**
     * Results from pickers started by the toolbar are passed on to the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter?.onConfigurationChanged(newConfig)
    }

    /**
     * Called after each text or attachment change: recomputes the send button state from
     * hasValidContent, then calls presenter.release().
     */
    private fun refreshPresenter() {
        updateSendButton()
        presenter?.release()
    }

    /**
     * Discard path: clears the stored draft, then resets the editor. resetEditor sets
     * cacheCleared, so the onPause that follows finish does not write the draft back.
     */
    private val onExitConfirm = DialogInterface.OnClickListener { dialog, which ->
        clearCacheRoot()
        resetEditor()
        finish()
    }

    private val onExitCancel = DialogInterface.OnClickListener { dialog, which -> dialog?.dismiss() }

    /**
     * Shows a toast and stops when nothing changed or hasValidContent is false; otherwise hides
     * the keyboard and calls the presenter's onVoiceStop.
     */
    private fun trySend() {
        if (!contentChanged || !hasValidContent()) {
            ToastUtil.show(R.string.XNW_AddQuickLogActivity_52)
            return
        }
        BaseActivityUtils.hideActivityKeyboard(this)
        presenter?.onVoiceStop()
    }

    /**
     * Returns an empty list when there is no presenter, so callers never get null.
     */
    private fun getImageParams(): ArrayList<String> {
        return presenter?.imageListParams ?: ArrayList()
    }

    private fun restoreCache() {
        loadCache()
    }

    /**
     * Gathers the text length, audio params, the video's apiParam, the image list and the video
     * list for CheckWriteSize.checkAndSend, which passes control back through sendCallback. An
     * empty apiParam is used when there is no video or its apiParam is null. Requires the
     * presenter and its model to be non-null.
     */
    private fun checkWriteSize() {
        sending = true
        val len = binding.etWeibocontent.text.length
        val video = presenter!!.model!!.video
        val apiParam: String
        if (video != null) {
            apiParam = video.apiParam ?: ""
        } else {
            apiParam = ""
        }
        val listImage = getImageParams()
        CheckWriteSize.checkAndSend(
            this,
            sendCallback,
            len, presenter!!.getAudioParams(),
            apiParam,
            listImage,
            presenter!!.videoList
        )
    }

    private val sendCallback = CheckWriteSize.IDoSend { showDialog -> doSend(showDialog) }

    /**
     * Stops with a dialog when writing is disabled for the target group. Otherwise it builds the
     * extra params and queues type 7 (update, keyed by comment id) or type 6 (new, keyed by weibo
     * id).
     */
    private fun doSend(showDialog: Int) {
        if (DisableWriteMgr.isWriteDisabled(writeQunId)) {
            DisableWriteMgr.showDisableWriteDialog(this)
            return
        }
        if (presenter == null) {
            return
        }
        val text = binding.etWeibocontent.text.toString()

        val listImage: ArrayList<String> = getImageParams()
        val listAudio = presenter?.selectedFiles

        // "1" when the presenter reports audio, otherwise "0".
        val allowDownload = if (presenter!!.hasAudio()) "1" else "0"
        extraParams.add(BasicStringPair("video_allow_download", allowDownload))
        // Sent only for positive ids, such as the comment_cid set by startReply; a plain new
        // comment has none.
        if (editHelper!!.getComment_cid() > 0) {
            extraParams.add(BasicStringPair("cid", "" + editHelper!!.getComment_cid()))
        }

        // A new random uuid is added on every send.
        extraParams.add(BasicStringPair("uuid", UUID.randomUUID().toString()))

        val audioParams = presenter!!.getAudioParams()
        try {
            if (editHelper!!.isUpdate()) {
                AutoSend.queueType7(
                    editHelper!!.getCommentId(),
                    text,
                    extraParams,
                    listAudio,
                    listImage,
                    audioParams,
                    showDialog
                )
            } else {
                AutoSend.queueType6(
                    editHelper!!.getWeiboId(),
                    text,
                    extraParams,
                    listAudio,
                    listImage,
                    audioParams,
                    showDialog
                )
            }
        } finally {
            // Runs in finally, so the draft is cleared and the screen closes even if queuing
            // throws; the exception still propagates afterwards.
            finishEditing()
        }
    }

    /**
     * Clears the cache before resetEditor, whose cacheCleared flag then keeps the onPause during
     * finish from saving again.
     */
    private fun finishEditing() {
        clearCacheRoot()
        resetEditor()
        finish()
    }

    /**
     * Non-blank text always counts as valid. With blank text, the result is false without a
     * presenter, false when presenter.canAddMore() is false, and true otherwise.
     */
    private fun hasValidContent(): Boolean {
        if (!T.isNotEmpty(binding.etWeibocontent.text.toString().trim())) {
            if (presenter == null) {
                return false
            }
            if (!presenter!!.canAddMore()) {
                return false
            }
        }
        return true
    }

    /**
     * Wires the editor listeners and creates the toolbar presenter from the cache key, qunId and
     * weibo type. It needs initHelpers and userId set first.
     */
    private fun initView() {
        val toolbarView = findViewById<ChoiceExToolbar>(R.id.write_toolbar)
        toolbarView.hideVideoBadge()
        val scrollView = findViewById<View>(R.id.sl_pullScrollView)
        BaseActivityUtils.initScrollView(scrollView, null)

        binding.etWeibocontent.isFocusable = (true)
        binding.etWeibocontent.isFocusableInTouchMode = (true)
        binding.etWeibocontent.setOnClickListener(this)
        binding.etWeibocontent.addTextChangedListener(failTextWatcher)
        binding.etWeibocontent.setOnLongClickListener(longClickListener)
        binding.etWeibocontent.onFocusChangeListener = (this)
        binding.etWeibocontent.requestFocus()
        // A reply header fills the box through the text watcher, which sets contentChanged and
        // enables the send button before any typing.
        intent.getStringExtra("replyHeader")?.apply {
            binding.etWeibocontent.setText(this)
        }
        binding.btnSendWeibo.setOnClickListener(this)
        val params = ChoiceExToolbarPresenterImpl.Params(
            getCacheKey(),
            qunId,
            editHelper!!.getWeiboType()
        )
        val presenterImpl = ChoiceExToolbarPresenterImpl(toolbarView, toolbarCallback, params)
        // The toolbar here allows one voice clip (recorded inline) and at most five images.
        presenterImpl.setAudioMax(1)
        // The presenter is assigned only after its limits are configured, and refreshPresenter
        // then updates the send button.
        presenterImpl.removeAttachmentAt(5)
        presenter = presenterImpl
        refreshPresenter()
    }

    /**
     * Called on resume, on editor focus and click, and on long press.
     */
    private fun notifyInputStart() {
        presenter?.onPhotoPick()
    }

    /**
     * Send button is enabled exactly when hasValidContent is true.
     */
    private fun updateSendButton() {
        val hasContent = hasValidContent()
        binding.btnSendWeibo.isEnabled = hasContent
    }

    /**
     * Empties the text and removes focusability. cacheCleared is set after setText because the
     * text watcher run by setText resets it to false.
     */
    private fun resetEditor() {
        UserSelector.getInstance().clearAll()
        binding.etWeibocontent.setText("")
        binding.etWeibocontent.isFocusable = (false)
        binding.etWeibocontent.isFocusableInTouchMode = (false)
        cacheCleared = true
        presenter?.onVoiceStart()
        refreshPresenter()
    }

    /**
     * A click on the editor makes it focusable again after resetEditor removed focusability; if it
     * already has focus, nothing more is done.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_send_weibo -> trySend()
            R.id.et_weibocontent -> {
                notifyInputStart()
                if (!binding.etWeibocontent.hasFocusable()) {
                    binding.etWeibocontent.isFocusable = (true)
                }
                if (binding.etWeibocontent.hasFocus()) {
                    return
                }
                binding.etWeibocontent.isFocusable = (true)
                binding.etWeibocontent.isFocusableInTouchMode = (true)
            }
        }
    }

    private val writeQunId: Long
        get() {
            if (qunId > 0) {
                return qunId
            }
            /* 缓存查不到qun id就不要调接口了 */
            if (editHelper!!.getWeiboId() > 0) {
                // The group id is read from the cached post JSON at qun.id. If the post is not
                // cached or has no positive weibo id, the result is 0.
                val json = ServerDataManager.getInstance().getCachedWidObject(editHelper!!.getWeiboId())
                if (null != json) {
                    return SJ.getLong(json.optJSONObject("qun"), "id")
                }
            }
            return 0
        }

    /**
     * Starts from the intent in initHelpers and is overwritten by initDataByJson when edit data
     * carries a group.
     */
    private var qunId = 0L

    /**
     * A null or empty JSON returns at once, and this also skips the refreshPresenter call at the
     * end. Otherwise the helper takes the JSON, then audio, text, pictures, attachments and video
     * are loaded in that order. An exception stops the remaining steps, but refreshPresenter still
     * runs.
     */
    private fun initDataByJson(json: JSONObject?) {
        try {
            if (null == json || !T.isNonEmptyJsonObject(json)) {
                return
            }
            editHelper!!.setWeiboJson(json)
            qunId = editHelper!!.getQunId()
            if (editHelper!!.hasQunTarget()) {
                targetsHelper!!.addQunId(qunId)
            }
            // When audio_list has entries, audio_info is not read.
            val audioList = json.optJSONArray("audio_list")
            if (T.isNonEmptyJsonArray(audioList)) {
                val list: ArrayList<AudioInfo>? =
                    Gson().fromJson(audioList!!.toString(), object : TypeToken<ArrayList<AudioInfo>>() {}.type)
                presenter?.setImageList(list!!)
            } else {
                val jsoInfo = json.optJSONObject("audio_info")
                if (T.isNonEmptyJsonObject(jsoInfo)) {
                    addAudio(AudioInfo(jsoInfo))
                }
            }
            // getString throws when content is missing, which skips pictures, attachments and
            // video through the catch.
            var text: String = json.getString("content")
            if (T.isNotEmpty(text)) {
                binding.etWeibocontent.setText(text)
            } else {
                text = WriteCommentActivity::class.java.name + " text is null"
                AppUtils.log("Qun", text)
            }
            // pic_info is read only when pic_count is positive.
            val pic_count = json.optInt("pic_count")
            if (pic_count > 0) {
                val pic_infoArr = json.optJSONArray("pic_info")
                if (T.isNonEmptyJsonArray(pic_infoArr)) {
                    val count = pic_infoArr.length()
                    for (i in 0 until count) {
                        val jsoItem = pic_infoArr.optJSONObject(i)
                        if (null != jsoItem) {
                            addImage(jsoItem)
                        }
                    }
                }
            }
            // For forwards each attachment is passed as its JSON text. Otherwise the local path is
            // used when it is a local file, and the JSON text when it is not.
            val attach_infoArr = json.optJSONArray("attach_info")
            if (T.isNonEmptyJsonArray(attach_infoArr)) {
                val count = attach_infoArr.length()
                for (i in 0 until count) {
                    val jsoItem = attach_infoArr.optJSONObject(i)
                    if (null != jsoItem) {
                        if (editHelper!!.isForward()) {
                            addAttachFile(jsoItem.toString())
                        } else {
                            val local = jsoItem.optString("local")
                            if (ImageUtils.isLocalFile(local)) {
                                addAttachFile(local)
                            } else {
                                addAttachFile(jsoItem.toString())
                            }
                        }
                    }
                }
            }
            // A local url is passed as a path; otherwise the whole video JSON is passed as the
            // string.
            val videoObj = json.optJSONObject("video")
            if (T.isNonEmptyJsonObject(videoObj)) {
                val local = videoObj.optString("url")
                if (ImageUtils.isLocalFile(local)) {
                    addVideo(local)
                } else {
                    addVideo(videoObj.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        refreshPresenter()
    }

    /**
     * Every add helper marks the content changed and refreshes the send button state.
     */
    private fun addAttachFile(filePath: String) {
        contentChanged = true
        presenter?.addFile(AttachFile(filePath))
        refreshPresenter()
    }

    private fun addImage(json: JSONObject?) {
        val item = ImageItem()
        json?.let { item.setJson(it) }
        presenter?.addImage(item)
        refreshPresenter()
        contentChanged = true
    }

    /**
     * Empty or null paths are ignored and leave contentChanged unchanged.
     */
    private fun addVideo(path: String?) {
        if (T.isNotEmpty(path)) {
            contentChanged = true
            presenter?.selectVideo(VideoFile(path!!))
            refreshPresenter()
        }
    }

    private fun addAudio(audioInfo: AudioInfo) {
        contentChanged = true
        presenter?.addAudio(audioInfo)
        refreshPresenter()
    }

    /**
     * Text and expressions from the toolbar are inserted at the current cursor position; the
     * toolbar's send step is reached through onSelectVideo.
     */
    private val toolbarCallback: ChoiceExContract.ICallback = object : ChoiceExContract.ICallback {
        override fun onTextInput(text: String) {
            val index: Int = binding.etWeibocontent.selectionStart
            binding.etWeibocontent.text.insert(index, text)
        }

        override fun onCancel() {
            contentChanged = true
            updateSendButton()
        }

        override fun onSelectVideo() {
            checkWriteSize()
        }

        override fun onSelectPhoto() {
            if (BaseActivityUtils.isKeyboardShown(this@WriteCommentActivity)) {
                BaseActivityUtils.hideKeyboard(binding.etWeibocontent)
            }
        }

        override fun onExpressionSelected(expression: SpannableString) {
            val index: Int = binding.etWeibocontent.selectionStart
            binding.etWeibocontent.text.insert(index, expression)
        }

        override fun onSelectFile() {
            if (!BaseActivityUtils.isKeyboardShown(this@WriteCommentActivity)) {
                BaseActivityUtils.showKeyboard(binding.etWeibocontent)
            }
        }

        override fun onClose() {
            EmotionControl.deleteEmotionBeforeCursor(binding.etWeibocontent)
        }
    }

    /**
     * Any text change marks the content changed and lets drafts be saved again; afterTextChanged
     * then updates the send button.
     */
    private val failTextWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!contentChanged) {
                contentChanged = true
            }
            if (cacheCleared) {
                cacheCleared = false
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateSendButton()
        }
    }

    /**
     * In modify mode, a positive local id loads a quick-log draft from DbSending; otherwise edit
     * JSON is fetched by the jsontrid transfer id, which is 0 when absent. Because this runs after
     * restoreCache, loaded content replaces cached text.
     */
    private fun initData() {
        qunMode = qunId > 0
        if (editHelper!!.isModify()) {
            if (editHelper!!.getLocalId() > 0) {
                // 快速日志的草稿编辑
                val db = DbSending()
                val json = db.queryQuickLog(editHelper!!.getLocalId())
                initDataByJson(json)
                // Forced to true so a loaded draft is treated as changed for the exit prompt and
                // draft saving.
                contentChanged = true
            } else {
                val intent = intent
                var jsontrid = 0
                if (intent.hasExtra("jsontrid")) {
                    jsontrid = intent.getIntExtra("jsontrid", 0)
                }
                // as? turns anything that is not a JSONObject into null, which initDataByJson
                // ignores.
                val json = BaseActivityUtils.getTransferData(jsontrid) as? JSONObject
                initDataByJson(json)
            }
        }
        updateSendButton()
    }

    /**
     * Returns false so the editor's normal long-press handling still runs.
     */
    private val longClickListener = View.OnLongClickListener {
        notifyInputStart()
        BaseActivityUtils.hideKeyboard(binding.etWeibocontent)
        false
    }

    override fun clearCacheRoot() {
        super<IAutoCache>.clearCacheRoot()
    }

    /**
     * Also the SharedPreferences file name. For example, user 12 and weibo 34 give
     * "12MyPrefsWriteComment34"; with no helper the suffix is "null".
     */
    override fun getCacheKey(): String {
        return userId.toString() + "MyPrefsWriteComment" + editHelper?.getWeiboId()
    }

    /**
     * A negative qun type from the intent is replaced by a lookup by qunId.
     */
    private fun initHelpers() {
        val helper = WeiboEditViewHelper(intent)
        editHelper = helper
        targetsHelper = WeiboEditTargetsHelper(this, helper)
        qunId = editHelper!!.getQunId()
        qunType = editHelper!!.getQunType()
        if (qunType < 0) {
            qunType = WeiboEditViewHelper.queryQunType(this, qunId)
        }
        homeworkParams = intent.getParcelableExtra("params")
    }

    private var qunType = 0

    /**
     * forbidTreeAudioFloatLayout is assigned before super.onCreate. Then come binding, helpers,
     * userId, view and presenter, cache restore, and edit data, in the order the cache key and
     * presenter require.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        disableScreenLock(false)
        binding = ActivityWriteCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initHelpers()
        userId = AppUtils.getUserId()
        initView()
        restoreCache()
        initData()
        disableAutoFit()
    }

    /**
     * Calls presenter.onVoiceStart(), releases the user selector and clears the voice player's
     * handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onVoiceStart()
        UserSelector.release()
        VoicePlayManager.setHandler(null)
    }

    override fun getContext(): Context {
        return this
    }

    override fun isCacheSaved(): Boolean {
        return contentChanged
    }

    override fun setCacheSaved(saved: Boolean) {
        contentChanged = saved
    }

    /**
     * A file without contentText means there is no draft, and the method returns. Otherwise
     * targets, text, cursor and presenter attachments are restored; setText runs the watcher, so
     * contentChanged becomes true. Failures are only printed.
     */
    override fun loadCache() {
        try {
            val sp = getSharedPreferences(getCacheKey(), 0)
            if (!sp.contains("contentText")) {
                return
            }
            targetsHelper?.restoreFromPrefs(getCacheKey(), null)
            val text = sp.getString("contentText", "")
            binding.etWeibocontent.setText(text)
            val pos = sp.getInt("selectionStart", 0)
            binding.etWeibocontent.setSelection(pos)
            presenter?.loadCache()
            refreshPresenter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is written after resetEditor has set cacheCleared, which stops onPause from saving a
     * just-cleared editor. Otherwise a write happens only while isCacheSaved(), i.e.
     * contentChanged, is true.
     */
    override fun saveCache() {
        if (cacheCleared) {
            return
        }
        if (!isCacheSaved()) {
            return
        }
        // Targets are saved first. Text and cursor are then written with commit, which writes
        // synchronously, and the presenter saves its attachments last.
        targetsHelper!!.saveToPrefs(getCacheKey())
        val editor = getSharedPreferences(getCacheKey(), 0).edit()
        editor.putString("contentText", binding.etWeibocontent.text.toString())
        editor.putInt("selectionStart", binding.etWeibocontent.selectionStart)
        editor.commit()
        presenter?.saveCache()
    }

    companion object {
        /**
         * New comment on the post wid: operation_type 0 and weibo_type 4.
         */
        @JvmStatic
        fun startForWeibo(context: Context, wid: Long) {
            val intent = Intent(context, WriteCommentActivity::class.java)
            intent.putExtra("wid", wid)
            intent.putExtra("operation_type", 0)
            intent.putExtra("weibo_type", 4)
            context.startActivity(intent)
        }

        /**
         * weiboId is used for both commentid and wid, and commentId becomes comment_cid. toLong
         * throws NumberFormatException on non-numeric ids.
         */
        @JvmStatic
        fun startReply(
            context: Context,
            weiboId: String,
            commentId: String,
            qid: Long,
            replyHeader: String
        ) {
            val intent = Intent(context, WriteCommentActivity::class.java)
            intent.putExtra("commentid", weiboId.toLong())
            intent.putExtra("wid", weiboId.toLong())
            intent.putExtra("comment_cid", commentId.toLong())
            intent.putExtra("operation_type", 0)
            intent.putExtra("weibo_type", 4)
            intent.putExtra("qid", qid)
            intent.putExtra("replyHeader", replyHeader)
            context.startActivity(intent)
        }

        /**
         * Edit launch with operation_type 1: raw is stored through putTransferData, and its id is
         * sent as commentid. initData reads raw back with jsontrid.
         */
        @JvmStatic
        fun startFromJson(context: Context, raw: JSONObject?, wid: Long) {
            val intent = Intent(context, WriteCommentActivity::class.java)
            intent.putExtra("jsontrid", BaseActivityUtils.putTransferData(raw))
            intent.putExtra("wid", wid)
            intent.putExtra("commentid", SJ.getLong(raw, "id"))
            intent.putExtra("operation_type", 1)
            intent.putExtra("weibo_type", 4)
            context.startActivity(intent)
        }
    }
}
