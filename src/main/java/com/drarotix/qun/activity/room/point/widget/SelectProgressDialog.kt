/*
 * A bottom dialog for picking a playback position on hour, minute, second and millisecond wheels,
 * capped by a total duration. newInstance stores the progress and duration in the arguments, and
 * onCreate reads them back. onViewCreated binds the views, styles the wheels and fills them
 * through initWheels. Confirm turns the wheel values back into milliseconds and posts them to the
 * parent fragment manager, where getProgress reads them.
 */
package com.drarotix.qun.activity.room.point.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.databinding.DialogSelectProgressBinding
import com.drarotix.qun.view.wheel.widget.OnWheelChangedListener
import com.drarotix.qun.view.wheel.widget.WheelView
import com.drarotix.qun.view.wheel.widget.adapters.NumericWheelAdapter

class SelectProgressDialog : BaseBottomDialogFragment() {

    private var binding :DialogSelectProgressBinding ?=null;

    private var durationMs = 0L

    private var progressMs = 0L

    override fun getLayoutRes(): Int {
        return R.layout.dialog_select_progress
    }

    override fun getRootViewId(): Int {
        return R.id.root_view
    }

    override fun getTopSpaceId(): Int {
        return R.id.top_space
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, progress falls back to -1 and duration to 0. A missing key inside
        // existing arguments reads as 0.
        progressMs = arguments?.getLong(PARAM_PROGRESS) ?: -1L;
        durationMs = arguments?.getLong(PARAM_DURATION) ?: 0L;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This is cleared after the superclass call, so the dialog keeps no views once they are
        // destroyed.
        binding = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding =  DialogSelectProgressBinding.bind(view)

        binding.btnCancel.setOnClickListener { onCancelClick(it) }
        binding.btnOk.setOnClickListener { onConfirmClick(binding, it) }

        setupWheel(binding.wvHour)
        setupWheel(binding.wvMinute)
        setupWheel(binding.wvSecond)
        setupWheel(binding.wvMsec)

        // The binding is stored before initWheels, because initWheels reaches the wheels only
        // through this field.
        this.binding = binding

        initWheels()
    }

    private fun setupWheel(view: WheelView) {
        view.setVisibleItems(1)
        view.setWheelBackground(R.color.white)
        view.setWheelForeground(R.color.gray_88f7f7f7)
        view.setDrawShadows(false)
    }

    private fun initWheels() {
        // For example, durationMs 5,400,000 gives maxHour 1. Any duration under an hour gives 0,
        // which hides the hour wheel below.
        val maxHour = (durationMs / 1000 / 3600).toInt()
        binding?.run {
            // Every adapter starts at 0, so a wheel's item index equals the value it shows.
            wvHour.viewAdapter = MyAdapter(context, 0, maxHour)
            wvMinute.viewAdapter = MyAdapter(context, 0, 59)
            wvSecond.viewAdapter = MyAdapter(context, 0, 59)
            wvMsec.viewAdapter = MyAdapter(context, 0, 999)

            // For example, progressMs 3,723,456 gives hour 1, minute 2, second 3 and msec 456.
            wvHour.currentItem = (progressMs / 1000 / 3600).toInt()
            wvMinute.currentItem = (progressMs / 1000 / 60 % 60).toInt()
            wvSecond.currentItem = (progressMs / 1000 % 60).toInt()
            wvMsec.currentItem = (progressMs % 1000).toInt()

            if (maxHour == 0) {
                wvHour.visibility = View.GONE
                tvHour.visibility = View.GONE
            }

            // The listeners are added after the starting positions are set, so setting those
            // positions does not run onWheelChanged.
            wvHour.addChangingListener(wheelListener)
            wvMinute.addChangingListener(wheelListener)
            wvSecond.addChangingListener(wheelListener)
            wvMsec.addChangingListener(wheelListener)
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(binding : DialogSelectProgressBinding, view: View) {
        // The sum of whole seconds is an Int, and multiplying by 1000L turns it into a Long. The
        // example 1, 2, 3, 456 gives back 3,723,456.
        val progress = (binding.wvHour.getCurrentItem() * 3600 +
                binding.wvMinute.getCurrentItem() * 60 +
                binding.wvSecond.getCurrentItem()) * 1000L + binding.wvMsec.getCurrentItem()

        val bundle = Bundle()
        bundle.putLong(PARAM_PROGRESS, progress)
        // The parent must listen for this same key. getProgress then pulls the value out of the
        // result bundle.
        parentFragmentManager.setFragmentResult("select_progress_result", bundle)
        dismiss()
    }

    private val wheelListener: OnWheelChangedListener = OnWheelChangedListener { wheel, oldValue, newValue ->
        onWheelChanged(wheel,oldValue,newValue)
    }

    // Narrows the lower wheels so the selected time never exceeds the duration
    private fun onWheelChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        // For example, durationMs 5,430,250 gives duration 5430 s, maxHour 1, maxMinute 30,
        // maxSecond 30 and maxMsec 250.
        val duration = (durationMs / 1000)
        val maxHour = (duration / 3600).toInt()
        var maxMinute = (duration / 60 % 60).toInt()
        var maxSecond = (duration % 60).toInt()
        var maxMsec = (durationMs % 1000).toInt()

        binding?.run {
            // A lower wheel is capped only while every wheel above it sits at its maximum.
            // Otherwise it gets its full range, so with the hour at 0 the minute can go to 59.
            if (maxHour > wvHour.getCurrentItem()) {
                maxMinute = 59
            }
            if (maxMinute != this.wvMinute.getViewAdapter().itemsCount) {
                wvMinute.viewAdapter = MyAdapter(context, 0, maxMinute)

                // After the adapter shrinks, the current item is clamped so the selection does not
                // point past the new last value.
                if (wvMinute.getCurrentItem() > maxMinute) {
                    wvMinute.currentItem = maxMinute
                }
            }

            if (maxHour > wvHour.getCurrentItem() || maxMinute > wvMinute.getCurrentItem()) {
                maxSecond = 59
            }
            if (maxSecond != wvSecond.getViewAdapter().itemsCount) {
                wvSecond.viewAdapter = MyAdapter(context, 0, maxSecond)

                if (wvSecond.getCurrentItem() > maxSecond) {
                    wvSecond.currentItem = maxSecond
                }
            }

            if (maxHour > wvHour.getCurrentItem() || maxMinute > wvMinute.getCurrentItem() || maxSecond > wvSecond.getCurrentItem()) {
                maxMsec = 999
            }
            if (maxMsec != wvMsec.getViewAdapter().itemsCount) {
                wvMsec.viewAdapter = MyAdapter(context, 0, maxMsec)

                if (wvMsec.getCurrentItem() > maxMsec) {
                    wvMsec.currentItem = maxMsec
                }
            }
        }
    }

    class MyAdapter(context: Context?, minValue: Int, maxValue: Int) :
        NumericWheelAdapter(context, minValue, maxValue)

    companion object {
        private const val PARAM_PROGRESS = "progress"
        private const val PARAM_DURATION = "duration"

        fun newInstance(progressMs: Long, durationMs: Long): SelectProgressDialog {
            val dialog = SelectProgressDialog()
            val args = Bundle()
            args.putLong(PARAM_PROGRESS, progressMs)
            args.putLong(PARAM_DURATION, durationMs)
            dialog.arguments = args
            return dialog
        }

        /**
         * Returns 0 if the bundle has no progress key.
         */
        fun getProgress(bundle: Bundle): Long {
            return bundle.getLong(PARAM_PROGRESS)
        }
    }
}
