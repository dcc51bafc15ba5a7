/*
 * A ConstraintLayout that inflates its own layout and shows a list of image strings in a
 * vertically laid out XRecyclerView. The three-argument constructor, which the others chain to,
 * inflates first and then wires the adapter to the view's own data list. setViewData changes that
 * list in place, and child views are found through a lazy id cache.
 */
package com.drarotix.qun.activity.photo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.widget.recycle.MyRecycleAdapter
import com.drarotix.qun.widget.recycle.XRecyclerView

class PhotoAlbumView : ConstraintLayout {
    private lateinit var adapter: MyAdapter
    private var viewCache: HashMap<Int, View?>? = null
    private val data = ArrayList<String>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Inflating attaches the layout's children to this view, which must happen before
        // initRecyclerView, whose non-null lookups of xRecyclerview would otherwise throw.
        inflate(context, R.layout.photo_album_view, this)

        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = MyAdapter(context, data)
        getChildView<XRecyclerView>(R.id.xRecyclerview)!!.layoutManager =
            LinearLayoutManager(context)
        getChildView<XRecyclerView>(R.id.xRecyclerview)!!.adapter = adapter
    }

    fun getMyAdapter(): MyAdapter {
        return adapter
    }

    /**
     * The adapter reads this same list object, so the new items appear only after the adapter from
     * getMyAdapter() is notified.
     */
    fun setViewData(list: ArrayList<String>) {
        data.clear()
        data.addAll(list)
    }

    fun setViewListener(listener: XRecyclerView.LoadingListener) {
        getChildView<XRecyclerView>(R.id.xRecyclerview)!!.setLoadingListener(listener)
    }

    // Looks up a child view by id, caching the result
    fun <T : View> getChildView(id: Int): T? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry counts as a miss, so an id that is not found is searched again on every
        // call.
        if (null == view) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        // The cast is unchecked; asking for the wrong T fails with ClassCastException where the
        // caller uses the result.
        return view as T?
    }

    class MyAdapter(private val context: Context, private val list: List<String>) :
        MyRecycleAdapter() {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_photo_album, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as Holder
            holder.getImageView().setPicture(list[position])

            // The listener gets the position captured at bind time, and nothing happens if the
            // inherited onItemClickListener is unset.
            holder.itemView.setOnClickListener {
                onItemClickListener?.let {
                    it.onItemClick(holder.itemView, position)
                }
            }
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws when the holder is created if the item layout has no asyncImageView.
         */
        private val imageView = itemView.findViewById<AsyncImageView>(R.id.asyncImageView)!!

        fun getImageView(): AsyncImageView {
            return imageView
        }
    }
}
