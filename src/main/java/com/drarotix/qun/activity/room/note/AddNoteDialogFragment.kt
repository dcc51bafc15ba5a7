/*
 * Frameless dialog for entering a note with an optional picture, sized to 80% of the screen's
 * shorter side. The checked flag is read once in onViewCreated and decides the input hint and
 * whether the picture and checkbox show; toggling the checkbox later only swaps the hint. Confirm
 * hides the keyboard and hands weight, checkbox state, target id, both image paths and the text to
 * the ConfirmClickListener without dismissing, so the caller decides when to close. showTryView
 * can later swap the saving indicator for a retry view.
 */
package com.drarotix.qun.activity.room.note

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.XnwEditText

@StabilityInferred(parameters = 0)
class AddNoteDialogFragment : BaseDialogFragment() {

    private var targetId: Long = 0L
    private var imagePath: String? = null
    private var localImagePath: String? = null
    private var checked = false
    /**
     * Read by onConfirmClick, so it must be assigned before the confirm button is tapped, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mConfirmClickListener: ConfirmClickListener
    private var maxLengthHint = ""
    private var hintWithNullOption = ""
    /**
     * Set in onViewCreated; while it is still null, showTryView does nothing.
     */
    private var viewBind: ViewBind? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxLengthHint = getString(R.string.str_max_200)
        // Hint used while the checkbox is unchecked; it adds the can-be-empty notice to the length
        // limit.
        hintWithNullOption = maxLengthHint + "，" + getString(R.string.str_can_null)
        setStyle(STYLE_NO_FRAME, R.style.dialogNoBg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            // Window features must be requested before the dialog's content view is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.apply {
            setCanceledOnTouchOutside(false)
        }
        return inflater.inflate(R.layout.layout_note_dialog_fragment, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        activity?.let { BaseActivityUtils.hideSoftInputFromActivity(it) }
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                val params = attributes
                // Uses the shorter screen side so the width is the same in both orientations; a
                // 1080 by 2340 screen gives 864 pixels.
                val min = ScreenUtils.getScreenWidth(context).coerceAtMost(
                        ScreenUtils.getScreenHeight(context)
                ).toDouble()
                params.width = (min * 0.8).toInt()
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.CENTER
                attributes = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bind = ViewBind(view)
        viewBind = bind
        bind.input.hint = if (checked) maxLengthHint else hintWithNullOption
        bind.cancelView.setOnClickListener(::onCancelClick)
        bind.confirmView.setOnClickListener {
            onConfirmClick(bind, it)
        }
        bind.picture.visibility = if (checked) View.GONE else View.VISIBLE
        bind.checkBox.visibility = if (checked) View.INVISIBLE else View.VISIBLE
        bind.checkBox.isChecked = checked
        imagePath?.let {
            bind.picture.setPicture(it)
        }
        // Applied after imagePath, so when both paths are set the local one is shown.
        localImagePath?.let {
            bind.picture.setPicture(it)
        }
        // Attached after isChecked is set, so assigning the initial state does not fire the
        // listener.
        bind.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onWeightCheckedChanged(bind, buttonView, isChecked)
        }
    }

    private fun onCancelClick(view: View) {
        hideSoftKeyboard()
        dismiss()
    }

    private fun onConfirmClick(bind: ViewBind, view: View) {
        hideSoftKeyboard()
        // Weight is passed as 1 or 0 from the weight checkbox, while isChecked comes from the
        // other checkbox.
        mConfirmClickListener.onConfirm(if (bind.weightCheckBox.isChecked) 1 else 0,
                bind.checkBox.isChecked, targetId, imagePath, localImagePath, bind.input.text.toString())
    }

    private fun onWeightCheckedChanged(
            bind: ViewBind,
            view: CompoundButton, isChecked: Boolean) {
        // Only the hint reacts to toggling; picture and checkbox visibility stay as set in
        // onViewCreated.
        bind.input.hint = if (isChecked) {
            maxLengthHint
        } else {
            hintWithNullOption
        }
    }


    private class ViewBind constructor(view: View) {
        val input: XnwEditText = view.findViewById(R.id.etInput)
        val cancelView: View = view.findViewById(R.id.tvCancel)
        val confirmView: View = view.findViewById(R.id.tvConfirm)
        val picture: AsyncImageView = view.findViewById(R.id.async)
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        val weightCheckBox: CheckBox = view.findViewById(R.id.cb_weight)
        val savingView: View = view.findViewById(R.id.tvSaving)
        val tryView: View = view.findViewById(R.id.tvTry)
    }

    interface ConfirmClickListener {
        fun onConfirm(weight: Int, isChecked: Boolean, targetId: Long, imagePath: String?, localImagePath: String?, content: String)
    }

    fun showTryView() {
        viewBind?.apply {
            savingView.visibility = View.INVISIBLE
            tryView.visibility = View.VISIBLE
        }
    }

    companion object
}
