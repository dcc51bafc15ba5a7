/*
 * Shows an agreement line with two tappable links and a checked image that all instances share.
 * Two clickable spans are put on a fixed string resource. A tap elsewhere on the text or the row
 * toggles a single LiveData in the companion object. An observer tied to the host activity's
 * lifecycle mirrors that value into the image's selected state.
 */
package com.drarotix.qun.activity.login.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.drarotix.qun.R
import com.drarotix.qun.activity.login.Agreements
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ViewUtility

class AgreementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var imageView: View? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_register_agreement, this)
        val contextStr = context.resources.getString(R.string.str_agreement_03)
        val span = SpannableStringBuilder(contextStr)

        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Agreements.openUserLicense(widget.context)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#ffaa33")
            }
        }
        // The spans use fixed character ranges (9 to 23, then 24 to 30), so the resource string
        // must be at least 30 characters long or setSpan throws.
        span.setSpan(clickableSpan1, 9, 23, 0)

        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Agreements.openAgreement(widget.context)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#ffaa33")
            }
        }
        span.setSpan(clickableSpan2, 24, 30, 0)

        (view.findViewById<TextView>(R.id.tv_agreement)).let { textView ->
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = span
            imageView = view.findViewById(R.id.image_view)
            textView.setOnClickListener { toggleChecked() }
        }
        view.setOnClickListener { toggleChecked() }
        val padding = DensityUtil.dip2pixel(context, 15f)
        view.setPadding(0, padding, 0, padding)
        // With no host activity found, no observer is registered, and the image only shows the
        // state read when the view was created.
        ViewUtility.findFragmentActivity(this)?.let { lifecycleOwner ->
            checkedState.observe(lifecycleOwner) { _ -> imageView?.isSelected = isChecked() }
        }
        // A new view starts from the shared value, so it shows a check made earlier on another
        // instance.
        imageView?.isSelected = isChecked()
    }

    private fun toggleChecked() {
        // postValue applies on the main thread later, so isChecked() right after this call still
        // returns the old state.
        checkedState.postValue(if (isChecked()) 0 else 1)
    }

    fun isChecked(): Boolean {
        // Any value of 1 or more counts as checked; the toggle writes only 0 or 1.
        checkedState.value?.let { return it >= 1 }
        return false
    }

    companion object {
        /**
         * Held in the companion object, so every AgreementView and every caller of getCheckedState
         * reads and writes this one value for the life of the process.
         */
        private val checkedState = MutableLiveData(0)

        fun getCheckedState(): MutableLiveData<Int> {
            return checkedState
        }
    }
}
