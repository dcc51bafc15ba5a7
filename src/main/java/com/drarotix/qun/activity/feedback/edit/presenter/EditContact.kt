/*
 * Declares the contracts between the feedback edit screen, its presenter and the model: the view
 * is told to redraw and to toggle submit, and the presenter hands the adapter its data source and
 * listeners and exposes the model through IModel.
 */
package com.drarotix.qun.activity.feedback.edit.presenter

import android.view.View
import com.drarotix.qun.activity.feedback.edit.adapter.EditAdapter
import com.drarotix.qun.activity.photo.model.ImageItem

class EditContact {
    interface IModel{
        fun getSelectedImages(): ArrayList<ImageItem>?

        fun getFeedbackType(): Int

        fun getContent(): String

        fun name(): String
    }

    interface IView {

        fun refresh()

        fun setSubmitEnabled(enabled: Boolean)
    }

    interface Presenter {

        fun setDeleteMode(deleteMode: Boolean)

        fun getModel(): IModel

        fun release()

        fun setSelectedImages(selectedList: java.util.ArrayList<ImageItem>)

        fun getAdapterListener(): EditAdapter.OnAdapterListener

        fun getImageClickListener(): View.OnClickListener

        fun getDataSource(): EditAdapter.DataSource

    }
}
