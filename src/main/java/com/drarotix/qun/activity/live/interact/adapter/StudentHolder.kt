/*
 * Binds one participant row of the live-class student list. bind() takes a LiveUserBean and its
 * list position, fills in the text and avatar, then decides which controls appear from three
 * sources: the StudentAdapter's model and flags, the NE room join state, and the apply supplier.
 * The holder keeps no per-row state of its own beyond view references; it reads model, isLoading,
 * isEditable, isSelectable, list, header and clickListener from the adapter at bind time, and it
 * also writes adapter.isEditing. Taps come back through onClick: the video button opens an
 * audio/video choice whose result goes to adapter.clickListener, and the more button is forwarded
 * to the listener set through setOnMoreClickListener.
 */
package com.drarotix.qun.activity.live.interact.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.interact.view.CountDownView
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.live.adapter.StudentAdapter
import com.drarotix.qun.activity.room.interact.model.joinDeviceNames
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog

/**
 * The item layout is inflated in the constructor call itself. The holder acts as the click
 * listener for both the video button and the more button.
 */
class StudentHolder(context: Context, parent: ViewGroup, adapter: StudentAdapter) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_live_student_item0, parent, false)), View.OnClickListener {

    /**
     * View references stay null until initViews runs from init. The update methods dereference
     * most of them with !!, so a layout that lacks one of these ids fails at bind time.
     */
    private var roleText: TextView? = null

    private var nameText: TextView? = null

    private var nickText: TextView? = null

    private var deviceText: TextView? = null

    private var descText: TextView? = null

    private var reachTimeText: TextView? = null

    private var countDownView: CountDownView? = null

    private var videoButton: ImageView? = null

    private var moreButton: ImageView? = null

    private var avatarView: AsyncImageView? = null

    private var headerText: TextView? = null

    private var headerLayout: LinearLayout? = null

    private var rootLayout: LinearLayout? = null

    private var contentLayout: LinearLayout? = null

    private var bottomLine: View? = null

    /**
     * While this is null, taps on the more button are ignored.
     */
    private var moreClickListener: View.OnClickListener? = null

    private val context: Context

    private val adapter: StudentAdapter

    /**
     * The tutor and assistant labels are resolved once per holder, so bind does no string lookup
     * for each row.
     */
    private val tutorText: String

    private val assistantText: String

    /**
     * The audio icon is chosen from the model as it is at construction. bind never revisits this
     * choice, so the icon only changes when a new holder is created.
     */
    init {
        this.context = context
        this.adapter = adapter
        this.tutorText = context.getString(R.string.str_tutor2)
        this.assistantText = context.getString(R.string.assistant)
        initViews()
        if (adapter.getModel() != null) {
            val model = adapter.model!!
            if (LearnMethod.isAudioLive(model)) {
                videoButton?.setImageResource(R.drawable.selector_student_audio)
            }
        }
    }

    private fun updateControlVisibility(bean: LiveUserBean) {
        val isTutor: Boolean = adapter.getModel()?.isTeacher!!
        if (isTutor) {
            moreButton!!.visibility = View.VISIBLE
            if (bean.isApplying) {
                // Example: the row is applying, the adapter is editable, the countdown is not
                // done, and the course is not AI. The view is shown and started, and the
                // adapter-wide isEditing flag is cleared for every row.
                if (adapter.isEditable && !bean.isCountDownDone) {
                    adapter.isEditing = false
                    // AI互动 隐藏倒计时
                    if (adapter.getModel() != null && adapter.getModel()!!.isAiCourse) {
                        countDownView!!.visibility = View.GONE
                    } else {
                        countDownView!!.visibility = View.VISIBLE
                        countDownView!!.start()
                    }
                } else if (countDownView!!.isCounting) {
                    countDownView!!.visibility = View.VISIBLE
                } else {
                    countDownView!!.visibility = View.GONE
                }
            } else {
                countDownView!!.visibility = View.GONE
            }
        } else if (adapter.getModel() != null && adapter.getModel()!!.isMaster) {
            moreButton!!.visibility = if (2 == bean.role) View.VISIBLE else View.INVISIBLE
            countDownView!!.visibility = View.GONE
        } else {
            moreButton!!.visibility = View.INVISIBLE
            countDownView!!.visibility = View.GONE
        }
    }

    /**
     * The header appears only above position 0, and only while the adapter is loading.
     */
    private fun updateHeader(position: Int) {
        if (adapter.isLoading && position == 0) {
            headerLayout?.visibility = View.VISIBLE
            headerText!!.text = adapter.header
        } else {
            headerLayout?.visibility = View.GONE
        }
    }

    /**
     * Example: a teacher viewer in a joined, living room looks at a non-host row whose first
     * device has count 2. The button is shown. It is enabled only if that user's interactState is
     * available, the adapter is not in select mode, and the user has not already applied.
     */
    private fun updateVideoButton(bean: LiveUserBean) {
        val model = adapter.model!!

        val isRoomJoined = InteractNeRoomSupplier.isJoined()
        val isLive = model.isLiving()
        val isJoinedAndLive = isRoomJoined && isLive

        // 是否是老师
        val isTeacher = model.isTeacher || model.isCompere

        // Host rows are matched by uid. The viewer's own row is matched by userId against the
        // model's userBean id.
        val isTeacher_vu = isHost(bean)
        val isCoTeacher_vu = bean.userId == model.userBean.id.toString()

        val isAiClass = model.isAiCourse

        // Only the first device entry is considered, and getOrNull keeps an empty list from
        // throwing.
        var isDevice = bean.deviceList != null && bean.deviceList!!.getOrNull(0) != null
        if (isDevice) {
            // The button is offered only to a teacher or compere in a joined, living room. It is
            // hidden on the host's row, on the current user's own row, and in AI courses.
            isDevice = bean.deviceList!![0].count > 0 && !isCoTeacher_vu && isTeacher && isJoinedAndLive && !isTeacher_vu && !isAiClass
        }


        videoButton!!.visibility = if (isDevice) View.VISIBLE else View.INVISIBLE
        // The tag carries the row's userId, which onClick reads back as a String when the dialog
        // reports a choice.
        videoButton!!.tag = bean.userId
        if (isTeacher && isDevice && bean.interactState.isAvailable && !adapter.isSelectable && !InteractApplySupplier.isApplied(bean.userId)) {
            videoButton!!.isEnabled = true
            videoButton!!.setOnClickListener(this)
        } else {
            // A listener set by an earlier bind stays attached. Setting isEnabled to false is what
            // stops the taps.
            videoButton!!.isEnabled = false
        }
    }

    /**
     * The root view is cast to LinearLayout, so a different root type throws ClassCastException.
     */
    private fun initViews() {
        (itemView?.let {
            roleText = it.findViewById(R.id.tv_role)
            nameText = it.findViewById(R.id.tv_name)
            nickText = it.findViewById(R.id.tv_nike_name)
            deviceText = it.findViewById(R.id.tv_device)
            descText = it.findViewById(R.id.tv_desc)
            reachTimeText = it.findViewById(R.id.tv_reach_time)
            countDownView = it.findViewById(R.id.fl_count_down)
            videoButton = it.findViewById(R.id.img_video)
            moreButton = it.findViewById(R.id.iv_more)
            avatarView = it.findViewById(R.id.iv_head)

            moreButton?.setOnClickListener(this)

            headerLayout = it.findViewById(R.id.ll_header)
            headerText = it.findViewById(R.id.tv_header)

            rootLayout = it.findViewById(R.id.ll_item_root) as LinearLayout
            it.findViewById<RelativeLayout>(R.id.rl_content)
            contentLayout = it.findViewById(2131297958)

            bottomLine = it.findViewById(R.id.v_bt_line)
        })
    }

    /**
     * The host uid is compared as a string with the row's uid. Without a model, no row counts as
     * host.
     */
    private fun isHost(bean: LiveUserBean): Boolean {
        if (adapter.getModel() == null) {
            return false
        }
        val host = adapter.getModel()!!.host
        return if (host.uid.toString() == bean.uid) {
            true
        } else false
    }

    private fun setBottomLineVisible(visible: Boolean) {
        bottomLine?.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * A single-item list and position 0 use the same background choice, which depends on
     * isLoading. Every other position uses the middle drawable. Example: with 3 items, position 2
     * gets the middle drawable on a white content area. The bottom line is shown in every branch.
     */
    private fun updateBackground(position: Int) {
        if (adapter.list.size == 1) {
            if (adapter.isLoading) {
                rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item_header)
                contentLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item0_nnner)
            } else {
                rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item0_bg)
                contentLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
            // 最后一个显示下划线
            setBottomLineVisible(true)
        } else if (position == 0) {
            if (adapter.isLoading) {
                rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item_header)
                contentLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item0_nnner)
            } else {
                rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item0_bg)
                contentLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
            // 第一个显示下划线
            setBottomLineVisible(true)
        } else if (position == adapter.list.size - 1) {
            rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item_middle)
            contentLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // 最后一个显示下划线
            setBottomLineVisible(true)
        } else {
            rootLayout?.background = ContextCompat.getDrawable(context, R.drawable.student_item_middle)
            contentLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            setBottomLineVisible(true)
        }
    }

    /**
     * itemView.tag is set first because the more-button click reads the bean from it. The video
     * button is updated before the other controls. The background is applied last, using the
     * adapter's current list size.
     */
    fun bind(bean: LiveUserBean, position: Int) {
        itemView.tag = bean
        updateHeader(position)

        avatarView!!.setCircle(true)
        avatarView!!.setPicture(bean.icon)

        roleText!!.visibility = if (1 == bean.role) View.VISIBLE else View.GONE

        // Example: a role-1 row whose uid matches the host's uid shows the tutor label. Any other
        // role-1 row shows the assistant label.
        if (1 == bean.role) {
            if (isHost(bean)) {
                roleText!!.text = tutorText
            } else {
                roleText!!.text = assistantText
            }
        }

        nameText!!.text = bean.name
        nickText!!.text = DisplayNameUtil.getDisplayName(null, bean.nickname, null, bean.account)
        // The reach time is formatted by TimeUtil and placed into the str_reach_class format
        // string.
        reachTimeText!!.text = String.format(context.getString(R.string.str_reach_class), TimeUtil.formatTime(bean.reachTime))
        descText!!.text = bean.desc

        if (bean.deviceList != null && bean.deviceList!!.isNotEmpty()) {
            bean.deviceList!![0].name
        }

        // Unlike the other views, deviceText may be missing from the layout without causing a
        // failure.
        if (deviceText != null) {
            deviceText!!.text = bean.joinDeviceNames(context)
        }

        updateVideoButton(bean)
        updateControlVisibility(bean)
        updateBackground(position)
    }

    /**
     * Video taps are dropped when no adapter listener exists or when isFastClick reports a repeat
     * tap.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_video ->
                // 开启或关闭视频
                if (adapter.clickListener != null) {
                    if (BaseActivityUtils.isFastClick()) {
                        return
                    }
                    val items: Array<String?>
                    // An audio-only course offers just the audio entry, so which is always 0 and
                    // onAction receives false. Otherwise, index 1 selects video and onAction
                    // receives true.
                    if (LearnMethod.isAudioLive(adapter.getModel()!!)) {
                        items = arrayOfNulls(1)
                        items[0] = context.getString(R.string.str_live_audio)
                    } else {
                        items = arrayOfNulls(2)
                        items[0] = context.getString(R.string.str_live_audio)
                        items[1] = context.getString(R.string.str_live_video)
                    }
                    val builder = MyAlertDialog.Builder(context)
                    builder.setCancelable(true)
                    builder.setItems(items, DialogInterface.OnClickListener { dialog, which ->
                        adapter.clickListener!!.onAction(v.tag as String, which == 1)
                        dialog.dismiss()
                    })
                    builder.create().show()
                }
            // The bean is copied from itemView.tag onto the button, so the external listener can
            // read it from v.tag.
            R.id.iv_more -> {
                v.tag = itemView.tag
                moreClickListener?.onClick(v)
            }
        }

    }

    fun setOnMoreClickListener(listener: View.OnClickListener?) {
        moreClickListener = listener
    }

}
