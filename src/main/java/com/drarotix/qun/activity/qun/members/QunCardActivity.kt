/*
 * Shows one member's card inside a qun: the member JSON and the viewer's permission come in
 * through the intent, and bindCard fills a ListView from them. The ListView's header holds the
 * card rows, and its footer holds the action buttons. Which rows and buttons appear depends on
 * permission.roleId, the member's role and the checks on QunMemberWriteHelper. The title's
 * right-hand action either toggles an in-place nickname edit or opens another editing screen, and
 * server tasks report back through OnWorkflowListener objects. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, reloads the member from DbQunMember and runs bindCard
 * again when this qun's member list is updated.
 */
package com.drarotix.qun.activity.qun.members

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.model.UserTitleBean
import com.drarotix.qun.activity.live.forbiddenlist.StudentFlag
import com.drarotix.qun.activity.live.forbiddenlist.view.ForbiddenView
import com.drarotix.qun.activity.qun.members.task.GetMemberBigIconTask
import com.drarotix.qun.activity.qun.members.task.ModifyMemberAdminTask
import com.drarotix.qun.activity.qun.members.task.ModifyMemberNameTask
import com.drarotix.qun.activity.qun.members.task.RemoveMemberTask
import com.drarotix.qun.activity.qun.set.ModifyQunCardActivity
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.userinfo.ModificationQunCardActivity
import com.drarotix.qun.activity.userinfo.UserDetailActivity
import com.drarotix.qun.activity.userinfo.utils.QunMemberParseUtil
import com.drarotix.qun.activity.settings.ModifyUserPhoneActivity
import com.drarotix.qun.adapter.MemberRelationAdapter
import com.drarotix.qun.controller.QunMemberWriteHelper
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.QunMemberUtil
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.MobileImMenu
import com.drarotix.qun.view.MobileNumberMenu
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own click listener: initView and initManagerView register it on every
 * tappable header row and footer button, and onClick dispatches on the view id.
 */
class QunCardActivity : BaseActivity(), View.OnClickListener {

    private var emailLayout: RelativeLayout? = null

    private var identityView: TextView? = null
    private var identityIcon: ImageView? = null
    private var identityLayout: RelativeLayout? = null

    private var mobileLayout: RelativeLayout? = null

    private var setPwdLayout: RelativeLayout? = null

    private var lastLoginView: TextView? = null
    private var lastLoginLayout: RelativeLayout? = null

    private var cardIdLayout: RelativeLayout? = null
    private var positionLayout: RelativeLayout? = null
    private var cardIdLineView: View? = null

    private var rightView: TextView? = null
    private var titleView: TextView? = null

    private var emailView: TextView? = null // 邮箱

    private var mobileView: TextView? = null // 电话
    private var modifyPhoneView: TextView? = null
    private var mobileBaselineView: View? = null

    private var nickNameInQunView: TextView? = null
    private var nickNameEdit: EditText? = null

    private var cardIdView: TextView? = null
    private var positionTitleView: TextView? = null
    private var positionView: TextView? = null

    /**
     * Filled from qun_card_info by bindRoleInfo or bindQunCardInfo. They are reassigned only when
     * that object is present, so a later bind without it keeps the earlier values. submitCard
     * forwards both to ModifyQunCardActivity, and bindRoleInfo shows the password row only when
     * both are empty.
     */
    private var email: String? = null
    private var mobile: String? = null

    /**
     * The footer is inflated from member_manager in initManagerView but attached only by
     * updateFollowState. That method checks footerViewsCount first, so repeated bindCard calls add
     * it once.
     */
    private var manager_view: View? = null
    private var memberManagerLayout: RelativeLayout? = null
    private var managerSettingButton: Button? = null
    private var removeMemberButton: Button? = null
    private var sendMsgButton: Button? = null

    private var listView: ListView? = null

    private var classLayout: LinearLayout? = null
    private var headTeacherLayout: LinearLayout? = null
    private var classNameView: TextView? = null
    private var teacherNameView: TextView? = null

    private var iconView: AsyncImageView? = null // 头像

    /**
     * Read from the intent. When true, setupEditEntry hides the admin buttons and takes over the
     * title action, and updateForbiddenView may show the forbid control.
     */
    private var isLive = false
    /**
     * When true, updateAdminButtons hides both admin buttons whatever the helper permits.
     */
    private var isXn = false
    private var forbiddenView: ForbiddenView? = null
    private var studentFlag: StudentFlag? = null

    /**
     * These three values come from the intent unchanged and go only to forbiddenView. viewPosition
     * is -1 when the extra is absent.
     */
    private var showForbidBtn = false
    private var isForbidden = false
    private var viewPosition = 0

    /**
     * Taken from the JSON's id field in bindCard. Every task, chat and screen opened from this
     * card targets this id.
     */
    private var memberId: Long = 0
    /**
     * This is -1 when the intent has no qunId. submitCard sends a nickname change only when it is
     * above 0, so -1 never reaches ModifyMemberNameTask.
     */
    private var qunId: Long = 0

    /**
     * Holds the last committed nickname. Leaving edit mode copies the field into it, and the back
     * key in edit mode writes it back into the field first.
     */
    private var cardName: String? = null
    private var iconUrl: String? = null
    private var nick: String? = null

    /**
     * 0 is view mode and 1 is edit mode. switchEditMode flips between them, and submitCard and
     * onKeyDown branch on the current value.
     */
    private var editMode = 0

    /**
     * Set by updateIdentity: master gives 0, owner gives 1, and anything else, including a missing
     * identity, gives 2. The manager button sends add=true only for 2.
     */
    private var identityLevel = 2

    /**
     * This is the same list instance handed to relationAdapter. bindCard clears and refills it in
     * place, so notifyDataSetChanged is enough and the list must never be replaced.
     */
    private val memberRelations = ArrayList<JSONObject>()

    private var relationAdapter: MemberRelationAdapter? = null

    private var permission: QunPermission? = null
    private var memberJson: JSONObject? = null

    /**
     * While true, tapping the mobile row opens no number menu.
     */
    private var mobileHidden = false

    /**
     * Rebuilt on every bindCard from the current uid, qunId and the member id. All owner, admin,
     * self and edit checks for this card go through it.
     */
    private var writeHelper: QunMemberWriteHelper? = null

    /**
     * Read from the JSON's role field only in bindRoleInfo, which runs when roleId is 1. Otherwise
     * it keeps its default of 0 (ROLE_FRIEND), which sends submitCard into the in-place nickname
     * edit.
     */
    private var role = 0

    private var userMsgLayout: LinearLayout? = null

    private var modifyMarkReceiver: ModifyMarkReceiver? = null

    /** 是否是群管理  */
    private val isAdminMember: Boolean
        get() = QunMemberUtil.getMemberRole(memberJson) == 1

    /**
     * Shared by the admin-toggle and removal tasks. Any success finishes this activity rather than
     * updating the card.
     */
    private val adminListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            finish()
        }
    }

    /**
     * On success, this puts the server's name into the field and forces editMode to 1.
     * switchEditMode then takes its leave-edit branch, which copies the field into cardName and
     * locks the field.
     */
    private val modifyNameListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val name = json.optString("name")
            nickNameEdit?.setText(name)
            editMode = 1
            switchEditMode()
        }
    }

    /**
     * The returned icon URL is wrapped as a single gallery entry under the key big, with an empty
     * big_and_thumb_pic. The gallery then opens at index 0.
     */
    private val bigIconListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val iconUrl = json.optString("icon")
            val array = JSONArray()
            val obj = JSONObject()
            try {
                obj.put("big_and_thumb_pic", "")
                obj.put("big", iconUrl)
                array.put(obj)
                StartActivityUtils.openImageGallery(this@QunCardActivity, array, 0)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Fails, with a toast, when TextUtil's display length of the field exceeds 21. A length of
     * exactly 21 passes.
     */
    private fun isNickNameValid(): Boolean {
        val name = nickNameEdit?.text.toString()
        if (TextUtil.getDisplayLength(name) > 21) {
            AppUtils.showToast(this, getString(R.string.XNW_ModifyQunCardActivity_3), false)
            return false
        }
        return true
    }

    /**
     * With Edit=true, this performs the same action as tapping the title button and then closes
     * the card at once. It runs last in onCreate, so the card is already bound and the receiver is
     * registered.
     */
    private fun finishIfEditRequested() {
        val isEdit = intent.getBooleanExtra("Edit", false)
        if (isEdit) {
            submitCard()
            finish()
        }
    }

    /**
     * Attaches the footer first, then maps is_follow to the send-message button. Values 0 to 3
     * show it, 4 hides it, and any other value, including a null memberJson, leaves it unchanged.
     */
    private fun updateFollowState() {
        manager_view?.let {
            listView?.let {
                if (it.footerViewsCount == 0) {
                    it.addFooterView(manager_view)
                }
            }
        }

        val isFollow = memberJson?.optInt("is_follow")
        when (isFollow) {
            0, 1, 2, 3 ->
                sendMsgButton?.visibility = View.VISIBLE

            4 ->
                sendMsgButton?.visibility = View.GONE

            else -> {
            }
        }
    }

    /**
     * Builds a confirm dialog whose width is 80% of the screen; for example, 1080 px gives 864 px.
     * The height wraps its content.
     */
    private fun showRemoveMemberDialog() {
        val dialog = Dialog(this, R.style.MyAlertDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_with_checkbox, null)
        dialog.setContentView(view)
        // If the dialog has no window, the method returns before the dialog is shown.
        val w = dialog.window ?: return
        val lp = w.attributes
        lp.width = (ScreenUtils.getScreenWidth(this) * 0.8).toInt()
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        w.attributes = lp
        dialog.show()

        val llayoutChoose = view.findViewById<LinearLayout>(R.id.llayout_choose)
        val negativeBtn = view.findViewById<Button>(R.id.negative_btn)
        val positiveBtn = view.findViewById<Button>(R.id.positive_btn)
        val choose = view.findViewById<ImageView>(R.id.iv_choose)
        // The row's tag holds the option as a Boolean. It starts at true, matching the selected
        // icon, and the click handler keeps the two in step.
        choose.isSelected = true
        llayoutChoose.tag = true
        // The option row appears only when permission.roleId is 1 and the member's role is 2
        // (ROLE_STUDENT). While it is hidden, the tag stays true, so true is still sent.
        if (permission?.roleId == 1) {
            if (role == 2) {
                llayoutChoose.visibility = View.VISIBLE
            } else {
                llayoutChoose.visibility = View.GONE
            }
        } else {
            llayoutChoose.visibility = View.GONE
        }
        negativeBtn.setOnClickListener { dialog.dismiss() }
        // Passes the row tag's current Boolean to RemoveMemberTask. On success, adminListener
        // finishes the activity.
        positiveBtn.setOnClickListener { RemoveMemberTask(qunId, memberId, llayoutChoose.tag as Boolean, this@QunCardActivity, adminListener).execute() }
        // Each tap flips both the tag and the icon's selected state, so what is shown and what is
        // sent always agree.
        llayoutChoose.setOnClickListener {
            if (llayoutChoose.tag as Boolean) {
                choose.isSelected = false
                llayoutChoose.tag = false
            } else {
                choose.isSelected = true
                llayoutChoose.tag = true
            }
        }
    }

    private fun showBigIcon() {
        GetMemberBigIconTask(qunId, memberId, this, bigIconListener).execute()
    }

    /**
     * onClick passes add as identityLevel == 2. The task's result goes to adminListener, which
     * closes the card.
     */
    private fun modifyAdmin(add: Boolean) {
        ModifyMemberAdminTask(qunId, memberId, add, "", true, this, adminListener).execute()
    }

    private fun modifyName(name: String) {
        ModifyMemberNameTask(qunId, memberId, name, this, modifyNameListener).execute()
    }

    /**
     * Only id, icon and remark carry data: the remark holds this card's nick, and nickname, nick
     * and account are set to empty strings before the chat opens.
     */
    private fun openChat() {
        val friend = UserTitleBean().apply {
            isChecked = true
            id = memberId
            icon = iconUrl
            // The qualified receiver is needed because, inside apply, a bare nick resolves to the
            // bean's own nick property rather than this activity's field.
            remark = this@QunCardActivity.nick
            nickname = ""
            nick = ""
            account = ""
        }

        JumpPersonChatUtil.openChat(this, friend, false, null)
    }

    /**
     * Used when roleId is 1. Both buttons show only when isXn is false, the viewer owns the qun or
     * can manage class members, and the target is neither protected nor the owner. If
     * isAdminMember is true, the manager button is hidden again. Otherwise its label is chosen by
     * isTargetAdmin.
     */
    private fun updateAdminButtons() {
        if (permission?.roleId == 4) return

        val show = !isXn &&
                (writeHelper?.canManageClassMember() == true || writeHelper?.isQunOwner() == true) &&
                writeHelper?.isTargetProtected() != true && writeHelper?.isTargetOwner() != true
        if (show) {
            managerSettingButton?.visibility = View.VISIBLE
            removeMemberButton?.visibility = View.VISIBLE
            if (isAdminMember) {
                managerSettingButton?.visibility = View.GONE
            } else {
                managerSettingButton?.text = getString(if (writeHelper?.isTargetAdmin() == true) R.string.XNW_QunCardActivity_5 else R.string.XNW_QunCardActivity_4)
            }
        } else {
            managerSettingButton?.visibility = View.GONE
            removeMemberButton?.visibility = View.GONE
        }
    }

    /** 是否可编辑  */
    private fun updateEditableState() {
        val role = role
        val isMemberEditable = writeHelper?.canEditIdentity() == true && role == ROLE_FRIEND
        identityIcon?.visibility = if (isMemberEditable) View.VISIBLE else View.INVISIBLE
        identityLayout?.isEnabled = isMemberEditable
    }

    /**
     * Besides setting the label, the teacher role reveals the position row and the student role
     * reveals the card-id row. bindRoleInfo may hide the card-id row again when student_number is
     * empty. Unknown roles leave the label unchanged.
     */
    private fun updateRoleLabel(role: Int) {
        when (role) {
            ROLE_FRIEND -> identityView?.text = getString(R.string.XNW_QunCardActivity_2)
            ROLE_TEACHER -> {
                identityView?.text = getString(R.string.XNW_NewUserTaskActivity_1)
                positionLayout?.visibility = View.VISIBLE
                positionTitleView?.text = getString(R.string.XNW_QunCardActivity_3)
            }
            ROLE_STUDENT -> {
                identityView?.text = getString(R.string.XNW_NewUserTaskActivity_3)
                cardIdLayout?.visibility = View.VISIBLE
            }
            ROLE_PARENTS -> identityView?.text = getString(R.string.XNW_NewUserTaskActivity_2)
        }
    }

    /**
     * Used when roleId is not 1. Because && binds tighter than ||, an owner always gets both
     * buttons; anyone else needs canManageMember and a target that is not the owner.
     */
    private fun updateManagerPanel() {
        if (writeHelper?.isQunOwner() == true || writeHelper?.canManageMember() == true && writeHelper?.isTargetOwner() != true) {
            managerSettingButton?.visibility = View.VISIBLE
            removeMemberButton?.visibility = View.VISIBLE
            managerSettingButton?.text = getString(if (writeHelper?.isTargetAdmin() == true) R.string.XNW_QunCardActivity_5 else R.string.XNW_QunCardActivity_4)
        } else {
            removeMemberButton?.visibility = View.GONE
            managerSettingButton?.visibility = View.GONE
        }
    }

    private fun bindCard() {
        writeHelper = QunMemberWriteHelper(AppUtils.getCurrentUid(), qunId, SJ.getLong(memberJson, "id"))
        // With no member JSON, this returns here and the inflated views keep their defaults.
        val member = memberJson ?: return
        memberId = SJ.getLong(member, "id")

        // cardName starts as the member name from QunMemberUtil and is also the field's initial
        // text. The title shows DisplayNameUtil's name instead.
        cardName = QunMemberUtil.getMemberName(memberJson)
        nick = SJ.getString(member, "nick")
        titleView?.text = DisplayNameUtil.getDisplayName(memberJson)

        iconUrl = member.optString("icon")
        iconView?.setImageUrl(iconUrl, R.drawable.user_default)
        nickNameEdit?.setText(cardName)

        // Uses the top-level mobile field. When it is empty and the row exists, the row is hidden.
        // The qun_card_info mobile, read in the next step, can override both the text and the
        // visibility.
        val m = member.optString("mobile")
        if (T.isNotEmpty(m) || mobileLayout == null) {
            mobileView?.text = m
        } else {
            setLayoutVisible(false, mobileLayout)
        }

        // roleId 1 gets the role-based rows (identity, class, last login, password). Every other
        // roleId gets only the qun card's email and mobile.
        if (permission?.roleId == 1) {
            bindRoleInfo()
        } else {
            bindQunCardInfo()
        }

        updateIdentity()

        // The title action is enabled only when canEditMember approves. setupEditEntry, which runs
        // later, can enable it again in live mode.
        if (writeHelper != null && permission != null &&
                permission?.let { canEditMember(it, writeHelper!!) } == true) {
            rightView?.visibility = View.VISIBLE
            rightView?.isEnabled = true
        } else {
            rightView?.visibility = View.INVISIBLE
            rightView?.isEnabled = false
        }

        var relArray: JSONArray? = null
        // 学生或家长信息
        if (member.has("child_list")) {
            relArray = member.optJSONArray("child_list")
        }

        if (member.has("guardian_list")) {
            relArray = member.optJSONArray("guardian_list")
        }

        // Rebuilt in place from the chosen array. A missing or empty array leaves the list empty,
        // and the adapter is told to redraw either way.
        memberRelations.clear()
        if (relArray != null && relArray.length() > 0) {
            val len = relArray.length()
            for (i in 0 until len) {
                val jsonObject = relArray.optJSONObject(i)
                memberRelations.add(jsonObject)
            }
        }

        relationAdapter?.notifyDataSetChanged()

        // Follow state and admin buttons are evaluated only when viewing someone else's card.
        if (writeHelper?.isSelf() == true) {
            if (manager_view != null && manager_view!!.isShown) {
                listView?.removeView(manager_view)
            }
        } else {
            updateFollowState()
            if (permission?.roleId == 1) {
                updateAdminButtons()
            } else {
                updateManagerPanel()
            }
        }

        // These run last on purpose. In live mode, setupEditEntry hides the admin buttons after
        // updateAdminButtons or updateManagerPanel may have shown them.
        updateHeadTeacher()
        updateForbiddenView()
        setupEditEntry()
    }

    // 直播中隐藏管理按钮，右上角改为修改群名片入口
    private fun setupEditEntry() {
        // Outside live mode, this returns without touching the buttons or the title action.
        if (!isLive) return
        managerSettingButton?.visibility = View.GONE
        removeMemberButton?.visibility = View.GONE
        rightView?.let {
            it.setText(R.string.str_auto_0392)
            // setTextSize(float) takes sp, unlike the pixel size that initView set.
            it.setTextSize(13F)
            it.setTextColor(ContextCompat.getColor(this, R.color.black))
            it.visibility = View.VISIBLE
            it.isEnabled = true
            // This replaces the activity as rightView's listener, so in live mode the title action
            // opens ModificationQunCardActivity and never reaches submitCard.
            it.setOnClickListener {
                memberJson?.let {
                    mem ->
                    ModificationQunCardActivity.start(this@QunCardActivity,
                            QunMemberParseUtil.parseMember(mem),
                            permission,
                            qunId.toString(),
                            studentFlag)
                }
            }
        }
    }

    /**
     * Hidden rows use GONE, so they take no space in the header.
     */
    private fun setLayoutVisible(visible: Boolean, layout: RelativeLayout?) {
        layout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setSetPwdVisible(visible: Boolean) {
        setPwdLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The same receiver object is reused if it already exists. Registration here must be matched
     * by the unregisterReceiver call in onDestroy.
     */
    private fun initReceiver() {
        if (modifyMarkReceiver == null) {
            modifyMarkReceiver = ModifyMarkReceiver()
        }
        val filter = IntentFilter(Constants.ACTION_MODIFY_REMARK)
        filter.addAction(Constants.ACTION_MODIFY_NICK)
        filter.addAction(Constants.ACTION_MODIFY_CARD)
        filter.addAction(Constants.ACTION_MOBILE_CHANGED)
        filter.addAction(Constants.ACTION_MEMBER_LIST_UPDATED)
        registerReceiver(modifyMarkReceiver, filter)
    }

    /**
     * The header is inflated with no parent and added with addHeaderView before setAdapter, an
     * order older Android versions require. Most views come from the header, but listView,
     * rightView, titleView, rl_right and mobileBaselineView come from the activity layout.
     */
    private fun initView() {
        val v = LayoutInflater.from(this).inflate(R.layout.qun_card_header, null)
        cardIdLayout = v.findViewById(R.id.rl_card_id_in_qun)
        // Starts as GONE. Only updateRoleLabel and bindRoleInfo reveal it, and only for students.
        cardIdLayout?.visibility = View.GONE

        cardIdView = v.findViewById(R.id.tv_card_id_in_qun_is)

        positionLayout = v.findViewById(R.id.rl_position_in_qun)
        positionLayout?.visibility = View.GONE

        positionTitleView = v.findViewById(R.id.tv_position_in_qun)
        positionView = v.findViewById(R.id.tv_position_in_qun_is)
        cardIdLineView = v.findViewById(R.id.v_card_id_in_qun_line)
        emailLayout = v.findViewById(R.id.rl_email)
        emailLayout?.visibility = View.GONE

        emailView = v.findViewById(R.id.tv_email_is)
        listView = findViewById(R.id.lv_chid_item)

        listView?.addHeaderView(v)
        listView?.divider = null
        listView?.isVerticalScrollBarEnabled = false
        listView?.cacheColorHint = 0
        listView?.isSmoothScrollbarEnabled = false
        if (BaseActivityUtils.isLargeScreenMode()) {
            listView?.isVerticalFadingEdgeEnabled = false
        }

        relationAdapter = MemberRelationAdapter(this, memberRelations)
        listView?.adapter = relationAdapter

        // title
        rightView = findViewById(R.id.tv_right)
        rightView?.setTextColor(ContextCompat.getColor(this, R.color.yellow_ffaa33))
        // 18 dp is converted to pixels and applied with COMPLEX_UNIT_PX. The size follows screen
        // density but not the user's font scale.
        rightView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(this, 18f).toFloat())

        findViewById<View>(R.id.rl_right).visibility = View.VISIBLE
        rightView?.setText(R.string.edit_tip)
        rightView?.visibility = View.VISIBLE
        rightView?.setOnClickListener(this)
        titleView = findViewById(R.id.tv_title)
        titleView?.setText(R.string.str_person_details)

        iconView = v.findViewById(R.id.usermsg_icon)
        iconView?.setOnClickListener(this)

        mobileLayout = v.findViewById(R.id.rl_mobile)
        mobileLayout?.setOnClickListener(this)

        mobileBaselineView = findViewById(R.id.v_item_baseline_mobile)
        modifyPhoneView = v.findViewById(R.id.tv_modify_phone)
        modifyPhoneView?.setOnClickListener(this)

        mobileView = v.findViewById(R.id.tv_mobile_is)

        identityLayout = v.findViewById(R.id.rl_identification)
        identityIcon = v.findViewById(R.id.iv_identification)
        identityLayout?.setOnClickListener(this)
        identityView = v.findViewById(R.id.tv_identification_is)
        nickNameInQunView = v.findViewById(R.id.tv_nick_name_in_qun)
        nickNameEdit = v.findViewById(R.id.et_nick_name_in_qun_is)
        // Stays disabled until switchEditMode enters edit mode.
        nickNameEdit?.isEnabled = false

        val toDetailLayout = v.findViewById<RelativeLayout>(R.id.rl_to_detail)
        toDetailLayout.setOnClickListener(this)

        userMsgLayout = v.findViewById(R.id.ll_usermsg)

        setPwdLayout = v.findViewById(R.id.rl_set_pwd)
        setPwdLayout?.setOnClickListener(this)

        lastLoginLayout = v.findViewById(R.id.rl_last_login)
        lastLoginView = v.findViewById(R.id.tv_last_login_is)

        //班级信息
        classLayout = v.findViewById(R.id.ll_class)
        headTeacherLayout = v.findViewById(R.id.ll_head_teacher)
        classNameView = v.findViewById(R.id.tv_class_name)
        teacherNameView = v.findViewById(R.id.tv_teacher_name)

        headTeacherLayout?.setOnClickListener(this)
    }

    /**
     * Acts only for roleId 1. Only the first entry of class_list is used, and the class row
     * appears only when that entry has a headteacher object. The name is picked by
     * SJ.getStringByKeys from nick, nickname and account.
     */
    private fun updateHeadTeacher() {
        if (permission?.roleId == 1) {
            val array = memberJson?.optJSONArray("class_list")

            if (array != null && array.optJSONObject(0)?.optJSONObject("headteacher") != null) {
                classLayout?.visibility = View.VISIBLE

                val obj = array.optJSONObject(0)
                if (T.hasContent(obj)) {
                    val oClassName = obj.optString("name")
                    classNameView?.text = oClassName
                }

                val headteacher = obj.optJSONObject("headteacher")
                if (T.hasContent(obj)) {
                    val headteacherName = SJ.getStringByKeys(headteacher, "nick", "nickname", "account")
                    val headteacherMobile = SJ.getString(headteacher, "mobile")
                    teacherNameView?.text = headteacherName
                    // The head teacher's mobile is kept in the view's tag. The ll_head_teacher
                    // click reads it back from there to open the contact menu.
                    teacherNameView?.tag = headteacherMobile
                }
            } else {
                classLayout?.visibility = View.GONE
            }
        }
    }

    private fun updateIdentity() {
        // optString returns an empty string for a missing key. For example, no identity gives
        // level 2, and "owner" gives level 1.
        val identity = memberJson?.optString("identity")
        identityLevel = when {
            T.isNotEmpty(identity) && "master" == identity -> 0
            T.isNotEmpty(identity) && "owner" == identity -> 1
            else -> 2
        }
    }

    /**
     * The member JSON is taken from BaseActivityUtils by the jsontrid id that startQunCard stored.
     * If it is missing, a toast shows and finish() is requested, but onCreate carries on and
     * bindCard returns early.
     */
    private fun readIntentExtras() {
        val intent = intent
        isXn = intent.getBooleanExtra("isXn", false)
        isLive = intent.getBooleanExtra("isLive", false)
        qunId = intent.getLongExtra("qunId", -1)
        permission = intent.getParcelableExtra("permission")
        showForbidBtn = intent.getBooleanExtra("showForbidBtn", false)
        isForbidden = intent.getBooleanExtra("isForbidden", false)
        viewPosition = intent.getIntExtra("viewPosition", -1)
        studentFlag = intent.getParcelableExtra("studentFlag")
        // The lookup happens only when no JSON is set yet.
        if (memberJson == null) {
            val pos = intent.getIntExtra("jsontrid", 0)
            memberJson = BaseActivityUtils.takeObject(pos) as JSONObject?
        }
        if (memberJson == null) {
            AppUtils.showToast(this, getString(R.string.XNW_QunCardActivity_1), true)
            finish()
        }
        // When the intent has no permission, it falls back to QunSrcUtil's permission for this
        // qunId.
        if (permission == null) {
            permission = QunSrcUtil.getPermission(this, qunId)
        }
    }

    /**
     * True only for a non-empty email with permission.roleId 3. Any other roleId, or a null
     * permission, hides the email row.
     */
    private fun isEmailVisible(email: String?): Boolean {
        if (!TextUtils.isEmpty(email)) {
            return if (permission?.roleId == 3) {
                true
            } else false
        }
        return false
    }

    /**
     * Entering edit mode hides the summary and identity rows and the manager layout, and unlocks
     * the nickname field. The mobile row and modify-phone link appear only if canEditMobile.
     * Leaving edit mode reverses this, refreshes identity editability and shows the mobile row.
     */
    private fun switchEditMode() {
        if (editMode == 0) {
            rightView?.text = resources.getString(R.string.confirm)

            userMsgLayout?.visibility = View.GONE
            identityLayout?.visibility = View.GONE
            identityView?.isEnabled = true

            nickNameInQunView?.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
            nickNameEdit?.isEnabled = true

            setLayoutVisible(writeHelper?.canEditMobile() == true, mobileLayout)
            modifyPhoneView?.let {
                // INVISIBLE keeps the link's space, so the mobile row's layout does not shift.
                it.visibility = if (writeHelper?.canEditMobile() == true) View.VISIBLE else View.INVISIBLE
            }

            memberManagerLayout?.visibility = View.GONE

            editMode = 1
            // Focusability is switched together with enabled, so the keyboard can reach the field
            // only in edit mode.
            nickNameEdit?.isFocusable = true
            nickNameEdit?.isFocusableInTouchMode = true
        } else if (editMode == 1) {
            rightView?.text = resources.getString(R.string.edit_tip)

            userMsgLayout?.visibility = View.VISIBLE
            identityLayout?.visibility = View.VISIBLE
            updateEditableState()
            identityView?.isEnabled = false

            // Leaving edit mode keeps the field's name as cardName; the back key path first resets
            // the field to the value saved before editing.
            cardName = nickNameEdit?.text.toString()
            nickNameInQunView?.setTextColor(ContextCompat.getColor(this, R.color.black_333333))
            nickNameEdit?.isEnabled = false

            modifyPhoneView?.visibility = View.INVISIBLE
            setLayoutVisible(true, mobileLayout)

            memberManagerLayout?.visibility = View.VISIBLE

            editMode = 0
            nickNameEdit?.isFocusable = false
            nickNameEdit?.isFocusableInTouchMode = false
        }
    }

    /**
     * ROLE_FRIEND opens the type selection only if the viewer can manage members. The other three
     * roles open their screen unconditionally, and unknown roles do nothing.
     */
    private fun openRoleDetail(fromEdit: Boolean) {
        when (role) {
            ROLE_FRIEND -> {
                if (writeHelper?.canManageMember() == true) {
                    openMemberScreen(QunSelectMemberTypeActivity::class.java)
                }
            }
            ROLE_TEACHER -> openMemberScreen(QunMemberForTeacherActivity::class.java)
            ROLE_STUDENT -> openMemberScreen(QunMemberForStudentActivity::class.java)
            ROLE_PARENTS -> openMemberScreen(QunMemberForParentsActivity::class.java)
        }
    }

    // The member screens read qunid, uid and the member JSON handed over by its id (jsontrid).
    private fun openMemberScreen(cls: Class<*>) {
        val intent = Intent(this, cls)
        intent.putExtra("qunid", qunId)
        intent.putExtra("uid", memberId)
        intent.putExtra("jsontrid", BaseActivityUtils.storeObject(memberJson))
        // Request code 2 has no branch of its own in onActivityResult. Only a RESULT_OK reply with
        // close=true acts, by finishing the card.
        startActivityForResult(intent, 2)
    }

    private fun bindRoleInfo() {
        // role info
        role = SJ.getInt(memberJson, "role")
        updateEditableState()
        updateRoleLabel(role)
        when (role) {
            ROLE_STUDENT -> {
                val id = SJ.getString(memberJson, "student_number")
                cardIdView?.text = id
                // The card-id row shows only for a non-empty student_number. This can hide the row
                // that updateRoleLabel just revealed.
                if (!TextUtils.isEmpty(id)) {
                    setLayoutVisible(true, cardIdLayout)
                } else {
                    setLayoutVisible(false, cardIdLayout)
                }
            }
            ROLE_TEACHER -> {
                val course = SJ.getString(memberJson, "course")
                positionView?.text = course
            }
            else -> {
            }
        }

        // Same handling as bindQunCardInfo. When qun_card_info is absent, email and mobile keep
        // any earlier values and the rows are not touched here.
        val qunCardInfo = memberJson?.optJSONObject("qun_card_info")
        if (qunCardInfo != null) {
            email = SJ.getString(qunCardInfo, "email")
            mobile = SJ.getString(qunCardInfo, "mobile")

            setLayoutVisible(isEmailVisible(email), emailLayout)
            if (!TextUtils.isEmpty(email)) {
                emailView?.text = email
            }
            if (!TextUtils.isEmpty(mobile)) {
                setLayoutVisible(true, mobileLayout)
                mobileView?.text = mobile
            } else {
                setLayoutVisible(false, mobileLayout)
            }
        }

        // A last_login_time of 0, which is also what a missing key yields through SJ, shows "--"
        // instead of a formatted date.
        if (0L == SJ.getLong(memberJson, "last_login_time")) {
            lastLoginView?.text = "--"
        } else {
            lastLoginView?.text = TimeUtil.formatDateTime(SJ.getLong(memberJson, "last_login_time"))
        }

        // The password row is for students only. It appears when the viewer owns the qun or can
        // manage class members and the student has neither email nor mobile. For example, a
        // student with an email seen by the owner gets no row.
        if (role == ROLE_STUDENT) {
            val canEdit = writeHelper?.isQunOwner() == true || writeHelper?.canManageClassMember() == true
            if (!canEdit) {
                setSetPwdVisible(false)
                return
            }
            setSetPwdVisible(TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile))
        } else {
            setSetPwdVisible(false)
        }
    }

    /**
     * The views are created here but the footer is attached later by updateFollowState. This must
     * run before bindCard, or the buttons it binds would still be null.
     */
    private fun initManagerView() {
        val inflater = LayoutInflater.from(this)
        manager_view = inflater.inflate(R.layout.member_manager, null)
        sendMsgButton = manager_view?.findViewById(R.id.btn_send_msg)
        sendMsgButton?.setOnClickListener(this)

        memberManagerLayout = manager_view?.findViewById(R.id.rl_member_manager)
        managerSettingButton = manager_view?.findViewById(R.id.btn_qun_manager_setting)
        removeMemberButton = manager_view?.findViewById(R.id.btn_remove_member)
        managerSettingButton?.setOnClickListener(this)
        removeMemberButton?.setOnClickListener(this)
        forbiddenView = manager_view?.findViewById(R.id.view_forbidden)
    }

    private fun updateForbiddenView() {
        // The forbid control needs both the intent flag and live mode. Its label and initial state
        // follow isForbidden, and configure receives the member, qun and list position.
        if (showForbidBtn && isLive) { // 显示禁言按钮
            forbiddenView?.visibility = View.VISIBLE
            forbiddenView?.setButtonText(getString(if (isForbidden) R.string.tip_no_forbid_all else R.string.forbid_speak))
            forbiddenView?.setDefaultForbidden(isForbidden)
            forbiddenView?.configure(memberId, qunId, viewPosition, isForbidden)
        } else {
            forbiddenView?.visibility = View.GONE
        }
    }

    /**
     * 更新群名片信息
     */
    private fun bindQunCardInfo() {
        // Hides the role-based rows (identity, class, password, last login), which apply only when
        // roleId is 1.
        identityLayout?.visibility = View.GONE
        classLayout?.visibility = View.GONE
        setSetPwdVisible(false)
        lastLoginLayout?.visibility = View.GONE
        identityLayout?.visibility = View.GONE

        val qunCardInfo = memberJson?.optJSONObject("qun_card_info")
        if (qunCardInfo != null) {
            email = SJ.getString(qunCardInfo, "email")
            mobile = SJ.getString(qunCardInfo, "mobile")

            setLayoutVisible(isEmailVisible(email), emailLayout)
            if (!TextUtils.isEmpty(email)) {
                emailView?.text = email
            }
            if (!TextUtils.isEmpty(mobile)) {
                setLayoutVisible(true, mobileLayout)
                mobileView?.text = mobile
            } else {
                setLayoutVisible(false, mobileLayout)
            }
        }
    }

    /**
     * Three paths. roleId 3 opens ModifyQunCardActivity with the current values under request code
     * 1. A nonzero role opens that role's member screen. Otherwise the call toggles into edit mode
     * or, while already editing, submits the nickname.
     */
    private fun submitCard() {
        val p = permission

        if (p != null && p.roleId == 3) {
            val mIntent = Intent()
            mIntent.putExtra("cardname", nickNameEdit?.text.toString())
            mIntent.putExtra("mobile", mobile)
            mIntent.putExtra("email", email)
            mIntent.putExtra("isCommonQun", true)
            // The ids are sent as strings, unlike openMemberScreen, which sends longs.
            mIntent.putExtra("qunid", qunId.toString())
            mIntent.putExtra("uid", memberId.toString())
            mIntent.setClass(this@QunCardActivity, ModifyQunCardActivity::class.java)
            startActivityForResult(mIntent, 1)
        } else {
            // 按角色跳转修改页面
            if (role != 0) {
                openRoleDetail(true)
            } else {
                if (editMode == 1) { // 编辑状态下提交
                    // An invalid name or a qunId of -1 sends nothing and leaves the card in edit
                    // mode. A successful send leaves edit mode through modifyNameListener.
                    if (isNickNameValid() && qunId > 0) {
                        modifyName(nickNameEdit?.text.toString())
                    }
                } else {
                    switchEditMode()
                }
            }
        }
    }

    /**
     * Acts only on RESULT_OK. A request-code-1 reply carrying the flag refreshes name, mobile and
     * email in place. Any other reply closes the card only when close=true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && data != null && data.getBooleanExtra("isCommmonQun", false)) {
                val name = data.getStringExtra("name")
                val mobile = data.getStringExtra("mobile")
                var email = data.getStringExtra("email")
                if (email == null) {
                    // A null email is replaced with an empty string, so emailView shows blank and
                    // isEmailVisible hides the row.
                    email = ""
                }
                mobileView?.text = mobile
                emailView?.text = email

                nickNameEdit?.setText(name)
                // Row visibility is recomputed from the returned values: an empty mobile hides the
                // mobile row.
                setLayoutVisible(!TextUtils.isEmpty(mobile), mobileLayout)
                setLayoutVisible(isEmailVisible(email), emailLayout)
                return
            }
            if (data?.getBooleanExtra("close", false) == true) {
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_head_teacher -> {
                //班主任能点击联系方式
                val phone = teacherNameView?.tag as String
                if (T.isNotEmpty(phone)) {
                    val uid = memberId.toString()
                    MobileImMenu(this, phone, uid, iconUrl, nick, memberJson?.optString("remark"), memberJson?.optString("account")).show()
                }
            }
            R.id.tv_right -> {
                submitCard()
            }
            R.id.rl_identification -> {
                openRoleDetail(false)
            }
            R.id.rl_mobile -> {
                if (!mobileHidden) {
                    // Leading and trailing characters up to and including a space are trimmed
                    // before the number goes to the menu.
                    val mobile = mobileView?.text.toString().trim { it <= ' ' }
                    MobileNumberMenu(this, mobile).show()
                }
            }
            R.id.usermsg_icon -> {
                showBigIcon()
            }
            R.id.rl_set_pwd -> {
                SetMemberPwdActivity.start(this, qunId, memberId)
            }
            R.id.btn_qun_manager_setting -> {
                // identityLevel 2 (neither master nor owner) sends add=true. Levels 0 and 1 send
                // false.
                modifyAdmin(identityLevel == 2)
            }
            R.id.btn_send_msg -> {
                openChat()
            }
            R.id.btn_remove_member -> {
                showRemoveMemberDialog()
            }
            R.id.rl_to_detail -> {
                UserDetailActivity.startWithStringUid(this, "", memberId.toString())
            }
            R.id.tv_modify_phone -> {
                // The phone can be changed only on your own card. The link does nothing on anyone
                // else's.
                if (writeHelper?.isSelf() == true) {
                    startActivity(Intent(this, ModifyUserPhoneActivity::class.java))
                }
            }
            else -> {
            }
        }
    }

    /**
     * The order matters. The extras set memberJson and permission, the two init calls create the
     * views, bindCard fills them, the receiver starts listening after the first bind, and
     * finishIfEditRequested comes last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qun_card)
        readIntentExtras()
        initView()
        initManagerView()
        loadCard()
        initReceiver()
        finishIfEditRequested()
    }

    private fun loadCard() {
        bindCard()
    }

    /**
     * Paired with initReceiver, which always runs in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(modifyMarkReceiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back in edit mode restores the saved name and leaves edit mode. Returning true consumes
        // the key, so the activity stays open. In view mode, back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode == 1) {
            nickNameEdit?.setText(cardName)
            switchEditMode()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Handles three of the five actions registered in initReceiver. ACTION_MODIFY_NICK and
     * ACTION_MODIFY_CARD reach it but match no branch, so they change nothing.
     */
    private inner class ModifyMarkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            //   修改备注
            if (Constants.ACTION_MODIFY_REMARK == action) {
                // A remark change only queues a DbQunMember task for this qun. The card itself is
                // refreshed later, when the member-list-updated broadcast arrives.
                DbQunMember.addTask(qunId.toString())
            } else if (Constants.ACTION_MEMBER_LIST_UPDATED == action) { // 群成员 列表 接收广播
                val qid = intent.getStringExtra("qid")
                // 判断qid是否一致
                if (qunId.toString() == qid) {
                    // err defaults to -1 when absent, so only an explicit 0 triggers a reload.
                    val err = intent.getIntExtra("err", -1)
                    if (err == 0) {
                        try {
                            val info = DbQunMember.getMemberInfo(context, AppUtils.getCurrentUid(), qunId, memberId)
                            // A JSON parse failure or a null pointer is caught and printed, and
                            // the card keeps its previous data.
                            memberJson = JSONObject(info)
                            bindCard() // 绑定视图
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            } else if (Constants.ACTION_MOBILE_CHANGED == action) {
                val mobile = intent.getStringExtra("mobile")
                // Only the text changes. The mobile field and the row's visibility stay as they
                // were.
                mobileView?.text = mobile
            }
        }
    }

    /**
     * Role values match the JSON's role field and drive updateRoleLabel, openRoleDetail and the
     * password and removal options.
     */
    companion object {
        private val ROLE_FRIEND = 0 // 好友
        private val ROLE_TEACHER = 1 // 老师
        private val ROLE_STUDENT = 2 // 学生
        private val ROLE_PARENTS = 3 // 家长

        /**
         * The member JSON is not put in the intent. It is stored through
         * BaseActivityUtils.storeObject, and only the returned id travels as jsontrid, which
         * readIntentExtras hands to takeObject. studentFlag is added only when it is non-null.
         */
        fun startQunCard(content: Context,
                         qunId: Long, json: JSONObject,
                         isLive: Boolean,
                         isXn: Boolean,
                         permission: QunPermission,
                         showForbidBtn: Boolean,
                         isForbidden: Boolean,
                         viewPosition: Int,
                         studentFlag: StudentFlag?) {

            val intent = Intent(content, QunCardActivity::class.java)
            intent.putExtra("qunId", qunId)
            intent.putExtra("isLive", isLive)
            intent.putExtra("isXn", isXn)
            intent.putExtra("showForbidBtn", showForbidBtn)
            intent.putExtra("isForbidden", isForbidden)
            intent.putExtra("viewPosition", viewPosition)
            if (null != studentFlag)
                intent.putExtra("studentFlag", studentFlag)
            intent.putExtra("permission", permission)
            intent.putExtra("jsontrid", BaseActivityUtils.storeObject(json))
            content.startActivity(intent)
        }

        /**
         * roleIds 4, 8, 10 and any unlisted value give false. For 1 and 3, self or owner always
         * passes; otherwise the viewer needs the manage check (class members for 1, members for 3)
         * and a target that is not the owner. For example, roleId 3 with canManageMember on the
         * owner's card gives false.
         */
        fun canEditMember(permission: QunPermission, memberHelper: QunMemberWriteHelper): Boolean {
            when (permission.roleId) {
                4, 8, 10 -> return false
                1 -> return memberHelper.isSelf() || memberHelper.isQunOwner() ||
                        memberHelper.canManageClassMember() && memberHelper.isTargetOwner() != true
                3 -> return memberHelper.isSelf() ||
                        memberHelper.isQunOwner() || memberHelper.canManageMember() && memberHelper.isTargetOwner() != true
                else -> return false
            }
        }

        /**
         * 角色
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class CurrentPersonIdentification

        @Retention(AnnotationRetention.SOURCE)
        annotation class EditableState
    }
}
