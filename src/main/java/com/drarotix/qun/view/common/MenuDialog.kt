/*
 * Shows a list of strings in a dialog whose rows are built by the nested adapter. initView
 * inflates menu_dialog, sets it as content and gives the RecyclerView a vertical
 * LinearLayoutManager; the init block then attaches MyAdapter. Both steps call adjustWindowSize,
 * which measures the content and caps the window height. A row tap is forwarded to the adapter's
 * onItemClickListener with the row view and position.
 */
package com.drarotix.qun.view.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class MenuDialog(context: Context, private val items: ArrayList<String>) : Bottom2UpDialog(context) {
    private var contentView: View? = null
    lateinit var myAdapter: MyAdapter
    /**
     * Readable from outside but assigned only in setupAdapter.
     */
    private set
    private var recyclerView: RecyclerView? = null

    /**
     * Runs after the superclass constructor, so recyclerView must already be set by initView();
     * otherwise the !! in setupAdapter throws.
     */
    init{
        setupAdapter()
    }

    private fun setupAdapter() {
        myAdapter =
                MyAdapter(this.context, items)
        recyclerView!!.adapter = myAdapter
        // Measured again now that the adapter is attached, so the height can reflect the rows
        // rather than an empty list.
        adjustWindowSize()
    }

    private fun adjustWindowSize() {
        // UNSPECIFIED specs let the content report its full natural height, with no limit from the
        // window.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView!!.measure(widthSpec, heightSpec)
        val tempHeight = contentView!!.measuredHeight
        val dialogWindow = window
        if (null != dialogWindow) {
            val lp = dialogWindow.attributes
            // Cap the dialog height at 3/5 of the screen height
            val screenHeight = ScreenUtils.getScreenHeight(context) * 3 / 5
            if (tempHeight > screenHeight) {
                lp.height = screenHeight
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }

    }

    override fun initView() {
        super.initView()
        contentView = layoutInflater.inflate(R.layout.menu_dialog, null)
        setContentView(contentView!!)
        recyclerView = contentView!!.findViewById<RecyclerView>(R.id.recyclerView)

        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = linearLayoutManager
        adjustWindowSize()
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes binding fail at once if dialog_item has no tvItem view.
         */
        val textView = itemView.findViewById<TextView>(R.id.tvItem)!!
    }

    class MyAdapter(private val context: Context,
                    private val list: List<*>) :
            MyRecycleAdapter() {

        private fun dispatchItemClick(adapter: MyAdapter, holder: RecyclerView.ViewHolder,
                                      position: Int, view: View) {
            // With no listener set, a tap does nothing; the position sent is the one captured when
            // the row was bound.
            adapter.onItemClickListener?.onItemClick(holder.itemView, position)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.dialog_item, parent, false)
            return Holder(view!!)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
            // Items must be Strings; any other element throws ClassCastException here.
            val title = list[position] as String
            (holder as Holder).textView.text = title
            holder.itemView.setOnClickListener({ view ->

                dispatchItemClick(this@MyAdapter, holder, position, view)
            })
        }

    }
}
