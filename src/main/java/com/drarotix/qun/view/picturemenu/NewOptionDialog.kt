/*
 * Builds a list-style MyAlertDialog from strings collected through chained addOption calls and
 * handles a tap by its position. The first entry notifies the check-origin listener and the second
 * saves imageInfo.big to the gallery through ImageUtils. The third does nothing, and the fourth
 * opens a confirmation dialog whose positive button notifies the delete listener. Options must be
 * added in that order before show, because the handlers go by index, not by the entry's text.
 * Every tap dismisses the list dialog after its action runs.
 */
package com.drarotix.qun.view.picturemenu

import android.app.Activity
import android.content.DialogInterface
import com.drarotix.qun.R
import com.drarotix.qun.iface.IImageSaveCallback
import com.drarotix.qun.pojo.ImageInfo
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.view.common.MyAlertDialog

class NewOptionDialog(
    private val activity: Activity,
    private val imageInfo: ImageInfo
) {

    /**
     * One builder is kept for the life of this object; show sets its items and creates a new
     * dialog from it on each call.
     */
    private var builder: MyAlertDialog.Builder = MyAlertDialog.Builder(activity)

    private var imageSaveCallback: IImageSaveCallback? = null

    private val options = ArrayList<String>()

    private var optionDialog: MyAlertDialog? = null

    private var checkOriginListener: OnCheckOriginListener? = null

    private var deleteListener: OnDeleteListener? = null

    fun addFirstOption(): NewOptionDialog {
        val firstOption: String =
            activity.resources.getString(R.string.str_auto_0367)
        return addOption(firstOption)
    }

    fun addOption(option: String): NewOptionDialog {
        options.add(option)
        return this
    }

    fun setOnCheckOriginListener(listener: OnCheckOriginListener) {
        checkOriginListener = listener
    }

    fun addSecondOption(): NewOptionDialog {
        val secondOption: String =  activity.resources.getString(R.string.str_auto_0368)
        return addOption(secondOption)
    }

    private fun notifyCheckOrigin() {
        if (checkOriginListener != null) {
            checkOriginListener!!.onCheckOrigin()
        }
    }

    /**
     * Builds a new confirmation dialog on each call; the negative button only dismisses it, and
     * the positive button only notifies deleteListener when one is set.
     */
    private fun showDeleteDialog() {
        val dialogBuilder = MyAlertDialog.Builder(activity)
        dialogBuilder.setTitle(activity.getString(R.string.XNW_AddAllFriendActivity_3))
        dialogBuilder.setMessage(activity.getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_8))
        dialogBuilder.setPositiveButton(activity.getString(R.string.XNW_AddAllFriendActivity_4)) { dialog, which -> onDeleteClicked(dialog, which) }
        dialogBuilder.setNegativeButton(activity.getString(R.string.XNW_AddAllFriendActivity_5)) { dialog, which -> onCancelClicked(dialog, which) }


        val deleteDialog = dialogBuilder.create()
        deleteDialog?.setCanceledOnTouchOutside(true)
        deleteDialog?.setCancelable(false)
        deleteDialog?.show()
    }

    private fun onCancelClicked(dialog: DialogInterface?, which: Int) {
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    private fun onDeleteClicked(dialog: DialogInterface?, which: Int) {
        if (deleteListener != null) {
            deleteListener!!.onDelete()
        }
    }

    private fun onSecondOptionSelected() {
    }

    private fun saveImage() {
        ImageUtils.saveImageToGallery(activity, imageInfo.big, imageSaveCallback)
    }

    /**
     * which is the zero-based position in the array built by show, so with options added as first,
     * second, a third and a fourth, tapping the fourth gives 3 and opens the delete confirmation.
     */
    private fun onOptionSelected(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> notifyCheckOrigin()
            1 -> saveImage()
            2 -> onSecondOptionSelected()
            3 -> showDeleteDialog()
        }

        if (dialog != null) {
            dialog.dismiss()
        }
    }

    fun show() {

        // Items are copied into an array when show runs, so options added after a show appear only
        // on the next call.
        val optionArray = options.toTypedArray()


        builder.setItems(optionArray) { dialog, which -> onOptionSelected(dialog, which) }

        optionDialog = builder.create()


        optionDialog!!.show()
    }

    interface OnCheckOriginListener {
        fun onCheckOrigin()
    }

    interface OnDeleteListener {
        fun onDelete()
    }

    companion object
}
