/*
 * Hosts the feedback editing screen. It builds a presenter that owns the item data and listeners,
 * then shows that data in a vertical list with pull-to-refresh and load-more turned off. The
 * presenter calls back through setSubmitEnabled and refresh to toggle the right-hand view and
 * redraw the list. Images picked in another screen arrive through OrderedImageList, are capped at
 * six and handed to the presenter, and that list is cleared when this screen is destroyed.
 */
package com.drarotix.qun.activity.feedback.edit

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.feedback.edit.adapter.EditAdapter
import com.drarotix.qun.activity.feedback.edit.presenter.EditContact
import com.drarotix.qun.activity.feedback.edit.presenter.EditPresenter
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView

class FeedbackEditActivity : BaseActivity(), EditContact.IView {

    companion object {
        /**
         * Opens this screen from the given activity, passing the bundle, which may be null,
         * through StartActivityUtils.
         */
        fun start(ac: Activity, bundle: Bundle?) {
            StartActivityUtils.startActivity(ac, bundle, FeedbackEditActivity::class.java)
        }
    }

    /**
     * Created in onCreate before initView, which dereferences it with !!, and released in
     * onDestroy.
     */
    private var presenter: EditContact.Presenter? = null
    private var adapter: EditAdapter? = null
    private var rightView: TextView? = null
    private var titleView: TextView? = null

    /**
     * Trims the list in place by removing index maxCount repeatedly. For example, 9 items with
     * maxCount 6 give remain 3, so index 6 is removed three times and the first 6 items are kept.
     */
    private fun truncateList(list: ArrayList<ImageItem>, maxCount: Int) {
        if (list.size > maxCount) {
            val remain = list.size - maxCount
            for (i in 0 until remain) {
                if (maxCount < list.size) {
                    list.removeAt(maxCount)
                }
            }
        }
    }

    private fun initView() {
        titleView = findViewById(R.id.tv_title)
        rightView = findViewById(R.id.tv_right)
        if (rightView != null) {
            rightView!!.setOnClickListener(presenter?.getImageClickListener())
        }

        val recyclerView = findViewById<XRecyclerView>(R.id.recycler_view)
        // The adapter holds no items itself and reads everything from the presenter's data source,
        // so presenter changes appear once refresh() notifies it.
        adapter = EditAdapter(this, presenter!!.getDataSource(), presenter!!.getAdapterListener())
        val layoutManager = MyLinearLayoutManager(this)
        layoutManager.setSmoothScrollbarEnabled(true)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setLoadingMoreEnabled(false)
        recyclerView.setLoadingMoreViewEnabled(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        if (rightView != null) {
            rightView!!.isEnabled = enabled
        }
    }

    override fun refresh() {
        if (null != adapter) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val list = OrderedImageList.getOrCreate().images
                // More than six picks shows a toast and keeps only the first six before the
                // presenter receives the list.
                if (list.size > 6) {
                    AppUtils.showShortToastRes(this, R.string.chat_evidence_photo_over_limit)
                    truncateList(list, 6)
                }
                presenter?.setSelectedImages(list)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape turns the presenter's delete mode on and portrait turns it off.
        val isLandScape = this.isLandScape
        presenter?.setDeleteMode(isLandScape)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_feedback_edit)
        presenter = EditPresenter(this, this)

        initView()

        // The title view keeps its layout text unless the model supplies a non-empty name.
        val typeName = presenter?.getModel()?.name() ?: ""
        if (ValueUtil.isNotEmpty(typeName)) {
            titleView?.text = typeName
        }
        // The right-hand view starts disabled, and the presenter can enable it later through
        // setSubmitEnabled.
        setSubmitEnabled(false)
    }

    override fun onDestroy() {
        presenter?.release()
        // Clears the image selection so these picks are not left in OrderedImageList after this
        // screen is gone.
        OrderedImageList.getOrCreate().clear()
        super.onDestroy()
    }
}
