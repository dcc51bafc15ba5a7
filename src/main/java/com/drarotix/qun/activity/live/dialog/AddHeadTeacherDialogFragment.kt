/*
 * Shows a full-screen, bottom-anchored dialog with a transparent window background that offers one
 * action: opening a chat through AddHeadTeacherUtil with a URL and course ID. Callers build it
 * with newInstance, which stores both values in the fragment arguments, and addHeadTeacher reads
 * them back when the add button is tapped. onCreateView configures the dialog, onViewCreated wires
 * the two buttons, and onStart sizes the window.
 */
package com.drarotix.qun.activity.live.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.util.AddHeadTeacherUtil

/**
 * @see #newInstance
 */
class AddHeadTeacherDialogFragment : BaseDialogFragment() {

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onAddClick(view: View) {
        // The chat is opened before dismissing, and the dialog closes even when addHeadTeacher
        // returned early because a value was missing.
        addHeadTeacher()
        dismiss()
    }

    private fun addHeadTeacher() {
        val ctx = context ?: return
        // Any missing piece makes the tap a silent no-op. getLong yields 0 for an absent key
        // rather than null, so the courseId check only returns when the arguments bundle itself is
        // null.
        val wxUrl = arguments?.getString(ARG_WEIXIN_URL) ?: return
        val courseId = arguments?.getLong(ARG_COURSE_ID) ?: return
        AddHeadTeacherUtil.openWeixinChat(ctx, wxUrl, courseId)
    }

    private fun isBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so back does not close the dialog; with outside
        // touches also disabled, the two buttons are what the user has left to close it.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_add).setOnClickListener { onAddClick(it) }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialog, keyCode, event -> isBackKey(dialog, keyCode, event) }
        return inflater.inflate(R.layout.dialog_fragment_add_head_teacher, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The attributes are set in onStart, when the dialog window exists. MATCH_PARENT in both
        // directions plus a transparent background leaves only the inflated layout visible.
        dialog?.window?.let {
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    companion object {
        private const val ARG_WEIXIN_URL = "wxUrl"
        private const val ARG_COURSE_ID = "courseId"

        /**
         * @param wxUrl 微信地址
         * @param courseId 课程ID
         */
        fun newInstance(wxUrl: String, courseId: Long): AddHeadTeacherDialogFragment {
            val fragment = AddHeadTeacherDialogFragment()

            val args = Bundle()
            args.putLong(ARG_COURSE_ID, courseId)
            args.putString(ARG_WEIXIN_URL, wxUrl)
            fragment.arguments = args

            return fragment
        }
    }
}
