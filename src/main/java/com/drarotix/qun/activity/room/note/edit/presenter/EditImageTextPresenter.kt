/*
 * Holds a note's text field and its image list, with a checkbox that is visible only while images
 * exist. The list is shared with ImageListPresenter, which edits it and calls back after each
 * change so the checkbox can be refreshed. At construction the initial images are loaded and
 * serialized to JSON as a baseline, and isTextChanged compares that baseline with a fresh
 * serialization.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import com.drarotix.qun.activity.room.model.NoteDatum
import com.drarotix.qun.domain.XImageData
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.note.edit.EditRemark
import com.drarotix.qun.activity.room.note.edit.OftenActivity
import com.drarotix.qun.databinding.LayoutGridHalfBinding
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.view.XnwEditText

/**
 * Presenter for the image and text input area of a note.
 */
class EditImageTextPresenter(
    private val fragment: Fragment,
    private val containView: View,
    private val edtText: XnwEditText,
    oftenView: View,
    layoutGrid: LayoutGridHalfBinding,
    private val cbImageUpText: CheckBox,
    editPoint: EditRemark
) {
    private val images = ArrayList<XImageData>()
    /**
     * Because the same images instance is passed, getImageList returns the very list that
     * ImageListPresenter edits.
     */
    private val imageListPresenter = ImageListPresenter(fragment, images, 5, object : IListChanged {
        override fun onListChanged() {
            updateCheckBoxVisible()
        }
    }, true)
    private val oftenLauncher = fragment.registerForActivityResult(
        OftenActivity.Companion.OftenActivityResultContract()
    ) { events -> insertText(events) }
    /**
     * Baseline JSON of the note's original images, set once in init.
     */
    private var oldText: String = ""
    private var checked = false

    init {
        val recyclerView = layoutGrid.recyclerView
        imageListPresenter.setupRecyclerView(recyclerView)
        imageListPresenter.reloadImages(editPoint.id, editPoint.afterImageList, 0)
        oldText = imageListPresenter.toJson(editPoint.afterImageList, 0)
        setContainViewVisible(editPoint.pauseStatus)
        setEdtText(editPoint.text)

        oftenView.setOnClickListener {
            oftenLauncher.launch(null)
        }
        // From here on checked mirrors the checkbox, starting from isResUpRemark.
        checked = editPoint.isResUpRemark
        cbImageUpText.isChecked = checked
        cbImageUpText.setOnCheckedChangeListener { _, value ->
            checked = value
        }
    }

    private fun updateCheckBoxVisible() {
        ViewUtility.setVisible(cbImageUpText, images.isNotEmpty())
    }

    /**
     * Null or empty results from OftenActivity insert nothing.
     */
    private fun insertText(events: String?) {
        if (!events.isNullOrEmpty()) {
            edtText.insertText(events)
        }
    }

    fun formatImageText(imageList: List<NoteDatum>?): String {
        return imageListPresenter.toJson(imageList, 0)
    }

    fun getImageList(): ArrayList<XImageData> = images

    val trimmedText: String
        get() = edtText.text.toString().trim()

    val isChecked: Boolean
        get() = checked

    val isTextChanged: Boolean
        get() {
            // Any difference between the two strings counts as a change.
            val newText = imageListPresenter.toJson(null, 0)
            return oldText != newText
        }

    fun onSnapShotResult(snapShotFlag: SnapShotFlag) {
        imageListPresenter.onSnapShot(snapShotFlag)
    }

    fun setEdtText(value: String) {
        edtText.setText(value)
    }

    /**
     * The visibility is inverted: passing true hides containView and passing false shows it.
     */
    fun setContainViewVisible(value: Boolean) {
        ViewUtility.setVisible(containView, !value)
    }
}
