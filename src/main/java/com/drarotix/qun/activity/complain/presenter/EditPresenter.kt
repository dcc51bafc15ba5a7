/*
 * Drives the complaint edit screen by adapting ModelImpl for the list adapter and turning user
 * actions into model changes. The adapter reads rows through adapterData and reports taps and text
 * through mOnAdapterListener. Deletions, image selections and evidence events update the model,
 * then refresh the list and the submit button from the model's canSubmit result. The init block
 * registers the presenter with EventBusUtils, so release must be called to unregister it.
 * ImgUploader gets the model through the IModel interface and runs when the image click listener
 * fires.
 */
package com.drarotix.qun.activity.complain.presenter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.complain.SelectChatEvidenceActivity
import com.drarotix.qun.activity.complain.adapter.ComplainEditAdapter
import com.drarotix.qun.activity.complain.control.ImgUploader
import com.drarotix.qun.activity.complain.model.BaseItemData
import com.drarotix.qun.activity.complain.model.EvidenceIFlag
import com.drarotix.qun.activity.complain.model.ImgItemData
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditPresenter(private val activity: BaseActivity, private val view: ComplainEditContact.IView) : ComplainEditContact.Presenter {
    /**
     * Answers the adapter's queries by reading ModelImpl on each call, so the list reflects the
     * model's current rows.
     */
    private val adapterData: ComplainEditAdapter.DataSource = object : ComplainEditAdapter.DataSource {
        override fun getItemCount(): Int {
            return model.getItemCount()
        }

        // Positions outside the item list fall back to view type 1, the type given to
        // EvidenceItemData.
        override fun getItemViewType(position: Int): Int {
            val item = model.getItem(position)
            if (item != null) {
                return item.viewType
            }
            return 1
        }

        override fun getItem(index: Int): BaseItemData? {
            return model.getItem(index)
        }

        // getEditableCount hands out the current column count and getEvidenceCount the landscape
        // column count from ModelImpl.
        override fun getEditableCount(): Int {
            return model.getColumns()
        }

        override fun getEvidenceCount(): Int {
            return model.getLandscapeColumns()
        }
    }
    private var imgUploader:ImgUploader ?= null

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * textual order, and loadArguments needs the model to exist.
     */
    private val model = ModelImpl()

    private val imageClickListener = View.OnClickListener {
        startImageUpload(it)
    }

    /**
     * Registers for events first, then loads arguments and builds the rows, so ImgUploader is
     * created over a model already holding the target and complain type.
     */
    init {
        EventBusUtils.register(this)
        model.loadArguments(activity)
        imgUploader = ImgUploader(activity, getModel())
    }


    private fun canSubmit(): Boolean {
        return model.canSubmit()
    }

    override fun getImageClickListener(): View.OnClickListener {
        return imageClickListener
    }

    override fun getAdapterListener(): ComplainEditAdapter.OnAdapterListener {
        return mOnAdapterListener
    }

    private fun openImagePreview(index: Int, imgIndex: Int) {
        val curItem = model.getItem(index)
        if (curItem is ImgItemData) {
            model.openImagePreview(activity, index, imgIndex)
        }
    }

    private fun removeImage(index: Int, imgIndex: Int) {
        val curItem = model.getItem(index)
        if (curItem is ImgItemData) {
            model.removeImage(index, imgIndex)
            view.notifyDataChanged()
        }
    }

    /**
     * The clicked view is unused; each click asks the uploader, if created, to submit.
     */
    private fun startImageUpload(it: View?) {
        imgUploader?.submit()
    }

    private fun openEvidenceSelect() {
        val bundle = Bundle()
        // Passes the raw chatListType under the key "chatListType", not the 1-or-2 value from
        // getListType.
        bundle.putLong("target", model.getTargetValue())
        bundle.putInt("chatListType", model.getChatListType())
        bundle.putString("name", model.getTargetName())
        StartActivityUtils.startActivityWithBundle(
            activity, bundle,
            SelectChatEvidenceActivity::class.java
        )
    }


    private val mOnAdapterListener = object : ComplainEditAdapter.OnAdapterListener {
        override fun onImageDelete(v: View?, index: Int, imgIndex: Int) {
            removeImage(index, imgIndex)
            view.setSubmitEnabled(canSubmit())
        }

        override fun onImageClick(v: View?, index: Int, imgIndex: Int) {
            openImagePreview(index, imgIndex)
        }

        override fun getTextWatcher(): TextWatcher {
            return this@EditPresenter.getTextWatcher()
        }

        override fun onAddClick(v: View?) {
            openImagePicker()
        }

        override fun onEvidenceClick(v: View?) {
            openEvidenceSelect()
        }
    }

    private fun openImagePicker() {
        // Returns without opening the picker when RequestPermission.lacksStorageAccess reports
        // missing access; the selector starts with request code 1102 and the model's limit of 6
        // images.
        if (RequestPermission.lacksStorageAccess(activity)) {
            return
        }
        StartActivityUtils.openPhotoSelector(activity,
            1102, model.getMaxImages())

    }

    override fun getDataSource(): ComplainEditAdapter.DataSource {
        return adapterData
    }

    /**
     * Copies the selection into the model and rebuilds the image rows before refreshing the list
     * and the submit button.
     */
    override fun onImagesSelected(selectedImages: ArrayList<ImageItem>) {
        model.setSelectedImages(selectedImages)
        view.notifyDataChanged()
        view.setSubmitEnabled(canSubmit())
    }

    override fun onOriginalChanged(isOriginal: Boolean) {
        model.setOriginal(isOriginal)
        // Rows are rebuilt from the shared OrderedImageList because setOriginal only changes the
        // column count; without this call the old row layout would stay.
        val list = OrderedImageList.getOrCreate().images
        onImagesSelected(list)
    }

    /**
     * Delivered on the main thread; the view is refreshed only when row 0 of the model is an
     * EvidenceItemData that took the new list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EvidenceIFlag) {
        if (model.setEvidence(flag.evidences)) {
            view.notifyDataChanged()
            view.setSubmitEnabled(canSubmit())
        }
    }

    private val textWatcher   = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Only the stored content is capped, not the text field itself: typing 250 characters
        // stores the first 200.
        override fun afterTextChanged(s: Editable?) {
            var str = s.toString()
            str = if (str.length > 200) {
                str.subSequence(0, 200).toString()
            } else {
                str
            }
            model.setEditContent(str)
        }
    }

    /**
     * Returns the same watcher instance on each call, which the adapter listener also hands out.
     */
    fun getTextWatcher() : TextWatcher {
        return textWatcher
    }

    /**
     * Balances the EventBusUtils.register call made in init.
     */
    override fun release() {
        EventBusUtils.unregister(this)
    }

    fun getModel(): ComplainEditContact.IModel {
       return  model
    }

}
