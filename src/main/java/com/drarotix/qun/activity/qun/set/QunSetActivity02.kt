/*
 * A settings screen for one qun: it reads the qun id and name from its launch intent, builds a
 * presenter, and asks it to reload the qun on every resume. The data comes back through
 * showQunInfo, the QunSetContract02.View callback. That method fills the rows, then sets which
 * rows and buttons are visible in a fixed order: labels first, then applyPermission, then
 * updateLayoutVisibility, so each later step overrides the earlier ones. The switch listeners are
 * removed while values are written and added back afterwards. Taps open other screens or
 * confirmation dialogs that call the presenter, and any ChatFilterFlag posted on the event bus
 * closes the screen.
 */
package com.drarotix.qun.activity.qun.set

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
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
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.MySetItemView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QunSetActivity02 : BaseActivity(), QunSetContract02.View {
    /**
     * Created in onCreate after initView, so the click handlers reach it only when tapped. Most
     * callers use !!, which means they rely on onCreate having already run.
     */
    private var presenter: QunSetPresenter02? = null
    /**
     * Comes from the "qid" extra and is 0 when that extra is missing; most child screens get it as
     * a String and the inspector screen gets it as a Long.
     */
    private var qunId: Long = 0
    /**
     * Built the first time the avatar row is tapped. Until then onActivityResult has nothing to
     * forward to.
     */
    private var pictureUtil: SelectPictureUtil? = null
    /**
     * Comes from the "name" extra; only the complain screen uses it.
     */
    private var qunName: String = ""

    private val selectPictureListener: SelectPictureUtil.Listener =
        object : SelectPictureUtil.Listener {
            override fun onImagesSelected(captureUrl: String?, croppedUrl: String?) {
                // Set the icon only when the picker gives back both uploaded images; a cancelled
                // or partial result is dropped.
                if (captureUrl != null && croppedUrl != null) {
                    presenter?.modifyQunIcon(captureUrl, croppedUrl)
                }
            }
        }

    companion object {
        /**
         * Puts the "qid" and "name" extras that onCreate reads back. onCreate uses !! on "name",
         * so the screen has to be started with that extra, as this method does, and the result is
         * delivered to the caller under requestCode.
         */
        fun start(context: BaseActivity, qid: Long, title: String, requestCode: Int) {
            val intent = Intent(context, QunSetActivity02::class.java)
            intent.putExtra("qid", qid)
            intent.putExtra("name", title)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * initView runs before the presenter exists. This works only because its listeners look up
     * presenter when tapped, not when registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qun_set)
        qunId = intent.getLongExtra("qid", 0)
        qunName = intent.getStringExtra("name")!!
        initView()
        presenter = QunSetPresenter02(this, qunId, this)
        EventBusUtils.register(
            this
        )
    }

    /**
     * Unregisters from the event bus before super.onDestroy, which pairs with the register call in
     * onCreate.
     */
    override fun onDestroy() {
        EventBusUtils.unregister(
            this
        )
        super.onDestroy()
    }

    /**
     * Any ChatFilterFlag posted on the bus is logged and closes this screen on the main thread,
     * whatever the flag holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChatFilterFlag) {
        log2sd(flag.toString())
        finish()
    }

    /**
     * Runs on every resume, including the first one after onCreate, so the screen is filled again
     * each time the user returns from a child screen.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.reloadQun()
    }

    /**
     * Does nothing unless isClass is true; showQunInfo passes true only for qunType 11 and calls
     * this last, so it overrides applyPermission. Example: an admin who is not master in a type 11
     * qun gets btn_quit_qun and btn_change_teacher shown by applyPermission, and both are hidden
     * again here.
     */
    private fun updateLayoutVisibility(isClass: Boolean) {
        if (isClass) {
            findViewById<MySetItemView>(R.id.layout_avatar).visibility = View.VISIBLE
            findViewById<MySetItemView>(R.id.layout_name).visibility = View.VISIBLE
            findViewById<MySetItemView>(R.id.layout_code).visibility = View.VISIBLE
            findViewById<MySetItemView>(R.id.layout_qr_code).visibility = View.VISIBLE
            findViewById<MySetItemView>(R.id.layout_weibo_notify).visibility = View.VISIBLE
            // Sets a 10dp top margin, converted to pixels, on the weibo notify row. The cast
            // assumes the parent layout hands out MarginLayoutParams.
            val item02: MySetItemView = findViewById(R.id.layout_weibo_notify)
            //获取布局信息
            val params = item02.layoutParams
            val pp = params as ViewGroup.MarginLayoutParams
            pp.topMargin = DensityUtil.dip2px(this, 10f)
            item02.layoutParams = pp

            // Shows the chat sub-section with no padding in every case, overriding the visibility
            // that showQunInfo took from disableQunChat.
            findViewById<LinearLayout>(R.id.layout_qun_chat02).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_qun_chat02).setPadding(0, 0, 0, 0)

            findViewById<MySetItemView>(R.id.layout_class_info).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_chat_notify).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_join_class_password).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_qun_chat).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_find_chat_record).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_hint_chat_card).visibility = View.GONE

            findViewById<MySetItemView>(R.id.layout_permission_setting).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_inspector).visibility = View.GONE

            findViewById<MySetItemView>(R.id.layout_relationship_qun).visibility = View.GONE
            findViewById<Button>(R.id.btn_change_teacher).visibility = View.GONE
            findViewById<Button>(R.id.btn_quit_qun).visibility = View.GONE
            // Reads the permission again from the presenter; !! throws if the presenter has none
            // yet.
            val permission = presenter!!.permission
            if (permission!!.isClass) {
                findViewById<MySetItemView>(R.id.layout_member_manage).visibility = View.VISIBLE
                findViewById<MySetItemView>(R.id.layout_label_manage).visibility = View.VISIBLE
                findViewById<MySetItemView>(R.id.layout_join_class_info).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_remove_member).visibility = View.VISIBLE
            } else {
                findViewById<MySetItemView>(R.id.layout_join_class_info).visibility = View.GONE
                findViewById<MySetItemView>(R.id.layout_member_manage).visibility = View.GONE
                findViewById<MySetItemView>(R.id.layout_label_manage).visibility = View.GONE
                findViewById<Button>(R.id.btn_remove_member).visibility = View.GONE
            }
            val permission2 = presenter!!.permission
            // Here owner change and dissolve follow isMaster alone, while quit was already hidden
            // above for everyone.
            if (permission2!!.isMaster) {
                findViewById<Button>(R.id.btn_change_owner).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_dissolve_qun).visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.btn_change_owner).visibility = View.GONE
                findViewById<Button>(R.id.btn_dissolve_qun).visibility = View.GONE
            }
        }
    }

    /**
     * Only turns these buttons on; none of its branches hides them. Example: a master who is not
     * admin in a non-class qun gets permission setting, remove member, change owner and dissolve
     * shown, and the avatar and name rows become read-only.
     */
    private fun applyPermission(permission: QunPermission) {
        if (permission.isMaster || permission.isAdmin) {
            findViewById<MySetItemView>(R.id.layout_permission_setting).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_remove_member).visibility = View.VISIBLE
        }
        if (permission.isMaster) {
            findViewById<Button>(R.id.btn_change_owner).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_dissolve_qun).visibility = View.VISIBLE
        } else {
            // Anyone who is not master gets the quit button; the school-class check below can hide
            // it again, so that check must stay after this one.
            findViewById<Button>(R.id.btn_quit_qun).visibility = View.VISIBLE
        }
        if (permission.isAdmin) {
            findViewById<Button>(R.id.btn_change_teacher).visibility = View.VISIBLE
        }

        val isClass = permission.isClass
        if (isClass) {
            // 查督导员
            if (permission.hasInspector) {
                findViewById<MySetItemView>(R.id.layout_inspector).visibility = View.VISIBLE
            }
        } else {
            // In a non-class qun, the avatar and name rows stop taking taps and lose their arrow,
            // so icon and name cannot be edited from here.
            findViewById<MySetItemView>(R.id.layout_avatar).isClickable = false
            findViewById<MySetItemView>(R.id.layout_name).isClickable = false
            findViewById<MySetItemView>(R.id.layout_avatar).rightImage.visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_name).rightImage.visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_qun_chat).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_qun_chat02).setPadding(0, 0, 0, 0)

            findViewById<MySetItemView>(R.id.layout_join_class_password).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_join_class_info).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_label_manage).visibility = View.GONE
        }
        // A member of a school class cannot quit, even though the non-master branch above showed
        // the button.
        if (permission.isSchoolClass && permission.isSchoolMember) {
            findViewById<Button>(R.id.btn_quit_qun).visibility = View.GONE
        }

        // qunType 2 hides both join rows, whatever the class branch above decided.
        if (permission.qunType == 2) {
            findViewById<MySetItemView>(R.id.layout_join_class_password).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_join_class_info).visibility = View.GONE
        }
    }

    /**
     * Wires the plain click rows once. The switches and the chat-record row are wired in
     * registerCheckListeners instead, because they are detached and reattached on every refresh.
     */
    private fun initView() {
        findViewById<MySetItemView>(R.id.layout_avatar).setOnClickListener {
            selectAvatar()
        }

        findViewById<MySetItemView>(R.id.layout_name).setOnClickListener {
            openNameEdit()
        }

        findViewById<MySetItemView>(R.id.layout_qr_code).setOnClickListener {
            openQrCode()
        }

        findViewById<MySetItemView>(R.id.layout_class_info).setOnClickListener {
            openClassInfo()
        }

        findViewById<MySetItemView>(R.id.layout_intro).setOnClickListener {
            openIntro()
        }

        findViewById<MySetItemView>(R.id.layout_join_class_info).setOnClickListener {
            openJoinClassInfo()
        }

        findViewById<MySetItemView>(R.id.layout_join_class_password).setOnClickListener {
            openJoinPassword()
        }

        findViewById<MySetItemView>(R.id.layout_permission_setting).setOnClickListener {
            openPermissionSetting()
        }

        // Passes the permission as it stands at tap time, which may still be null.
        findViewById<MySetItemView>(R.id.layout_member_manage).setOnClickListener {
            QunMemberListActivity.start(
                this,
                qunId,
                presenter!!.permission
            )
        }

        findViewById<MySetItemView>(R.id.layout_label_manage).setOnClickListener {
            openLabelManage()
        }

        findViewById<MySetItemView>(R.id.layout_inspector).setOnClickListener {
            openInspector()
        }

        findViewById<MySetItemView>(R.id.layout_relationship_qun).setOnClickListener {
            openRelationQun()
        }

        findViewById<Button>(R.id.btn_remove_member).setOnClickListener {
            openRemoveMember()
        }

        findViewById<Button>(R.id.btn_change_teacher).setOnClickListener {
            openChangeTeacher()
        }

        findViewById<Button>(R.id.btn_change_owner).setOnClickListener {
            openChangeOwner()
        }

        findViewById<Button>(R.id.btn_dissolve_qun).setOnClickListener {
            showDissolveDialog()
        }

        findViewById<Button>(R.id.btn_quit_qun).setOnClickListener {
            showQuitDialog()
        }

        findViewById<MySetItemView>(R.id.btn_complain).setOnClickListener { view: View? ->
            openComplain()
        }
    }

    private fun openComplain() {
        ComplainSelectActivity.start(this, qunId, 0, qunName, null)
    }

    /**
     * The scroll view is revealed here, on the first data. Switch listeners are removed first so
     * the isChecked assignments below do not send changes back through the presenter.
     */
    override fun showQunInfo(qunBean: QunBean, classInfo: String?) {
        findViewById<NestedScrollView>(R.id.scroll_view).visibility = View.VISIBLE
        unregisterCheckListeners()
        val oldPermission = presenter!!.permission
        // A school class gets the manager labels (which also hide the join password row); any
        // other qun loses the class info row.
        if (oldPermission!!.isSchoolClass) {
            showManagerLabels()
        } else {
            hideClassInfo()
        }
        applyPermission(presenter!!.permission!!)
        // With no icon, the image is hidden and the row shows the placeholder text. Otherwise the
        // row text is cleared and the image loads from qunBean.icon.
        if (qunBean.icon.isNullOrEmpty()) {
            findViewById<AsyncImageView>(R.id.iv_icon).visibility = View.GONE
            findViewById<MySetItemView>(R.id.layout_avatar)
                .setRightTxt(getString(R.string.XNW_QunCardActivity_2))
        } else {
            findViewById<MySetItemView>(R.id.layout_avatar).rightTextView.text = ""
            findViewById<AsyncImageView>(R.id.iv_icon).visibility = View.VISIBLE
            //获取头像
            findViewById<AsyncImageView>(R.id.iv_icon).setPicture(qunBean.icon)
        }
        findViewById<MySetItemView>(R.id.layout_name).setRightTxt(qunBean.name)
        findViewById<MySetItemView>(R.id.layout_code).setRightTxt(qunBean.qunId.toString())
        // A null classInfo leaves the row with whatever text it had before.
        if (classInfo != null) {
            findViewById<MySetItemView>(R.id.layout_class_info).setRightTxt(classInfo)
        }
        // An empty introduction shows the placeholder; in a non-class qun the row is also disabled
        // and its arrow hidden, so there is nothing to open.
        if (!qunBean.description.isNullOrEmpty()) {
            findViewById<MySetItemView>(R.id.layout_intro).setRightTxt(qunBean.description)
        } else {
            findViewById<MySetItemView>(R.id.layout_intro)
                .setRightTxt(getString(R.string.XNW_QunCardActivity_2))
            if (!presenter!!.permission!!.isClass) {
                findViewById<MySetItemView>(R.id.layout_intro).rightImage.visibility = View.GONE
                findViewById<MySetItemView>(R.id.layout_intro).isEnabled = false
            }
        }
        // Only enabledRequirement == 1 reads as started; 0 or any other value reads as closed.
        findViewById<MySetItemView>(R.id.layout_join_class_info).setRightTxt(
            if (qunBean.enabledRequirement == 1) {
                getString(R.string.qun_requirement_started)
            } else {
                getString(R.string.qun_requirement_closed)
            }
        )
        // disableQunChat 0 means chat is on, so the switch is checked and the chat sub-section
        // visible; any other value unchecks it and hides the sub-section.
        findViewById<MySetItemView>(R.id.layout_qun_chat).checkBox.isChecked =
            qunBean.disableQunChat == 0
        val visibility = if (qunBean.disableQunChat == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<LinearLayout>(R.id.layout_qun_chat02).visibility = visibility
        // The two push switches are checked when their status is 0, while the hide-card switch is
        // checked when hideCard is 1, so the flags run in opposite directions.
        findViewById<MySetItemView>(R.id.layout_chat_notify).checkBox
            .isChecked = qunBean.qchatPushStatus == 0
        findViewById<MySetItemView>(R.id.layout_weibo_notify).checkBox
            .isChecked = qunBean.qlogPushStatus == 0
        findViewById<MySetItemView>(R.id.layout_hint_chat_card).checkBox
            .isChecked = qunBean.hideCard == 1
        // Runs after applyPermission so its class-type overrides win.
        updateLayoutVisibility(presenter!!.permission!!.qunType == 11)
        // Listeners come back only after every switch is set, so user taps from now on reach the
        // presenter.
        registerCheckListeners()
    }

    /**
     * Reuses one SelectPictureUtil for the activity's lifetime; its result arrives in
     * selectPictureListener.
     */
    fun selectAvatar() {
        if (pictureUtil == null) {
            pictureUtil =
                SelectPictureUtil(
                    this,
                    selectPictureListener
                )
        }
        pictureUtil!!.showPictureDialog()
    }

    /**
     * Same target screen as change teacher and remove member; only the "action" extra tells them
     * apart, and the qun id goes as a String.
     */
    fun openChangeOwner() {
        val intent = Intent(this, KickAndChangeMasterActivity::class.java)
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("action", getString(R.string.XNW_GroupMemberManagerActivity_3))
        startActivity(intent)
    }

    fun openChangeTeacher() {
        val intent = Intent(this, KickAndChangeMasterActivity::class.java)
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("action", Constants.getChangeTeacherAction())
        startActivity(intent)
    }

    /**
     * Does nothing while the permission is unknown; the opened screen is told it may manage when
     * the user is master or admin.
     */
    fun openClassInfo() {
        val permission = presenter?.permission
        if (permission != null) {
            StartActivityUtils.openClassSchoolNode(
                this,
                qunId,
                permission.isMaster || permission.isAdmin
            )
        }
    }

    /**
     * Reachable only through the chat-record row, whose click is set in registerCheckListeners, so
     * this stops working while the listeners are detached. The qun id is sent as both "qunid" and
     * "target_id", with chat_type 2.
     */
    fun openChatRecord() {
        val intent = Intent(this, ChatFilterActivity::class.java)
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("new_msg_db", "new_msg_db")
        intent.putExtra("target_id", qunId.toString())
        intent.putExtra("chat_type", 2)
        startActivity(intent)
    }

    /**
     * Passes qunId as a Long under "qunId", unlike the String ids other screens get.
     */
    fun openInspector() {
        val intent = Intent()
        intent.setClass(this, QunInspectorActivity::class.java)
        intent.putExtra("qunId", qunId)
        startActivity(intent)
    }

    /**
     * A class qun opens the editable notice screen with flag 3. Any other qun opens a read-only
     * content screen, which requires a non-null description because of the !!.
     */
    fun openIntro() {
        val permission: QunPermission = presenter!!.permission!!
        if (permission.isClass) {
            val intent = Intent(this, QunNoticeActivity::class.java)
            intent.putExtra("description", presenter!!.qunBean!!.description)
            intent.putExtra("qunsetflag", 3)
            intent.putExtra("chaoQun", presenter!!.chaoQun)
            startActivity(intent)
        } else {
            val title = getString(R.string.brief_introduction)
            val content: String? = presenter!!.qunBean!!.description
            ContentActivity.start(this, title, content!!)
        }
    }

    /**
     * isOpen is true only for enabledRequirement == 1, and is false when the bean is null.
     */
    fun openJoinClassInfo() {
        val isOpen = presenter!!.qunBean?.enabledRequirement == 1
        StartActivityUtils.openQunRequirementSave(
            this,
            isOpen,
            qunId.toString(),
            presenter!!.qunBean?.requirement,
            false
        )
    }

    fun openJoinPassword() {
        val intent = Intent(this, QunPasswordActivity::class.java)
        intent.putExtra("qunid", qunId.toString())
        startActivity(intent)
    }

    /**
     * Pass the qun id as a String; the final true goes to the label manager.
     */
    fun openLabelManage() {
        // The qun JSON is passed as a string; a null JSON becomes the text "null".
        StartActivityUtils.openLabelMgr(this, qunId.toString(), presenter!!.qunJson.toString(), true)
    }

    /**
     * Opens the same notice screen as the introduction, but with flag 0 and the current name.
     */
    fun openNameEdit() {
        val intent = Intent(this, QunNoticeActivity::class.java)
        intent.putExtra("name", presenter!!.qunBean?.name)
        intent.putExtra("qunsetflag", 0)
        intent.putExtra("chaoQun", presenter!!.chaoQun)
        startActivity(intent)
    }

    fun openPermissionSetting() {
        val intent = Intent()
        intent.putExtra("qunId", qunId.toString())
        intent.setClass(this, MemberPermissionSettingActivity::class.java)
        startActivity(intent)
    }

    /**
     * The QR screen gets only chaoQun from the presenter, not the qun id.
     */
    fun openQrCode() {
        val intent = Intent(this, MyQRCodeActivity::class.java)
        intent.putExtra("mChaoQun", presenter!!.chaoQun)
        startActivity(intent)
    }

    /**
     * Requires a loaded qunBean, since name and icon are read with !!.
     */
    fun openRelationQun() {
        startActivity(
            Intent(this, QunRelation2Activity::class.java)
                .putExtra("fromqun", true)
                .putExtra("qid", qunId.toString())
                .putExtra(
                    "name",
                    presenter!!.qunBean!!.name
                )
                .putExtra(
                    "icon",
                    presenter!!.qunBean!!.icon
                )
        )
    }

    /**
     * The isSchoolClass extra is taken from presenter.isQunFlagOn(), not from the permission
     * object.
     */
    fun openRemoveMember() {
        val intent = Intent()
        intent.setClass(
            this,
            KickAndChangeMasterActivity::class.java
        )
        intent.putExtra("isSchoolClass", presenter!!.isQunFlagOn())
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("action", getString(R.string.XNW_GroupMemberManagerActivity_2))
        startActivity(intent)
    }

    /**
     * Detaches the four switch listeners and the chat-record click so that values set in code stay
     * silent. Call registerCheckListeners afterwards, or user changes stop reaching the presenter.
     */
    fun unregisterCheckListeners() {
        findViewById<MySetItemView>(R.id.layout_qun_chat).checkBox
            .setOnCheckedChangeListener(null)
        findViewById<MySetItemView>(R.id.layout_chat_notify).checkBox
            .setOnCheckedChangeListener(null)
        findViewById<MySetItemView>(R.id.layout_find_chat_record).setOnClickListener(null)
        findViewById<MySetItemView>(R.id.layout_weibo_notify).checkBox.setOnCheckedChangeListener(
            null
        )
        findViewById<MySetItemView>(R.id.layout_hint_chat_card).checkBox
            .setOnCheckedChangeListener(null)
    }

    /**
     * Turning chat on sends the change at once and shows the sub-section. Turning it off only
     * opens the confirmation dialog, and the switch already shows off while the dialog is up.
     */
    fun registerCheckListeners() {
        findViewById<MySetItemView>(R.id.layout_qun_chat).checkBox
            .setOnCheckedChangeListener { v: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    presenter?.modifyQunChat(isChecked)
                    findViewById<LinearLayout>(R.id.layout_qun_chat02).visibility =
                        if (isChecked) View.VISIBLE else View.GONE
                } else {
                    showCloseChatDialog()
                }
            }
        // The notify switches pass isChecked straight to the presenter, which turns it into a push
        // status.
        findViewById<MySetItemView>(R.id.layout_chat_notify).checkBox
            .setOnCheckedChangeListener { v: CompoundButton?, isChecked: Boolean ->
                presenter?.setChatPushStatus(
                    isChecked
                )
            }
        findViewById<MySetItemView>(R.id.layout_find_chat_record).setOnClickListener {
            openChatRecord()
        }

        //打开群动态推送回调
        findViewById<MySetItemView>(R.id.layout_weibo_notify).checkBox
            .setOnCheckedChangeListener { v: CompoundButton?, isChecked: Boolean ->
                presenter?.setQlogPushStatus(
                    isChecked
                )
            }

        findViewById<MySetItemView>(R.id.layout_hint_chat_card).checkBox
            .setOnCheckedChangeListener { v: CompoundButton?, isChecked: Boolean ->
                presenter?.setHintChatCard(
                    isChecked
                )
            }
    }

    /**
     * Used only for school classes: renames five rows with manager labels and hides the join
     * password row.
     */
    fun showManagerLabels() {
        findViewById<MySetItemView>(R.id.layout_avatar).setLeftTxt(getString(R.string.str_8_bjtx))
        findViewById<MySetItemView>(R.id.layout_name).setLeftTxt(getString(R.string.str_8_bjmc))
        findViewById<MySetItemView>(R.id.layout_code).setLeftTxt(getString(R.string.str_8_bh))
        findViewById<MySetItemView>(R.id.layout_qr_code).setLeftTxt(getString(R.string.str_8_ewm))
        findViewById<MySetItemView>(R.id.layout_join_class_info)
            .setLeftTxt(getString(R.string.str_8_jbxz))
        findViewById<MySetItemView>(R.id.layout_join_class_password).visibility = View.GONE
    }

    fun hideClassInfo() {
        findViewById<MySetItemView>(R.id.layout_class_info).visibility = View.GONE
    }

    /**
     * On cancel, the switch is put back to checked with listeners detached, so the restore does
     * not call modifyQunChat(true). On OK, the presenter is told to disable chat and the
     * sub-section is hidden.
     */
    fun showCloseChatDialog() {
        val builder =
            MyAlertDialog.Builder(
                this
            )
        builder.setTitle(R.string.message_prompt)
        builder.setMessage(getString(R.string.str_8_2_close_chat_message))
        builder.setNegativeButton(R.string.str_cancel) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
            unregisterCheckListeners()
            findViewById<MySetItemView>(R.id.layout_qun_chat).checkBox.isChecked = true
            registerCheckListeners()
            findViewById<LinearLayout>(R.id.layout_qun_chat02).visibility = View.VISIBLE
        }
        builder.setPositiveButton(R.string.str_ok) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
            presenter?.modifyQunChat(false)
            findViewById<LinearLayout>(R.id.layout_qun_chat02).visibility = View.GONE
        }
        builder.create().display()
    }

    /**
     * The presenter's dismissQun runs only after the user confirms.
     */
    fun showDissolveDialog() {
        val builder =
            MyAlertDialog.Builder(this)
        builder.setTitle(R.string.message_prompt)
        builder.setMessage(getString(R.string.XNW_QunSetActivity_2))
        builder.setNegativeButton(R.string.str_cancel) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
        }
        builder.setPositiveButton(R.string.str_ok) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
            presenter?.dismissQun()
        }
        builder.create().display()
    }

    /**
     * The presenter's quitQun runs only after the user confirms.
     */
    fun showQuitDialog() {
        val builder =
            MyAlertDialog.Builder(this)
        builder.setTitle(R.string.message_prompt)
        builder.setMessage(getString(R.string.XNW_QunSetActivity_3))
        builder.setNegativeButton(R.string.str_cancel) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
        }
        builder.setPositiveButton(R.string.str_ok) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
            presenter?.quitQun()
        }
        builder.create().display()
    }

    /**
     * Hands every activity result to the picture picker, if it has been created, so it can finish
     * an avatar selection and report it to selectPictureListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pictureUtil?.onActivityResult(requestCode, resultCode, data)
    }
}
