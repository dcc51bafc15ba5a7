/*
 * A bottom-sheet dialog lets the user pick a playback position as hours, minutes and seconds on
 * three wheels, capped by the duration passed to newInstance. newInstance stores the duration and
 * listener. onViewCreated wires the buttons, styles the wheels and calls initData, which builds
 * the adapters and registers change listeners that narrow the minute and second ranges when the
 * top hour, or top hour and minute, is selected. OK converts the wheel positions to milliseconds
 * for the listener. Dismissal plays a slide-out animation and only then calls the superclass
 * dismiss.
 */
package com.drarotix.qun.activity.live.point

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.drarotix.qun.R
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.view.wheel.widget.OnWheelChangedListener
import com.drarotix.qun.view.wheel.widget.WheelView
import com.drarotix.qun.view.wheel.widget.adapters.NumericWheelAdapter

class SelectProgressDialog : DialogFragment() {
    /**
     * Assigned only in newInstance, and it must be set before OK is pressed.
     */
    private lateinit var listener: Listener
    private var durationMs: Long = 0
    /**
     * Guards onDismiss so the closing animation and the real dismiss run once; any later call
     * returns at once.
     */
    private var dismissed = false

    interface Listener {
        fun onProgressSelected(duration: Long)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_select_progress, container)
        // The root view slides in each time the view is created, matching the animateOut in
        // onDismiss.
        BottomSheetAnimationUtils.animateIn(view.findViewById<View>(R.id.root_view))
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (dismissed) {
            return
        }
        dismissed = true
        // The dialog is only really dismissed once the closing animation has finished
        BottomSheetAnimationUtils.animateOut(view?.findViewById<ConstraintLayout>(R.id.root_view), object : BottomSheetAnimationUtils.AnimationListener {
            override fun onFinish() {
                super@SelectProgressDialog.onDismiss(dialog)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // This local shadows the dialog property; it must be non-null here, or the double-bang
        // throws.
        val dialog = this.dialog

        val window = dialog!!.window ?: throw NullPointerException()
        val windowParams = window.attributes
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        window.attributes = windowParams
        //设置透明
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Any touch that no child view consumes reaches the decor view and closes the dialog;
        // returning true consumes it.
        window.decorView.setOnTouchListener { v, event ->
            dismiss()
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // Each adapter starts at 0, so an item index equals its value. For hour item 1, minute
            // 2 and second 5, this gives 3600 + 120 + 5 = 3725 seconds, which is sent as 3725000
            // ms.
            val hourSeconds = view.findViewById<WheelView>(R.id.wv_hour).currentItem * 60 * 60
            val minuteSeconds = hourSeconds + view.findViewById<WheelView>(R.id.wv_minute).currentItem * 60
            val sendSeconds = minuteSeconds + view.findViewById<WheelView>(R.id.wv_second).currentItem
            listener.onProgressSelected(sendSeconds * 1000L)
        }
        // Each wheel shows one item at a time, with plain white background and no shadows.
        view.findViewById<WheelView>(R.id.wv_hour).setVisibleItems(1)
        view.findViewById<WheelView>(R.id.wv_hour).setWheelBackground(R.color.white)
        view.findViewById<WheelView>(R.id.wv_hour).setWheelForeground(R.color.gray_88f7f7f7)
        view.findViewById<WheelView>(R.id.wv_hour).setDrawShadows(false)

        view.findViewById<WheelView>(R.id.wv_minute).setVisibleItems(1)
        view.findViewById<WheelView>(R.id.wv_minute).setWheelBackground(R.color.white)
        view.findViewById<WheelView>(R.id.wv_minute).setWheelForeground(R.color.gray_88f7f7f7)
        view.findViewById<WheelView>(R.id.wv_minute).setDrawShadows(false)

        view.findViewById<WheelView>(R.id.wv_second).setVisibleItems(1)
        view.findViewById<WheelView>(R.id.wv_second).setWheelBackground(R.color.white)
        view.findViewById<WheelView>(R.id.wv_second).setWheelForeground(R.color.gray_88f7f7f7)
        view.findViewById<WheelView>(R.id.wv_second).setDrawShadows(false)

        initData()
    }

    private fun initData() {
        // Dividing durationMs by 1000 gives whole seconds, e.g. 3725000 becomes 3725, split into
        // hour 1, minute 2, remainder 5.
        var tempSeconds = (durationMs / 1000).toInt()
        val remainder = tempSeconds % 60
        val minutes = tempSeconds / 60
        var minute = minutes % 60
        val hour = minutes / 60
        // The hour wheel offers 0 up to the total number of whole hours.
        val hourAdapter = MyAdapter(context, 0, hour)
        view!!.findViewById<WheelView>(R.id.wv_hour).viewAdapter = hourAdapter

        // Limit the minutes when the last hour is selected
        view!!.findViewById<WheelView>(R.id.wv_hour).addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // Only the top hour caps minutes at the remaining minute count; any lower hour
                // allows the full 0..59 range passed to the adapter.
                val maxMinute = if (newValue == hour) minute else 59
                val adapter = MyAdapter(context, 0, maxMinute)
                view!!.findViewById<WheelView>(R.id.wv_minute).viewAdapter = adapter
                val minuteItem = view!!.findViewById<WheelView>(R.id.wv_minute).currentItem
                // Seconds are capped only when the top hour and the minute wheel's current item
                // equals the top minute.
                val maxSecond = if (newValue == hour && minuteItem == minute) remainder else 59
                view!!.findViewById<WheelView>(R.id.wv_second).viewAdapter = MyAdapter(context, 0, maxSecond)
            }
        })
        // This cap fits hour 0. When the total has at least one hour, hour 0 is not the top hour,
        // so minutes span 0..59; otherwise the minute count caps them. For example, 125 s gives
        // hour 0 and minute 2, so the range is 0..2.
        val maxMinute = if (hour > 0) 59 else minute
        val minuteAdapter = MyAdapter(context, 0, maxMinute)
        view!!.findViewById<WheelView>(R.id.wv_minute).viewAdapter = minuteAdapter

        val lastSeconds = remainder
        // Limit the seconds when the last hour and minute are selected
        view!!.findViewById<WheelView>(R.id.wv_minute).addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                val maxSecond: Int
                // The cap uses the hour wheel's current item together with the new minute value.
                if (view!!.findViewById<WheelView>(R.id.wv_hour).currentItem == hour && newValue == minute) {
                    maxSecond = lastSeconds
                } else {
                    maxSecond = 59
                }
                val adapter = MyAdapter(context, 0, maxSecond)
                view!!.findViewById<WheelView>(R.id.wv_second).viewAdapter = adapter
            }
        })
        // With 125 s the minute count is 2, so seconds span 0..59; with 45 s both hour and minute
        // are 0, so seconds span 0..45.
        val maxSecond = if (hour > 0 || minute > 0) 59 else remainder
        val secondAdapter = MyAdapter(context, 0, maxSecond)
        view!!.findViewById<WheelView>(R.id.wv_second).viewAdapter = secondAdapter
    }

    /**
     * Numeric adapter that draws each item with the dialog's own item layout and text view id.
     */
    class MyAdapter(context: Context?, min: Int, max: Int) : NumericWheelAdapter(context, min, max) {

        init {
            setItemResource(R.layout.wheel_view_select_progress_item)
            setItemTextResource(R.id.tv_time_name)
        }
    }

    companion object {

        /**
         * This is the only place listener is assigned; durationMs stays 0 unless set here.
         */
        fun newInstance(durationMs: Long, listener: Listener): SelectProgressDialog {
            val selectProgressDialog = SelectProgressDialog()
            selectProgressDialog.durationMs = durationMs
            selectProgressDialog.listener = listener
            return selectProgressDialog
        }
    }
}
