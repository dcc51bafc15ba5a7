/*
 * Shows a single optional image in a note editor, with views to add, delete and re-pick it, and
 * turns the choice into a JSON array string. Both picker flows go through the shared
 * OrderedImageList: its first entry is read into currentData, and the list is cleared after every
 * read. updateView is the one place that sets currentData and swaps the visible views, and it
 * notifies the listener each time. bindViews must be called before clicks can do anything, and it
 * resets the state to initialData.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import android.view.View
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.photo.select.PictureActivityResultContract
import com.drarotix.qun.activity.photo.select.PicturesInput
import com.drarotix.qun.activity.room.replay.widget.dispatchSnapShot
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog

class ImageSinglePresenter(
    private val fragment: Fragment,
    private val initialData: XImageData?,
    private val listener: IListChanged?,
    private val showChoiceMenu: Boolean
) {
    private var currentData: XImageData? = initialData

    private var picture: AsyncImageView? = null
    private var deleteView: View? = null
    private var addView: View? = null
    private var deleted: Boolean = false

    /**
     * A random integer from 0 to 65534 is appended to the class name, for example
     * ImageSinglePresenter1234. The result is passed as the tag of snapshot requests from this
     * presenter.
     */
    private val tag: String = ImageSinglePresenter::class.java.simpleName + (Math.random() * 65535).toInt()

    /**
     * Both launchers are registered while the presenter is being built, so it must be constructed
     * before the fragment is started. AndroidX rejects registering later.
     */
    private val photoSelectorLauncher = fragment.registerForActivityResult(
        PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract()
    ) {
        onSelectorResult(it)
    }

    private val pictureLauncher = fragment.registerForActivityResult(
        PictureActivityResultContract()
    ) {
        onPictureTaken(it)
    }

    private fun appendScreenshot(sb: StringBuilder) {
        sb.append("{")
        sb.append("\"type\": \"").append("screenshot").append("\",")
        sb.append("\"fileid\": \"").append("{A69E15D9-CA61-8C19-17A3-F90ACCA46757}").append("\" ")
        sb.append("}")
    }

    private fun deleteImage() {
        // Once set, this flag is never reset, so isModified stays true even if a new image is
        // added afterwards.
        deleted = true
        updateView(null)
    }

    fun getCurrentData(): XImageData? = currentData

    /**
     * Returns "[]" when there is no image and an empty string when the data has only a file id.
     * Any other image yields an array holding one screenshot object.
     */
    fun buildValue(): String {
        val data = currentData
        if (data == null) {
            return "[]"
        } else {
            val sb = StringBuilder("[")
            if (data.hasFileIdOnly()) {
                return ""
            } else {
                appendScreenshot(sb)
            }
            sb.append("]")
            return sb.toString()
        }
    }

    fun isModified(): Boolean {
        // The comparison uses the equals of XImageData. Picking an image equal to the initial one
        // therefore counts as unmodified unless a delete happened.
        return (currentData != initialData) || deleted
    }

    private fun loadSelectedImage() {
        // Only the first item of the shared list is used, cast to ImageItem. An empty list clears
        // the image.
        val imageList = OrderedImageList.getOrCreate()
        val list = imageList.images
        if (!list.isEmpty()) {
            val data = (list[0] as ImageItem).toXImageData()
            updateView(data)
        } else {
            updateView(null)
        }
        // The list is cleared so the next selector or picture result cannot read this entry again.
        list.clear()
    }

    private fun pickPicture() {
        val params = PicturesInput().selectSinglePicture(currentData?.toValue() ?: "")
        pictureLauncher.launch(params)
    }

    private fun onPictureTaken(it: Int) {
        // Negative results mean nothing was chosen and leave the current image unchanged.
        if (it >= 0) {
            loadSelectedImage()
        }
    }

    /**
     * With null, the picture and delete views are hidden and the add view is shown; otherwise the
     * reverse. The listener fires on every call, including the first one from bindViews.
     */
    private fun updateView(data: XImageData?) {
        currentData = data
        if (data == null) {
            picture?.setImageResource(R.drawable.weibo_edit_picture_add)
            picture?.visibility = View.GONE
            deleteView?.visibility = View.GONE
            addView?.visibility = View.VISIBLE
        } else {
            picture?.setData(data)
            picture?.visibility = View.VISIBLE
            deleteView?.visibility = View.VISIBLE
            addView?.visibility = View.GONE
        }
        listener?.onListChanged()
    }

    private fun openSelector() {
        // The selector opens only when lacksStorageAccess returns false, after the shared list is
        // emptied so no stale image gets loaded.
        if (!PhotoSelectorActivity.lacksStorageAccess(fragment.requireActivity())) {
            OrderedImageList.getOrCreate().clear()
            photoSelectorLauncher.launch(PhotoSelectorActivity.Companion.ActivityParams())
        }
    }

    private fun showSourceDialog() {
        // Returns without showing anything when the fragment is detached from its activity.
        val activity = fragment.activity ?: return
        val items = arrayOf(
            activity.getString(R.string.str_9_10_ybdtpth),
            activity.getString(R.string.str_9_10_ybdtpth2)
        )
        MyAlertDialog.Builder(
            activity
        ).setItems(items) { dialog, which ->
            if (which == 0) {
                openSelector()
            } else {
                activity.dispatchSnapShot(tag)
            }
            dialog.dismiss()
        }.show()
    }

    private fun onSelectorResult(selected: Boolean) {
        if (selected) {
            loadSelectedImage()
        }
    }

    private fun onPictureClick(view: View) {
        pickPicture()
    }

    private fun onAddClick(view: View) {
        if (showChoiceMenu) {
            showSourceDialog()
        } else {
            openSelector()
        }
    }

    private fun onDeleteClick(view: View) {
        deleteImage()
    }

    /**
     * Every click listener is set before updateView runs. Binding again replaces any current image
     * with initialData.
     */
    fun bindViews(ivPicture: AsyncImageView, vAdd: View, vDelete: View) {
        picture = ivPicture
        picture?.setOnClickListener { onPictureClick(it) }
        addView = vAdd
        addView?.setOnClickListener { onAddClick(it) }
        deleteView = vDelete
        deleteView?.setOnClickListener { onDeleteClick(it) }
        updateView(initialData)
    }
}
