/*
 * Shows a list of strings in a vertical RecyclerView inside a bottom dialog and lets callers react
 * to taps through the exposed adapter. initView inflates the layout and sets up the RecyclerView.
 * The init block then attaches the adapter and sizes the window, which works only because the
 * lateinit views are already assigned when it runs. Each tap goes to the adapter's listener as the
 * row view and its position.
 */
package com.drarotix.qun.activity.homework.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.view.common.Bottom2UpDialog
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class MenuDialog(context: Context, list: ArrayList<String>) : Bottom2UpDialog(context) {
    private val items: ArrayList<String>

    /**
     * Readable from outside so callers can attach an item click listener. The adapter looks the
     * listener up at click time, so one set after construction still takes effect.
     */
    lateinit var myAdapter: MyAdapter
        private set
    private lateinit var recyclerView: RecyclerView
    private lateinit var contentView: View

    private fun setupAdapter() {
        myAdapter = MyAdapter(context, items)
        recyclerView.adapter = myAdapter
    }

    // Caps the dialog height at 3/5 of the screen and makes it full width
    private fun resizeWindow() {
        // Measuring with UNSPECIFIED on both axes gives the content's natural height. With a
        // screen height of 2000 px the cap is 1200, so content measuring 1500 gets a 1200 px
        // window, while content measuring 800 keeps the window's existing height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthSpec, heightSpec)
        val viewHeight = contentView.measuredHeight
        val window = window
        if (window != null) {
            val layoutParams = window.attributes
            val WinH = ScreenUtils.getScreenHeight(context) * 3 / 5
            if (viewHeight > WinH)
                layoutParams.height = WinH
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
    }

    /**
     * recyclerView and contentView are assigned only in initView, so this block depends on
     * initView having run during the superclass constructor. items is set first because
     * setupAdapter reads it, and the window is measured again now that the adapter is attached.
     */
    init {
        this.items = list
        setupAdapter()
        resizeWindow()
    }

    override fun initView() {
        super.initView()
        val inflater = layoutInflater
        contentView = inflater.inflate(R.layout.menu_dialog, null)

        setContentView(contentView)

        recyclerView = contentView.findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        resizeWindow()
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tvItem)

    }

    class MyAdapter(private val context: Context, private val items: List<String>) : MyRecycleAdapter() {

        override fun getItemCount(): Int {
            return items.size
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_item, parent, false)
            return Holder(view)
        }

        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = items[position]
            (holder as Holder).textView.text = text
            // The position is captured when the row is bound and is reported together with the
            // row's view.
            holder.itemView.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val listener = onItemClickListener
                            if (listener != null) {
                                listener.onItemClick(holder.itemView, position)
                            }
                        }
                    }
            )
        }

    }
}
