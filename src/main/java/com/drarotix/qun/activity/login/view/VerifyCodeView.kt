/*
 * A login form that takes either a phone number with a country code or an e-mail address, plus a
 * verification code. The change icons flip phoneMode, and refreshModeViews then swaps the visible
 * input group. Every edit in the three fields runs the shared text watcher, which revalidates the
 * account, enables or disables the send button, reports to validListener and shows or hides the
 * clear icons. The host reads the result through getAccount and getCode. It starts the resend
 * countdown with startCountDown after a code is sent.
 */
package com.drarotix.qun.activity.login.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login3.code.InternationalCodeDialog
import com.drarotix.qun.activity.login3.code.OnSelectListener
import com.drarotix.qun.utils.TextUtil
import kotlinx.android.synthetic.main.layout_verify_code.view.*

class VerifyCodeView : ConstraintLayout {
    // Passes a default style of 0, so inflation and listener setup run only in the three-argument
    // constructor.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews();
    }

    // True shows the phone group and false the e-mail group. The change icons and setAccount set
    // it.
    private var phoneMode: Boolean = true
    // Seconds left before the send button comes back. The runnable resets it to 60 once it reaches
    // zero.
    private var countDown = 60

    private fun initViews() {
        // Inflates into this view, so the synthetic view accessors used below work only after this
        // call.
        LayoutInflater.from(context).inflate(R.layout.layout_verify_code, this)
        iv_change_email.setOnClickListener {
            phoneMode = false
            refreshModeViews();
        }

        iv_change_phone.setOnClickListener {
            phoneMode = true
            refreshModeViews()
        }

        tv_code.setOnClickListener {
            showCountryDialog();
        }

        // One watcher serves all three fields, so editing any of them revalidates and updates the
        // clear icons.
        et_email.addTextChangedListener(textWatcher)
        et_phone.addTextChangedListener(textWatcher)
        et_verify.addTextChangedListener(textWatcher)

        iv_delete_email.setOnClickListener {
            et_email.setText("")
        }
        iv_delete_phone.setOnClickListener {
            et_phone.setText("")
        }
        iv_delete_code.setOnClickListener {
            et_verify.setText("")
        }

        // Applies the default phone mode. An empty phone is invalid under either branch, so the
        // send button starts disabled; validListener is still null here, so nothing is reported.
        refreshModeViews()
    }

    private fun refreshModeViews() {
        group_phone.visibility = if (phoneMode) View.VISIBLE else View.GONE
        group_email.visibility = if (phoneMode) View.GONE else View.VISIBLE
        updateValidState()
        refreshDeleteButtons()
    }

    private fun refreshDeleteButtons() {
        iv_delete_phone.visibility = if (phoneMode && getPhone().isNotEmpty()) View.VISIBLE else View.GONE
        iv_delete_email.visibility = if (phoneMode.not() && getEmail().isNotEmpty()) View.VISIBLE else View.GONE
        iv_delete_code.visibility = if (getCode().isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun updateValidState() {
        val valid: Boolean
        if (phoneMode) {
            val phone = getPhone()
            // With the +86 prefix the number must have 11 digits and start with 1
            if (tv_code?.text.toString().trim() == "+86") {
                valid = phone.length == 11 && phone.startsWith("1")
            } else {
                valid = phone.isNotEmpty()
            }
        } else {
            valid = TextUtil.isEmail(getEmail())
        }
        tv_send_code?.isEnabled = valid
        // Runs on every keystroke, so the listener can receive the same pair of values many times
        // in a row.
        validListener?.onValidChanged(valid,getCode().isNotEmpty())
    }

    private fun getPhone(): String {
        return et_phone?.text.toString().trim()
    }

    private fun getEmail(): String {
        return et_email?.text.toString().trim()
    }

    // In phone mode the country code and the number are joined with no separator, e.g. "+86" and
    // "13800000000" give "+8613800000000".
    fun getAccount(): String {
        return if (phoneMode) tv_code.text.toString().trim() + et_phone?.text.toString().trim() else et_email?.text.toString().trim()
    }

    /**
     * Fills the account field: an address with "@" switches to e-mail, anything else to phone,
     * without the country code shown beside it.
     */
    fun setAccount(account: String) {
        // Any "@" picks e-mail mode; everything else is treated as a phone number.
        phoneMode = !account.contains("@")
        if (phoneMode) {
            val code = tv_code.text.toString().trim()
            // With "+86" shown, "+8613800000000" becomes "13800000000". An account without that
            // prefix is kept whole, and tv_code itself is never changed here.
            et_phone.setText(if (code.isNotEmpty() && account.startsWith(code)) account.substring(code.length) else account)
        } else {
            et_email.setText(account)
        }
        refreshModeViews()
    }

    fun getCode(): String {
        return et_verify.text.toString().trim();
    }

    // Ticks once per second; when it reaches zero the send button comes back
    private val countDownRunnable = object : Runnable {
        override fun run() {
            // Starting from 60, the label shows "60s" down to "1s", one step per second. The
            // following run resets to 60 and shows the send button again.
            if (countDown == 0) {
                countDown = 60;
                tv_send_code.visibility = View.VISIBLE
                tv_count_down.visibility = View.GONE
                tv_count_down.text = "${countDown}s"
            } else {
                tv_send_code.visibility = View.GONE
                tv_count_down.visibility = View.VISIBLE
                tv_count_down.text = "${countDown}s"
                countDown--;
                // Reposts itself on this view until the count reaches zero.
                postDelayed(this, 1000)
            }

        }
    }

    fun setSendCodeClickListener(clickListener: OnClickListener) {
        // Replaces any earlier listener on the send button.
        tv_send_code?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                clickListener.onClick(v)
            }
        })
    }

    fun startCountDown() {
        post(countDownRunnable)
    }


    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateValidState()
            refreshDeleteButtons()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    // Set by the host. While it is null, validity changes are not reported.
    var validListener: AccountPasswordValidListener? = null

    interface AccountPasswordValidListener {
        fun onValidChanged(accountValid: Boolean, verifyCodeFilled: Boolean)
    }


    private fun showCountryDialog() {
        // Requires the view's context to be a BaseActivity.
        val activity = context as BaseActivity
        // Reuses a dialog already registered under this tag and sets the listener on it each time,
        // so the selection reaches this view.
        var fragment = activity.supportFragmentManager.findFragmentByTag("InternationalCodeDialog");
        if (fragment == null) {
            fragment = InternationalCodeDialog()
        }
        (fragment as? InternationalCodeDialog)?.onSelectListener = countryCodeListener
        (fragment as? InternationalCodeDialog)?.show(activity.supportFragmentManager, "InternationalCodeDialog")
    }

    private val countryCodeListener = object : OnSelectListener {
        override fun onSelect(code: String) {
            tv_code.text = code
        }
    }
}
