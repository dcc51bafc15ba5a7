/*
 * Binds a note's pause countdown to an EditText and shows or hides its parent view. At
 * construction it takes visibility from pauseStatus and the text from pauseCountDown, and
 * trimmedText reads the edited value back without surrounding whitespace.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import android.view.View
import android.widget.EditText
import com.drarotix.qun.activity.room.note.edit.EditRemark
import com.drarotix.qun.utils.ViewUtility

/**
 * Presenter for the countdown input of a note.
 */
class EditCountdownPresenter(
    private val parentView: View,
    private val edtCountDown: EditText,
    editPoint: EditRemark
) {
    init {
        setVisible(editPoint.pauseStatus)
        setCountDownText(editPoint.pauseCountDown)
    }

    val trimmedText: String
        get() = edtCountDown.text.toString().trim()

    fun setCountDownText(value: String) {
        edtCountDown.setText(value)
    }

    fun setVisible(value: Boolean) {
        ViewUtility.setVisible(parentView, value)
    }
}
