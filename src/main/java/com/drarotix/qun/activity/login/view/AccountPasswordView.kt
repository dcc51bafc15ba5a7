/*
 * A login form view with an account field and a password field, each with a delete icon. It
 * reports whether each field holds text. One TextWatcher is shared by both fields and drives the
 * flow: after any edit it sends two flags to validListener, then shows or hides each delete icon.
 * Values are read back trimmed, so a field holding only spaces counts as empty.
 */
package com.drarotix.qun.activity.login.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView

import com.drarotix.qun.R

class AccountPasswordView : ConstraintLayout {

    /**
     * Only the XML-inflation constructors exist; this one passes 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Set by the host to receive the two flags; while it is null, edits still update the delete
     * icons.
     */
    var validListener: AccountPasswordValidListener? = null


    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_account_password, this)
        findViewById<EditText>(R.id.et_account).addTextChangedListener(editTextWatcher)
        findViewById<EditText>(R.id.et_password).addTextChangedListener(editTextWatcher)
        // Clearing goes through setText, so the shared watcher fires: the icon hides and the
        // listener is told the field is now empty.
        findViewById<ImageView>(R.id.iv_delete_account).setOnClickListener { findViewById<EditText>(R.id.et_account).setText("") }
        findViewById<ImageView>(R.id.iv_delete_pwd).setOnClickListener { findViewById<EditText>(R.id.et_password).setText("") }
    }

    private fun updateClearIcons() {
        findViewById<ImageView>(R.id.iv_delete_account).visibility = if (getAccount().isEmpty()) GONE else VISIBLE
        findViewById<ImageView>(R.id.iv_delete_pwd).visibility = if (getPassword().isEmpty()) GONE else VISIBLE
    }

    /**
     * Public so a host can push the current state on demand, for example after setAccount or after
     * assigning validListener.
     */
    fun notifyValidity() {
        validListener?.onValidityChanged(getAccount().isNotEmpty(), getPassword().isNotEmpty())
    }

    private val editTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            notifyValidity()
            updateClearIcons()
        }
    }

    fun getAccount(): String {
        val et = findViewById<EditText>(R.id.et_account)
        return et?.text.toString().trim()
    }

    fun setAccount(account: String) {
        findViewById<EditText>(R.id.et_account).setText(account)
    }

    fun getPassword(): String {
        val et = findViewById<EditText>(R.id.et_password)
        return et.text.toString().trim()
    }
    interface AccountPasswordValidListener {
        fun onValidityChanged(hasAccount: Boolean, hasPassword: Boolean)
    }
}
