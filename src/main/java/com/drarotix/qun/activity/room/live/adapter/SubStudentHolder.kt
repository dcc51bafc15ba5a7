/*
 * Renders one participant row: avatar, name, role badge, arrival time, class, joined devices, an
 * invite button and a more button. Views are looked up once during construction; bind then fills
 * them from a LiveUserBean and the viewer's EnterClassModel, deciding visibility from the viewer's
 * role, the row user's role and several global suppliers. When the viewer may invite, tapping the
 * button opens a choice dialog whose result goes to the injected OnChoiceInviteListener with the
 * user id kept in the button's tag. The more button hands the row's LiveUserBean, kept in
 * itemView.tag, to the listener set through setMoreClickListener.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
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

class SubStudentHolder(
    view0: View,
    private val audioMode: Boolean,
    private val inviteListener: OnChoiceInviteListener
) : RecyclerView.ViewHolder(view0) {

    private var ivMore: ImageView? = null
    private var imgVideo: ImageView? = null
    private var tvRole: TextView? = null
    private var tvName: TextView? = null
    private var tvDevice: TextView? = null
    private var tvTime: TextView? = null
    private var tvClass: TextView? = null
    private var countDownView: CountDownView? = null
    private var imgPhoto: AsyncImageView? = null
    private var llItemRoot: LinearLayout? = null
    private var rlContent: RelativeLayout? = null
    private var llContent: LinearLayout? = null
    private var vLine: View? = null
    private var moreClickListener: View.OnClickListener? = null

    init {
        initViews()
        if (audioMode) {
            // In audio mode the invite button shows an audio icon, and showModeDialog offers only
            // the audio choice.
            imgVideo?.setImageResource(R.drawable.selector_student_audio)
        }
    }

    fun bind(user: LiveUserBean, liveModel: EnterClassModel?, back: Any?) {
        // The more button's click handler copies this tag onto the clicked view, so the listener
        // receives the current user.
        itemView.tag = user
        imgPhoto!!.setCircle(true)
        imgPhoto!!.setPicture(user.icon)

        bindRole(user, liveModel)
        val ctx = itemView.context
        tvName!!.text = DisplayNameUtil.pickFirstNonEmpty(null, user.nickname, null, user.account)
        val txt = String.format(ctx.getString(R.string.str_reach_class),
            TimeUtil.formatHourMinute(user.enterTime))
        tvTime!!.text = txt
        tvClass!!.text = user.className
        tvDevice?.text = user.joinDeviceNames(ctx)
        // Device names hide whenever the global ScreenSupplier reports landscape, regardless of
        // the adapter's view type.
        tvDevice?.visibility = if (ScreenSupplier.getScreenParam().isLandscape) View.GONE else View.VISIBLE

        // With no live model the invite button keeps whatever state an earlier bind of this
        // recycled holder left.
        liveModel?.let { bindVideoIcon(user, it) }
        bindMoreIcon(user, liveModel)
        bindBackground(back)
    }

    private fun bindRole(user: LiveUserBean, liveModel: EnterClassModel?) {
        val role = user.role
        // Only roles 1 and 5 get a badge: 5 shows head_teacher, 1 shows str_tutor2 for the host
        // and assistant otherwise.
        val isSpeaker = role == 1 || role == 5
        tvRole!!.visibility = if (isSpeaker) View.VISIBLE else View.GONE
        if (isSpeaker) {
            tvRole!!.setText(
                if (user.role == 5) R.string.head_teacher
                else if (isHost(user, liveModel)) R.string.str_tutor2 else R.string.assistant
            )
        }
    }

    private fun bindMoreIcon(user: LiveUserBean, liveModel: EnterClassModel?) {
        // A teacher viewer returns early, leaving ivMore and the countdown as inflated or as an
        // earlier bind set them.
        if (liveModel?.isTeacher == true) {
            Log.e("SubStudentHolder", " is Speaker $user")
            return
        }

        if (liveModel?.isMaster == true) {
            // A master viewer sees the more button only on role 2 rows; INVISIBLE keeps the
            // button's space in the layout.
            ivMore!!.visibility = if (user.role == 2) View.VISIBLE else View.INVISIBLE
            countDownView!!.visibility = View.GONE
        } else {
            ivMore!!.visibility = View.INVISIBLE
            countDownView!!.visibility = View.GONE
        }
    }

    private fun bindVideoIcon(user: LiveUserBean, liveModel: EnterClassModel) {
        // The room counts as interactive only if the supplier says so and the class is currently
        // living.
        val interactRoomType = InteractNeRoomSupplier.isRoomTypeInteract() && liveModel.isLiving()
        val isTeacher = liveModel.isTeacher || liveModel.isCompere
        val isHost = isHost(user, liveModel)
        // Exact match: only a userId equal to the viewer's own id counts as the viewer.
        val isMine = user.userId == liveModel.userBean.id.toString()
        val isAiCourse = liveModel.isAiCourse()
        // False for a null or empty device list or a null cap; only a first device with cap above
        // 0 counts.
        val hasDevice = user.deviceList?.firstOrNull()?.getCap()?.let { it > 0 } == true

        // Every condition must hold, so the viewer's own row, the host's row, AI courses and live
        // classrooms never show the button.
        val isShow = hasDevice && !isMine && isTeacher && interactRoomType && !isHost
                && !isAiCourse && !liveModel.isLiveClassroom()

        imgVideo!!.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        imgVideo!!.tag = user.userId

        // The button can be shown yet disabled: taps need an idle apply state, the listener's
        // consent, an unpaused live and the user absent from the apply page.
        if (isTeacher && isShow && user.applyProgress.isIdle() && inviteListener.canInvite()
            && !LiveStatusSupplier.isPaused() && !InteractApplySupplier
                .getStudentPage().containsUser(user.userId)
        ) {
            imgVideo!!.isEnabled = true
            // The listener stays attached after a later disable; isEnabled false is what blocks
            // taps.
            imgVideo!!.setOnClickListener { v -> showModeDialog(v) }
        } else {
            imgVideo!!.isEnabled = false
        }
    }


    private fun initViews() {
        tvRole = itemView.findViewById(R.id.tv_role)
        tvName = itemView.findViewById(R.id.tv_name)
        tvDevice = itemView.findViewById(R.id.tv_device)
        tvClass = itemView.findViewById(R.id.tv_class)
        tvTime = itemView.findViewById(R.id.tv_time)
        countDownView = itemView.findViewById(R.id.fl_count_down)
        imgVideo = itemView.findViewById(R.id.img_video)
        ivMore = itemView.findViewById(R.id.iv_more)
        imgPhoto = itemView.findViewById(R.id.img_photo)
        ivMore?.setOnClickListener { view ->
            view.tag = itemView.tag
            if (moreClickListener != null)
                moreClickListener?.onClick(view)
        }

        llItemRoot = itemView.findViewById(R.id.ll_item_root)
        rlContent = itemView.findViewById(R.id.rl_content)
        llContent = itemView.findViewById(R.id.ll_content)
        vLine = itemView.findViewById(R.id.v_line)
    }

    private fun isHost(user: LiveUserBean, liveModel: EnterClassModel?): Boolean {
        if (liveModel == null) {
            return false
        }
        // Compares host.uid as text with userId; without a live model nobody is host.
        return "${liveModel.host.uid}" == user.userId
    }

    fun setMoreClickListener(onCl: View.OnClickListener?) {
        moreClickListener = onCl
    }

    private fun bindBackground(drawable: Any?) {
        // The background is only replaced when ViewUtility.keepsBackground reports false for this
        // item view.
        if (!ViewUtility.keepsBackground(itemView)) {
            applyBackground(drawable);
        }
    }

    private fun showModeDialog(view: View) {
        val ctx = view.context
        // Taps that come too quickly in a row are dropped.
        if (BaseActivityUtils.isTooFastTap()) {
            return
        }

        // Index 0 is audio and index 1 video, so which == 1 means video; in audio mode only index
        // 0 exists and video is always false.
        val items = if (audioMode) {
            arrayOf(ctx.getString(R.string.str_live_audio))
        } else {
            arrayOf(ctx.getString(R.string.str_live_audio), ctx.getString(R.string.str_live_video))
        }

        MyAlertDialog.Builder(ctx)
            .setCancelable(true)
            .setItems(items) { dialog, which ->
                inviteListener.onInvite(view.tag as String, which == 1)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun applyBackground(back: Any?) {
        // A Drawable becomes the background and an Int is applied as a colour; any other value,
        // null included, leaves it unchanged, but the divider is shown in every case.
        if (back is Drawable) {
            llContent?.background = back
        } else if (back is Int) {
            llContent?.setBackgroundColor(back)
        }
        vLine?.visibility = View.VISIBLE
    }


    companion object
}
