/*
 * Connects the feedback edit screen to ModelImpl: it owns the model, feeds an EditAdapter through
 * a DataSource view of the model's item list, and turns adapter callbacks, text edits and EventBus
 * evidence events into model updates followed by view.refresh and setSubmitEnabled. Construction
 * registers it on EventBus and loads the activity's arguments into the model, so release must be
 * called to unregister it. Submit is enabled only while the model's text content is non-empty.
 */
package com.drarotix.qun.activity.feedback.edit.presenter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.complain.SelectChatEvidenceActivity
import com.drarotix.qun.activity.feedback.edit.adapter.EditAdapter
import com.drarotix.qun.activity.feedback.edit.control.ImgUploader
import com.drarotix.qun.activity.feedback.edit.model.BaseItemData
import com.drarotix.qun.activity.feedback.edit.model.EvidenceIFlag
import com.drarotix.qun.activity.feedback.edit.model.ImgItemData
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class EditPresenter(private val activity: BaseActivity,
                             private val view: EditContact.IView
) : EditContact.Presenter {

    private val model = ModelImpl()

    private var uploader: ImgUploader? = null

    /**
     * Runs before the listener properties declared below are assigned, so nothing here may use
     * getTextWatcher or the adapter objects; the model must load its arguments before ImgUploader
     * receives it.
     */
    init {
        EventBusUtils.register(this)

        model.loadArguments(activity)
        uploader = ImgUploader(activity, getModel())
    }

    fun getTextWatcher(): TextWatcher {
        return textWatcher
    }


    /**
     * getImageCount reports the current column count and getLineCount the landscape column count.
     */
    private val adapterData = object : EditAdapter.DataSource {
        override fun getItemData(index: Int): BaseItemData? {
            return model.getItem(index)
        }

        override fun getImageCount(): Int {
            return model.columnCount
        }

        override fun getLineCount(): Int {
            return model.landscapeColumns
        }

        override fun getItemCount(): Int {
            return model.itemCount
        }

        // Positions outside the list give null from getItem and fall back to viewType 1, the
        // BaseItemData default.
        override fun getItemViewType(index: Int): Int {
            val data = model.getItem(index)
            return data?.viewType ?: 1
        }

    }

    /**
     * uploader is assigned in init, so it is set by the time a click arrives.
     */
    private val clickListener = View.OnClickListener { uploader?.start() }


    private val mOnAdapterListener = object : EditAdapter.OnAdapterListener {
        override fun getTextWatcher(): TextWatcher {
            return this@EditPresenter.getTextWatcher()
        }

        override fun onAddClick(clickedView: View) {
            openImagePicker()
        }

        override fun onEvidenceClick(clickedView: View) {
            openChatEvidence()
        }

        override fun onImageClick(clickedView: View, index: Int, subIndex: Int) {
            pickImage(index, subIndex)
        }

        override fun onImageDelete(clickedView: View, index: Int, subIndex: Int) {
            deleteImage(index, subIndex)
            view.setSubmitEnabled(canSubmit())
        }

    }

    /**
     * Only the text entry counts; selected images and evidence do not affect it.
     */
    private fun canSubmit(): Boolean {
        return model.hasContent()
    }

    /**
     * Only image rows react; the model opens a preview only when the tapped cell holds an image.
     */
    private fun pickImage(index: Int, subIndex: Int) {
        val data = model.getItem(index)
        if (data is ImgItemData) {
            model.pickImageAt(activity, index, subIndex)
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable?) {

            val text = editable.toString()

            // Keeps at most 200 characters in the model: a 250-character input stores its first
            // 200, while the editable itself is left as typed.
            val sequence = if (text.length > 200) { text.subSequence(0, 200).toString() }
            else text
            model.setContent(sequence)
            view.setSubmitEnabled(canSubmit())
        }
    }

    /**
     * Nothing happens, not even a redraw, when index does not name an image row.
     */
    private fun deleteImage(index: Int, subIndex: Int) {
        val data = model.getItem(index)
        if (data is ImgItemData) {
            model.removeImageAt(index, subIndex)
            view.refresh()
        }
    }

    private fun openChatEvidence() {
        val bundle = Bundle()
        bundle.putLong("target", model.targetChatId)
        bundle.putInt("chatListType", model.chatListType)
        bundle.putString("name", model.name)
        StartActivityUtils.startActivityWithBundle(activity, bundle, SelectChatEvidenceActivity::class.java)
    }

    /**
     * Opens the photo selector with request code 1102 and the model's limit of 6 images, only when
     * lacksStorageAccess returns false.
     */
    private fun openImagePicker() {
        if (!RequestPermission.lacksStorageAccess(activity)) {
            StartActivityUtils.openPhotoSelector(activity, 1102, model.maxImages)
        }
    }

    override fun getDataSource(): EditAdapter.DataSource {
        return adapterData
    }

    /**
     * Rebuilds all image rows from the given list, then redraws and rechecks submit.
     */
    override fun setSelectedImages(selectedList: ArrayList<ImageItem>) {
        model.setSelectedList(selectedList)
        view.refresh()
        view.setSubmitEnabled(canSubmit())
    }

    override fun getAdapterListener(): EditAdapter.OnAdapterListener {
        return mOnAdapterListener
    }

    override fun getImageClickListener(): View.OnClickListener {
        return clickListener
    }

    /**
     * The flag goes to model.setLandscape, which picks the landscape or portrait column count;
     * rows are then rebuilt from the shared OrderedImageList so they wrap at the new width.
     */
    override fun setDeleteMode(deleteMode: Boolean) {
        model.setLandscape(deleteMode)
        setSelectedImages(OrderedImageList.getOrCreate().images)
    }

    override fun getModel(): EditContact.IModel {
        return model
    }


    /**
     * Delivered on the main thread; the view updates only when the model reports it stored the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EvidenceIFlag) {
        val changed: Boolean = model.setEvidenceList(flag.getEvidenceList()!!)
        if (changed) {
            view.refresh()
            view.setSubmitEnabled(canSubmit())
        }
    }

    /**
     * Pairs with the register call in init so EventBus stops delivering to this presenter.
     */
    override fun release() {
        EventBusUtils.unregister(this)
    }
}
