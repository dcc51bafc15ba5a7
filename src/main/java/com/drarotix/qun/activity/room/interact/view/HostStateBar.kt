/*
 * A portrait bar that shows interacting users in one grid row, with as many columns as the screen
 * width allows. Extra users are hidden behind a "more" button that calls presenter.onMoreClick.
 * The bar keeps its own users list and hands it to HostStateBarAdapter, together with an
 * ActorVolumeShowManager. setUsers refills that list, and the visibility setter starts or stops
 * volume updates. Item clicks reach presenter.onUserClicked through listeners attached to each
 * child as it joins the window.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.adapter.ActorVolumeShowManager
import com.drarotix.qun.activity.room.interact.adapter.HostStateBarAdapter
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.ViewUtility

class HostStateBar : LinearLayout, HostStateBarContract.IView {
    private var context: Context? = null
    private var moreButton: ImageView? = null

    /**
     * Set once in initView. It caps how many users setUsers shows.
     */
    private var columnCount = 0

    private var adapter: HostStateBarAdapter? = null

    private var presenter: HostStateBarContract.IPresenter? = null

    /**
     * Click listeners are added as item views attach and removed as they detach, so recycled views
     * carry no stale handler.
     */
    private val itemAttachListener: RecyclerView.OnChildAttachStateChangeListener =
        object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(v: View) {
                v.setOnClickListener { onItemClick(it) }
            }

            override fun onChildViewDetachedFromWindow(v: View) {
                v.setOnClickListener(null)
            }

            private fun onItemClick(itemView: View) {
                // The item view's tag must hold a LiveUserBean. Untagged items are ignored, and a
                // tag of another type throws.
                val user = itemView.tag
                if (user != null && presenter != null) {
                    presenter!!.onUserClicked(user as LiveUserBean)
                }
            }
        }

    /**
     * The same instance goes to the adapter, and setVisibility starts or stops its updates.
     */
    private val volumeManager = ActorVolumeShowManager()


    /**
     * This exact list is given to the adapter, and setUsers changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val users = ArrayList<LiveUserBean>()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context

        // one column per 67dp of screen width
        columnCount = DensityUtil.px2dip(
            context,
            ScreenUtils.getScreenWidth(context)
        ) / 67

        adapter = HostStateBarAdapter(context, users, volumeManager)

        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_live_host_handup_bar, this
        )
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // A vertical grid with columnCount spans, so the capped users fill one row.
        val llm: LinearLayoutManager = GridLayoutManager(
            context,
            columnCount
        )
        llm.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.layoutManager = llm
        recyclerView.addOnChildAttachStateChangeListener(itemAttachListener)
        recyclerView.adapter = adapter

        moreButton = view.findViewById(R.id.img_more)
        moreButton?.setImageResource(R.drawable.interact_icon_more)
        moreButton!!.setOnClickListener { presenter?.onMoreClick() }
    }

    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    override fun setUsers(list: ArrayList<LiveUserBean>) {
        users.clear()

        // With 5 columns, a list of 7 shows the first 5 and the "more" button. A list of 5 shows
        // all of them with no button, and an empty list shows nothing.
        if (list.size <= columnCount) {
            users.addAll(list)
        } else {
            for (i in 0 until columnCount) {
                users.add(list.get(i))
            }
        }

        ViewUtility.setVisible(moreButton, list.size > columnCount)
        refreshList()
    }

    override fun setPresenter(presenter: HostStateBarContract.IPresenter) {
        this.presenter = presenter
    }

    /**
     * Overloads View.setVisibility with a Boolean version. Volume updates run only while the bar
     * is shown.
     */
    override fun setVisibility(visible: Boolean) {
        ViewUtility.setVisible(this, visible)
        if (visible) {
            volumeManager.startUpdates()
        } else {
            volumeManager.stopUpdates()
        }
    }
}
