/*
 * Shows live-room settings as a bottom-anchored, full-screen dialog and hands every user change to
 * an OnClickViewListener instead of acting on it itself. newInstance supplies the model that the
 * redraw and the request read. onViewCreated wires the listeners. Each onResume redraws all
 * checkboxes and row visibility from the model and the shared suppliers, then, for teachers,
 * requests room settings whose response updates the interaction checkbox. The updating flag mutes
 * listeners during redraws, and chatChecked carries the server's interaction state into the next
 * onRecordToggled call.
 */
package com.drarotix.qun.activity.live.live.controller

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.LiveRoomSetDialogBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.SharePreferenceUtil
import com.drarotix.qun.utils.T
import org.json.JSONObject

class LiveRoomSetDialog : DialogFragment() {
    /**
     * Set only by newInstance; onResume reads it, so a fragment built any other way throws on
     * resume.
     */
    private lateinit var model: EnterClassModel
    private var dialogData: IDialogData? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every method that touches views
     * returns early when it is null.
     */
    private var binding: LiveRoomSetDialogBinding? = null
    /**
     * True only between a response reporting interaction_chat 1 and the next record toggle or
     * request, and is passed to the listener as isChatOn.
     */
    private var chatChecked: Boolean = false
    // Set while views are refreshed programmatically so check listeners don't fire callbacks
    private var updating: Boolean = false
    private var clickListener: OnClickViewListener? = null

    /**
     * Runs from onViewCreated, after binding has been assigned in onCreateView.
     */
    private fun initView() {
        val b = binding ?: return
        // The window is sized to match the parent in onStart, so a tap anywhere on the root area
        // closes the dialog.
        b.root.setOnClickListener { dismiss() }

        b.rlSetAllowHand.checkBox.setOnCheckedChangeListener { _, _ ->
            if (updating) {
                return@setOnCheckedChangeListener
            }
            // While the live is paused, hand-up changes never reach the listener; refreshViews
            // also disables this checkbox then.
            if (LiveStatusSupplier.isPaused()) {
                return@setOnCheckedChangeListener
            }
            clickListener?.onHandUpToggled()
        }

        // No checked state is passed here, so the listener must find the chat state some other
        // way.
        b.rlSetChatForbid.checkBox.setOnCheckedChangeListener { _, _ ->
            if (updating) {
                return@setOnCheckedChangeListener
            }
            clickListener?.onClassChatToggled()
        }

        b.rlSetAllowEarReturn.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (updating) {
                return@setOnCheckedChangeListener
            }
            clickListener?.onMuteToggled(isChecked)
        }

        b.rlSetChatOnline.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (updating) {
                return@setOnCheckedChangeListener
            }
            clickListener?.onPrivateChatToggled(isChecked)
        }

        b.rlSetShowReward.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (updating) {
                return@setOnCheckedChangeListener
            }
            clickListener?.onChatToggled(isChecked)
        }

        b.rlByName.setOnClickListener { clickListener?.onFirstClick() }

        b.rlPhotoLandscape.setOnClickListener { clickListener?.onPanelClick() }

        b.rlSendExciseLandscape.setOnClickListener { clickListener?.onSettingsClick() }

        b.rlRightNowInteract.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (updating) {
                return@setOnCheckedChangeListener
            }
            clickListener?.onRecordToggled(isChecked, chatChecked)
            // Cleared after each toggle, so only the first toggle after a response can report
            // isChatOn as true.
            chatChecked = false
        }
    }

    /**
     * Handles the room_setting_info reply on the UI thread; a failure only drops any pending
     * chatChecked.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            chatChecked = false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val setting = SJ.getJSONObject(json, "setting")
            // A missing or empty setting object leaves the model and views unchanged.
            if (T.isNonEmptyJsonObject(setting)) {
                // The model is updated before the binding check, so the value persists even if the
                // view is already gone.
                model.interactionChat = SJ.getInt(setting, "interaction_chat", 0)
                val b = binding ?: return
                if (model.isTeacher) {
                    b.rlRightNowInteract.visibility = View.VISIBLE
                    // Set before the checkbox because this write is not guarded by updating. If
                    // the state changes, the listener fires: interaction_chat 1 with the box
                    // unchecked calls onRecordToggled(true, true) and then resets chatChecked. If
                    // the box already matches, nothing fires and chatChecked stays true.
                    chatChecked = model.interactionChat == 1
                    b.rlRightNowInteract.checkBox.isChecked = (model.interactionChat == 1)
                }else{
                    b.rlRightNowInteract.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Redraws every row from the model and the static suppliers while updating is true. Later
     * visibility rules override earlier ones; for example, an AI course hides the hand-up row even
     * when the compere check showed it.
     */
    private fun refreshViews() {
        val b = binding ?: return
        updating = true

        val interactNeRoom = InteractNeRoomSupplier.isRoomTypeInteract()
        if (interactNeRoom) {
            val checkBox = b.rlSetAllowHand.checkBox
            // Checked only when the model allows hand-up and the live is not paused.
            checkBox.isChecked = model.enableHandUp() && !LiveStatusSupplier.isPaused()

            val visible = RoomCompereSupplier.isCompere && model.isLiving()
            b.rlSetAllowHand.visibility = if (visible) View.VISIBLE else View.GONE
            b.rlSetAllowHand.checkBox.isEnabled = !LiveStatusSupplier.isPaused()
        }

        // When hasNoSubQun is true, chat state comes from the matching sub-group bean, and a
        // missing bean counts as chat off. Otherwise the room-wide flag is used.
        val isSubOn: Boolean = if (SubQunUtil.hasNoSubQun(model)) {
            val bean = SubQunUtil.findSubQun(dialogData?.getActivity(), model)
            bean?.enableChat == 1
        } else {
            RoomChatSetSupplier.isEnableChat
        }
        // Inverted, because this box means chat is forbidden: chat off shows it checked.
        b.rlSetChatForbid.checkBox.isChecked = !isSubOn

        b.rlSetChatOnline.checkBox.isChecked = RoomChatSetSupplier.isChatEnabled
        b.rlSetShowReward.checkBox.isChecked = RoomChatSetSupplier.isNotShowReward

        // The ear-return row is shown only to the main speaker in live mode; outside live mode the
        // stored flag for this course is cleared.
        if (ActorVideoDataSource.isMainSpeakerSelf()) {
            b.rlSetAllowEarReturn.visibility = if (model.isLiveMode) View.VISIBLE else View.GONE
            val c = b.rlSetAllowEarReturn.context
            if (model.isLiveMode) {
                val hasSet = SharePreferenceUtil.hasLiveMainUidFlag(c, model.courseId)
                b.rlSetAllowEarReturn.checkBox.isChecked = hasSet
            } else {
                SharePreferenceUtil.clearLiveMainUid(c, model.courseId)
            }
        }
        // Course types are tested in order: AI, then replay or record, then book, then all others.
        if (model.isAiCourse()) {
            b.rlByName.visibility = if (model.isLiveMode) View.VISIBLE else View.GONE
            b.rlSetAllowHand.visibility = View.GONE
            b.rlSetChatOnline.visibility = if (model.isLiveMode) View.VISIBLE else View.GONE
        } else if (model.isReplayOrRecordCourse()) {
            b.rlByName.visibility = View.GONE
            b.rlSetAllowHand.visibility = View.GONE
            b.rlSetChatOnline.visibility = View.GONE
        } else if (model.isBookCourse()) {
            b.rlByName.visibility = View.GONE
            b.rlSetChatOnline.visibility = View.GONE
        } else {
            if (SubQunUtil.hasNoSubQun(model)) {
                b.rlByName.visibility = View.GONE
            }
            b.rlSetChatOnline.visibility = View.GONE
        }

        val activity = dialogData?.getActivity()
        // A host that is not a BaseActivity, or a null host, is treated as portrait.
        val isLandscape = activity is BaseActivity && activity.isLandScape
        b.rlPhotoLandscape.visibility = if (isLandscape) View.VISIBLE else View.GONE

        val isSubQunAllowed = activity != null && SubQunUtil.isSubQunMember(activity, model)
        // Shown only in landscape, to the master, and only when the user is not a sub-group
        // member.
        if (isLandscape && model.isMaster && !isSubQunAllowed) {
            b.rlSendExciseLandscape.visibility = View.VISIBLE
        } else {
            b.rlSendExciseLandscape.visibility = View.GONE
        }
        // Overrides whatever visibility an earlier settings response gave this row.
        b.rlRightNowInteract.visibility = if (model.isTeacher){
            View.VISIBLE
        }else{
            View.GONE
        }
        updating = false
    }

    /**
     * Returns without a request unless the host is a BaseActivity and the user is a teacher.
     * chatChecked is cleared first so a stale true is not carried into a new request.
     */
    fun requestRoomSettings() {
        val activity = dialogData?.getActivity()
        if (activity !is BaseActivity || !model.isTeacher) {
            return
        }
        chatChecked = false
        SubQunUtil.findSubQun(activity, model)

        val builder = ApiEnqueue.Builder("/v1/live/room_setting_info")
        builder.addLong("qid", model.qunId)
        builder.addLong("course_id", model.courseId)
        builder.addLong("chapter_id", model.chapterId)
        builder.addString("token", model.token)
        // The reply is handled by workflowListener.
        ApiWorkflow.request(activity, builder, workflowListener, false, false, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialog = this.dialog
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(R.layout.live_room_set_dialog, container, false)
        binding = LiveRoomSetDialogBinding.bind(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes later network callbacks and refreshes return early instead of
        // touching destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        refreshViews()
        if (model.isTeacher) {
            requestRoomSettings()
        }
    }

    /**
     * Window attributes are applied here because the dialog window exists by onStart. Full size
     * with a transparent background lets the layout draw the bottom panel and the tap-to-dismiss
     * area.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog

        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                params.gravity = Gravity.BOTTOM // 底部
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = params

                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The activity from this provider drives the sub-group lookup, the landscape check and the
     * settings request; a null provider gives portrait with no request.
     */
    fun setDialogData(d: IDialogData?) {
        dialogData = d
    }

    fun setClickListener(clickListener: OnClickViewListener) {
        this.clickListener = clickListener
    }

    companion object {
        @JvmStatic
        fun newInstance(model: EnterClassModel, d: IDialogData?): LiveRoomSetDialog {
            val fragment = LiveRoomSetDialog()
            fragment.model = model
            fragment.setDialogData(d)
            return fragment
        }
    }

    interface IDialogData {
        fun getActivity(): Activity?
    }

    /**
     * Callbacks fire only for user changes, never during refreshViews.
     */
    interface OnClickViewListener {
        fun onHandUpToggled()

        fun onChatToggled(isChecked: Boolean)

        /**
         * isChatOn is true only for the first toggle after a response with interaction_chat 1.
         */
        fun onRecordToggled(isChecked: Boolean,isChatOn:Boolean)

        fun onPanelClick()

        fun onMuteToggled(isChecked: Boolean)

        fun onClassChatToggled()

        fun onPrivateChatToggled(isChecked: Boolean)

        fun onFirstClick()

        fun onSettingsClick()
    }

}
