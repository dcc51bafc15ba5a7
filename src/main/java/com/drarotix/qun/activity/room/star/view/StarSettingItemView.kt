/*
 * An editable form row holding two text fields, rate and count, and a delete icon. The layout is
 * inflated into this view and the fields are looked up with findViewById. A click on the delete
 * icon is forwarded to whatever listener was registered last. Getters return the fields' raw text,
 * and setters overwrite it.
 */
package com.drarotix.qun.activity.room.star.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R

class StarSettingItemView : ConstraintLayout {
    private lateinit var rateInput: EditText
    private lateinit var countInput: EditText
    /**
     * Stays null until setOnDeleteClickListener is called; delete clicks before then are ignored.
     */
    private var deleteListener: OnClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    fun setOnDeleteClickListener(listener: OnClickListener) {
        deleteListener = listener
    }


    private fun onDeleteClicked(view: View) {
        deleteListener?.onClick(view)
    }

    private fun initViews() {
        val root = LayoutInflater.from(context).inflate(R.layout.item_star_setting, this)
        rateInput = root.findViewById(R.id.etRate)
        countInput = root.findViewById(R.id.etCount)
        // The lambda reads deleteListener only at click time, so a listener registered after
        // construction still receives the click.
        findViewById<View>(R.id.ivDelete).setOnClickListener { v -> onDeleteClicked(v) }
    }

    /**
     * Returns the text as typed, possibly empty, without parsing or validation; the same holds for
     * getCount.
     */
    fun getRate(): String {
        return rateInput.text.toString()
    }

    fun setRate(rate: String) {
        rateInput.setText(rate)
    }

    fun getCount(): String {
        return countInput.text.toString()
    }

    fun setCount(count: String) {
        countInput.setText(count)
    }
}
