/*
 * Hosts the complaint editing screen, where a presenter owns the list data and the submit logic.
 * The presenter is built before initView, because initView reads its data source and listeners
 * with non-null assertions. The submit button starts disabled, and the presenter later drives it
 * through setSubmitEnabled and refreshes the list through notifyDataChanged. Picked images are
 * read from the shared OrderedImageList, capped at six and handed to the presenter. onDestroy
 * releases the presenter and empties that shared list.
 */
package com.drarotix.qun.activity.complain

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.complain.adapter.ComplainEditAdapter
import com.drarotix.qun.activity.complain.presenter.ComplainEditContact
import com.drarotix.qun.activity.complain.presenter.EditPresenter
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView

class ComplainEditActivity : BaseActivity(), ComplainEditContact.IView {

    private var presenter: ComplainEditContact.Presenter? = null
    private var adapter: ComplainEditAdapter? = null

    private var tvRight: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain_edit)

        presenter = EditPresenter(this, this)
        initView()
        setSubmitEnabled(false)
    }

    /**
     * Removes the entries beyond the first limit items, in place. For example, with size 9 and
     * limit 6 the excess is 3, so index 6 is removed three times and the first six remain. The
     * in-loop size check keeps removeAt within range.
     */
    private fun trimToLimit(list: ArrayList<*>, limit: Int) {
        if (list.size <= limit) {
            return
        }
        val excess = list.size - limit
        for (i in 0 until excess) {
            if (limit < list.size) {
                list.removeAt(limit)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the presenter adjust its state whenever the screen turns between landscape and
        // portrait.
        presenter?.onOriginalChanged(isLandScape())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK || intent == null) return

        // Selected images are read from the shared singleton list rather than from the result
        // intent.
        val images = OrderedImageList.getOrCreate().images
        if (images.size > 6) {
            AppUtils.showShortToastRes(this, R.string.chat_evidence_photo_over_limit)
            // Trimming mutates the shared list itself, so it also holds only six images
            // afterwards.
            trimToLimit(images, 6)
        }
        presenter?.onImagesSelected(images)
    }

    private fun initView() {
        tvRight = findViewById(R.id.tv_right)
        // The right-hand button both opens image picking and acts as the submit control toggled by
        // setSubmitEnabled.
        tvRight?.setOnClickListener(presenter?.getImageClickListener())

        val recyclerView = findViewById<XRecyclerView>(R.id.recycler_view)
        adapter = ComplainEditAdapter(this,
            presenter!!.getDataSource(),
            presenter!!.getAdapterListener())
        val layoutManager = MyLinearLayoutManager(this).apply {
            setSmoothScrollbarEnabled(true)
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        recyclerView.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            setPullRefreshEnabled(false)
            setLoadingMoreEnabled(false)
            setLoadingMoreViewEnabled(false)
            setLayoutManager(layoutManager)
            setAdapter(this@ComplainEditActivity.adapter)
        }
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        tvRight?.isEnabled = enabled
    }

    override fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        presenter?.release()
        // Clears the shared image list so a later screen does not start with these selections.
        OrderedImageList.getOrCreate().clear()
        super.onDestroy()
    }
}
