/*
 * Drives the speaker-side controls of a live audio session. onCreate takes the shared session
 * model from the hosting context and logs into the IM SDK. After the view is built, initData sets
 * the button states from the model's live status. A teacher starts either by pushing audio through
 * PushAudioUtil (room type 1), whose onStarted triggers the start_live request, or by creating a
 * room (type 2): createRoom2, then the SDK's createRoom, then a RoomAction(0) post; a RoomAction
 * with action 1 arriving in onEvent leads to switch_room and then start_live. Model,
 * speakerControl and views are dereferenced with !!, so view methods need onViewCreated to have
 * run.
 */
package com.drarotix.qun.activity.live.live.controller

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.nimlib.sdk.avchat.AVChatCallback
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.interact.model.RoomAction
import com.drarotix.qun.activity.live.interact.util.InitParameter
import com.drarotix.qun.activity.live.live.PushAudioUtil
import com.drarotix.qun.activity.live.live.interact.IContext
import com.drarotix.qun.activity.live.live.reversepage.ReversePageControl
import com.drarotix.qun.activity.live.live.reversepage.listener.IInteractionResult
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements IInteractionResult so the ReversePageControl built in initViews can hand selected
 * slices back through onResult.
 */
class AudioSpeakerFragment : BaseFragment(), View.OnClickListener, IInteractionResult {
    private var tvStart: View? = null // 开始直播
    private var tvNet: View? = null
    private var tvPreview: TextView? = null // 预览
    private var tvLeavePreview: View? = null // 结束预览
    private var ivHandoutList: View? = null // 讲义列表
    private var pageControl: ReversePageControl? = null
    /**
     * True only while handouts are shown before the live starts; showPreview sets it, while
     * showLiveState and the leave-preview click clear it.
     */
    private var isPreview = false
    private var model: EnterClassModel? = null
    private var speakerControl: ISpeakerControl? = null
    /**
     * Created in initData only for teachers, so it stays null for other users and every lifecycle
     * call checks it first.
     */
    var pushAudioUtil: PushAudioUtil? = null
        private set
    /**
     * Counts the 500 ms login polls in createRoom2. The check reads the old value, so polls run at
     * values 0 through 6 (seven delays, about 3.5 s) and the call that sees 7 shows the failure
     * dialog.
     */
    private var retryCount = 0

    /**
     * For example, handoutCount 2 gives true and 1 gives false; it throws if the model was never
     * set.
     */
    private val hasMultipleHandouts: Boolean
        // 如果有多份讲义，显示按钮点开才显示讲义列表
        get() = model!!.handoutCount > 1

    /**
     * onStarted calls start_live only on the push path (room type 1). On the room path, start_live
     * is called from requestCreateRoomListener instead.
     */
    private val pushAudioListener = object : PushAudioUtil.Listener {
        override fun onStarted() {
            val room = model!!.room
            if (room != null && room.type == 1) {
                startLive()
            }
        }

        override fun onError(error: String) {
            showRoomFailedDialog()
        }
    }

    /**
     * Answers the switch_room request: on success it marks the room as type 2 and then starts the
     * live, and on failure it shows the terminal dialog.
     */
    private val requestCreateRoomListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(obj: ApiResponse) {
            val room = model!!.room
            if (room != null) {
                room.type = 2
            }
            startLive()
        }

        override fun onFailed(obj: ApiResponse?, errno: Int, error: String?) {
            super.onFailed(obj, errno, error)
            showRoomFailedDialog()
        }
    }

    // 创建新房间
    private fun createRoom2() {
        // Only teachers create rooms; for anyone else the attempt is logged and ignored.
        if (!this.model!!.isTeacher) {
            log2sd(" createRoom skip " + this.model!!.room?.roomId)
            return
        }
        // State -1 fails at once, 0 means the login is still pending and is polled, and any other
        // value proceeds to create the room.
        val state = InitParameter.getLoginState()
        if (state == -1) {
            showRoomFailedDialog()
            return
        }
        if (state == 0) {
            if (retryCount++ > 6) {
                showRoomFailedDialog()
                return
            }

            // Posting through tvNet uses that view's handler, so this needs initViews to have run.
            tvNet!!.postDelayed(object : Runnable {
                override fun run() {
                    createRoom2()
                }
            }, 500)
            return
        }

        // The name depends only on course and chapter, so every retry asks for the same room;
        // course 12, chapter 5 gives "xnw-12-interact-5".
        val roomName = "xnw-" + model!!.courseId + "-interact-" + model!!.chapterId
        val room = model!!.room
        // The model's room is marked type 2 with the new id before the SDK answers, so it keeps
        // these values even when creation fails.
        if (room != null) {
            room.type = 2
            room.roomId = roomName
        }
        AVChatManager.getInstance().createRoom(roomName, "", object : AVChatCallback<AVChatChannelInfo> {
            override fun onSuccess(avChatChannelInfo: AVChatChannelInfo?) {
                log2sd(" createRoom onSuccess " + roomName)
                saveRoomIdAndNotify(roomName)
            }

            override fun onFailed(code: Int) {
                log2sd(" createRoom onFailed " + code)
                // Code 417 is handled exactly like success: the name is saved and RoomAction(0) is
                // posted.
                if (417 == code) {
                    saveRoomIdAndNotify(roomName)
                } else {
                    showRoomFailedDialog()
                }
            }

            override fun onException(throwable: Throwable?) {
                log2sd(" createRoom onException " + throwable?.localizedMessage)
                showRoomFailedDialog()
            }
        })
    }

    /**
     * Acts as the terminal error path; its only button finishes the hosting activity.
     */
    fun showRoomFailedDialog() {
        MyAlertDialog.Builder(context)
                .setMessage(R.string.str_interact_room_failed)
                .setPositiveButton(R.string.str_ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        activity?.finish()
                    }
                }).create().show()
    }

    /**
     * Hides the preview buttons, keeps the current preview flag on the page control with reverse
     * paging off, and turns both mic and speaker on.
     */
    fun showWaitSpeakerState() {
        tvPreview!!.visibility = View.GONE
        tvLeavePreview!!.visibility = View.GONE
        ivHandoutList!!.visibility = View.GONE
        setPageControlState(isPreview, false)
        speakerControl!!.setMicEnabled(true)
        speakerControl!!.setSpeakerEnabled(true)
    }

    fun resetReversePage() {
        pageControl!!.reset()
    }

    private fun showStartState() {
        // The preview button appears only when at least one handout exists, the start time is
        // still pending, and preview is not already active.
        var hasPreview = model!!.handoutCount > 0
        if (hasPreview) {
            hasPreview = model!!.isWaitStartTime() && !isPreview
        }
        tvPreview!!.visibility = if (hasPreview) View.VISIBLE else View.GONE
        tvLeavePreview!!.visibility = View.GONE
        ivHandoutList!!.visibility = View.GONE

        setPageControlState(false, false)
        // 设置不可说话
        speakerControl!!.setMicEnabled(true)
        speakerControl!!.setSpeakerEnabled(false)
        (activity as IHandoutPage).leavePreview()

        tvStart!!.visibility = View.VISIBLE
        tvNet!!.visibility = View.VISIBLE
    }

    /**
     * With several handouts and none chosen, this opens the list and returns without entering
     * preview. The list's dismiss listener calls showPreview again once a handout has been picked.
     */
    private fun showPreview() {
        tvPreview!!.visibility = View.GONE
        if (hasMultipleHandouts) { // 显示讲义
            if (model!!.handout == null) { // 未选讲义，显示讲义列表
                showHandoutList()
                return
            }
        }
        tvLeavePreview!!.visibility = View.VISIBLE
        ivHandoutList!!.visibility = if (hasMultipleHandouts) View.VISIBLE else View.GONE
        isPreview = true
        updateHandoutButton()
        // 设置不可说话
        speakerControl!!.setMicEnabled(false)
        speakerControl!!.setSpeakerEnabled(false)

        tvStart!!.visibility = View.GONE
        tvNet!!.visibility = View.GONE
    }

    fun showLiveState() {
        // A visible leave-preview button means preview is active, so the handout page is told to
        // leave it only then. The mic setting is not changed here.
        if (tvLeavePreview!!.visibility == View.VISIBLE) {
            (activity as IHandoutPage).leavePreview()
        }
        isPreview = false
        tvPreview!!.visibility = View.GONE
        tvLeavePreview!!.visibility = View.GONE
        ivHandoutList!!.visibility = if (hasMultipleHandouts) View.VISIBLE else View.GONE
        updateHandoutButton()
        // 设置可说话
        speakerControl!!.setSpeakerEnabled(true)

        tvStart!!.visibility = View.GONE
        tvNet!!.visibility = View.GONE
    }

    private fun updateHandoutButton() {
        // Reverse paging is enabled only when a handout is selected.
        setPageControlState(isPreview, model!!.handout != null)
    }

    private fun dispatchSpeakerState() {
        // Chooses between the wait-speaker layout and the start layout from the model's state.
        if (model!!.isWaitSpeaker()) {
            enterWaitSpeaker()
        } else {
            showStartState()
        }
    }

    fun retryCreateRoom() {
        createRoom2()
    }

    private fun startLive() {
        // Sends the start_live request, then disables the start button so it cannot be sent twice.
        // Only a failure enables the button again; success just hides it.
        val builder = ApiEnqueue.Builder("/v1/live/start_live")
        builder.put("qid", model!!.qunId)
        builder.put("course_id", model!!.courseId)
        builder.put("chapter_id", model!!.chapterId)
        builder.put("token", model!!.token)
        ApiWorkflow.request(activity as BaseActivity, builder, requestStartLiveListener, false)
        tvStart!!.isEnabled = false
    }

    private val requestStartLiveListener = object : BaseOnApiModelListener<ApiResponse>() {

        override fun onSuccess(obj: ApiResponse) {
            tvStart!!.visibility = View.GONE

            tvNet!!.visibility = View.GONE
            tvPreview!!.visibility = View.GONE
        }

        override fun onFailed(obj: ApiResponse?, errno: Int, error: String?) {
            super.onFailed(obj, errno, error)
            tvStart!!.isEnabled = true
            showRoomFailedDialog()
        }
    }

    fun enterWaitSpeaker() {
        showWaitSpeakerState()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_start -> {
                showStartOptions()
                return
            }
            R.id.tv_net -> {
                openWebPage()
                return
            }
            R.id.tv_preview -> {
                showPreview()
                return
            }
            R.id.tv_leave_preview -> {
                // The flag is cleared before dispatching so that showStartState offers the preview
                // button again.
                isPreview = false
                dispatchSpeakerState()
                return
            }
            R.id.iv_handout_list -> {
                showHandoutList()
                return
            }
            else -> return
        }
    }

    private fun showStartOptions() {
        val builder = MyAlertDialog.Builder(context)
        builder.setTitle(getString(R.string.str_8_3_qxzzbms))
                .setItems(R.array.array_8_3_zbms, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Item 0 starts audio pushing and item 1 creates a room; any other index
                        // does nothing.
                        when (which) {
                            0 -> {
                                startPushing()
                                return
                            }
                            1 -> {
                                retryCreateRoom()
                                return
                            }
                        }
                    }
                }).create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is set only when the context implements IContext and has a non-null
        // environment; otherwise the next model!! throws.
        if (context is IContext) {
            val environment = (context as IContext).environment
            if (environment != null) {
                this.model = environment.model
            }
        }

        setChildFragment()

        val account = model!!.neteaseIm?.account
        log2sd("login $account")
        // The login starts here, before the view exists, so createRoom2 can later poll
        // InitParameter.getLoginState.
        InitParameter.login2(model!!.neteaseIm?.account, model!!.neteaseIm?.token)

        // Only teachers subscribe to RoomAction events; onDestroy unregisters under the same
        // condition.
        if (model!!.isTeacher) {
            EventBusUtils.register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_speaker_control, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the pusher so audio encoding does not outlive the fragment.
        if (this.pushAudioUtil != null) {
            this.pushAudioUtil!!.release()
        }
        if (model!!.isTeacher) {
            EventBusUtils.unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (this.pushAudioUtil != null) {
            // onResume and onPause switch the pusher between foreground and background encoding.
            this.pushAudioUtil!!.resumeEncode()
        }
    }

    override fun onPause() {
        super.onPause()
        if (this.pushAudioUtil != null) {
            this.pushAudioUtil!!.backgroundEncode()
        }
    }

    override fun onResult(slice: Slice) {
        // Hands the slice chosen in the page control to the host, which must implement
        // IHandoutPage.
        val page = this.context as IHandoutPage
        page.showSlice(slice)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RoomAction) {
        // Action -1 fails, and 1 carries the room name to switch_room. Other values, including the
        // RoomAction(0) this fragment posts itself in saveRoomIdAndNotify, are ignored here.
        when (flag.action) {
            -1 -> {
                log2sd(" createRoom--join failed  " + flag.roomName)
                showRoomFailedDialog()
            }
            1 -> {
                log2sd(" createRoom--join onSuccess " + flag.roomName)
                switchRoom(flag.roomName)
            }
        }
    }

    private fun switchRoom(roomName: String?) {
        // Registers the room on the server with mode 2; its listener then calls start_live.
        val b = ApiEnqueue.Builder("/v1/live/switch_room")
        b.put("qid", model!!.qunId)
        b.put("course_id", model!!.courseId)
        b.put("chapter_id", model!!.chapterId)
        b.put("token", model!!.token)
        b.put("mode", 2)
        b.put("room_id", roomName)
        ApiWorkflow.request(activity as BaseActivity, b, requestCreateRoomListener, false)
    }

    fun setPageControlState(preview: Boolean, enabledReserve: Boolean) {
        pageControl!!.setState(preview, enabledReserve)
    }

    // 根据当前直播状态，初始化UI
    private fun initData() {
        // Only teachers get a pusher, bound to the start button and the model's push URL.
        if (model!!.isTeacher) {
            pushAudioUtil = PushAudioUtil(activity!!, model!!.push_url, tvStart!!, pushAudioListener)
        }
        // Status 0 shows the wait or start layout, and 4 shows the live layout. Status 1 also
        // shows the live layout and resumes the session by room type; other values leave the
        // inflated layout as is.
        when (model!!.liveStatus) {
            0 -> dispatchSpeakerState()
            4 -> showLiveState()
            1 -> {
                showLiveState()
                val room = model!!.room
                if (room != null) {
                    // In create-room mode the saved type is overridden to 2, so the room path is
                    // taken instead of pushing.
                    if (PathUtil.isCreateRoomMode()) {
                        room.type = 2
                    }
                    when (room.type) {
                        1 -> startPushing()
                        2 -> retryCreateRoom()
                    }
                }
            }
        }
    }

    private fun openWebPage() {
        StartActivityUtils.openWebView(context, "http://test.ustc.edu.cn/index.php")
    }

    private fun saveRoomIdAndNotify(roomName: String) {
        // Saves the created name on the model before posting RoomAction(0) on the event bus.
        val room = model!!.room
        if (room != null) {
            room.roomId = roomName
        }
        EventBusUtils.post(RoomAction(0))
    }

    private fun initViews(view: View) {
        tvStart = view.findViewById(R.id.tv_start)
        tvStart!!.setOnClickListener(this)
        tvNet = view.findViewById(R.id.tv_net)
        tvNet!!.setOnClickListener(this)
        tvPreview = view.findViewById(R.id.tv_preview)
        tvPreview!!.setOnClickListener(this)
        tvLeavePreview = view.findViewById(R.id.tv_leave_preview)
        tvLeavePreview!!.setOnClickListener(this)
        ivHandoutList = view.findViewById(R.id.iv_handout_list)
        ivHandoutList!!.setOnClickListener(this)
        // The context must be both an Activity and an IGetLiveModel, or these casts throw.
        pageControl = ReversePageControl(context as Activity, context as IGetLiveModel, this)
    }

    private fun startPushing() {
        // Toggles the pusher, then marks the room as type 1 so that the pusher's onStarted goes on
        // to call start_live.
        pushAudioUtil?.toggleLive()
        val room = model!!.room
        if (room != null) {
            room.type = 1
        }
    }

    private fun showHandoutList() {
        // Reuses a dialog already shown under the same tag instead of stacking another one.
        var dlg = fragmentManager?.findFragmentByTag("handout_list") as LiveHandoutListDialog?
        if (dlg == null) {
            dlg = LiveHandoutListDialog.newInstance(model!!, object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    // Dismissing the list acts only while the start time is pending: with no
                    // handout chosen it goes back to the start layout, otherwise it enters
                    // preview.
                    if (model!!.isWaitStartTime()) {
                        if (model!!.handout == null) {
                            showStartState()
                        } else {
                            showPreview()
                        }
                    }
                }
            })
        }
        dlg!!.show(fragmentManager, "handout_list")
    }

    /**
     * Lets the host switch the mic and speaker on or off as the fragment changes state.
     */
    interface ISpeakerControl {
        fun setMicEnabled(micEnabled: Boolean)

        fun setSpeakerEnabled(speakerEnabled: Boolean)
    }

    companion object {

        @JvmStatic
        fun newInstance(control: ISpeakerControl): AudioSpeakerFragment {
            val fragment = AudioSpeakerFragment()
            // speakerControl is assigned only here, so a fragment built any other way has it null,
            // and the state methods throw on !!.
            fragment.speakerControl = control
            return fragment
        }

        fun findFragment(activity: BaseActivity): AudioSpeakerFragment? {
            // Returns null unless the fragment was added under the tag "AudioSpeakerFragment".
            return activity.supportFragmentManager?.findFragmentByTag("AudioSpeakerFragment") as AudioSpeakerFragment?
        }
    }
}
