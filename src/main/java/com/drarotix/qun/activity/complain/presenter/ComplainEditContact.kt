/*
 * Groups the contract of the complaint edit screen: EditPresenter implements Presenter and drives
 * an IView, whose two calls refresh the list and toggle the submit button.
 */
package com.drarotix.qun.activity.complain.presenter

import android.view.View
import com.drarotix.qun.activity.complain.adapter.ComplainEditAdapter
import com.drarotix.qun.activity.photo.model.ImageItem

class ComplainEditContact {
    interface Presenter {
        fun onOriginalChanged(isOriginal: Boolean)
        fun onImagesSelected(selectedImages: java.util.ArrayList<ImageItem>)
        fun getDataSource(): ComplainEditAdapter.DataSource
        fun getAdapterListener(): ComplainEditAdapter.OnAdapterListener
        fun getImageClickListener(): View.OnClickListener
        fun release()
    }
    interface IView {
        fun notifyDataChanged()
        fun setSubmitEnabled(isEnabled: Boolean)
    }
    /**
     * Read-only view of the complaint state, implemented by ModelImpl and handed by EditPresenter
     * to ImgUploader.
     */
    interface IModel {
        fun getComplainType(): Int
        fun getEditContent(): String
        fun getEvidenceList(): ArrayList<Any>?
        fun getSelectedImages(): ArrayList<ImageItem>
        fun getListType(): Int
        fun getTargetId(): Long
    }
}
