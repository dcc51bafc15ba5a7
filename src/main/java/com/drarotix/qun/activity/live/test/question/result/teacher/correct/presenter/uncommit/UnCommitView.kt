/*
 * Wires the unsubmitted-students screen to the activity's title, top-right button, recycler view
 * and empty-state text, and passes load-more and refresh events on to the presenter. Tapping the
 * right button opens a popup of sub classes. Tapping a row dismisses the popup and hands the row
 * index to presenter.onSubClassSelected. The adapter reads the presenter's adapterSource on every
 * call rather than holding its own data, so notifyAdapterChanged is enough to show the presenter's
 * latest copy.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.uncommit

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.adapter.UnCommitAdapter
import com.drarotix.qun.activity.main.util.PopupWindowPlus
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.recycle.XRecyclerView

class UnCommitView(
    private val activity: BaseActivity,
    private val presenter: UnCommitInteract.IPresenter
) : UnCommitInteract.IView, XRecyclerView.LoadingListener, View.OnClickListener {

    private var recyclerView: XRecyclerView? = null
    private var adapter: UnCommitAdapter? = null
    private var titleView: TextView? = null
    private var rightButton: Button? = null
    private var emptyView: TextView? = null
    private var popupWindow: PopupWindowPlus? = null

    /**
     * initViews must run first: bindListeners and initButton use rightButton, and before the
     * lookup it is null, so their safe calls would do nothing.
     */
    init {
        initViews()
        bindListeners()
        initButton()
    }

    fun showSubClassMenu(rightButton: View?) {
        rightButton ?: return
        val subClassList = presenter.subClassList
        // No popup is shown when the presenter has no sub-class list or T.isNonEmptyArrayList
        // rejects it.
        if (subClassList == null || !T.isNonEmptyArrayList(subClassList)) {
            return
        }
        val tempView = LayoutInflater.from(activity)
            .inflate(R.layout.pop_dialog_menu_subclass_list, null)
        val layout = tempView as LinearLayout
        val size = subClassList.size
        for (i in 0 until size) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.pop_dialog_menu_subclass_list_item, null)
            // The row index stored as an Int tag is how onClick tells menu rows apart from the
            // right button.
            view.tag = i
            view.setOnClickListener(this)
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            var name = subClassList[i].name
            // With no name, fullName is used, and an empty fullName is replaced by "", so the row
            // shows the full name whenever the short name is empty.
            if (!T.isNotEmpty(name)) {
                name = subClassList[i].fullName
                if (!T.isNotEmpty(name)) {
                    name = ""
                }
            }
            tvName.text = name
            layout.addView(view)
        }
        // Each opening builds a new popup and overwrites the reference, so onClick dismisses only
        // the latest one.
        popupWindow = PopupWindowPlus(activity, layout, rightButton)
        popupWindow?.show()
    }

    override fun onClick(v: View?) {
        // The Int-tag check runs before the id check, so any view with an Int tag counts as a
        // sub-class row.
        if (v != null && v.tag is Int) {
            popupWindow?.dismiss()
            val position = v.tag as Int
            presenter.onSubClassSelected(position)
            return
        }
        val id: Int? = v?.id
        if (v != null && id == R.id.top_right_btn) {
            showSubClassMenu(rightButton)
        }
    }

    private fun initButton() {
        rightButton?.visibility = View.VISIBLE
        val title = presenter.title
        setRightButtonText(title)
    }

    private fun bindListeners() {
        rightButton?.setOnClickListener(this)
    }

    override fun setLoadMoreEnabled(isLoadMoreEnabled: Boolean) {
        recyclerView?.setLoadingMoreEnabled(isLoadMoreEnabled)
    }

    override fun setTitleCount(count: Int) {
        titleView?.let {
            // The count is inserted into the un_commit_title_format string resource.
            val text = String.format(activity.getString(R.string.un_commit_title_format), count)
            it.text = text
        }
    }

    override fun setEmptyState(isEmpty: Boolean) {
        // Exactly one of the empty text and the list is visible at a time.
        emptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun setRightButtonText(text: String?) {
        // A null title clears the button text instead of leaving the old one.
        rightButton?.text = text ?: ""
    }

    override fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun finishLoading() {
        // Only ends the load-more indicator; pull refresh is disabled in initViews.
        recyclerView?.loadMoreComplete()
    }

    override fun onLoadMore() {
        presenter.onLoadMore()
    }

    override fun onRefresh() {
        presenter.onRefresh()
    }

    private fun initViews() {
        titleView = activity.findViewById(R.id.tv_title)
        rightButton = activity.findViewById(R.id.top_right_btn)
        recyclerView = activity.findViewById(R.id.recycler_view)
        emptyView = activity.findViewById(R.id.tv_no_content)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.setLoadingListener(this)
        recyclerView?.setPullRefreshEnabled(false)

        // The adapter's source forwards every call to the presenter, falling back to a count of 0
        // and type 2 if adapterSource is null.
        adapter = UnCommitAdapter(object : UnCommitAdapter.AdapterSource {
            override fun getItemCount() = presenter.adapterSource?.getItemCount() ?: 0

            override fun getItemType(position: Int) = presenter.adapterSource?.getItemType(position)
                ?: 2

            override fun getStudent(position: Int) = presenter.adapterSource?.getStudent(position)
        })
            .apply { setListener(presenter.adapterListener) }
        recyclerView?.adapter = adapter
    }

}
