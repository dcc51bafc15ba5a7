/*
 * Edits a group member's name (held in member.email2) and contact number for group qunId, using
 * the arguments set by newInstance. Text edits are copied into the Member on every change and
 * again before validation. A change is detected by comparing member.hashCode() with the value
 * recorded in onCreate. The save button is enabled only when that hash differs and the name is
 * non-empty. Clicking it, or confirming the dialog shown on back press, validates the input and
 * posts it to modify_member_info. On success a non-cancelable dialog appears, and its button posts
 * MemberFlag(0, member) on the event bus and finishes the activity.
 */
package com.drarotix.qun.activity.userinfo.quncard

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.activity.userinfo.model.MemberFlag
import com.drarotix.qun.activity.userinfo.utils.ToastUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.LinearItemView
import org.json.JSONObject

class QunCardInCourseFragment : BaseFragment() {
    /**
     * Read from arguments in onCreate. The form writes into it directly, so it is both the edit
     * state and the request payload.
     */
    private var member: Member? = null
    private var qunId: String? = null
    private var nameView: LinearItemView? = null
    private var contactView: LinearItemView? = null
    private var saveView: View? = null
    /**
     * Edits count as changes only insofar as they alter member.hashCode().
     */
    private var originalMemberHash = 0
    private var originalContact = ""

    // 修改成员信息
    private fun submitMemberInfo() {
        // Reads member fields as they stand, so readInputsIntoMemberFields must have run first;
        // validateAndSubmit does that.
        val contact = member!!.contact.contact
        val name = member!!.email2
        val builder = ApiEnqueue.Builder("/v1/weibo/modify_member_info")
        builder.addString("name", name)
        builder.addString("contact_mobile", contact)
        builder.addString("qid", qunId!!)
        builder.addLong("uid", member!!.id)
        builder.addInt("gender", member!!.joinType)
        ApiWorkflow.request(this, builder, saveListener, true)
    }

    private val saveListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // 保存成功
            DbQunMember.addTask(qunId)
            // The dialog cannot be cancelled, so the user must press its button. That button
            // broadcasts the edited member with flag 0 and then closes the host activity.
            val builder: MyAlertDialog.Builder = MyAlertDialog.Builder(activity)
            builder.setTitle(getString(R.string.XNW_QunMemberForParentsActivity_3))
            val neutraltext = getString(R.string.XNW_AddAllFriendActivity_4)
            builder.setNeutralButton(neutraltext) { dialog: DialogInterface?, which: Int ->
                dialog?.dismiss()
                EventBusUtils.post(MemberFlag(0, member))
                requireActivity().finish()
            }
            builder.setCancelable(false)
            val dialog: MyAlertDialog? = builder.create()
            dialog?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws unless the fragment was given arguments, as newInstance does.
        member = requireArguments().getParcelable("member")
        qunId = requireArguments().getString("qunid")
        // Kotlin's hashCode on a null reference gives 0, which matches the null fallback used at
        // both comparison sites.
        originalMemberHash = member.hashCode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_qun_card_in_course, container, false)
    }

    private fun addInputWatchers() {
        // One watcher serves both fields, and any edit re-reads both of them.
        nameView!!.rightEditText.addTextChangedListener(inputWatcher)
        contactView!!.rightEditText.addTextChangedListener(inputWatcher)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Everything that dereferences these views with !! must only run while the view exists.
        nameView = null
        contactView = null
        saveView = null
    }

    /**
     * 显示保存对话框
     */
    private fun showSaveDialog() {
        // Confirming validates and submits. Cancelling finishes the activity and leaves the edits
        // unsaved.
        val builder: MyAlertDialog.Builder = MyAlertDialog.Builder(context)
        builder.setCanceledOnTouchOutside(false)
        builder.setTitle(R.string.title_dialog)
        val string = getString(R.string.str_save_result)
        builder.setMessage(String.format(string))
        builder.setPositiveButton(R.string.str_ok) { dialog: DialogInterface?, which: Int ->
            validateAndSubmit()
            dialog?.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface?, which: Int ->
            requireActivity().finish()
            dialog?.dismiss()
        }
        builder.show()
    }

    private fun validateAndSubmit() {
        readInputsIntoMemberFields()
        // Submission proceeds only when toastIfMissing returns false for the name and
        // validatePhone returns true for the contact.
        if (!ToastUtil.toastIfMissing(
                context,
                getString(R.string.str_cannot_null),
                member!!.email2
            )
        ) {
            if (ToastUtil.validatePhone(context, member!!.contact.contact)) {
                submitMemberInfo()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Inputs are copied first so the hash reflects what was typed.
            readInputsIntoMemberFields()
            val currentMemberHash = if (member == null) 0 else member.hashCode()
            if (originalMemberHash != currentMemberHash) {
                showSaveDialog()
            }
        }
        // super.onKeyDown is returned whether or not the dialog was shown.
        return super.onKeyDown(keyCode, event)
    }

    private fun readInputsIntoMemberFields() {
        // An empty field is stored as an empty string, not null.
        val name = nameView!!.rightEditText.text.toString()
        member!!.email2 = name
        val contact = contactView!!.rightEditText.text.toString()
        member!!.contact.contact = contact
    }

    private val inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            readInputsIntoMemberFields()
            updateSaveButtonState()
        }
    }

    private fun updateSaveButtonState() {
        // Example: the user edits the contact, then clears the name. hasChange is true but
        // editEmpty is also true, so the button stays disabled.
        val hasChange = originalMemberHash != if (member == null) 0 else member.hashCode()
        // Only the name is checked here; the contact is left to validatePhone at submit time.
        val editEmpty = TextUtils.isEmpty(nameView!!.rightEditText.text.toString())
        val isButtonEnabled = hasChange && !editEmpty
        saveView!!.isEnabled = isButtonEnabled
    }

    private fun initView(view: View) {
        nameView = view.findViewById(R.id.viewName)
        nameView!!.leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        nameView!!.rightEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        contactView = view.findViewById(R.id.viewContact)
        contactView!!.leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        contactView!!.rightEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        contactView!!.rightEditText.inputType = InputType.TYPE_CLASS_PHONE
        saveView = view.findViewById(R.id.tvSave)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // The fields are filled before the watchers are attached, so the initial text does not
        // trigger readInputsIntoMemberFields or updateSaveButtonState.
        nameView!!.editTxt = member!!.email2
        contactView!!.editTxt = member!!.contact.contact
        originalContact = member!!.contact.contact
        addInputWatchers()
        saveView!!.setOnClickListener { validateAndSubmit() }
    }

    companion object {
        @JvmStatic
        fun newInstance(member: Member, qunid: String): QunCardInCourseFragment {
            val fragment: QunCardInCourseFragment = QunCardInCourseFragment()
            val arg_inputs = Bundle()
            arg_inputs.putParcelable("member", member)
            arg_inputs.putString("qunid", qunid)
            fragment.arguments = arg_inputs
            return fragment
        }
    }
}
