/*
 * Shows a full-window agreement dialog that the back key and outside taps cannot close. Its text
 * has the software agreement and privacy names turned into orange links that open those documents
 * through Agreements. newInstance passes the login flag in the arguments, and onViewCreated reads
 * it before building the views, so the button label and the result code match. Agree posts 2 in
 * login mode or 1 otherwise to AgreementView's checked state and then dismisses. Reject only
 * dismisses.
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
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.login.Agreements
import com.drarotix.qun.activity.login.view.AgreementView

class LoginAgreementDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The flag goes in the arguments Bundle so it is restored when the system recreates the
         * fragment.
         */
        fun newInstance(isLogin: Boolean): LoginAgreementDialogFragment {
            val argument = Bundle()
            argument.putBoolean("isLogin", isLogin)
            val fragment = LoginAgreementDialogFragment()
            fragment.arguments = argument
            return fragment
        }
    }

    /**
     * Stays false until onViewCreated copies it from the arguments.
     */
    private var isLogin = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature is requested here, while the dialog has no content yet, because a
        // window feature cannot be requested after content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        // 拦截返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Consuming the back key keeps the dialog open. Every other key returns false and
                // is handled normally.
                return@setOnKeyListener true
            }
            false
        }
        return inflater.inflate(R.layout.dialog_fragment_login_agreement, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 设置对话框大小为全屏
        val window = dialog?.window
        if (window != null) {
            // The window exists by onStart, so its attributes are changed here. With MATCH_PARENT
            // in both directions and a transparent background, the layout alone decides what is
            // visible.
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
        // If there are no arguments, this falls back to non-login mode.
        isLogin = arguments?.getBoolean("isLogin") ?: false
        initView(view)
    }

    private fun initView(view: View) {
        val contentTextView = view.findViewById<TextView?>(R.id.tv_content)
        // tv_content is looked up as nullable, so a layout without it skips the text and link
        // setup.
        contentTextView?.apply {
            contentTextView.text = buildAgreementText()
            // Without LinkMovementMethod, taps on the ClickableSpans would not reach their
            // onClick.
            movementMethod = LinkMovementMethod.getInstance()
        }
        val agreeTextView = view.findViewById<TextView>(R.id.tv_agree)
        agreeTextView.text = getString(if (isLogin) R.string.agree_login else R.string.agree_continue)
        agreeTextView.setOnClickListener { onAgreeClick(it) }
        val rejectTextView = view.findViewById<View>(R.id.tv_reject)
        rejectTextView.setOnClickListener {  onRejectClick(it) }
    }

    private fun buildAgreementText(): SpannableStringBuilder {
        val str = requireContext().getString(R.string.str_agreement_03)
        val spanStr = SpannableStringBuilder(str)
        val agreement = requireContext().getString(R.string.software_agreement)
        // indexOf gives -1 when the name is absent. The > 0 test also skips a match at index 0, so
        // a link is only set when the name appears after the first character. The span covers
        // index to index plus the name's length, and exclusive ends keep text inserted at its
        // edges out of the link.
        val indexOfAgreement = str.indexOf(agreement)
        if (indexOfAgreement > 0) {
            spanStr.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Agreements.openUserLicense(requireContext())
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // stylePaint runs after super, so its colour and no-underline setting replace
                    // the default link look.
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

    private fun onAgreeClick(view: View) {
        postAgreementResult()
        dismiss()
    }

    private fun onRejectClick(view: View) {
        dismiss()
    }

    private fun postAgreementResult() {
        // The code tells the observer which mode the dialog was opened in: 2 for login and 1 for
        // continue.
        val code = if (isLogin) 2 else 1
        AgreementView.getCheckedState().postValue(code)
    }

}
