/*
 * Shows a full-window privacy dialog that cannot be closed by back or by tapping outside. The
 * isFirst argument picks first-time or update text and decides whether the title and welcome views
 * stay visible. Agree saves the version through AgreeUtils, notifies the host activity if it
 * implements ICallback, and dismisses. Reject dismisses and calls Xnw's clearActivities without
 * saving, so the stored version stays as it was.
 */
package com.drarotix.qun.activity.agreement

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.login.Agreements

class PrivacyDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Keys for the two values newInstance puts into the fragment's arguments.
         */
        private const val ARG_IS_FIRST = "isFirst"
        private const val ARG_VER = "ver"

        fun newInstance(isFirst: Boolean, ver: Int): PrivacyDialogFragment {
            val fragment = PrivacyDialogFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_FIRST, isFirst)
            args.putInt(ARG_VER, ver)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature has to be requested before the dialog gets content, which is why this
        // happens in onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        // 拦截返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true swallows the back key, so only the two buttons close the dialog.
                return@setOnKeyListener true
            }
            false
        }
        return inflater.inflate(R.layout.dialog_fragment_privacy_agreement, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 设置对话框大小为全屏
        val window = dialog?.window
        if (window != null) {
            // Attributes are set once the window exists in onStart; the transparent background
            // lets the full-window layout draw its own visible area.
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        val contentTextView = view.findViewById<TextView?>(R.id.tv_content)
        contentTextView?.apply {
            // First-time users get first_agreement; otherwise the text is update_agreement. Both
            // go through the same link building.
            if (isFirstTime()) {
                contentTextView.text = buildAgreementText(R.string.first_agreement)
            } else {
                contentTextView.text = buildAgreementText(R.string.update_agreement)
            }
            movementMethod = LinkMovementMethod.getInstance()
        }

        val agreeTextView = view.findViewById<View>(R.id.tv_agree)
        agreeTextView.setOnClickListener { onAgreeClick(it) }
        val rejectTextView = view.findViewById<View>(R.id.tv_reject)
        rejectTextView.setOnClickListener {  onRejectClick(it) }

        // In the update case the title and welcome views are removed from layout, leaving the
        // content and buttons.
        if (!isFirstTime()) {
            val titleTextView = view.findViewById<View>(R.id.tv_title)
            titleTextView.visibility = View.GONE
            val welcomeTextView = view.findViewById<View>(R.id.tv_welcome)
            welcomeTextView.visibility = View.GONE
        }
    }

    private fun buildAgreementText(strId: Int): SpannableStringBuilder {
        val str = requireContext().getString(strId)
        val spanStr = SpannableStringBuilder(str)
        val agreement = requireContext().getString(R.string.software_agreement)
        val indexOfAgreement = str.indexOf(agreement)
        // A name that is absent (-1) or that starts the string (0) gets no link. Otherwise the
        // link covers exactly the name's characters.
        if (indexOfAgreement > 0) {
            spanStr.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Agreements.openUserLicense(requireContext())
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    stylePaint(ds)
                }
            }, indexOfAgreement, indexOfAgreement + agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val policy = requireContext().getString(R.string.privacy_agreement)
        val indexOfPolicy = str.indexOf(policy)
        if (indexOfPolicy > 0) {
            spanStr.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Agreements.openAgreement(requireContext())
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Applied after the default drawing, so links show in orange with no
                    // underline.
                    stylePaint(ds)
                }
            }, indexOfPolicy, indexOfPolicy + policy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanStr
    }

    private fun stylePaint(ds: TextPaint) {
        ds.color = Color.parseColor("#FFAA33")
        ds.isUnderlineText = false
    }

    private fun isFirstTime(): Boolean {
        // Missing arguments count as not first time, which selects the update text and hides the
        // title.
        return arguments?.getBoolean(ARG_IS_FIRST) ?: false
    }


    private fun onAgreeClick(view: View) {
        // Saving runs before dismiss so that requireContext and activity are still available when
        // confirmAgreement reads them.
        confirmAgreement()
        dismiss()
    }

    private fun onRejectClick(view: View) {
        dismiss()
        // The choice is not saved, so the next AgreeUtils check still sees the old version.
        Xnw.getInstance().clearActivities()
    }

    private fun confirmAgreement() {
        // saveAgreement stores AgreeUtils' required version from its last check, not the ver
        // argument held in this fragment's arguments.
        AgreeUtils.saveAgreement(requireContext())
        val activity = activity
        // A host that does not implement ICallback gets no notice, though the version is still
        // saved.
        if (activity is ICallback) {
            activity.onAgreementConfirmed()
        }
    }

    /**
     * Implemented by a host activity that needs to continue once the user has agreed.
     */
    interface ICallback {
        fun onAgreementConfirmed()
    }

}
