/*
 * Binds one student row of the live-class list: avatar, role label, name, arrival time, class and
 * device names, then the video button, the more button with the countdown, and the row background.
 * The holder keeps no list state of its own. On every bind it reads the adapter's enterClassModel,
 * flags, mList size and clickListener. A tap on the video button opens a dialog to pick audio or
 * video and reports the choice through adapter.clickListener.onSelect, using the user id stored in
 * the button's tag. A tap on the more button goes to the holder's clickListener, carrying the
 * bound LiveUserBean in the view's tag.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.joinDeviceNames
import com.drarotix.qun.activity.room.interact.widget.CountDownView
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog

/**
 * Open so StudentHolderLandscape can extend it. StudentAdapter creates it with the portrait row
 * layout.
 */
open class StudentHolder(
    private val context: Context,
    private val adapter: StudentAdapter,
    view0: View
) : RecyclerView.ViewHolder(view0), View.OnClickListener {

    /**
     * All view fields are nullable because findViewById returns null when a layout lacks the id,
     * and every access uses ?..
     */
    private var roleView: TextView? = null
    private var nameView: TextView? = null
    private var deviceView: TextView? = null
    private var classView: TextView? = null
    private var timeView: TextView? = null
    private var countDownView: CountDownView? = null
    private var photoView: AsyncImageView? = null
    private var videoView: ImageView? = null
    private var moreView: ImageView? = null

    private var headerLayout: LinearLayout? = null
    private var headerView: TextView? = null
    private var rootLayout: LinearLayout? = null
    private var contentLayout: RelativeLayout? = null
    private var contentContainer: LinearLayout? = null
    private var lineView: View? = null

    /**
     * Set by StudentAdapter in onCreateViewHolder. It receives the more-button view with its tag
     * set to the bound user.
     */
    var clickListener: View.OnClickListener? = null

    /**
     * Resolved once per holder and reused on every bind.
     */
    private val tutorLabel = context.getString(R.string.str_tutor2)
    private val assistantLabel = context.getString(R.string.assistant)

    init {
        bindViews()
        // The model is checked only when the holder is created, so the audio icon is set once and
        // is not reverted when the row is rebound.
        adapter.enterClassModel?.let {
            if (LearnMethod.isAudioLive(it)) {
                videoView?.setImageResource(R.drawable.selector_student_audio)
            }
        }
    }

    /**
     * For a teacher, the more button is shown, and the countdown appears only for screen-sharing
     * users. The countdown starts when the adapter flag is set and the user is not the compere,
     * except in an AI course, where it stays hidden. Otherwise the countdown is visible only while
     * it is already running. A master sees the more button only for role 2 users, and everyone
     * else sees neither.
     */
    private fun updateCountDownVisibility(user: LiveUserBean) {
        val model = adapter.enterClassModel
        when {
            model?.isTeacher == true -> {
                moreView?.visibility = View.VISIBLE
                if (!user.screenSharing) {
                    countDownView?.visibility = View.GONE
                } else {
                    if (adapter.isCountingDown && !user.compere) {
                        // The flag is cleared before starting, so only the first matching row
                        // bound in a pass starts the countdown.
                        adapter.clearCountingDown(false)
                        if (adapter.enterClassModel?.isAiCourse() == true)  {
                            countDownView?.visibility = View.GONE
                        } else {
                            countDownView?.visibility = View.VISIBLE
                            countDownView?.startCountDown()
                        }
                    } else {
                        if (countDownView?.isRunning() == true) {
                            countDownView?.visibility = View.VISIBLE
                        } else {
                            countDownView?.visibility = View.GONE
                        }
                    }
                }
            }
            model?.isMaster == true -> {
                // INVISIBLE keeps the button's space, so rows line up whether or not it shows.
                moreView?.visibility = if (user.role == 2) View.VISIBLE else View.INVISIBLE
                countDownView?.visibility = View.GONE
            }
            else -> {
                moreView?.visibility = View.INVISIBLE
                countDownView?.visibility = View.GONE
            }
        }
    }

    private fun updateHeader(position: Int) {
        // The header appears only on the first row, in header mode and portrait orientation.
        if (adapter.isHeaderMode && position == 0) {
            if (ViewUtility.isLandscape(itemView)) {
                headerLayout?.visibility = View.GONE
            } else {
                headerLayout?.visibility = View.VISIBLE
                headerView?.text = adapter.headerText
            }
        } else {
            headerLayout?.visibility = View.GONE
        }
    }

    private fun updateVideoButton(user: LiveUserBean) {
        // With no model, the button's visibility and enabled state are left unchanged.
        val model = adapter.enterClassModel ?: return
        val isLiving = InteractNeRoomSupplier.isRoomTypeInteract() && model.isLiving()
        val isTeacherRole = model.isTeacher || model.isCompere
        val isTutor = isHost(user)
        val isSelf = user.userId == model.userBean.id.toString()
        val isAiCourse = model.isAiCourse()
        // The capability comes from the first device only. A user with no devices gets 0, which
        // hides the button.
        val cap = user.deviceList?.getOrNull(0)?.getCap() ?: 0
        // Every condition must hold. For example, a teacher viewing a student whose first device
        // reports cap 1, in a living interact room that is neither an AI course nor a live
        // classroom, gets VISIBLE, while the same case with cap 0 gets INVISIBLE.
        val needAdaptCamera = ((cap > 0) && !isSelf && isTeacherRole
            && isLiving && !isTutor && !isAiCourse && !model.isLiveClassroom()
        )
        videoView?.visibility = if (needAdaptCamera) View.VISIBLE else View.INVISIBLE
        // onClick reads this tag back as a String user id for onSelect.
        videoView?.tag = user.userId
        // A visible button is enabled only when the user's apply progress is idle, the list is not
        // in select mode, the live is not paused, and the user is not already on the apply student
        // page.
        val canRequest = isTeacherRole
            && needAdaptCamera
            && user.applyProgress.isIdle()
            && !adapter.isSelectable
            && !LiveStatusSupplier.isPaused()
            && !InteractApplySupplier.getStudentPage().containsUser(user.userId)
        if (canRequest) {
            videoView?.isEnabled = true
            videoView?.setOnClickListener(this)
        } else {
            // A disabled view does not deliver clicks, so a listener added by an earlier bind does
            // nothing here.
            videoView?.isEnabled = false
        }
    }

    private fun bindViews() {
        roleView = itemView.findViewById(R.id.tv_role)
        nameView = itemView.findViewById(R.id.tv_name)
        deviceView = itemView.findViewById(R.id.tv_device)
        classView = itemView.findViewById(R.id.tv_class)
        timeView = itemView.findViewById(R.id.tv_time)
        countDownView = itemView.findViewById(R.id.fl_count_down)
        videoView = itemView.findViewById(R.id.img_video)
        moreView = itemView.findViewById(R.id.iv_more)
        photoView = itemView.findViewById(R.id.img_photo)
        // Only the more button gets its listener here. The video button gets one in
        // updateVideoButton, and only when a request is allowed.
        moreView?.setOnClickListener(this)

        headerLayout = itemView.findViewById(R.id.ll_header)
        headerView = itemView.findViewById(R.id.tv_header)
        rootLayout = itemView.findViewById(R.id.ll_item_root)
        contentLayout = itemView.findViewById(R.id.rl_content)
        contentContainer = itemView.findViewById(R.id.ll_content)
        lineView = itemView.findViewById(R.id.v_line)
    }

    private fun isHost(user: LiveUserBean): Boolean {
        if (adapter.enterClassModel == null) {
            return false
        }
        val model = adapter.enterClassModel
        // Compares the host uid as a string with userId. The result is false when there is no
        // model or no host.
        return model?.host?.uid?.toString() == user.userId
    }

    private fun setLineVisible(visible: Boolean) {
        lineView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateBackgroundIfPortrait(position: Int) {
        // Landscape rows keep the backgrounds from their layout.
        if (!ViewUtility.isLandscape(itemView)) {
            updateItemBackground(position)
        }
    }

    /**
     * A single row or the first row gets the header drawables in header mode, or otherwise the
     * item0 background on white. Every other row gets the middle background on white. The divider
     * line is shown in all cases. For example, with three items, position 0 gets the first style
     * and positions 1 and 2 get the middle style.
     */
    private fun updateItemBackground(position: Int) {
        when {
            adapter.mList.size == 1 -> {
                if (adapter.isHeaderMode) {
                    rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item_header)
                    contentContainer?.background = ContextCompat.getDrawable(context, R.drawable.student_item0_nnner)
                } else {
                    rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item0_bg)
                    contentContainer?.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.white)
                    )
                }
                setLineVisible(true)
            }
            position == 0 -> {
                if (adapter.isHeaderMode) {
                    rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item_header)
                    contentContainer?.background = ContextCompat.getDrawable(context, R.drawable.student_item0_nnner)
                } else {
                    rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item0_bg)
                    contentContainer?.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.white)
                    )
                }
                setLineVisible(true)
            }
            position == adapter.mList.size - 1 -> {
                rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item_middle)
                contentContainer?.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.white)
                )
                setLineVisible(true)
            }
            else -> {
                rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item_middle)
                contentContainer?.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.white)
                )
                setLineVisible(true)
            }
        }
    }

    open fun bind(user: LiveUserBean, position: Int) {
        // The tag holds the bound user so a more-button click can pass it on.
        itemView.tag = user
        updateHeader(position)

        photoView?.setCircle(true)
        photoView?.setPicture(user.icon)
        // Only role 1 shows the label: the tutor label if the user is the host, otherwise the
        // assistant label.
        roleView?.visibility = if (1 == user.role) View.VISIBLE else View.GONE
        if (1 == user.role) {
            if (isHost(user)) {
                roleView?.text = tutorLabel
            } else {
                roleView?.text = assistantLabel
            }
        }
        nameView?.text = DisplayNameUtil.pickFirstNonEmpty(null, user.nickname, null, user.account)
        timeView?.text = String.format(
            context.getString(R.string.str_reach_class),
            TimeUtil.formatHourMinute(user.enterTime)
        )
        classView?.text = user.className
        deviceView?.text = user.joinDeviceNames(context)
        // The device names are hidden whenever the screen parameters report landscape.
        deviceView?.visibility =
            if (ScreenSupplier.getScreenParam().isLandscape) { View.GONE } else { View.VISIBLE }

        updateVideoButton(user)
        updateCountDownVisibility(user)
        updateBackgroundIfPortrait(position)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_video -> {
                // Needs an onSelect receiver on the adapter and ignores taps that come too fast.
                if (adapter.clickListener != null && !BaseActivityUtils.isTooFastTap()) {
                    var items = arrayOf(
                        context.getString(R.string.str_live_audio),
                        context.getString(R.string.str_live_video)
                    )
                    // A missing model falls back to a new EnterClassModel for the check. In audio
                    // live only the audio item is offered, so which is 0 and cameraEnabled is
                    // false.
                    if (LearnMethod.isAudioLive(adapter.enterClassModel ?: EnterClassModel())) {
                        items = arrayOf(
                            context.getString(R.string.str_live_audio)
                        )
                    }
                    MyAlertDialog.Builder(context)
                        .setCancelable(true)
                        .setItems(items) { dialog, which ->
                            val cameraEnabled = which == 1
                            adapter.clickListener?.onSelect(view.tag as String, cameraEnabled)
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
            }
            R.id.iv_more -> {
                // Copies the bound user onto the clicked view so the listener can read it.
                view.tag = itemView.tag
                clickListener?.onClick(view)
            }
        }
    }
}
