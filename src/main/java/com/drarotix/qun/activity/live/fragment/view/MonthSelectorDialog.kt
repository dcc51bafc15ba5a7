/*
 * Shows a dialog where the user pages through years and picks one month from a four-column grid,
 * limited to the "year-month" strings passed in through newInstance. newInstance packs the
 * starting year, month and allowed list into arguments. onCreate reads them back and takes the
 * year range from the first and last list entries, onStart sizes the window, and onViewCreated
 * wires the year arrows and confirm button before building the grid. yearDisplayed is the year
 * being shown, while yearSelected and monthSelected hold the current pick; every bind reads all
 * three, and the click handlers change them and then call notifyDataSetChanged to redraw. Confirm
 * hands the pick to the registered listener and dismisses.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.databinding.DialogMonthSelectorBinding
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.TouchUtil
import com.drarotix.qun.widget.recycle.MyRecycleAdapter
import kotlin.math.min

class MonthSelectorDialog : BaseDialogFragment() {
    private var binding: DialogMonthSelectorBinding? = null
    private lateinit var adapter: MyAdapter
    /**
     * Allowed months as "YYYY-MM" strings with a zero-padded month, the same form the grid builds
     * when it checks a cell; only the first and last entries set the year range, so the list is
     * expected in ascending order.
     */
    private var monthList = ArrayList<String>()
    private var yearSelected = 0
    /**
     * Month of the current pick, 1-based (1 is January), the value later passed to onConfirm.
     */
    private var monthSelected = 0
    /**
     * Year whose months the grid currently shows; it starts at yearSelected and the arrows move
     * it, while the pick itself changes only on a grid click.
     */
    private var yearDisplayed = 0
    private var maxYear = 0
    private var minYear = 0
    private var confirmClickListener: ConfirmClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.styleBg)
        val bundle = arguments
        if (bundle != null) {
            // The !! throws if the list is missing, and an empty list makes the monthList[0] read
            // below throw, so newInstance must be given at least one month.
            monthList.addAll(bundle.getStringArrayList("monthList")!!)
            yearSelected = bundle.getInt("yearSelected")
            yearDisplayed = yearSelected
            monthSelected = bundle.getInt("monthSelected")
            val min = monthList[0]
            val firstInd = min.indexOf('-')
            // The year is the text before the first '-': with entries "2022-11" through "2023-03",
            // minYear is 2022 and maxYear is 2023.
            minYear = min.substring(0, firstInd).toInt()
            val max = monthList[monthList.size - 1]
            val lastInd = max.indexOf('-')
            maxYear = max.substring(0, lastInd).toInt()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogMonthSelectorBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        run {
            val dialog = this.dialog
            val window = dialog?.window
            if (window != null) {
                val wlp = window.attributes
                val dm = ScreenUtils.getScreenWidth(window.context)
                val height = ScreenUtils.getScreenHeight(window.context)
                // width is 80% of the shorter screen side
                val min = min(dm, height) * 0.8
                val width = min.toInt()
                wlp?.width = width
                // The window fills the screen height while its width stays at the computed value,
                // centred by the gravity.
                wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
                wlp?.gravity = Gravity.CENTER
                window.attributes = wlp
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        TouchUtil.setTouchEffect(binding.backwardButton)
        TouchUtil.setTouchEffect(binding.forwardText)
        // Runs before any click so an arrow already sitting at the range edge starts hidden.
        updateArrowVisibility()
        binding.yearText.text = yearDisplayed.toString()
        binding.backwardButton.setOnClickListener {
            run {
                // Keeps yearDisplayed within minYear..maxYear; notifyDataSetChanged rebinds every
                // cell so the enabled and selected states follow the new year.
                if (yearDisplayed - 1 >= minYear) {
                    yearDisplayed -= 1
                    binding.yearText.text = yearDisplayed.toString()
                    adapter.notifyDataSetChanged()
                }
            }

            updateArrowVisibility()
        }
        binding.forwardText.setOnClickListener {
            if (yearDisplayed + 1 <= maxYear) {
                yearDisplayed += 1
                binding.yearText.text = yearDisplayed.toString()
                adapter.notifyDataSetChanged()
            }
            updateArrowVisibility()
        }

        // Reports the pick even if no month was tapped, in which case the values are the ones from
        // the arguments.
        binding.confirmText.setOnClickListener {
            confirmClickListener?.onConfirm(yearSelected, monthSelected)
            dismiss()
        }
        // setupGrid assigns the lateinit adapter; the arrow handlers above read it only when
        // clicked, which is after this call.
        setupGrid()
    }

    private fun updateArrowVisibility() {
        binding?.let {
            if (yearDisplayed == minYear) {
                it.backwardButton.visibility = View.INVISIBLE
            } else {
                it.backwardButton.visibility = View.VISIBLE
            }
            if (yearDisplayed == maxYear) {
                it.forwardText.visibility = View.INVISIBLE
            } else {
                it.forwardText.visibility = View.VISIBLE
            }
        }
    }

    private fun setupGrid() {
        // Cell count and labels come from month_array, and cell index + 1 is used as the month
        // number, so the array is expected to hold twelve names starting with January.
        val months = resources.getStringArray(R.array.month_array)
        adapter = MyAdapter(requireContext(), months)
        val layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = adapter
        // position is 0-based while monthSelected is 1-based. This handler runs for every bound
        // cell, including disabled ones, because the adapter attaches the listener without
        // checking availability; a month not in monthList is ignored here.
        adapter.setOnItemClickListener { view, position ->
                if (!monthList.contains(yearDisplayed.toString() + "-" + String.format("%02d", position + 1))) return@setOnItemClickListener
                yearSelected = yearDisplayed
                monthSelected = position + 1
                // Redraws all cells so the old highlight clears and the new one appears.
                adapter.notifyDataSetChanged()
        }

    }

    inner class MyAdapter(
        private var context: Context,
        private val months: Array<String>
    ) :
        MyRecycleAdapter() {
        override fun getItemCount(): Int {
            return months.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_month, viewGroup, false)
            return Holder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
            val month = months[index]
            (holder as Holder).textView.text = month
            val monthStr = String.format("%02d", index + 1)
            // Example: with yearDisplayed 2023 and index 2 the key is "2023-03", and the cell is
            // enabled only if that exact string is in monthList.
            holder.textView.isEnabled = isMonthAvailable(yearDisplayed.toString() + "-" + monthStr)
            // Highlights only when the shown year is the picked year, so paging to another year
            // shows no selected cell.
            holder.textView.isSelected =
                yearDisplayed == yearSelected && index == monthSelected - 1
            // The index is captured at bind time; the months array never changes, so it keeps
            // matching the cell's month.
            holder.itemView.setOnClickListener { v: View -> onItemClickListener?.onItemClick(v, index) }
        }

        private fun isMonthAvailable(month: String): Boolean {
            return monthList.contains(month)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tvMonth)
    }

    /**
     * Set after newInstance; with no listener set, confirm only dismisses.
     */
    fun setConfirmClickListener(confirmClickListener: ConfirmClickListener) {
        this.confirmClickListener = confirmClickListener
    }

    companion object {
        /**
         * monthSelected is 1-based, and yearSelected should be a year that appears in monthList,
         * because the first page shown is that year.
         */
        fun newInstance(
            yearSelected: Int,
            monthSelected: Int,
            monthList: ArrayList<String>
        ): MonthSelectorDialog {
            val dialog = MonthSelectorDialog()
            val args = Bundle()
            args.putStringArrayList("monthList", monthList)
            args.putInt("yearSelected", yearSelected)
            args.putInt("monthSelected", monthSelected)
            dialog.arguments = args
            return dialog
        }
    }

    interface ConfirmClickListener {
        fun onConfirm(yearSelected: Int, monthSelected: Int)
    }
}
