/*
 * Shows the appointment slots in a dialog that rises from the bottom. initView inflates the
 * layout, sets up the RecyclerView, adds white dividers and caps the window height. The init block
 * then attaches a BookingAdapter and shows the tvNo empty text only when there are no slots.
 * Tapping a slot dismisses the dialog first and then passes the tapped view to the caller's
 * listener. That view's tag holds the AppointmentTime the adapter stored on it.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.view.common.Bottom2UpDialog

class BookingDialog(
    context: Context,
    private val appointmentList: ArrayList<*>,
    private val listener: View.OnClickListener
) : Bottom2UpDialog(context) {
    private var recyclerView: RecyclerView? = null
    private var contentView: View? = null

    /**
     * initAdapter dereferences recyclerView with !!, so it throws unless initView has already
     * assigned it by the time this init block runs.
     */
    init {
        initAdapter()
        findViewById<View>(R.id.tvNo).visibility =
            if (appointmentList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun initAdapter() {
        val adapter = BookingAdapter(context, appointmentList)
        recyclerView!!.adapter = adapter
        // The dialog closes before the outer listener runs, so that listener can open other UI
        // without this sheet still on screen.
        adapter.setClickListener {
            this@BookingDialog.dismiss()
            listener.onClick(it)
        }
        this.dismiss()
    }

    private fun initDecoration() {
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(context, R.drawable.decoration_white)
        itemDecoration.setDrawable(drawable!!)
        recyclerView!!.addItemDecoration(itemDecoration)
    }

    /**
     * The content is measured with UNSPECIFIED specs to get its natural height, which is then
     * compared with three fifths of the screen. For example, on a 2000 px screen the cap is 1200.
     * Content 1500 tall is cut to 1200, while content 900 tall leaves the height parameter
     * unchanged. The width is always set to match the parent.
     */
    private fun adjustWindowSize() {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView!!.measure(spec, spec)
        val contentHeight = contentView!!.measuredHeight
        val window = window ?: return
        val params = window.attributes
        val maxHeight = ScreenUtils.getScreenHeight(context) * 3 / 5

        if (contentHeight > maxHeight) {
            params.height = maxHeight
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
    }

    override fun initView() {
        super.initView()
        contentView = layoutInflater.inflate(R.layout.layout_booking, null)
        setContentView(contentView!!)
        recyclerView = contentView!!.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        initDecoration()
        adjustWindowSize()
    }

}
