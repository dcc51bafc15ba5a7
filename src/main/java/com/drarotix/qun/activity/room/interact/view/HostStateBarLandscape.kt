/*
 * A landscape version of the host state bar. It shows a 60dp-high grid row of interacting users
 * without names and sizes itself from the longer screen side rather than the current width.
 * maxWidth, taken as 10/16 of that side minus 15dp on each side, sets both the column count and
 * the right margin added once the bar is attached. Users beyond the column count are hidden behind
 * the "more" button. When the bar is shown, it is brought to the front and volume updates start.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class HostStateBarLandscape : LinearLayout,
    HostStateBarContract.IView {
    private var context: Context? = null
    private var moreButton: ImageView? = null

    /**
     * Set once in initView from maxWidth, so a rotation after construction does not change it.
     */
    private var columnCount = 0

    private var adapter: HostStateBarAdapter? = null

    private var presenter: HostStateBarContract.IPresenter? = null

    private val itemAttachListener: RecyclerView.OnChildAttachStateChangeListener =
        object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(v: View) {
                v.setOnClickListener { onItemClick(it) }
            }

            override fun onChildViewDetachedFromWindow(v: View) {
                v.setOnClickListener(null)
            }

            private fun onItemClick(itemView: View) {
                val user = itemView.tag
                if (user != null && presenter != null) {
                    presenter!!.onUserClicked(user as LiveUserBean)
                }
            }
        }

    private val volumeManager = ActorVolumeShowManager()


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

        // one column per 67dp of available width
        columnCount = DensityUtil.px2dip(context, this.maxWidth) / 67
        // The landscape bar answers false, so its user cells show no names.
        val dataSource: HostStateBarAdapter.AdapterDataSource = object : HostStateBarAdapter.AdapterDataSource {
            override val isNameVisible: Boolean
                get() = false
        }

        adapter = HostStateBarAdapter(context, users, volumeManager)
            .apply { setDataSource(dataSource) }

        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_live_host_handup_bar, this
        )
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val llm: LinearLayoutManager = GridLayoutManager(
            context,
            columnCount
        )
        llm.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.layoutManager = llm
        recyclerView.addOnChildAttachStateChangeListener(itemAttachListener)
        recyclerView.adapter = adapter
        // The grid is held at 60dp high when the inflated RecyclerView already has layout params.
        val lp = recyclerView.layoutParams
        if (lp != null) {
            lp.height = DensityUtil.dip2px(
                view.context,
                60f
            )
        }
        recyclerView.layoutParams = lp

        moreButton = view.findViewById(R.id.img_more)
        moreButton!!.setOnClickListener { presenter?.onMoreClick() }
    }

    /**
     * For example, on a 1920×1080 px screen at 3px per dp, the longer side of 1920 gives 1200.
     * Subtracting 2 × 45 px leaves 1110 px, and 1110 px is 370dp, which makes 5 columns.
     */
    private val maxWidth: Int
        get() {
            val width = ScreenUtils.getScreenWidth(
                getContext()
            )
            val height = ScreenUtils.getScreenHeight(
                getContext()
            )

            // the bar takes 10/16 of the longer screen side, minus side margins
            val widthMacro = if (width < height) height else width
            val maxWidth = widthMacro * 10 / 16

            // Screen size comes from getContext(), while the margin uses the context field set in
            // initView.
            return maxWidth - DensityUtil.dip2px(context!!, 15f) * 2
        }

    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    override fun setUsers(list: ArrayList<LiveUserBean>) {
        users.clear()

        // Users are capped exactly as in the portrait bar. An empty list shows nothing and hides
        // "more".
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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Only margin layout params are adjusted. With maxWidth at 1110 px, the right margin
        // becomes 1110 × 6 / 16 = 416 px, since integer division drops the fraction.
        val lp = this.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.rightMargin = maxWidth * 6 / 16
            this.layoutParams = lp
        }
    }

    override fun setPresenter(presenter: HostStateBarContract.IPresenter) {
        this.presenter = presenter
    }

    override fun setVisibility(visible: Boolean) {
        ViewUtility.setVisible(this, visible)
        if (visible) {
            // When shown, the bar is raised above its siblings before volume updates start.
            bringToFront()
            volumeManager.startUpdates()
        } else {
            volumeManager.stopUpdates()
        }
    }
}
