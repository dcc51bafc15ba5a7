/*
 * Lets the user write or edit a post and queue it for sending. onCreate reads the intent into
 * WeiboEditViewHelper and WeiboEditTargetsHelper, picks title, target, label, address,
 * public-at-homepage and forbid presenters for the mode, and creates the media toolbar presenter.
 * It then restores a saved draft and loads text and media from the intent, a stored JSON or a
 * share action. The send button's enabled state follows hasContent, hasValidContent and
 * hasValidTargets. On send, doSend runs a size check, then doPost fills postParams and hands them
 * to one AutoSend queue call chosen by mode. The onCreate order matters: readIntentExtras feeds
 * every later step, and initPresenters creates chatPresenter before restoreDraft and
 * initDataFromIntent use it.
 */
package com.drarotix.qun.activity.weibo

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Pair
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.mvp.BasePresenter
import com.drarotix.qun.activity.evaluation.SchemeUtils
import com.drarotix.qun.activity.evaluation.SolutionManager
import com.drarotix.qun.activity.evaluation.model.MaterialCategory
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.activity.video.model.VideoFile
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo
import com.drarotix.qun.activity.weibo.iView.AddressViews
import com.drarotix.qun.activity.weibo.iView.PublicAtMyHomepageLayout
import com.drarotix.qun.activity.weibo.iView.TargetLabelSetView
import com.drarotix.qun.activity.weibo.model.AddressModel
import com.drarotix.qun.activity.weibo.model.AttachFile
import com.drarotix.qun.activity.weibo.model.ForbidSetModel
import com.drarotix.qun.activity.weibo.model.LabelsModel
import com.drarotix.qun.activity.weibo.model.OutputQunSelected
import com.drarotix.qun.activity.weibo.model.PublicAtHomepageModel
import com.drarotix.qun.activity.weibo.model.QunSelectBean
import com.drarotix.qun.activity.weibo.model.QunTagList
import com.drarotix.qun.activity.weibo.model.WriteTargetModel
import com.drarotix.qun.activity.weibo.model.WriteTargetShowModel
import com.drarotix.qun.activity.weibo.presenter.PresenterAddressImpl
import com.drarotix.qun.activity.weibo.presenter.PresenterDraftTarget
import com.drarotix.qun.activity.weibo.presenter.PresenterForbidSetImpl
import com.drarotix.qun.activity.weibo.presenter.PresenterForwardTarget
import com.drarotix.qun.activity.weibo.presenter.PresenterLabelSetImpl
import com.drarotix.qun.activity.weibo.presenter.PresenterPublicAtMyHomepageImpl
import com.drarotix.qun.activity.weibo.presenter.PresenterTitle4ForumImpl
import com.drarotix.qun.activity.weibo.presenter.PresenterTitleForwardImpl
import com.drarotix.qun.activity.weibo.presenter.PresenterTitleFromChatImpl
import com.drarotix.qun.activity.weibo.presenter.PresenterTitleImpl
import com.drarotix.qun.activity.weibo.widget.ChoiceExContract
import com.drarotix.qun.activity.weibo.widget.ChoiceExToolbar
import com.drarotix.qun.activity.weibo.widget.ChoiceExToolbarPresenterImpl
import com.drarotix.qun.activity.weibo.write.ExitAlertUtils
import com.drarotix.qun.activity.weibo.write.TextEditController
import com.drarotix.qun.activity.weibo.zongping.SubjectSelectionActivity
import com.drarotix.qun.cache.CacheImages
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.controller.ServerDataManager
import com.drarotix.qun.controller.addWeiboFootprint
import com.drarotix.qun.datadefine.ChannelData
import com.drarotix.qun.datadefine.QunWithSelectedMember
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.dialog.DisableWriteMgr
import com.drarotix.qun.domain.UserSelector
import com.drarotix.qun.iface.IAutoCache
import com.drarotix.qun.pojo.BasicStringPair
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.DevInfoUtil
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.SharedAccountHelper
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.weiboviewholder.WeiBoEditManager
import com.drarotix.qun.weiboviewholder.WeiboEditUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.Observable
import java.util.UUID
import kotlin.Lazy

class WriteWeiboActivity : BaseActivity(), View.OnTouchListener {
    /**
     * Set when receivers are cleared or a selector is launched, and reset at the start of onCreate
     * and of most onActivityResult paths. If it is still set when the class-qun picker is
     * cancelled in rizhi mode, the activity finishes.
     */
    private var needsRefresh = false

    /**
     * Starts from the helper's qun id. initDataByJson, applyQunSelected and onQunSelected can
     * change it later. It is part of the toolbar prefs name and is written in onStop.
     */
    private var qunId: Long = 0
    /**
     * Read from the "share_type" extra, with -1 when absent. The values 0 and 1 skip target
     * presenters in initPresenters, and 1 sends the content through handleQunChatShare. Any value
     * >= 0 lets the send button depend on content alone.
     */
    private var shareType: Int = 0

    /**
     * Cursor position that is saved with the draft and read back in restoreDraft and
     * restoreFromPrefs.
     */
    private var selectionStart: Int = 0

    /**
     * From the "without_label" extra. When set, initLabelPresenters creates no label presenter,
     * and the right layout is hidden for source types 4 and 6.
     */
    private var withoutLabel = false
    /**
     * From the "isforum" extra. It selects the forum title presenter, and with write type 0 it
     * makes the title mandatory in handleTitleEmpty.
     */
    private var isForum = false

    private var labelContainer: LinearLayout? = null
    private var addressContainer: LinearLayout? = null
    private var forbidCheckboxLayout: RelativeLayout?=null

    /**
     * Media toolbar presenter that holds the images, audio, video and files.
     * createChatToolbarPresenter sets it, and it is replaced when initDataByJson reloads a post,
     * so media must be added after that point.
     */
    private var chatPresenter: ChoiceExContract.IPresenter? = null

    private var toolbar: ChoiceExToolbar?=null

    private var sendButton: Button? = null
    private var scrollView: ScrollView?=null
    private var textEditController: TextEditController?=null
    /**
     * Filled from the "qunJson" extra inside initDataFromIntent.
     */
    private var qunJson: String? = null
    private var exitDialog: MyAlertDialog?=null

    /**
     * WeiboJumpUtils is built on the first resetUserSelector call, not at construction.
     */
    private val jumpUtilsLazy: Lazy<WeiboJumpUtils> = lazy { WeiboJumpUtils(this) }
    private var editViewHelper: WeiboEditViewHelper?=null
    private var targetsHelper: WeiboEditTargetsHelper? = null
    private var userId: Long = 0

    /**
     * Taken from the "start_old" extra of a class-qun result. doPost passes it to
     * targetsHelper.appendTargetParams when no presenter supplied targets.
     */
    private var oldStartIndex = 0
    /**
     * Y position at ACTION_DOWN on the scroll view. onTouch subtracts it from MOVE events to get
     * the drag distance, and ACTION_UP resets it to 0.
     */
    private var scrollDownY = 0F
    /**
     * The same drag origin as scrollDownY, tracked for the content edit view.
     */
    private var textDownY = 0F
    /**
     * The first entry supplies channel_id and channel_name in doPost. It is filled from the
     * "selected_list" extra or from the helper's channel. collectTargetParams empties it once
     * label pairs exist, so those two params are then left out.
     */
    private val channelList: MutableList<ChannelData> = mutableListOf()

    /**
     * Holds only qid and channel_id. doPost sends it as "content_data" with content_type "1" in
     * album-card mode.
     */
    private var albumCardData: JSONObject? = null
    /**
     * Request parameters gathered by doPost before the AutoSend call, and finishSending ends the
     * activity afterwards.
     */
    private val postParams: ArrayList<BasicStringPair> = arrayListOf()
    /**
     * Set by the exit dialog's second button just before doSend(false). doPost reads it when it
     * decides classPublic.
     */
    private var exitConfirmed: Boolean = false
    private var editManager: WeiBoEditManager?=null

    //zongping
    private var zpContainer: LinearLayout? = null
    private var zpText: TextView? = null
    /**
     * Resource id from the "hintID" extra. When it is non-zero it replaces any hint chosen earlier
     * in initView.
     */
    private var hintId = 0

    private var rightLayout: RelativeLayout?=null
    private var titleLayout: RelativeLayout? = null
    private var titlePresenter: IContractWriteWeibo.PresenterTitle? = null
    private var targetPresenter: IContractWriteWeibo.PresenterTarget? = null
    private var addressPresenter: IContractWriteWeibo.PresenterAddress?=null
    private var labelSetPresenter: IContractWriteWeibo.PresenterLabelSet?=null
    private var publicAtHomepagePresenter: IContractWriteWeibo.PresenterPublicAtMyHomepage? = null
    private var forbidSetPresenter: IContractWriteWeibo.PresenterForbidSet? = null

    /**
     * Observable model shared by the target presenters. In forward mode the label and title
     * presenters observe it, and onDestroy removes all observers.
     */
    private var writeTargetModel: WriteTargetModel? = null

    /**
     * Receiver type from the helper. When that is negative, the type stored for the qun is
     * queried. It picks the presenter set in initPresenters, and the value 2 skips the
     * disabled-write check in doPost.
     */
    private var sourceType = 0

    /**
     * Last isReady value given to doSend. It waits for CheckWriteSize to call sendCallback, which
     * then forwards it to doPost.
     */
    private var sendReady = false
    /**
     * Marked by any text edit, media add or album card. With hasValidContent it decides whether
     * Back shows the exit dialog and whether sending is allowed.
     */
    private var hasContent: Boolean = false
    /**
     * Set by resetDraft so that saveDraftOnPause writes nothing. The next text change clears it,
     * so an edit after a reset is saved again.
     */
    private var draftCleared: Boolean = false

    /**
     * Receivers with their chosen members. They are stored as JSON under "receivers" in the draft,
     * but only outside single-qun mode.
     */
    private var selectedReceivers = ArrayList<QunWithSelectedMember>()


    /**
     * Any change marks the content as present and allows draft saving again. The send button is
     * recomputed after each edit.
     */
    private val textWatcher = object :TextWatcher{
        override fun afterTextChanged(s: Editable) {
            updateSendButton()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if(!hasContent){
                hasContent=true
            }
            if(draftCleared){
                draftCleared = false
            }
        }

    }

    /**
     * Callback for restoring receivers from prefs; it does nothing with them.
     */
    private val receiversListener = WeiboEditTargetsHelper.OnGetReceivers { }

    /**
     * CheckWriteSize calls this once the size check lets the post go through, passing its flags.
     * The post then continues in doPost with the stored sendReady.
     */
    private val sendCallback = CheckWriteSize.IDoSend { flags -> doPost(sendReady, flags) }


    /**
     * Results are handled in a fixed order: the toolbar first, then non-OK codes, the address,
     * labels, targets and finally the request codes below. The first handler that claims the
     * result ends the method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The toolbar claims its own request codes, such as its media pickers, before any
        // result-code filtering.
        if (chatPresenter?.onActivityResult(requestCode, resultCode, data) == true) return
        // Only RESULT_CANCELED gets extra handling; any other non-OK result is dropped.
        if (RESULT_OK != resultCode) {
            if (RESULT_CANCELED == resultCode) {
                onActivityResultCanceled(requestCode)
            }
            return
        }

        val extras: Bundle? = data?.extras
        if (addressPresenter?.acceptsRequestCode(requestCode) == true) {
            addressPresenter?.onActivityResult(data)
            return
        }

        // When the label presenter owns this code and accepts the result, the post is sent at once
        // as ready.
        if (labelSetPresenter?.onLabelSelected(requestCode) == true) {
            if (labelSetPresenter?.onLabelResult(requestCode, data) == true) {
                doSend(true)
            }
            return
        }
        needsRefresh = false
        // A target result carries the public-at-homepage flag. A class-qun result also needs the
        // send button recomputed, because the targets changed.
        if (data != null && targetPresenter?.acceptsRequestCode(requestCode) == true) {
            publicAtHomepagePresenter?.onPublicAtHomepageChanged(extras!!.getBoolean("is_public_at_homepage"))
            if (requestCode == REQ_CODE_GET_CLASS_QUN) {
                updateSendButton()
            }
            return
        }
        when (requestCode) {
            REQ_CODE_GET_QUN -> {
                if (resultCode == RESULT_OK && data != null) {
                    // The "target" extra is a list of qun ids. A non-empty list replaces every
                    // current receiver, one addQunTarget call per id.
                    val list = data.getIntegerArrayListExtra("target")
                    // T.isNotEmpty guards a null or empty list; only a non-empty result replaces the
                    // current receivers.
                    if (com.drarotix.qun.utils.T.isNotEmpty(list)) {
                        val receivers = getReceiverList()
                        receivers!!.clear()
                        for (rid in list.orEmpty()) {
                            addQunTarget(rid.toLong())
                        }
                    }
                }
            }
            REQ_CODE_GET_CLASS_QUN -> {
                try {
                    var multi = false
                    // The presence of "start_old" alone marks multi mode. Its value, default 0,
                    // becomes oldStartIndex, and the targets are redrawn.
                    if (data != null && data.hasExtra("start_old")) {
                        multi = true
                    }
                    // (the old helper's setStartOld(multi) has no counterpart; multi mode is kept
                    // here through oldStartIndex)
                    if (multi) {
                        if (data != null) {
                            oldStartIndex = data.getIntExtra("start_old", 0)
                            refreshTargets()
                            return
                        }
                    }
                    updateSendButton()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            else -> {
            }
        }
    }

    /**
     * Runs only for a cancelled class-qun pick. In rizhi mode, a pending needsRefresh from
     * resetUserSelector or initDataFromIntent closes the activity. UserSelector.commit runs
     * whether or not it closes, pairing with the snapshot taken before launch.
     */
    private fun onActivityResultCanceled(requestCode: Int){
            if (REQ_CODE_GET_CLASS_QUN == requestCode) {
                if (needsRefresh) {
                    if (editViewHelper!!.isRizhi()) {
                        finish()
                    }
                }
                UserSelector.commit()
            }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        chatPresenter?.onConfigurationChanged(newConfig)
    }

    /**
     * forbidTreeAudioFloatLayout is set before super.onCreate. Each setup step depends on the ones
     * before it: helpers, then views, then presenters, then draft and intent data. Any exception
     * skips the remaining steps, but disableAutoFit still runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        forbidTreeAudioFloatLayout = true
        try {
            super.onCreate(savedInstanceState)
            disableScreenLock(false)
            setContentView(R.layout.activity_write_weibo)
            needsRefresh = false
            readIntentExtras()
            initView()
            initPresenters()
            restoreDraftIfNeeded()
            initDataFromIntent()
            initAlbumCard()
            // The button is styled before the content is loaded. updateSendButton recomputes its
            // enabled state later.
            WeiboEditUtils.setupSendButton(sendButton, editViewHelper, hasValidTargets())
            // Text kept under the per-user "MyPrefsWriteFile" name is used only when no local
            // draft id is being edited (getLocalId() == 0).
            val tmp = restoreFromPrefs(userId,qunId)
            if (com.drarotix.qun.utils.T.isNotEmpty(tmp) && editViewHelper!!.getLocalId() == 0L) {
                textEditController!!.setContentText(tmp)
            }
            handleShareIntent()
            sendBroadcast(Intent(Constants.ACTION_WRITE_WEIBO_OPEN))
            editManager!!.refresh()
            updateZpVisibility()
            // Registers for MaterialCategory events handled in onEvent; onDestroy unregisters.
            EventBusUtils.register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        disableAutoFit()
    }

    /**
     * Builds the two helpers that the rest of the activity dereferences with !!, so it must run
     * before initView. When the helper reports a negative receiver type, the type stored for the
     * qun is queried instead.
     */
    private fun readIntentExtras() {
        val intent = intent
        isForum = intent.getBooleanExtra("isforum", false)
        shareType = intent.getIntExtra("share_type", -1)
        hintId = intent.getIntExtra("hintID", 0)
        editViewHelper = WeiboEditViewHelper(intent)
        targetsHelper = WeiboEditTargetsHelper(this, editViewHelper!!)
        qunId = editViewHelper!!.getQunId()
        sourceType = editViewHelper!!.getReceiverType()
        if (sourceType < 0) {
            sourceType = WeiboEditViewHelper.queryQunType(this, qunId)
        }
        editManager = WeiBoEditManager(editViewHelper)
        userId = AppUtils.getMyUserId()
        withoutLabel = intent.getBooleanExtra("without_label", false)
    }

    private fun initView() {
        sendButton = findViewById(R.id.btn_send_weibo)
        // The editor gets a 300-character limit when the helper requires one, and -1 otherwise.
        val maxlength = if (editViewHelper!!.hasTextLimit()) 300 else -1
        textEditController = TextEditController(this, textWatcher,
                maxlength, object : TextEditController.ICallback {
            override fun onEditFocused() {
                chatPresenter?.onPhotoPick()
            }

            override fun onPaste(image: String) {
                addImagePath(image)
            }
        })
        labelContainer = findViewById(R.id.rl_address_label)
        addressContainer = findViewById(R.id.rl_address_current)
        // The label container is shown only for rizhi or draft posts that come from the native
        // entry.
        val shown = editViewHelper!!.isRizhi() || editViewHelper!!.isDraft()
        labelContainer?.visibility = if (shown && editViewHelper!!.isFromNative()) View.VISIBLE else View.GONE
        rightLayout = findViewById<RelativeLayout>(R.id.fl_right)
        toolbar = findViewById<ChoiceExToolbar>(R.id.rl_quick_bottom)
        editManager!!.bindViews(findViewById<View>(R.id.main_addweibo), toolbar!!)
        forbidCheckboxLayout = findViewById<RelativeLayout>(R.id.rl_native_forbit_checkbox)
        BaseActivityUtils.initEditBody(findViewById(R.id.ll_edit_body), null)
        scrollView = findViewById(R.id.sl_pullScrollView)
        if (isQunCardMode) {
            chatPresenter?.onPhotoPick()
        }
        titleLayout = findViewById(R.id.rl_title)
        // Hint precedence: friend circle first, then a qun of type 4. A non-zero hintId below
        // overrides either one.
        when {
            editViewHelper!!.isFriendCircle() -> textEditController!!.setContentHint(R.string.hint_write_frined_circle)
            WeiboEditViewHelper.queryQunType(this, qunId) == 4 -> textEditController!!.setContentHint(R.string.str_auto_0554)
        }
        if (0 != hintId) {
            textEditController!!.setContentHint(hintId)
        }
        // The forbid checkbox row is kept only when a rizhi post is being modified. Only then does
        // the scroll view route touches to onTouch to slide that row in and out.
        if (!editViewHelper!!.isRizhi() || !editViewHelper!!.isModify()) {
            forbidCheckboxLayout!!.visibility = View.GONE
        } else {
            scrollView!!.setOnTouchListener(this)
        }
        // Clicking send does not post directly; handleTitleEmpty validates first and then calls
        // doSend.
        sendButton!!.setOnClickListener{ handleTitleEmpty() }
        refreshSendEnabled()
        zpContainer = findViewById(R.id.ll_zp)
        val zpInnerContainer = findViewById<LinearLayout>(R.id.ll_in_zp)
        zpText = findViewById<TextView>(R.id.tv_zp)
        zpInnerContainer.setOnClickListener { onZpClicked() }
    }

    /**
     * The tag holds a MaterialCategory once one is chosen. That case offers change or remove, and
     * otherwise subject selection opens directly.
     */
    private fun onZpClicked() {
        if (zpText!!.tag is MaterialCategory) {
            showZpModifyDialog()
        } else {
            SubjectSelectionActivity.start(this, qunId)
        }
    }

    private fun showZpModifyDialog() {
        val builder = MyAlertDialog.Builder(this)
        // Item 0 picks a new subject, and item 1 asks before removing the current one.
        builder.setItems(resources.getStringArray(R.array.array_zp_modify)) { _, which ->
            when (which) {
                0 -> SubjectSelectionActivity.start(this, qunId)
                1 -> showRemoveZpDialog()
            }
        }
        builder.create().showDialog()
    }

    private fun showRemoveZpDialog() {
        val builder = MyAlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.str_remove_zp))
        // Clearing the tag means doPost sends no method_id for a new post, or "0" when modifying.
        builder.setPositiveButton(R.string.str_remove, DialogInterface.OnClickListener { _, _ ->
            zpText!!.tag = null
            zpText!!.setText(R.string.str_not_in)
        })
        builder.setNegativeButton(R.string.str_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.create().showDialog()
    }

    /**
     * Hidden for drafts and public-at-homepage posts. Otherwise it is visible only when the qun
     * has an active evaluation solution and a scheme in use.
     */
    private fun updateZpVisibility() {
        if (editViewHelper!!.isDraft() || editViewHelper!!.isPublicAtHomepageMode()) {
            zpContainer!!.visibility = View.GONE
            return
        }

        val zongPingList = SchemeUtils.loadSchemes(qunId)
        val zpName = SchemeUtils.getUsingScheme(zongPingList)
        // A qun takes part in the overall evaluation when an evaluation solution is active for it.
        val isZpQun = SolutionManager.findActiveSolution(qunId) != null
        val hasZpName = zpName != null
        // Shown only when the qun takes part in the evaluation and has a scheme; both are needed.
        if (isZpQun && hasZpName) {
            zpContainer!!.visibility = View.VISIBLE
        } else {
            zpContainer!!.visibility = View.GONE

        }
    }

    /**
     * Both method_name and method_id must be non-empty. The category is then stored as the zp
     * label's tag, where doPost reads it.
     */
    private fun applyMaterialCategory(obj: JSONObject?) {
        val methodName = SJ.optString(obj, "method_name")
        val methodId = SJ.optString(obj, "method_id")
        if (!TextUtils.isEmpty(methodName) && !TextUtils.isEmpty(methodId)) {
            val category = MaterialCategory()
            category.setName(methodName)
            category.setMaterialCategoryId(methodId)
            zpText!!.text = methodName
            zpText!!.tag = category
        }
    }

    //    影片
    private fun addVideo(video: String) {
        // An empty path is ignored; otherwise the toolbar gets the video and the button is
        // refreshed.
        if (T.isNotEmpty(video)) {
            hasContent = true
            chatPresenter?.selectVideo(VideoFile(video))
            refreshSendEnabled()
        }
    }

    private fun addAudio(audio: AudioInfo) {
        hasContent = true
        chatPresenter?.addAudio(audio)
        refreshSendEnabled()
    }

    /**
     * The filename comes from the current time, for example "20240101120000" for that instant. The
     * file type is fixed at "g71", and share intents pass a duration of 0.
     */
    private fun addAudioUrl(audioFilePath: String, time: Long) {
        val audioInfo = AudioInfo()
        audioInfo.setDuration(time)
        audioInfo.filename = TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss")
        audioInfo.url = audioFilePath
        audioInfo.filetype = "g71"
        addAudio(audioInfo)
    }

    /**
     * Loads an image from its JSON, then marks content and refreshes through refreshPendingSend.
     */
    private fun addImageJson(imgObj: JSONObject) {
        val item = ImageItem()
        item.setJson(imgObj)
        chatPresenter?.addImage(item)
        refreshPendingSend()
    }

    /**
     * A path that ImageItemUtil cannot turn into an item adds nothing, but the content is still
     * marked as present.
     */
    private fun addImagePath(imagePath: String) {
        val item = ImageItemUtil.fromPath(imagePath)
        if (item != null) {
            chatPresenter?.addImage(item)
        }
        refreshPendingSend()
    }

    private fun addAudioJson(audioObj: JSONObject) {
        addAudio(AudioInfo(audioObj))
    }

    private fun addAttachment(filePath: String) {
        hasContent = true
        chatPresenter?.addFile(AttachFile(filePath))
        refreshSendEnabled()
    }

    /**
     * Skipped after resetDraft, so a discarded post is not written back. Targets are saved under
     * nativeWeiboDir, and the text goes into the prefs file that buildPrefsKey derives from that
     * same key.
     */
    private fun saveDraftOnPause() {
        if (!draftCleared) {
            val prefsKey = nativeWeiboDir
            targetsHelper!!.saveToPrefs(prefsKey)
            val myPrefs = this.getSharedPreferences(
                    targetsHelper!!.buildPrefsKey(prefsKey), MODE_PRIVATE)
            saveDraftTo(myPrefs.edit())
            if (chatPresenter is IAutoCache) {
                (chatPresenter as IAutoCache).saveCache()
            }
        }
    }

    /**
     * Target settings and receivers are stored only outside single-qun mode. commit writes
     * synchronously, so the draft is on disk before onPause returns.
     */
    private fun saveDraftTo(editor: SharedPreferences.Editor) {
        if (!editViewHelper!!.isSingleQunMode()) {
            targetPresenter?.saveSettings(editor)
            editor.putString("receivers", Gson().toJson(selectedReceivers))
        }
        editor.putString("contentText", textEditController!!.getContentText())
        selectionStart = textEditController!!.getContentSelectionStart()
        editor.putInt("selectionStart", selectionStart)
        editor.commit()
    }

    /**
     * A stored "contentText" key marks a saved draft; without it nothing is restored. After
     * loading, the prefs are cleared, so each draft is restored only once. A stored receiver_type
     * is used only when it is >= 0, after normalisation.
     */
    private fun restoreDraft() {
        val prefsKey = nativeWeiboDir
        try {
            val sp = getSharedPreferences(targetsHelper!!.buildPrefsKey(prefsKey), MODE_PRIVATE)
            if (!sp.contains("contentText")) {
                return
            }
            targetsHelper!!.restoreFromPrefs(prefsKey, receiversListener)
            val receiverType = sp.getInt("receiver_type", -1)
            if (receiverType >= 0) {
                targetsHelper!!.setReceiverType(ClassQunReceiverType.normalizeReceiverType(receiverType))
            }
            targetPresenter?.loadSettings(sp)
            val receivers = sp.getString("receivers", "")
            if (T.isNotEmpty(receivers)) {
                val list = jsonToList(receivers!!, QunWithSelectedMember::class.java)
                selectedReceivers.clear()
                selectedReceivers.addAll(list)
            }
            textEditController!!.setContentText(sp.getString("contentText", "") ?: "")
            selectionStart = sp.getInt("selectionStart", 0)
            if (chatPresenter is IAutoCache) {
                (chatPresenter as IAutoCache).loadCache()
            }
            refreshSendEnabled()
            val editor = sp.edit()
            editor.clear()
            editor.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads text left under per-qun keys. For example, uid 7 and qid 42 read file
     * "MyPrefsWriteFile7" with keys "42contentText" and "7selectionStart42". The keys are removed
     * only when the text is non-empty. An empty string comes back on a missing key or a
     * NullPointerException.
     */
    private fun restoreFromPrefs(uid: Long, qid: Long): String {
        var text = ""
        try {
            val sp = getSharedPreferences("MyPrefsWriteFile$uid", MODE_PRIVATE)
            if (sp != null) {
                text = sp.getString(qid.toString() + "contentText", "") ?: ""
            }
            selectionStart = sp.getInt(uid.toString() + "selectionStart" + qid, 0)
            if (T.isNotEmpty(text)) {
                val editor = sp.edit()
                editor.remove(qid.toString() + "contentText")
                editor.remove(uid.toString() + "selectionStart" + qid)
                editor.apply()
            }
            return text
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return text
        }
    }

    private fun refreshTargets() {
        if (targetPresenter != null) {
            // The presenter redraws its targets from current data.
            targetPresenter!!.onViewAttached()
        }
    }

    /**
     * Returns null only when targetsHelper is unset. Callers clear and fill the returned list
     * through addQunTarget.
     */
    fun getReceiverList(): ArrayList<Long>? {
        if (targetsHelper!=null)
        return targetsHelper!!.getSelectedIds() as ArrayList<Long>
        return null
    }

    /**
     * The focus state is recorded before the draft is saved. onResume uses it to restore focus.
     */
    override fun onPause() {
        super.onPause()
        textEditController?.updateFocusState()
        saveDraftOnPause()
    }

    /**
     * When the editor had focus, the toolbar is told to close its photo picker (onPhotoPick) and
     * focus is restored; otherwise focus is cleared.
     */
    override fun onResume() {
        super.onResume()
        if (textEditController?.isContentFocused() == true) {
            chatPresenter?.onPhotoPick()
            textEditController?.setFocused(true)
        } else {
            textEditController?.setFocused(false)
        }
    }

    /**
     * With content marked and text or media present, Back shows the exit dialog, built once, and
     * the key is consumed. Otherwise the editor is reset, and the activity finishes when nothing
     * was entered. If the soft input mode is unspecified, the keyboard is hidden and the key
     * consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasContent && hasValidContent()) {
                if (exitDialog == null) {
                    showExitDialog()
                }
                exitDialog!!.showDialog()
                return true
            }

            resetDraft()

            if (!hasContent) finish()


            if (window.attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                window.attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                return true
            } else {
                if (!hasContent) finish()
            }

        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Replies and comments both count as this mode. It fixes the dispatch in doPost and counts as
     * having targets in hasValidTargets.
     */
    private val isQunCardMode: Boolean
        get() = editViewHelper!!.isReplyComment() || editViewHelper!!.isComment()

    /**
     * True when the editor has text or the toolbar's canAddMore reports true.
     */
    private fun hasValidContent(): Boolean {
        return (textEditController?.hasContent() ?: false) ||
                (chatPresenter?.canAddMore() ?: false)
    }

    /**
     * Clears the selector and the text, and sets draftCleared so the next onPause stores nothing.
     */
    private fun resetDraft() {
        UserSelector.getInstance().clearAll()
        textEditController?.setContentText("")
        draftCleared = true
        chatPresenter?.onVoiceStart()

        refreshSendEnabled()
    }

    /**
     * First exit button: discards the stored draft and the editor, then closes.
     */
    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        clearDraftPrefs()
        resetDraft()
        dialog.dismiss()
        finish()
    }

    /**
     * Second exit button: sends with isReady false. For a plain new post this ends in
     * AutoSend.queueType9 and the XNW_AddQuickLogActivity_35 toast.
     */
    private fun onExitCancelled(dialog: DialogInterface, which: Int) {
        exitConfirmed = true
        doSend(false)
        dialog.dismiss()
    }

    private fun updateSendEnabledState() {
        editManager!!.refresh()
    }

    /**
     * The selector state is snapshotted before launch, so onActivityResultCanceled can commit it.
     * Setting needsRefresh lets a cancelled class-qun pick close a rizhi post.
     */
    private fun resetUserSelector() {
        UserSelector.snapshot()
        getJumpUtils().launch(qunId)
        needsRefresh = true
    }

    /**
     * Adds the label presenter's pairs. When there are any, channelList is emptied, so doPost's
     * later channel_id/channel_name step adds nothing.
     */
    private fun collectTargetParams() {
        if (labelSetPresenter != null) {
            val labelList = labelSetPresenter!!.getWriteQuns()
            if (com.drarotix.qun.utils.T.isNotEmpty(labelList)) {
                addPairs(labelList)
                channelList.clear()
            }
        }
    }

    /**
     * Each element must be an androidx Pair whose first value is a String and second a String or
     * null; anything else fails the casts.
     */
    private fun addPairs(pairs: List<*>) {
        for (pair in pairs as List<Pair<*, *>>) {
            postParams.add(BasicStringPair(pair.first as String, pair.second as String?))
        }
    }

    /**
     * Recomputes the send button and then calls release on the toolbar presenter.
     */
    private fun refreshSendEnabled() {
        updateSendButton()
        chatPresenter?.release()
    }

    /**
     * Used after image adds, so an image alone counts as content.
     */
    private fun refreshPendingSend() {
        hasContent = true
        refreshSendEnabled()
    }

    /**
     * Stores isReady for sendCallback. The text length, audio, video, image and attachment sizes
     * go to CheckWriteSize, which decides whether doPost runs.
     */
    private fun doSend(isReady: Boolean) {
        sendReady = isReady
        val textLength = textEditController!!.getTotalTextLength()
        // the size check takes the voices as AudioInfo and the attachments as paths
        val attachList = chatPresenter!!.model!!.fileList.map { it.apiParam }
        val videoParam = chatPresenter!!.model!!.video?.apiParam ?: ""
        CheckWriteSize.checkAndSend(this, sendCallback, textLength, chatPresenter!!.model!!.audioList, videoParam,
                getImageParams(), attachList)
    }

    /**
     * With no toolbar presenter, an empty list is passed so the size check and send still get a
     * value.
     */
    private fun getImageParams(): ArrayList<*> =
         chatPresenter?.imageListParams  ?: arrayListOf<Any>()

    private fun addQunTarget(qid: Long) {
        targetsHelper?.addQunId(qid)
    }

    /**
     * doPost calls this in homework mode. The exception leaves doPost before any AutoSend call or
     * finishSending.
     */
    private fun throwHomeworkUnsupported() {
        throw IllegalArgumentException("Please start homework activity.")
    }

    /**
     * Builds the dialog once and keeps it in exitDialog. The buttons go to onExitConfirmed and
     * onExitCancelled.
     */
    private fun showExitDialog() {

        val listener1 = DialogInterface.OnClickListener { dialog, which -> onExitConfirmed(dialog, which) }
        val listener2 = DialogInterface.OnClickListener { dialog, which -> onExitCancelled(dialog, which) }
        exitDialog = ExitAlertUtils(this, editViewHelper!!, listener1, listener2)
                .createExitDialog()
                .create()
    }

    /**
     * Runs only in album-card mode. albumCardData keeps qid as a string plus channel_id, and the
     * card views show cover, album name, qun name and description. hasContent is set, so Back asks
     * before leaving.
     */
    private fun initAlbumCard() {
        try {
            val intent = intent
            val isAlbumCard = editViewHelper!!.isAlbumCard()
            if (!isAlbumCard) return
            val channelId = intent.getStringExtra("channel_id")
            val albumName = intent.getStringExtra("albumName")
            val qunName = intent.getStringExtra("qunName")
            val qunId = "" + qunId
            val channelNameParent = intent.getStringExtra("channel_name_parent")
            val isQunmaster = intent.getBooleanExtra("is_qunmaster", false)
            val isOwner = intent.getBooleanExtra("isOwner", false)
            val desc = intent.getStringExtra("description")
            val coverUrl = intent.getStringExtra("cover_url")
            val albumData = JSONObject()
            albumData.put("isAlbumCard", isAlbumCard)
            albumData.put("channel_id", channelId)
            albumData.put("albumName", albumName)
            albumData.put("qunName", qunName)
            albumData.put("qunId", qunId)
            albumData.put("channel_name_parent", channelNameParent)
            albumData.put("is_qunmaster", isQunmaster)
            albumData.put("isOwner", isOwner)
            albumData.put("description", desc)
            albumData.put("cover_url", coverUrl)
            albumCardData = JSONObject()
            albumCardData!!.put("qid", qunId)
            albumCardData!!.put("channel_id", channelId)
            hasContent = true
            val icon = findViewById<AsyncImageView>(R.id.aiv_album_card_icon)
            icon.setImageUrl(coverUrl, R.drawable.album_card_is_null)
            val tvAlbumName = findViewById<TextView>(R.id.tv_album_name)
            tvAlbumName.text = albumName
            val tvQunSrc = findViewById<TextView>(R.id.tv_user_qun_src)
            tvQunSrc.text = qunName
            val tvAlbumDesc = findViewById<TextView>(R.id.tv_album_description)
            tvAlbumDesc.text = desc
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Draft restore applies only to native launches that are not shares, that is shareType < 0.
     */
    private fun restoreDraftIfNeeded() {
        val need = shareType < 0
                && editViewHelper!!.isFromNative()
        if (need) {
            restoreDraft()
        }
    }

    /**
     * When shareType is 0 or 1 or the intent is ACTION_SEND, no target presenters are built here;
     * onQunSelected adds them later. Otherwise the first matching mode wins: forward, draft,
     * friend circle, source type 5, source types 4 or 6, public-at-homepage, then the label
     * default.
     */
    private fun initPresenters() {
        val publicHomepageModel = PublicAtHomepageModel()
        val forbidSetModel = ForbidSetModel()
        writeTargetModel = WriteTargetModel()
        val writeShowTargetModel = WriteTargetShowModel()

        if (shareType != 1
                && shareType != 0
                && !isShareAction) {
            // Forward mode attaches a label view but keeps the right layout hidden. The label and
            // title presenters observe writeTargetModel so they follow target changes.
            if (editViewHelper!!.isForward()) {
                forbidSetPresenter = PresenterForbidSetImpl(forbidSetModel, null)
                val labelSetModel = LabelsModel()
                labelSetPresenter = PresenterLabelSetImpl(this, labelSetModel, targetsHelper)
                val labelView = TargetLabelSetView(this)
                (labelSetPresenter as BasePresenter<*>?)!!.attachView(labelView)
                rightLayout!!.addView(labelView)
                rightLayout!!.visibility = View.GONE
                writeTargetModel!!.addObserver(labelSetPresenter as PresenterLabelSetImpl)
                val forwardTarget = PresenterForwardTarget(this, writeTargetModel!!,
                        writeShowTargetModel,
                        editViewHelper,
                        qunJson)
                targetPresenter = forwardTarget
                titlePresenter = PresenterTitleForwardImpl(this, titleLayout, editViewHelper,
                        forwardTarget, forbidSetPresenter, null)
                writeTargetModel!!.addObserver(titlePresenter as PresenterTitleForwardImpl)
            } else if (editViewHelper!!.isDraft()) {
                forbidSetPresenter = PresenterForbidSetImpl(forbidSetModel, null)
                targetPresenter = PresenterDraftTarget(this, writeTargetModel!!,
                        writeShowTargetModel, editViewHelper)
            } else if (editViewHelper!!.isFriendCircle()) {
                initPublicAtPresenters()
            } else if (5 == sourceType) {
                publicAtHomepagePresenter = PresenterPublicAtMyHomepageImpl(
                        this, publicHomepageModel, null)
                forbidSetPresenter = PresenterForbidSetImpl(forbidSetModel, null)
            } else if (4 == sourceType || 6 == sourceType) {
                initLabelPresenters()
                rightLayout!!.visibility = if (!withoutLabel) View.VISIBLE else View.GONE
            } else if (editViewHelper!!.isPublicAtHomepageMode()) {
                publicHomepageModel.setPublicAtHomepage(true)
                publicAtHomepagePresenter = PresenterPublicAtMyHomepageImpl(
                        this, publicHomepageModel, null)
            } else {
                initLabelPresenters()
            }
        }

        // The forum or standard title presenter is used unless the forward branch already set one.
        if (titlePresenter == null) {
            titlePresenter = if (isForum) PresenterTitle4ForumImpl(this, titleLayout, editViewHelper,
                    targetPresenter, forbidSetPresenter, publicAtHomepagePresenter)
            else PresenterTitleImpl(this, titleLayout, editViewHelper,
                    targetPresenter, forbidSetPresenter, publicAtHomepagePresenter)
        }

        // 是否需要加载地址
        val useAddress = (editViewHelper!!.isRizhi() || editViewHelper!!.isDraft())
                && editViewHelper!!.isFromNative()
        addressContainer!!.visibility = if (useAddress) View.VISIBLE else View.GONE
        // 不需要加载不会初始化,so以后使用地址时一定要判断。

        if (useAddress) {
            val addressModel = AddressModel()
            val addressView = AddressViews(addressContainer)
            addressPresenter = PresenterAddressImpl(this, addressModel, addressView)
        }

        // Created last so it can use the qunId and write type settled above; restoreDraft needs
        // it.
        createChatToolbarPresenter()
    }



    /**
     * The public-at-homepage model starts as true and gets a visible PublicAtMyHomepageLayout,
     * with a forbid presenter that has no view.
     */
    private fun initPublicAtPresenters() {
        val publicHomepageModel = PublicAtHomepageModel()
        val forbidSetModel = ForbidSetModel()
        publicHomepageModel.setPublicAtHomepage(true)
        val publicAtView = PublicAtMyHomepageLayout(this)
        publicAtHomepagePresenter = PresenterPublicAtMyHomepageImpl(
                this, publicHomepageModel, publicAtView)
        forbidSetPresenter = PresenterForbidSetImpl(forbidSetModel, null)
    }

    /**
     * Public-at and forbid presenters have no views. The label presenter and its view are added to
     * the right layout unless withoutLabel is set.
     */
    private fun initLabelPresenters() {
        val publicHomepageModel = PublicAtHomepageModel()
        val forbidSetModel = ForbidSetModel()
        publicAtHomepagePresenter = PresenterPublicAtMyHomepageImpl(
                this, publicHomepageModel, null)
        forbidSetPresenter = PresenterForbidSetImpl(forbidSetModel, null)
        if (!withoutLabel) {
            val labelSetModel = LabelsModel()
            labelSetPresenter = PresenterLabelSetImpl(this, labelSetModel, targetsHelper)
            val labelView = TargetLabelSetView(this)
            (labelSetPresenter as BasePresenter<*>?)!!.attachView(labelView)
            rightLayout!!.addView(labelView)
            rightLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Writing to a disabled qun stops with a dialog, except for source type 2; the qun comes from
     * resolveQunId. Params are gathered in this order: video flag, public-at pairs, targets,
     * method_id, labels, address, target_list fallback, forbid, album card, receiver or channel,
     * uuid and title. Then the first matching mode queues the post.
     */
    private fun doPost(isReady: Boolean, sendFlags: Int) {
        if (DisableWriteMgr.isDisabled(resolveQunId())
                && sourceType != 2) {
            DisableWriteMgr.showDisabledDialog(this)
            return
        }

        val cp = chatPresenter ?: return
        var content = textEditController!!.getContentText()
        val title = textEditController!!.getTitleText()
        val imageParams = getImageParams()
        val files = cp.getAudioParams()
        // The video_allow_download flag follows cp.hasAudio().
        postParams.add(BasicStringPair("video_allow_download",
                if (cp.hasAudio()) "1" else "0"))

        var selectQunsPublicAtHomepage = false

        if (publicAtHomepagePresenter != null) {
            val publicAtIds = publicAtHomepagePresenter!!.getWriteQuns()
            addPairs(publicAtIds)
        }

        try {

            // Targets come from the target presenter first, then from targetsHelper. If neither
            // supplies any, the user's own qun id is sent as target_list.
            if (targetPresenter != null) {
                val selectQuns = targetPresenter!!.getWriteQuns()
                if (com.drarotix.qun.utils.T.isNotEmpty(selectQuns)) {
                    selectQunsPublicAtHomepage = true
                    addPairs(selectQuns)
                }
            }

            if (!selectQunsPublicAtHomepage) {
                selectQunsPublicAtHomepage = targetsHelper!!.appendTargetParams(postParams, oldStartIndex)
            }

        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }


        // method_id is sent only while the zp row is visible: the chosen category id, or "0" when
        // modifying with none chosen.
        if (zpContainer!!.visibility == View.VISIBLE) {
            val category = zpText!!.tag as MaterialCategory?
            if (category != null) {
                postParams.add(BasicStringPair("method_id", category.getMaterialCategoryId()))
            } else if (editViewHelper!!.isModify()) {
                postParams.add(BasicStringPair("method_id", "0"))
            }
        }

        collectTargetParams()
        addressPresenter?.getWriteQuns()?.let {
            addPairs(it)
        }
        if (!selectQunsPublicAtHomepage) {
            postParams.add(BasicStringPair("target_list", "" + AppUtils.getMyQunId()))
        }
        if (forbidSetPresenter != null) {
            val forbidParams = forbidSetPresenter!!.getForbidList()
            addPairs(forbidParams)
        }
        if (editViewHelper!!.isAlbumCard()) {
            postParams.add(BasicStringPair("content_type", "1"))
            postParams.add(BasicStringPair("content_data", albumCardData.toString()))
        }
        // Starts from the ready flag given to doSend, which decides between the publish and draft
        // queues below.
        var classPublic = isReady
        if (editViewHelper!!.isHomework()) {
            throwHomeworkUnsupported()
        } else {
            if (editViewHelper!!.isToUser()) {
                if (editViewHelper!!.getToUserId() > 0) {
                    postParams.add(BasicStringPair("ruid", "" + editViewHelper!!.getToUserId()))
                }
            } else {
                if (classPublic && !editViewHelper!!.isDraft() && !exitConfirmed) {
                    classPublic = true
                }
                if (channelList.size > 0) {
                    postParams.add(BasicStringPair("channel_id", channelList[0].channelId))
                    postParams.add(BasicStringPair("channel_name", channelList[0].channelName))
                }
            }
        }

        // A fresh uuid is added on each call.
        postParams.add(BasicStringPair("uuid", UUID.randomUUID().toString()))
        if (com.drarotix.qun.utils.T.isNotEmpty(title)) {
            postParams.add(BasicStringPair("title", title))
        }

        // The file list goes as the attachments' values (the video first), as the comment editor sends them.
        val attachInfo = cp.selectedFiles

        // Each branch returns right after its AutoSend call. The finally block therefore runs on
        // every path through this try, clearing the draft prefs, resetting the editor, showing the
        // toast and closing.
        try {

            if (editViewHelper!!.isPublicAtHomepageMode() && !editViewHelper!!.isModify()) {
                editViewHelper!!.addExtraParams(postParams)
                AutoSend.queueType1Default(content, postParams, attachInfo, imageParams, files, sendFlags)
                return
            } else if (editViewHelper!!.isPublicAtHomepageMode() && editViewHelper!!.isModify()) {

                editViewHelper!!.addExtraParams(postParams)
                AutoSend.queueType1(editViewHelper!!.getWeiboId(),
                        content, postParams, attachInfo, imageParams, files, sendFlags)
                return
            } else if (editViewHelper!!.getWriteType() == 15) {
                postParams.add(BasicStringPair("qid", qunId.toString()))
                AutoSend.queueType23(content, postParams, attachInfo, imageParams, files, sendFlags)
                return
            } else if (editViewHelper!!.getWriteType() == 16) {
                editViewHelper!!.addExtraParams(postParams)
                AutoSend.queueType24(content, postParams, attachInfo, imageParams, files, sendFlags)
                return
            } else if (editViewHelper!!.isWeiboType17() && !editViewHelper!!.isModify()) {
                editViewHelper!!.addExtraParams(postParams)
                AutoSend.queueType25(content, postParams, attachInfo, imageParams, files, sendFlags)
                return
            } else if (editViewHelper!!.isToUser()) {
                AutoSend.queueType1Default(
                        content,
                        postParams,
                        attachInfo,
                        imageParams,
                        files,
                        sendFlags)
                return
            } else if (editViewHelper!!.isReplyComment()) {
                AutoSend.queueType6(editViewHelper!!.getWeiboId(),
                        content, postParams, attachInfo, imageParams, files, sendFlags)
                return
            } else if (editViewHelper!!.isForward() && !editViewHelper!!.isAlbumCard()) {
                // Forwards add qid only for a known qun id greater than 0, and a footprint is
                // recorded for the forwarded post.
                if (0 < qunId) {
                    postParams.add(BasicStringPair("qid", qunId.toString()))
                }

                AutoSend.queueType8(editViewHelper!!.getWeiboId(), content,
                        postParams, attachInfo, imageParams, files, sendFlags)
                addWeiboFootprint.addFootprint(this,
                        editViewHelper!!.getWeiboId(), 0L)
                return
            }

            // Comments and replies are queued with queueType6 against the source weibo when
            // commenting and forwarding, and against the weibo id otherwise. A comment id greater
            // than 0 is sent as cid.
            if (isQunCardMode) {
                if (editViewHelper!!.getCommentId() > 0)
                    postParams.add(BasicStringPair("cid", editViewHelper!!.getCommentId().toString()))

                val qid = editViewHelper!!.getSourceWeiboId()
                if (editViewHelper!!.isCommentAndForward() && isQunCardMode) {
                    AutoSend.queueType6(qid,
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                    return
                } else {
                    AutoSend.queueType6(editViewHelper!!.getWeiboId(),
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                    return
                }
            }

            // A local draft id greater than 0 with classPublic set is queued with queueType1 under
            // that id.
            val draftId = editViewHelper!!.getLocalId()
            if (0 < draftId && classPublic) {
                if (hasValidTargets()) {
                    AutoSend.queueType1(draftId,
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                } else {
                    AutoSend.queueType1(draftId,
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                }
                return
            }

            if (editViewHelper!!.isDraft()) {
                val mid = editViewHelper!!.getWeiboId()
                if (classPublic) {
                    AutoSend.queueType1(mid,
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                } else {
                    AutoSend.queueType1(mid,
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                }

            } else if (editViewHelper!!.isModifyWeibo()) {
                if (!classPublic) {
                    AutoSend.queueType9(
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                    return
                }
                val receiverList = getReceiverList()
                if (receiverList!!.size >= 1 && getFirstTargetId() != qunId) {
                    AutoSend.queueType1Default(
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                } else {
                    AutoSend.queueType1(editViewHelper!!.getWeiboId(),
                            content, postParams, attachInfo, imageParams, files, sendFlags)
                }
            } else if (editViewHelper!!.isIdea()) {
                // Idea posts use a fixed channel id, and the device and app version report is
                // appended to the content.
                postParams.add(BasicStringPair("channel_id", "1000013"))
                try {
                    val devInfoBean = DevInfoUtil.getDevInfoBean(this@WriteWeiboActivity)
                    var devInfo = String.format(Locale.CHINESE,
                            getString(R.string.idea_report),
                            devInfoBean.deviceModel,
                            devInfoBean.osVersion,
                            devInfoBean.appVersion,
                            Xnw.getVersionInfo())
                    // trimIndent drops the blank first and last lines and the shared indent. For a
                    // single-line devInfo the result is a newline followed by devInfo.
                    devInfo = ("\n\n" +
                            "                            " + devInfo + "\n" +
                            "                            ").trimIndent()
                    content += devInfo
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                AutoSend.queueType1Default(content,
                        postParams, attachInfo, imageParams, files, sendFlags)
            } else {
                if (editViewHelper!!.isDraft()) {
                    AutoSend.queueType9(content, postParams,
                            attachInfo, imageParams, files, sendFlags)
                } else {
                    if (classPublic) {
                        AutoSend.queueType1Default(content, postParams,
                                attachInfo, imageParams, files, sendFlags)
                    } else {
                        AutoSend.queueType9(content, postParams,
                                attachInfo, imageParams, files, sendFlags)
                    }
                }
            }
        } finally {
            finishSending(classPublic, true)
        }
    }

    /**
     * Removes the native draft so it is not restored on the next open.
     */
    private fun clearDraftPrefs() {
        val sp = getSharedPreferences(
                targetsHelper!!.buildPrefsKey(nativeWeiboDir), MODE_PRIVATE)
        val editor = sp.edit()
        editor.clear()
        editor.apply()
    }

    /**
     * Shows the XNW_AddQuickLogActivity_2 toast for a ready post and XNW_AddQuickLogActivity_35
     * otherwise.
     */
    private fun finishSending(isReady: Boolean, clearEditor: Boolean) {
        clearDraftPrefs()
        if (clearEditor) {
            resetDraft()
            val resId = if (isReady) R.string.XNW_AddQuickLogActivity_2 else R.string.XNW_AddQuickLogActivity_35
            AppUtils.showToast(this, getString(resId), false)
            finish()
        }
    }

    /**
     * Seeds the receivers with the launch qun and tells the target presenter about it. It then
     * fills the text, channels, title visibility and content from the intent. Any exception stops
     * the rest of the steps.
     */
    private fun initDataFromIntent() {
        try {
            val localQunName = editViewHelper!!.getQunName()
            val needInit = T.isNotEmpty(localQunName)
            if (needInit && 0 < qunId) {
                selectedReceivers.add(QunWithSelectedMember(qunId, localQunName, longArrayOf()))
            }

            if (T.isNotEmpty(localQunName) && targetPresenter != null) {
                targetPresenter!!.onReceiverChanged(qunId.toInt(), targetsHelper!!.getTargetDesc())
            }
            // && binds tighter than ||. Receivers reset for album cards, for forwards, or for
            // single-qun mode without multi-select.
            val needResetReceivers =
                    editViewHelper!!.isAlbumCard()
                            || editViewHelper!!.isForward()
                            || editViewHelper!!.isSingleQunMode()
                                && !editViewHelper!!.isMultiSelect()
            if (needResetReceivers) {
                val receivers = getReceiverList()
                receivers!!.clear()
                needsRefresh = true
                refreshTargets()
            }
            val intent = intent
            qunJson = intent.getStringExtra("qunJson")
            // Replies prefill the commented user's display name followed by a space.
            if (editViewHelper!!.isReplyComment()) {
                var commentJson = intent.getStringExtra("comment_json")
                if (commentJson == null) {
                    commentJson = ""
                }
                if (commentJson.isNotEmpty()) {
                    val jo = JSONObject(commentJson)
                    val user = jo.optJSONObject("user")
                    val name = DisplayNameUtil.getDisplayName(user)
                    textEditController!!.setContentText(name + " ")
                }
            }
            // Modify mode loads the existing post before channels and title are set up.
            if (editViewHelper!!.isModify()) {
                handleSendIntent(intent)
            }
            // A passed channel list replaces the default, and the label presenter reads the same
            // intent. Otherwise the helper's channel is used and labelled only when "has_tag" > 0.
            val classesList = intent.
                    getSerializableExtra("selected_list")
                            as List<ChannelData>?
            if (T.isNotEmpty(classesList)) {
                channelList.addAll(classesList.orEmpty())
                labelSetPresenter!!.onLabelIntent(intent)
            } else {
                val hasTag =
                        if (intent.hasExtra("has_tag")) intent.getIntExtra("has_tag", 0)
                        else 0
                val channel = ChannelData()
                channel.channelId = editViewHelper!!.getChannelId()
                channel.channelName = editViewHelper!!.getChannelName()
                channelList.add(channel)
                if (hasTag > 0) {
                    labelSetPresenter!!.setLabelName(channel.channelId)
                }
            }

            updateSendEnabledState()
            // The title field shows for write types 0, 3, 15 and 16, and for forwards.
            textEditController!!.setTitleVisible(editViewHelper!!.getWriteType() == 0
                    || editViewHelper!!.getWriteType() == 15
                    || editViewHelper!!.getWriteType() == 16
                    || editViewHelper!!.getWriteType() == 3
                    || editViewHelper!!.isForward()
            )
            handleIncomingIntent()
            updateSendButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * True for ACTION_SEND intents from other apps.
     */
    private val isShareAction: Boolean
        get() {
            val intent = intent
            return Intent.ACTION_SEND == intent.action
        }

    /**
     * Rebuilds the editor from a stored post JSON. A null or empty object returns before
     * refreshSendEnabled runs. Otherwise the steps run in order, and a missing "content" key
     * throws and skips the remaining media and location. refreshSendEnabled still runs after such
     * an exception.
     */
    private fun initDataByJson(blogJson: JSONObject?) {
        try {
            // T.isNotEmpty guards a null or empty object.
            if (!com.drarotix.qun.utils.T.isNotEmpty(blogJson)) {
                return
            }

            val title = blogJson!!.optString("title")
            if (com.drarotix.qun.utils.T.isNotEmpty(title)) {
                textEditController!!.setTitleText(title)
            }
            // qunId is read back from the helper after this call, so it reflects the post's own
            // qun.
            editViewHelper!!.setWeiboJson(blogJson)
            val draftPresenter = targetPresenter
            if (draftPresenter is PresenterDraftTarget) {
                draftPresenter.onQunJsonLoaded(blogJson)
            }

            qunId = editViewHelper!!.getQunId()
            if (editViewHelper!!.hasQunTarget()) {
                addQunTarget(qunId)
            }
            // The toolbar presenter is rebuilt here for the possibly new qunId. It must come
            // before the media adds below, or they would go to the replaced presenter.
            createChatToolbarPresenter()


            val qname = editViewHelper!!.getQunName()

            if (com.drarotix.qun.utils.T.isNotEmpty(qname)) {
                targetPresenter?.onReceiverChanged(
                        qunId.toInt(), qname
                )
            }

            val audioList = blogJson.optJSONArray("audio_list")


            if (com.drarotix.qun.utils.T.isNotEmpty(audioList)) {
                val gson = Gson()
                val listtype = object : TypeToken<ArrayList<AudioInfo>>() {}.type
                val list = gson.fromJson<ArrayList<AudioInfo>>(audioList!!.toString(), listtype)
                chatPresenter?.setImageList(list)
            } else {
                val audioInfoJson = blogJson.optJSONObject("audio_info")
                if (com.drarotix.qun.utils.T.isNotEmpty(audioInfoJson)) {
                    addAudioJson(audioInfoJson!!)
                }
            }

            val text = blogJson.getString("content")
            if (com.drarotix.qun.utils.T.isNotEmpty(text)) {
                textEditController!!.setContentText(text)
            } else {
                AppUtils.log("Qun", WriteWeiboActivity::class.java.name + " text is null")
            }


            // Pictures are read only when pic_count is positive. Null entries in pic_info are
            // skipped.
            val picCount = blogJson.optInt("pic_count")
            if (picCount > 0) {
                val picListJson = blogJson.optJSONArray("pic_info")

                if (com.drarotix.qun.utils.T.isNotEmpty(picListJson)) {
                    val len = picListJson!!.length()
                    for (i in 0 until len) {
                        val pic = picListJson.optJSONObject(i)
                        if (null != pic) {
                            addImageJson(pic)
                        }
                    }
                }
            }

            val attachList = blogJson.optJSONArray("attach_info")

            if (null != attachList
                    && com.drarotix.qun.utils.T.isNotEmpty(attachList)) {
                val len = attachList.length()
                for (i in 0 until len) {
                    val attach = attachList.optJSONObject(i)
                    if (null != attach) {
                        // Forwards pass each attachment as its JSON. Other posts use the local
                        // file when it exists and fall back to the JSON.
                        if (editViewHelper!!.isForward()) {
                            addAttachment(attach.toString())
                        } else {
                            val localFilePath = attach.optString("local")
                            if (ImageUtils.isFileExists(localFilePath)) {
                                addAttachment(localFilePath)
                            } else {
                                addAttachment(attach.toString())
                            }
                        }
                    }
                }
            }

            // Video follows the attachment rule: JSON for forwards, otherwise the local url when
            // the file exists, else the JSON.
            val videoPath = blogJson.optJSONObject("video")
            if (com.drarotix.qun.utils.T.isNotEmpty(videoPath)) {
                if (editViewHelper!!.isForward()) {
                    addVideo(videoPath!!.toString())
                } else {
                    val tmpPath = videoPath!!.optString("url")
                    if (ImageUtils.isFileExists(tmpPath)) {
                        addVideo(tmpPath)
                    } else {
                        addVideo(videoPath.toString())
                    }
                }
            }
            // A stored location is handed to the address presenter, which exists only for native
            // rizhi or draft posts.
            if (blogJson.has("location")) {
                val locationObj = blogJson.optJSONObject("location")
                val address = SJ.optString(locationObj, "address")
                val lon = SJ.optDouble(locationObj, "longitude")
                val lat = SJ.optDouble(locationObj, "latitude")
                addressPresenter?.saveLocation(address, lat, lon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        refreshSendEnabled()
    }

    /**
     * A positive local id loads the queued post from DbSending and marks content. Otherwise the
     * post JSON is fetched through the "jsontrid" transfer id and fills the category, content,
     * forbid, public flag and labels.
     */
    private fun handleSendIntent(intent: Intent) {
        val friendCircle = editViewHelper!!.getLocalId() > 0
        if (friendCircle) {
            val sending = DbSending()
            val blogJson = sending.queryQuickLog(editViewHelper!!.getLocalId())
            initDataByJson(blogJson)
            hasContent = true
            return
        }

        val trid = if (intent.hasExtra("jsontrid")) intent.getIntExtra("jsontrid", 0) else 0
        val json = BaseActivityUtils.getTransferredObject(trid) as JSONObject
        applyMaterialCategory(json)
        initDataByJson(json)
        forbidSetPresenter?.onEditChanged(editViewHelper)
        publicAtHomepagePresenter?.onPublicAtHomepageChanged(SJ.optBoolean(json, "public"))
        val tags = QunTagList()
        tags.fillFromJson(json.optJSONObject("channel2tag_list"))
        labelSetPresenter?.setLabels(tags)
    }

    /**
     * Does nothing when both content_type and shareType are -1. Otherwise the user selector is
     * launched first. Share type 1 goes to handleQunChatShare; content types are 0 for text, 1 for
     * a picture, 2 for an attachment and 3 for audio.
     */
    private fun handleIncomingIntent() {
        try {
            val intent = intent
            if (null != intent) {
                val type =
                        intent.getIntExtra("content_type", -1)
                if (-1 == type && -1 == shareType) {
                    return
                }
                resetUserSelector()
                val content =
                        intent.getStringExtra("content") ?: ""
                if (shareType == 1) {
                    handleQunChatShare(content)
                    return
                }
                when (type) {
                    0 -> if (T.isNotEmpty(content)) {
                        textEditController!!.setContentText(content)
                    }

                    1 -> {
                        val pics = intent.getStringExtra("pics_info")
                        if (T.isNotEmpty(pics)) {
                            try {
                                // The pic_max url is downloaded into the image cache only when no
                                // cached file exists yet.
                                val picJson = JSONObject(pics!!)
                                // 如果传入的该图片路径无效,则尝试下载原图到缓存目录(如果传入原图URL的话).
                                val maxUrl = picJson.getString("pic_max")
                                val savePath = CacheImages.getCachePath(maxUrl)
                                if (!File(savePath).exists()) {
                                    AppUtils.downloadFile(savePath, maxUrl)
                                }
                                addImageJson(picJson)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }
                    2 -> {
                        val atts = intent.getStringExtra("atts_info") ?: ""
                        if (com.drarotix.qun.utils.T.isNotEmpty(atts)) {
                            addAttachment(atts)
                        }
                    }
                    3 -> {
                        val audio = intent.getStringExtra("audio_info")
                        if (com.drarotix.qun.utils.T.isNotEmpty(audio)) {
                            val audioInfo = JSONObject(audio!!)
                            addAudioJson(audioInfo)
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * For ACTION_SEND, text is joined with a subject, for example "News" and "hello" becoming
     * "News,hello". A stream is added by file kind, with a fixed text placed in the editor. An
     * unresolved stream path returns before the selector is launched.
     */
    private fun handleShareIntent() {
        val intent = intent
        if (Intent.ACTION_SEND == intent.action) {
            val extras = intent.extras
            if (extras != null) {
                if (extras.containsKey(Intent.EXTRA_TEXT)) {
                    var text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
                    val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT) ?: ""
                    if (T.isNotEmpty(text)) {
                        if (T.isNotEmpty(subject)) {
                            text = "$subject,$text"
                        }
                        textEditController!!.setContentText(text)
                    }
                } else if (extras.containsKey(Intent.EXTRA_STREAM)) {
                    try {
                        val path = ImageUtils.getPathFromUri(this,
                                extras.getParcelable<Uri>(Intent.EXTRA_STREAM)) ?: return
                        if (ImageUtils.isImage(path)) {
                            addImagePath(path)
                        } else if (ImageUtils.isVideo(path)) {
                            addVideo(path)
                        } else if (ImageUtils.isAudio(path)) {
                            addAudioUrl(path, 0L)
                        } else {
                            addAttachment(path)
                        }
                        textEditController!!.setContentText(getString(R.string.XNW_AddQuickLogActivity_3))
                    } catch (e: Exception) {
                        AppUtils.log(extras.javaClass.name, e.toString())
                    }
                }
            }
            resetUserSelector()
        }
    }

    /**
     * The text starts with the from_qun_chat line containing the qun name. If "text", "file" or
     * "picture" is present but not an array, the method returns and skips the later sections.
     * Malformed JSON is caught and logged.
     */
    private fun handleQunChatShare(content: String) {
        try {
            if (com.drarotix.qun.utils.T.isNotEmpty(content)) {
                val localQunName = editViewHelper!!.getQunName()
                var prefixText = String.format(resources.getString(R.string.from_qun_chat), localQunName)
                val shareObj = JSONObject(content)
                if (shareObj.has("text")) {
                    val textList = shareObj.optJSONArray("text") ?: return
                    val len = textList.length()
                    for (i in 0 until len) {
                        // trimIndent removes the blank first and last lines and the indent. A
                        // single-line entry is appended as a newline followed by the text.
                        prefixText += ("\n\n                        " + textList.get(i) + "\n                        ").trimIndent()
                    }
                }
                textEditController!!.setContentText(prefixText)
                if (shareObj.has("file")) {
                    val fileList = shareObj.optJSONArray("file") ?: return
                    val len = fileList.length()
                    for (i in 0 until len) {
                        addAttachment(fileList.optJSONObject(i)!!.toString())
                    }
                }
                if (shareObj.has("picture")) {
                    val pictureList = shareObj.optJSONArray("picture") ?: return
                    val len = pictureList.length()
                    for (i in 0 until len) {
                        val picture = pictureList.optJSONObject(i)
                        if (T.isNotEmpty(picture)) {
                            val maxUrl = picture!!.getString("pic_max")
                            val savePath = CacheImages.getCachePath(maxUrl)
                            if (!File(savePath).exists()) {
                                AppUtils.downloadFile(savePath, maxUrl)
                            }
                            addImageJson(picture)
                        }
                    }
                }
                if (shareObj.has("audio")) {
                    val audioList = shareObj.optJSONArray("audio")
                    if (audioList != null) {
                        val len = audioList.length()
                        for (i in 0 until len) {
                            val audio = audioList.optJSONObject(i)
                            if (T.isNotEmpty(audio)) {
                                addAudioJson(audio!!)
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Prefs name for the toolbar cache, for example user 7 and qun 42 give "7MyPrefsWriteFile42".
     * Each call replaces chatPresenter.
     */
    private fun createChatToolbarPresenter() {
        val prefsName = userId.toString() + "MyPrefsWriteFile" + qunId
        val rtype = editViewHelper!!.getWriteType()
        val params = ChoiceExToolbarPresenterImpl.Params(prefsName, qunId, rtype)
        chatPresenter = ChoiceExToolbarPresenterImpl(toolbar!!, choiceCallback, params)
    }

    /**
     * Toolbar events: cancel marks content, close and expression and text input go to the editor,
     * file and photo picks set focus.
     */
    private val choiceCallback = object : ChoiceExContract.ICallback {
        override fun onCancel() {
            hasContent = true
            updateSendButton()
        }

        override fun onClose() {
            textEditController?.onClose()
        }

        override fun onExpressionSelected(spannableString: SpannableString?) {
            textEditController?.onExpressionSelected(spannableString)
        }

        override fun onTextInput(text: String) {
            textEditController?.insertTextAtCursor(text)
        }

        override fun onSelectFile() {
            textEditController?.setFocused(true)
        }

        override fun onSelectPhoto() {
            textEditController?.setFocused(false)
        }

        // The toolbar calls this once a running recording is finished for sending.
        override fun onSelectVideo() {
            doSend(true)
        }
    }

    /**
     * Forwards need targets only, and other posts need content and targets. Drafts and any
     * shareType >= 0 need content only. For example, a chat share (shareType 1) with text and no
     * targets is enabled.
     */
    private fun updateSendButton() {
        WeiboEditUtils.setupSendButton(sendButton, editViewHelper, hasValidTargets())
        var send = if (editViewHelper!!.isForward()) {
            hasValidTargets()
        } else {
            hasValidContent() && hasValidTargets()
        }
        if (editViewHelper!!.isDraft() || shareType >= 0) {
            send = hasValidContent()
        }
        sendButton!!.isEnabled = send

    }

    /**
     * Enabled when the selector has picks and content exists. applyQunSelected then overwrites
     * this with updateSendButton.
     */
    private fun updateSendButtonBySelector() {
        if (UserSelector.getInstance() == null) {
            return
        }
        val send = UserSelector.getInstance().getSelectedCount() > 0 && hasValidContent()
        sendButton!!.isEnabled = send
    }

    /**
     * With a target presenter, its multi mode alone decides. Otherwise comments, direct user posts
     * and modified non-draft posts pass, and the rest need at least one receiver.
     */
    private fun hasValidTargets(): Boolean {
        if (targetPresenter != null) {
            return targetPresenter!!.isMultiMode()
        }

        if (isQunCardMode
                || editViewHelper!!.isToUser()
                || editViewHelper!!.isModify() && !editViewHelper!!.isDraft()) {
            return true
        }

        return !getReceiverList()!!.isEmpty()
    }

    /**
     * Returns 0 when there is no receiver.
     */
    private fun getFirstTargetId(): Long {
        var qid: Long = 0
        if (com.drarotix.qun.utils.T.isNotEmpty(getReceiverList())) {
            qid = (getReceiverList()!![0] as Number).toLong()
        }
        return qid
    }

    /**
     * Checks run in order: a forum title for write type 0, then content unless forwarding, then
     * the rizhi label check for new posts. Only then does the post go to doSend as ready.
     */
    private fun handleTitleEmpty() {
        val isForumTitle = editViewHelper!!.getWriteType() == 0
                && isForum
                && textEditController!!.isTitleEmpty()
        if (isForumTitle) {
            ToastUtil.show(getString(R.string.title_cannot_empty), 0)
            return
        }

        val canSkipContentCheck = editViewHelper!!.isForward()
        val hasContentCheck = hasContent && hasValidContent()
        if (!canSkipContentCheck && !hasContentCheck) {
            Toast.makeText(this, getString(R.string.XNW_AddQuickLogActivity_52), Toast.LENGTH_SHORT).show()
            return
        }

        BaseActivityUtils.hideSoftInputFromActivity(this)
        val labelRequired = editViewHelper!!.isRizhi()
        val notModify = !editViewHelper!!.isModify()
        // A false result from removeLabel stops the send.
        if (labelRequired && notModify
                && labelSetPresenter != null && !labelSetPresenter!!.removeLabel(qunId)) {
            return
        }
        doSend(true)
    }

    /**
     * Uses qunId when it is positive. Otherwise it reads the qun id of the cached weibo, and
     * returns 0 when neither is known.
     */
    private fun resolveQunId(): Long {
        var result = qunId
        if (result > 0) {
            return result
        }
        if (editViewHelper!!.getWeiboId() > 0) {
            val json = ServerDataManager.getInstance().getWeibo(editViewHelper!!.getWeiboId())
            if (json != null) {
                result = SJ.optLong(json.optJSONObject("qun"), "id")
                return result
            }
        }
        return 0
    }

    /**
     * Replaces the receivers with the selected quns. Picking the user's own qun turns on
     * public-at-homepage and puts it in the intent. A single other qun becomes qunId.
     */
    private fun applyQunSelected(selected: OutputQunSelected) {
        val qunList = selected.qunList ?: return
        val receivers = getReceiverList()
        receivers!!.clear()
        if (editViewHelper!!.isForward() && qunList.size == 1) {
            labelContainer!!.visibility = View.VISIBLE
        }
        var names = ""
        for (item in qunList) {
            val bean = item as QunSelectBean
            val qid = bean.id
            var name = bean.content
            if (names.length <= 100) {
                if (T.isNotEmpty(name)) {
                    name = ",$name"
                }
                names += name
            }
            addQunTarget(qid)
            if (AppUtils.getMyQunId() == qid) {
                publicAtHomepagePresenter?.onPublicAtHomepageChanged(true)
                intent.putExtra("qid", AppUtils.getMyQunId())
                continue
            }
            if (qunList.size == 1) {
                qunId = qid
            }
        }
        updateSendButtonBySelector()
        updateSendButton()
    }

    /**
     * Share flows build their presenters only now. A homepage pick switches to public-at
     * presenters and returns without applying the list. Otherwise label presenters are built and
     * the list is applied.
     */
    fun onQunSelected(selected: OutputQunSelected) {
        clearDraftPrefs()
        if (shareType == 0 || shareType == 1 || isShareAction) {
            if (selected.isHomepageSelected) {
                qunId = AppUtils.getMyQunId()
                intent.putExtra("qid", qunId)
                targetsHelper = WeiboEditTargetsHelper(this, editViewHelper!!)
                initPublicAtPresenters()
                sendButton!!.isEnabled = true
                updateSendButton()
                titlePresenter = PresenterTitleFromChatImpl(this, titleLayout, editViewHelper,
                        targetPresenter, forbidSetPresenter, null)
                return
            }
            initLabelPresenters()
            titlePresenter = PresenterTitleFromChatImpl(this, titleLayout, editViewHelper,
                    targetPresenter, forbidSetPresenter, publicAtHomepagePresenter)
        }
        applyQunSelected(selected)
    }

    /**
     * Presenters implemented as BasePresenter are detached, and the target model drops its
     * observers.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserSelector.release()
        chatPresenter?.onVoiceStart()
        (addressPresenter as? BasePresenter<*>)?.detachView()
        (labelSetPresenter as? BasePresenter<*>)?.detachView()
        (forbidSetPresenter as? BasePresenter<*>)?.detachView()
        (publicAtHomepagePresenter as? BasePresenter<*>)?.detachView()
        (targetPresenter as? BasePresenter<*>)?.detachView()
        (writeTargetModel as? Observable)?.deleteObservers()
        EventBusUtils.unregister(this)
    }

    /**
     * The toolbar cache is saved, and the current qun id goes into the shared "MyPrefsWriteFile"
     * prefs under "qunID".
     */
    override fun onStop() {
        super.onStop()
        val sp = getSharedPreferences("MyPrefsWriteFile", MODE_PRIVATE)
        val editor = sp.edit()
        if (chatPresenter is IAutoCache) {
            (chatPresenter as IAutoCache).saveCache()
        }
        editor.putLong("qunID", qunId)
        editor.apply()
    }

 /**
  * A drag of more than 30 px downward while scrolled to the top shows the forbid row with a zero
  * margin. The hide branches move it up by a negative top margin equal to its height. Returning
  * false lets the views handle the touch normally.
  */
 override fun onTouch(v: View, event: MotionEvent): Boolean {
    when (v.id) {
        R.id.et_weibocontent -> {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> textDownY = event.y
                MotionEvent.ACTION_UP -> textDownY = 0f
                MotionEvent.ACTION_MOVE -> {
                    val currentHeight = scrollView!!.scrollY
                    val moveY = event.y - textDownY
                    val height = forbidCheckboxLayout!!.height
                    if (currentHeight == 0 && moveY > 30) {
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                        forbidCheckboxLayout!!.layoutParams = lp
                    } else if (moveY < -30) {
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        lp.setMargins(0, -height, 0, 0)
                        forbidCheckboxLayout!!.layoutParams = lp
                    }
                }
            }
        }
        R.id.sl_pullScrollView -> {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> scrollDownY = event.y
                MotionEvent.ACTION_UP -> scrollDownY = 0f
                MotionEvent.ACTION_MOVE -> {
                    val currentHeight = scrollView!!.scrollY
                    val moveY = event.y - scrollDownY
                    val height = forbidCheckboxLayout!!.height
                    if (currentHeight == 0 && moveY > 30) {
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        lp.setMargins(0, 0, 0, 0)
                        forbidCheckboxLayout!!.layoutParams = lp

                    } else if (currentHeight > -60) {
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        lp.setMargins(0, -height, 0, 0)
                        forbidCheckboxLayout!!.layoutParams = lp
                    }
                }
            }
        }
    }
    return false
}

    /**
     * Runs on the main thread when subject selection posts a category. The category's name and
     * object replace the zp label's text and tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(categoryData: MaterialCategory) {
            val category = categoryData.getName()
            zpText!!.text = category
            zpText!!.tag = categoryData
    }

    private fun getJumpUtils(): WeiboJumpUtils {
        return jumpUtilsLazy.value
    }

    companion object {
        /**
         * Computed once when the class loads, from the user id at that time. For example, user 7
         * gives "7native_weibo".
         */
        private val nativeWeiboDir = AppUtils.getMyUserId().toString() + "native_weibo"
        private const val REQ_CODE_GET_QUN = 9
        private const val REQ_CODE_GET_CLASS_QUN = 13

        /**
         * Parses into generic JsonObjects first and then converts each one to clazz.
         */
        fun <E> jsonToList(json: String, clazz: Class<E>): ArrayList<E> {
            val type = object : TypeToken<ArrayList<JsonObject>>() {}.type
            // Gson returns null for an empty string, so callers check with T.isNotEmpty before calling; a
            // "null" literal would fail on the loop below.
            val list = Gson().fromJson<ArrayList<JsonObject>>(json, type)
            val result = ArrayList<E>()
            for (obj in list) {
                result.add(Gson().fromJson(obj, clazz))
            }
            return result
        }
    }
}
