/*
 * Drives a group settings screen whose rows are shown, hidden or locked according to the current
 * user's permission on the group. onCreate reads the group id and name from the intent, wires the
 * row click handlers and creates QunSetPresenter02. Every onResume asks the presenter to reload,
 * and the presenter answers through showQunInfo, which fills the rows from a QunBean. The
 * presenter's permission, qunBean, qunJson and chaoQun are the shared state that the click
 * handlers read later. Checkbox listeners are detached while rows are filled from code and
 * attached again afterwards, so that filling a row never sends a change back through the
 * presenter.
 */
package com.drarotix.qun.activity.qun.set

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.filter.ChatFilterActivity
import com.drarotix.qun.activity.chat.model.flag.ChatFilterFlag
import com.drarotix.qun.activity.complain.ComplainSelectActivity
import com.drarotix.qun.activity.qun.KickAndChangeMasterActivity
import com.drarotix.qun.activity.qun.members.QunInspectorActivity
import com.drarotix.qun.activity.qun.others.QunRelation2Activity
import com.drarotix.qun.activity.qun.tabmember.clss.QunMemberListActivity
import com.drarotix.qun.activity.scanner.MyQRCodeActivity
import com.drarotix.qun.activity.utils.SelectCropUploadPictureUtil
import com.drarotix.qun.databinding.ActivityQunSetBinding
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view side of QunSetContract02: the presenter calls showQunInfo, and user actions are
 * forwarded to presenter methods.
 */
class QunSetSubActivity : BaseActivity(), QunSetContract02.View {

    private lateinit var binding: ActivityQunSetBinding

    /**
     * Stays 0 when the caller supplied no "qid" extra, because onCreate reads it with a default of
     * 0.
     */
    private var qunId = 0L
    /**
     * Created in onCreate after initView. Click handlers dereference it with !!, which relies on
     * clicks only arriving after onCreate has finished.
     */
    private var presenter: QunSetPresenter02? = null
    private var qunName: String = ""
    /**
     * Forwards an upload result to the presenter only when both the id and the URL are non-null.
     * Any other result is dropped silently.
     */
    private val selectPictureListener = object : SelectCropUploadPictureUtil.Listener {
        override fun onUploaded(otherId: String?, url: String?) {
            if (otherId != null && url != null) {
                presenter?.modifyQunIcon(otherId, url)
            }
        }
    }

    companion object {
        /**
         * Uses the "qid" and "name" keys that onCreate reads back, so those keys must stay in
         * step. The caller gets its result under requestCode.
         */
        fun start(
            activity: BaseActivity,
            qunId: Long,
            title: String,
            requestCode: Int
        ) {
            val intent = Intent(activity, QunSetSubActivity::class.java)
            intent.putExtra("qid", qunId)
            intent.putExtra("name", title)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Built during field initialisation with this activity. choosePicture opens its choice dialog.
     */
    private val pictureUtil = SelectCropUploadPictureUtil(this, selectPictureListener)
    /**
     * Holds the "device_no" value taken from qunJson or returned by the device chooser, and is
     * shown on itemClassDevice. It is not the group's icon image, which comes from qunBean.icon.
     */
    private var qunIcon = ""
    /**
     * Registered as a property initialiser, which satisfies the Activity Result API's rule that
     * registration happens before the activity is started. A null result, such as a cancelled
     * chooser, leaves the current value unchanged.
     */
    private val chooseIconLauncher =
        registerForActivityResult(ClassDeviceActivityContract()) { result: String? ->
            if (result != null) {
                qunIcon = result
                binding.itemClassDevice.rightTxt = result
            }
        }

    /**
     * Only the checkbox rows and the chat filter row are left out here, because bindListeners
     * attaches and detaches those. itemDismissQun opens confirmQuitQun and itemQuitQun opens
     * confirmDisband.
     */
    private fun initView() {
        binding.itemQunIcon.setOnClickListener { choosePicture() }
        binding.itemQunName.setOnClickListener { openQunNotice() }
        binding.itemQrCode.setOnClickListener { openQrCode() }
        binding.itemJoinSetting.setOnClickListener { openJoinSetting() }
        binding.itemDescription.setOnClickListener { openBriefIntroduction() }
        binding.itemRequirement.setOnClickListener { openAccessSetting() }
        binding.itemPassword.setOnClickListener { openPasswordSetting() }
        binding.itemMemberPermission.setOnClickListener { openMemberPermission() }
        // The permission is passed as it stands and may still be null if the first reload has not
        // finished yet.
        binding.itemMemberList.setOnClickListener { QunMemberListActivity.start(this, qunId, presenter!!.permission) }
        binding.itemInviteSetting.setOnClickListener { openInviteSetting() }
        binding.itemInspector.setOnClickListener { openInspector() }
        binding.itemRelation.setOnClickListener { openRelation() }
        binding.itemChangeMaster.setOnClickListener { openMasterChange() }
        binding.itemKickMember.setOnClickListener { openKickMember() }
        binding.itemMemberManager.setOnClickListener { openMemberManager() }
        binding.itemDismissQun.setOnClickListener { confirmQuitQun() }
        binding.itemQuitQun.setOnClickListener { confirmDisband() }
        binding.itemComplain.setOnClickListener { openComplainSelect() }
    }

    /**
     * Runs only when the permission allows canRate. It replaces the left labels and hides the
     * password row. For admins it also shows the device row, filled from the raw group JSON.
     */
    fun bindLabels() {
        binding.itemQunIcon.setLeftTxt(getString(R.string.str_8_bjtx))
        binding.itemQunName.setLeftTxt(getString(R.string.str_8_bjmc))
        binding.itemQunNumber.setLeftTxt(getString(R.string.str_8_bh))
        binding.itemQrCode.setLeftTxt(getString(R.string.str_8_ewm))
        binding.itemRequirement.setLeftTxt(getString(R.string.str_8_jbxz))
        binding.itemPassword.visibility = View.GONE

        presenter?.let {
            val permission = it.permission
            if (permission != null && permission.isAdmin) {
                val qunJson = it.qunJson
                qunIcon = SJ.getString(qunJson, "device_no")
                binding.itemClassDevice.rightTxt =
                    if (TextUtils.isEmpty(qunIcon))
                        // An empty device value shows the same placeholder string that is used for
                        // an empty icon or description.
                        getString(R.string.XNW_QunCardActivity_2)
                    else qunIcon
                binding.itemClassDevice.visibility = View.VISIBLE

                // The listener is set again on every reload. It hands the chooser the current
                // value so the chooser can start from it.
                binding.itemClassDevice.setOnClickListener {
                    chooseIconLauncher.launch(ClassDeviceBean(qunId, qunIcon))
                }
            }
        }
    }

    fun hideMemberEntry() {
        binding.itemJoinSetting.visibility = View.GONE
    }

    /**
     * Reached when the chat switch is unchecked. Cancel puts the switch back, and OK turns chat
     * off on the server.
     */
    fun confirmCloseChat() {
        MyAlertDialog.Builder(this).setTitle(R.string.message_prompt)
            .setMessage(getString(R.string.str_8_2_close_chat_message))
            .setNegativeButton(R.string.str_cancel
            ) { dialog, _ ->
                dialog?.dismiss()
                // The listener is detached first because setting isChecked to true would otherwise
                // fire it and send modifyQunChat(true) for a state that never changed.
                unbindListeners()
                binding.itemQunChat.checkBox.isChecked = true
                bindListeners()
                binding.layoutChatSetting.visibility = View.VISIBLE
            }
            .setPositiveButton(R.string.str_ok
            ) { dialog, _ ->
                dialog?.dismiss()
                presenter?.modifyQunChat(false)
                binding.layoutChatSetting.visibility = View.GONE
            }
            .create().show()
    }

    fun confirmQuitQun() {
        MyAlertDialog.Builder(this)
            .setTitle(R.string.message_prompt)
            .setMessage(getString(R.string.XNW_QunSetActivity_2))
            .setNegativeButton(R.string.str_cancel
            ) { dialog, _ ->
                dialog?.dismiss()
            }
            .setPositiveButton(R.string.str_ok
            ) { dialog, _ ->
                dialog?.dismiss()
                // OK asks the presenter for dismissQun.
                presenter?.dismissQun()
            }
            .create().show()
    }

    /**
     * Requires the presenter and its permission to be non-null, because both are dereferenced with
     * !! throughout.
     */
    override fun showQunInfo(qunBean: QunBean, maxQunAdminCount: String?) {
        binding.layoutContent.visibility = View.VISIBLE

        // Detached so that the isChecked assignments below do not send modify requests. The
        // listeners are attached again at the end of this method.
        unbindListeners()

        if (presenter!!.permission!!.canRate) {
            bindLabels()
        } else {
            hideMemberEntry()
        }

        // Only turns rows on or off when a permission flag is true. Rows it leaves alone keep the
        // state they had from the layout or from earlier calls.
        applyPermission(presenter!!.permission!!)

        if (qunBean.icon.isNullOrEmpty()) {
            binding.ivQunIcon.visibility = View.GONE
            binding.itemQunIcon.rightTxt = getString(R.string.XNW_QunCardActivity_2)
        } else {
            // The right-hand text is cleared so that it does not overlap the image that is shown
            // instead.
            binding.itemQunIcon.rightTextView.text = ""
            binding.ivQunIcon.visibility = View.VISIBLE
            binding.ivQunIcon.setPicture(qunBean.icon)
        }
        binding.itemQunName.rightTxt = qunBean.name
        binding.itemQunNumber.rightTxt = "${qunBean.qunId}"

        if (maxQunAdminCount != null) {
            binding.itemJoinSetting.rightTxt = maxQunAdminCount
        }
        if (qunBean.description.isNullOrEmpty()) {
            binding.itemDescription.rightTxt = getString(R.string.XNW_QunCardActivity_2)
            // Non-admins cannot open an empty introduction: the arrow is hidden and the row is
            // disabled.
            if (!presenter!!.permission!!.isAdmin) {
                binding.itemDescription.rightImage.visibility = View.GONE
                binding.itemDescription.isEnabled = false
            }
        } else {
            binding.itemDescription.rightTxt = qunBean.description
        }
        binding.itemRequirement.rightTxt =
        if (qunBean.enabledRequirement != null && qunBean.enabledRequirement == 1) {
            getString(R.string.qun_requirement_started)
        } else {
            getString(R.string.qun_requirement_closed)
        }
        // A value of 0 means chat is on, so the switch is checked and the chat settings are shown.
        // A null value or 1 gives an unchecked switch and hidden settings.
        binding.itemQunChat.checkBox.isChecked =
            qunBean.disableQunChat != null && qunBean.disableQunChat == 0
        binding.layoutChatSetting.visibility =
            if (qunBean.disableQunChat != null && qunBean.disableQunChat == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Both push switches are checked on status 0, while the hide-card switch below is checked
        // on 1.
        binding.itemChatPush.checkBox.isChecked =
            qunBean.qchatPushStatus != null && qunBean.qchatPushStatus == 0
        binding.itemQlogPush.checkBox.isChecked =
            qunBean.qlogPushStatus != null && qunBean.qlogPushStatus == 0
        binding.itemHideCard.checkBox.isChecked = qunBean.hideCard != null && qunBean.hideCard == 1

        // Runs after applyPermission so that, for role id 11, its fixed row layout overrides what
        // applyPermission set. Any other role id returns without change.
        setSettingsVisible(presenter!!.permission!!.roleId == 11)

        bindListeners()
    }

    /**
     * OK asks the presenter for quitQun.
     */
    fun confirmDisband() {
        MyAlertDialog.Builder(this)
            .setTitle(R.string.message_prompt)
            .setMessage(getString(R.string.XNW_QunSetActivity_3))
            .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.str_ok
            ) { dialog, _ ->
                dialog.dismiss()
                presenter?.quitQun()
            }
            .create().show()
    }

    fun choosePicture() {
        pictureUtil.showChoiceDialog()
    }

    fun openMemberManager() {
        val intent = Intent(this, KickAndChangeMasterActivity::class.java)
        // The mode of KickAndChangeMasterActivity is chosen by the "action" string. Here that
        // string is a resource label, and elsewhere it comes from Constants or another label.
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("action", getString(R.string.XNW_GroupMemberManagerActivity_3))
        startActivity(intent)
    }

    fun openKickMember() {
        val intent = Intent(this, KickAndChangeMasterActivity::class.java)
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("action", Constants.getKickAction())
        startActivity(intent)
    }

    fun openJoinSetting() {
        presenter?.let {
            val perm = it.permission
            if (perm != null) {
                // Does nothing while the permission is still null. The flag passed is true when
                // the user can either post or comment.
                StartActivityUtils.openClassSchoolNode(this, qunId, perm.canPost || perm.canComment)
            }
        }
    }

    fun openChatFilter() {
        val intent = Intent(this, ChatFilterActivity::class.java)
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("new_msg_db", "new_msg_db")
        // The title comes from the "name" extra and falls back to the "chat_title" extra. It is
        // forwarded only when the check on it passes.
        var name = this.intent.getStringExtra("name")
        if (!T.isNotEmpty(name)) {
            name = this.intent.getStringExtra("chat_title")
        }
        if (T.isNotEmpty(name)) {
            intent.putExtra("chat_title", name)
        }
        intent.putExtra("target_id", qunId.toString())
        // Chat type 2 with the group id as the target makes the filter apply to this group's chat.
        intent.putExtra("chat_type", 2)
        startActivity(intent)
    }

    fun openInspector() {
        val intent = Intent()
        intent.setClass(this, QunInspectorActivity::class.java)
        intent.putExtra("qunId", qunId)
        startActivity(intent)
    }

    fun openBriefIntroduction() {
        val presenter = presenter!!
        // Admins open the editor with qunsetflag 3. Everyone else gets a read-only page, which
        // dereferences the description with !!.
        if (presenter.permission!!.isAdmin) {
            val intent = Intent(this, QunNoticeActivity::class.java)
            intent.putExtra("description", presenter.qunBean!!.description)
            intent.putExtra("qunsetflag", 3)
            intent.putExtra("chaoQun", presenter.chaoQun)
            startActivity(intent)
        } else {
            val title = getString(R.string.brief_introduction)
            ContentActivity.start(this, title, presenter.qunBean!!.description!!)
        }
    }

    fun openAccessSetting() {
        // this@QunSetSubActivity is spelled out because, inside presenter.run, the receiver is the
        // presenter. The requirement flag is true only when enabledRequirement equals 1, and null
        // counts as off.
        presenter!!.run { StartActivityUtils.openQunRequirementSave(this@QunSetSubActivity, qunBean?.enabledRequirement==1, this@QunSetSubActivity.qunId.toString(), qunBean?.requirement, false) }
    }

    fun openPasswordSetting() {
        val newIntent = Intent(this, QunPasswordActivity::class.java)
        newIntent.putExtra("qunid", qunId.toString())
        startActivity(newIntent)
    }

    fun openInviteSetting() {
        presenter!!.run {
            StartActivityUtils.openLabelMgr(
                this@QunSetSubActivity, this@QunSetSubActivity.qunId.toString(), "${qunJson}", true
            )
        }
    }

    fun openQunNotice() {
        val intent = Intent(this, QunNoticeActivity::class.java)
        presenter!!.run {
            intent.putExtra("name", qunBean?.name)
            // Flag 0 opens the notice editor for the name, whereas openBriefIntroduction uses 3
            // for the description.
            intent.putExtra("qunsetflag", 0)
            intent.putExtra("chaoQun", chaoQun)
        }
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQunSetBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        qunId = intent.getLongExtra("qid", 0)
        qunName = intent.getStringExtra("name") ?: ""

        // Wiring happens before the presenter exists, which is fine because each handler reads the
        // presenter only when it is clicked.
        initView()
        presenter = QunSetPresenter02(this, qunId, this)

        // Registered so onEvent can receive ChatFilterFlag. onDestroy unregisters before calling
        // super.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Any ChatFilterFlag posted to the bus logs the flag and closes this screen on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChatFilterFlag) {
        log2sd("$flag")
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume so that edits made in the child screens appear on return. The
        // presenter then calls showQunInfo.
        presenter!!.reloadQun()
    }

    fun openMemberPermission() {
        val intent = Intent()
        intent.putExtra("qunId", qunId.toString())
        intent.setClass(this, MemberPermissionSettingActivity::class.java)
        startActivity(intent)
    }

    fun openQrCode() {
        val intent = Intent(this, MyQRCodeActivity::class.java)
        // The chaoQun object is passed under the "mChaoQun" key.
        intent.putExtra("mChaoQun", presenter!!.chaoQun)
        startActivity(intent)
    }

    fun openRelation() {
        // The chain works across the parentheses because each putExtra returns the same Intent.
        // The name and icon rows dereference qunBean with !!.
        val intent = (Intent(this, QunRelation2Activity::class.java)
            .putExtra("fromqun", true)
            .putExtra("qid", qunId.toString()))
        .putExtra("name", presenter!!.qunBean!!.name)
        .putExtra("icon", presenter!!.qunBean!!.icon)
        startActivity(intent)
    }

    fun openMasterChange() {
        val intent = Intent()
        intent.setClass(this, KickAndChangeMasterActivity::class.java)
        // isQunFlagOn decides the "isSchoolClass" flag for the change-owner screen.
        intent.putExtra("isSchoolClass", presenter!!.isQunFlagOn())
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("action", getString(R.string.XNW_GroupMemberManagerActivity_2))
        startActivity(intent)
    }

    /**
     * Detaches only the four checkbox listeners and the chat filter click. The rows wired in
     * initView keep their listeners.
     */
    fun unbindListeners() {
        binding.itemQunChat.checkBox.setOnCheckedChangeListener(null)
        binding.itemChatPush.checkBox.setOnCheckedChangeListener(null)
        binding.itemChatFilter.setOnClickListener(null)
        binding.itemQlogPush.checkBox.setOnCheckedChangeListener(null)
        binding.itemHideCard.checkBox.setOnCheckedChangeListener(null)
    }

    /**
     * Checking the chat switch turns chat on and shows its settings at once. Unchecking it goes
     * through confirmCloseChat, which either applies the change or restores the switch.
     */
    fun bindListeners() {
        binding.itemQunChat.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter?.modifyQunChat(isChecked)
                binding.layoutChatSetting.visibility = if (isChecked) {
                    View.VISIBLE
                } else View.GONE
            } else {
                confirmCloseChat()
            }
        }
        binding.itemChatPush.checkBox.setOnCheckedChangeListener { _, isChecked ->
            presenter?.setChatPushStatus(isChecked)
        }
        binding.itemChatFilter.setOnClickListener { openChatFilter() }
        binding.itemQlogPush.checkBox.setOnCheckedChangeListener { _, isChecked ->
            presenter?.setQlogPushStatus(isChecked)
        }
        binding.itemHideCard.checkBox.setOnCheckedChangeListener { _, isChecked ->
            presenter?.setHintChatCard(isChecked)
        }
    }

    private fun openComplainSelect() {
        ComplainSelectActivity.start(
            this, qunId, 0, qunName, null)
    }

    /**
     * For example, canPost false with canRate and canSync both true first shows itemQuitQun and
     * then hides it again. canPost true shows the manager and dismiss rows and never touches
     * itemQuitQun.
     */
    private fun applyPermission(perm: QunPermission) {
        if (perm.canPost || perm.canComment) {
            binding.itemMemberPermission.visibility = View.VISIBLE
            binding.itemChangeMaster.visibility = View.VISIBLE
        }
        if (perm.canPost) {
            binding.itemMemberManager.visibility = View.VISIBLE
            binding.itemDismissQun.visibility = View.VISIBLE
        } else {
            binding.itemQuitQun.visibility = View.VISIBLE
        }
        if (perm.canComment) {
            binding.itemKickMember.visibility = View.VISIBLE
        }
        if (perm.isAdmin) {
            if (perm.canGrade) {
                binding.itemInspector.visibility = View.VISIBLE
            }
        } else {
            binding.itemQunIcon.isClickable = false
            binding.itemQunName.isClickable = false
            binding.itemQunIcon.rightImage.visibility = View.GONE
            binding.itemQunName.rightImage.visibility = View.GONE

            binding.itemQunChat.visibility = View.GONE
            // The padding is cleared because the chat switch above the settings block is hidden.
            binding.layoutChatSetting.setPadding(0, 0, 0, 0)

            binding.itemPassword.visibility = View.GONE
            binding.itemRequirement.visibility = View.GONE
            binding.itemInviteSetting.visibility = View.GONE
        }
        if (perm.canRate && perm.canSync) {
            binding.itemQuitQun.visibility = View.GONE
        }
        // Role id 2 hides the password and requirement rows whether or not the user is an admin.
        // Without canPost it also locks the icon, name and description rows.
        if (perm.roleId == 2) {
            binding.itemPassword.visibility = View.GONE
            binding.itemRequirement.visibility = View.GONE
            if (!perm.canPost) {
                binding.itemQunIcon.isClickable = false
                binding.itemQunIcon.rightImage.visibility = View.GONE
                binding.itemQunName.isClickable = false
                binding.itemQunName.rightImage.visibility = View.GONE
                binding.itemDescription.isClickable = false
                binding.itemDescription.rightImage.visibility = View.GONE
            }
        }
    }

    /**
     * Overrides the visibility that showQunInfo and applyPermission set earlier, leaving a fixed
     * set of rows.
     */
    private fun setSettingsVisible(isSuper: Boolean) {
        if (!isSuper) return
        binding.itemQunIcon.visibility = View.VISIBLE
        binding.itemQunName.visibility = View.VISIBLE

        binding.itemQunNumber.visibility = View.VISIBLE
        binding.itemQrCode.visibility = View.VISIBLE
        binding.itemQlogPush.visibility = View.VISIBLE
        val lp = binding.itemQlogPush.layoutParams as ViewGroup.MarginLayoutParams
        // Converts 10dp to pixels so that the push row keeps its gap once the rows above it are
        // hidden.
        lp.topMargin = DensityUtil.dp2px(this, 10f)
        binding.itemQlogPush.setLayoutParams(lp)
        binding.layoutChatSetting.visibility = View.VISIBLE
        binding.layoutChatSetting.setPadding(0, 0, 0, 0)

        // 隐藏不必要的选项
        binding.itemJoinSetting.visibility = View.GONE
        binding.itemChatPush.visibility = View.GONE
        binding.itemPassword.visibility = View.GONE // 设置新密码
        binding.itemQunChat.visibility = View.GONE // 聊群开关
        binding.itemChatFilter.visibility = View.GONE
        binding.itemHideCard.visibility = View.GONE // 隐藏消息卡片
        binding.itemMemberPermission.visibility = View.GONE // 成员权限设置

        binding.itemInspector.visibility = View.GONE
        binding.itemRelation.visibility = View.GONE
        binding.itemKickMember.visibility = View.GONE // 踢人
        binding.itemQuitQun.visibility = View.GONE

        // Reads the permission again with !!, which is safe only because this is called from
        // showQunInfo after the same dereference.
        val perm = presenter!!.permission!!
        if (perm.isAdmin) {
            binding.itemMemberList.visibility = View.VISIBLE // 群成员控制
            binding.itemInviteSetting.visibility = View.VISIBLE
            binding.itemRequirement.visibility = View.VISIBLE // 设置加入权限
            binding.itemChangeMaster.visibility = View.VISIBLE // 更换群主
        } else {
            binding.itemRequirement.visibility = View.GONE
            binding.itemMemberList.visibility = View.GONE // 群成员控制
            binding.itemInviteSetting.visibility = View.GONE
            binding.itemChangeMaster.visibility = View.GONE
        }

        // Unlike applyPermission, this sets both branches explicitly, so the rows no longer depend
        // on earlier calls.
        if (perm.canPost) {
            binding.itemMemberManager.visibility = View.VISIBLE
            binding.itemDismissQun.visibility = View.VISIBLE
        } else {
            binding.itemMemberManager.visibility = View.GONE
            binding.itemDismissQun.visibility = View.GONE
        }
    }
}
