/*
 * Binds a note's pause advice and pausing-text fields, both found inside the parent view. It loads
 * them from the EditRemark at construction and exposes their trimmed values. A shortcut opens
 * OftenActivity and inserts its result into the advice field.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import android.view.View
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.edit.EditRemark
import com.drarotix.qun.activity.room.note.edit.OftenActivity
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.view.XnwEditText

/**
 * Presenter for the pausing text input of a note.
 */
class EditPausingTextPresenter(
    fragment: Fragment,
    private val parent: View,
    editPoint: EditRemark
) {
    private val edtPauseAdvice: XnwEditText = parent.findViewById(R.id.edt_pause_advice)
    private val edtPausingText: XnwEditText = parent.findViewById(R.id.edt_pausing_text)
    /**
     * Registered in a field initializer, so the presenter must be created before the fragment
     * itself is created.
     */
    private val oftenLauncher = fragment.registerForActivityResult(
        OftenActivity.Companion.OftenActivityResultContract()
    ) { events -> insertAdvice(events) }

    init {
        setPauseAdvice(editPoint.pauseAdvice)
        setPausingText(editPoint.pauseContent)

        parent.findViewById<View>(R.id.tv_often_pausing).setOnClickListener {
            oftenLauncher.launch(null)
        }
    }

    /**
     * Null or empty results insert nothing; text goes into the advice field only, never into the
     * pausing text.
     */
    private fun insertAdvice(events: String?) {
        if (!events.isNullOrEmpty()) {
            edtPauseAdvice.insertText(events)
        }
    }

    val pauseAdvice: String
        get() = edtPauseAdvice.text.toString().trim()

    val pausingText: String
        get() = edtPausingText.text.toString().trim()

    fun setPauseAdvice(value: String) {
        edtPauseAdvice.setText(value)
    }

    fun setPausingText(value: String) {
        edtPausingText.setText(value)
    }

    fun setParentVisible(value: Boolean) {
        ViewUtility.setVisible(parent, value)
    }
}
