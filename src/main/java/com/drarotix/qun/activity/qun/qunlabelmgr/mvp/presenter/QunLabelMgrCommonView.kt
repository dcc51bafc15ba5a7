/*
 * Binds the widgets of a group settings screen to the presenter. initView finds the views and then
 * runs the detach, apply, reattach cycle that refreshView repeats. That cycle removes the checkbox
 * listeners, sets checkbox states and section visibility from the model's set type, and reattaches
 * listeners so each user toggle calls the presenter. setPresenter must come before initView: with
 * no model both sections are hidden and every click does nothing. Turning group chat off goes
 * through a confirmation dialog, and cancelling it restores the box.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.MySetItemView

class QunLabelMgrCommonView(private val activity: BaseActivity) :
    QunLabelMgrCommonInteract.IView {

    /**
     * Every call goes through ?., so before setPresenter is called the listeners fire but send
     * nothing.
     */
    private var presenter: QunLabelMgrCommonInteract.IPresenter? = null
    private var weiboNotifyItem: MySetItemView? = null
    private var forumMgrItem: MySetItemView? = null
    private var weiboAllowPostItem: MySetItemView? = null
    private var partOneLayout: LinearLayout? = null
    private var partTwoLayout: LinearLayout? = null
    private var classSetBar: TextView? = null
    private var classLabelMgrItem: MySetItemView? = null
    private var qunChatItem: MySetItemView? = null
    private var qunChatDetailLayout: LinearLayout? = null
    private var chatNotifyItem: MySetItemView? = null
    private var searchChatItem: MySetItemView? = null

    fun setPresenter(presenter: QunLabelMgrCommonInteract.IPresenter?) {
        this.presenter = presenter
    }

    override fun refreshView() {
        // Detaching first keeps the isChecked assignments in refreshState from sending presenter
        // requests; rebinding afterwards restores user handling.
        clearCheckListeners()
        refreshState()
        bindListeners()
    }

    fun initView() {
        findViews()
        clearCheckListeners()
        refreshState()
        bindListeners()
    }

    private fun updateVisibility() {
        val model = presenter?.getModel()
        // The set type picks the sections: "forum_set" shows part one only, and "little_class"
        // shows each part only when its id is positive, e.g. qid 0 and class id 12 show only part
        // two. Any other value, including "" or a null model, hides both.
        when (model?.getSetType()) {
            "forum_set" -> {
                partOneLayout?.visibility = View.VISIBLE
                partTwoLayout?.visibility = View.GONE
            }

            "little_class" -> {
                partOneLayout?.visibility = if (model.qid > 0) View.VISIBLE else View.GONE
                partTwoLayout?.visibility = if (model.getClassId() > 0) View.VISIBLE else View.GONE
            }

            "" -> {
                partOneLayout?.visibility = View.GONE
                partTwoLayout?.visibility = View.GONE
            }

            else -> {
                partOneLayout?.visibility = View.GONE
                partTwoLayout?.visibility = View.GONE
            }
        }
    }

    private fun bindListeners() {
        weiboNotifyItem?.getCheckBox()?.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            presenter?.setSortMode(isChecked)
        }
        forumMgrItem?.setOnClickListener {
            presenter?.addLabel()
        }

        weiboAllowPostItem?.getCheckBox()?.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            presenter?.setAllowEdit(isChecked)
        }
        classLabelMgrItem?.setOnClickListener {
            presenter?.deleteLabel()
        }
        // Checking enables chat at once and shows the detail layout; unchecking sends nothing
        // until the dialog is confirmed.
        qunChatItem?.getCheckBox()?.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                presenter?.setDragEnabled(true)
                qunChatDetailLayout?.visibility = View.VISIBLE
            } else {
                showCloseChatDialog()
            }
        }

        chatNotifyItem?.getCheckBox()?.setOnCheckedChangeListener { _, isChecked ->
            presenter?.setShowHint(isChecked)
        }
        searchChatItem?.setOnClickListener {
            presenter?.saveLabels()
        }
    }

    /**
     * All four checkboxes are detached here, so setting their state in refreshState fires no
     * listener.
     */
    private fun clearCheckListeners() {
        weiboNotifyItem?.getCheckBox()?.setOnCheckedChangeListener(null)
        weiboAllowPostItem?.getCheckBox()?.setOnCheckedChangeListener(null)
        qunChatItem?.getCheckBox()?.setOnCheckedChangeListener(null)
        chatNotifyItem?.getCheckBox()?.setOnCheckedChangeListener(null)
    }

    private fun findViews() {
        weiboNotifyItem = activity.findViewById(R.id.layout_weibo_notify)
        forumMgrItem = activity.findViewById(R.id.layout_forum_mgr)
        weiboAllowPostItem = activity.findViewById(R.id.layout_weibo_allow_post)
        partOneLayout = activity.findViewById(R.id.ll_part01)
        partTwoLayout = activity.findViewById(R.id.ll_part02)
        classLabelMgrItem = activity.findViewById(R.id.layout_class_label_mgr)
        classSetBar = activity.findViewById(R.id.tv_class_set_bar)
        qunChatItem = activity.findViewById(R.id.layout_qun_chat)
        qunChatDetailLayout = activity.findViewById(R.id.layout_qun_chat02)
        chatNotifyItem = activity.findViewById(R.id.layout_chat_notify)
        searchChatItem = activity.findViewById(R.id.layout_search_chat)
        // Visibility is set as soon as the views are found, before refreshState loads checkbox
        // state.
        updateVisibility()
    }

    private fun refreshState() {
        val model = presenter?.getModel()
        // Without a model both sections are hidden and no checkbox state is applied.
        if (model == null) {
            partOneLayout?.visibility = View.GONE
            partTwoLayout?.visibility = View.GONE
            return
        }
        updateVisibility()
        when (model.getSetType()) {
            "little_class" -> {
                // A null class bean leaves the title and both checkboxes as they were.
                val cursor = presenter?.getModel()?.getClassBean()
                if (cursor != null) {
                    if (ValueUtil.isNotEmpty(cursor.name))
                        // With name "A" the bar shows the class_set text followed by "（A）" in
                        // full-width parentheses.
                        classSetBar?.text = activity.getString(R.string.class_set) + "（" + cursor.name + "）"
                    else
                        classSetBar?.text = activity.getString(R.string.class_set)
                    // Each box is checked only when its field is exactly 0; null or any other
                    // value leaves it unchecked.
                    qunChatItem?.getCheckBox()?.isChecked = cursor.disableQunChat != null && cursor.disableQunChat == 0
                    chatNotifyItem?.getCheckBox()?.isChecked = cursor.qchatPushStatus != null && cursor.qchatPushStatus == 0
                }

            }

            "forum_set" -> {
                val qun = presenter?.getModel()?.qunBean
                // A null qun or a null qlogPushStatus leaves the notify box unchecked.
                weiboNotifyItem?.getCheckBox()?.isChecked = qun?.qlogPushStatus != null && qun.qlogPushStatus == 0
                weiboAllowPostItem?.getCheckBox()?.isChecked = qun?.allowPost == "1"
            }

            "" -> {
                // Only part one is hidden here; updateVisibility has already hidden both for these
                // types.
                partOneLayout?.visibility = View.GONE
            }

            else -> {
                partOneLayout?.visibility = View.GONE
            }
        }
    }

    private fun showCloseChatDialog() {
        MyAlertDialog.Builder(activity)
            .setTitle(R.string.message_prompt)
            .setMessage(activity.getString(R.string.str_8_2_close_chat_message))
            .setNegativeButton(R.string.str_cancel) { dialogInterface, _ ->
                dialogInterface?.dismiss()
                // On cancel the user has already unchecked the box, so listeners are detached
                // before re-checking it; otherwise the change would call setDragEnabled(true).
                // They are rebound afterwards.
                this@QunLabelMgrCommonView.clearCheckListeners()
                qunChatItem?.getCheckBox()?.isChecked = true
                this@QunLabelMgrCommonView.bindListeners()
                qunChatDetailLayout?.visibility = View.VISIBLE
            }
            .setPositiveButton(R.string.str_ok) { dialogInterface, _ ->
                dialogInterface?.dismiss()
                // Only confirmation sends the disable request and hides the detail layout.
                presenter?.setDragEnabled(false)
                qunChatDetailLayout?.visibility = View.GONE
            }
            .create()
            .show()
    }
}
