/*
 * Edits a list of reward tiers held as `StarSettingItemView` rows inside `layoutItems`, plus a
 * committed value in `etCount`. Rows come either from taps on `layoutAdd`, capped at 10, or from
 * `setItems`. Each row removes itself through its delete listener. `buildSetting` reads the rows
 * back in order into a `Setting`. The star-total hint is filled once, at construction.
 */
package com.drarotix.qun.activity.room.star.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.bean.Percentage
import com.drarotix.qun.activity.room.star.bean.Setting
import com.drarotix.qun.databinding.LayoutEncourageSaveBinding
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo

class EncourageSaveLayoutController : ConstraintLayout {

    private val binding: LayoutEncourageSaveBinding

    constructor(context: Context) : this(context, null){}
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    ) {
    }


    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Attaching to `this` puts the binding's views inside this layout.
        binding = LayoutEncourageSaveBinding.inflate(LayoutInflater.from(context), this, true)

        // Runs only once, so later changes to the cached star total are not shown here.
        setTotalCount(context)

        binding.layoutAdd.setOnClickListener {
            onSaveClicked(it)
        }
    }

    private fun onSaveClicked(view: View) {
        addItem()
    }

    private fun addItem() {
        // Rows loaded by `setItems` count toward the limit as well. With 10 rows, a tap only shows
        // the toast.
        val size = binding.layoutItems.childCount
        if (size>=10){
            AppUtils.showShortToastRes(context, R.string.str_max_10)
            return
        }
        val itemView = StarSettingItemView(context)
        binding.layoutItems.addView(itemView)
        // Rows added here delete only their view, since they have no backing list entry.
        itemView.setOnDeleteClickListener {
            removeItemView(itemView, it)
        }
    }

    private fun removeItemView(itemView: StarSettingItemView, view: View) {
        binding.layoutItems.removeView(itemView)
    }

    /**
     * Besides the view, this removes the first element equal to `item` from the list given to
     * `setItems`, so the caller's list changes too.
     */
    private fun removeItemFromList(itemView: StarSettingItemView, list: ArrayList<Percentage>, item: Percentage, view: View) {
        binding.layoutItems.removeView(itemView)
        list.remove(item)
    }

    private fun setTotalCount(context: Context) {
        val total = CacheMyAccountInfo.getStarTotal(context)
        val format = resources.getString(R.string.str_encourage_hint)
        val text = String.format(format, total)

        binding.tvStarDescription.text = text
    }

    fun buildSetting(): Setting {
        // Both fields are overwritten below before the setting is returned.
        val setting = Setting(arrayListOf(), "")
        val list = ArrayList<Percentage>()
        val count = binding.layoutItems.childCount
        for (i in 0 until count) {
            val child = binding.layoutItems.getChildAt(i)
            child as StarSettingItemView
            var rate = child.getRate()
            var c = child.getCount()

            // If either field is blank, both become "-1", so a half-filled row yields
            // Percentage(-1, -1) instead of failing. Other non-numeric text still reaches `toInt`
            // and throws `NumberFormatException`.
            if (rate.isEmpty() || c.isEmpty()) {
                rate = "-1"
                c = "-1"
            }

            list.add(Percentage(rate.toInt(), c.toInt()))
        }
        setting.choiceSetting = list
        // Stored as raw text with no parsing here.
        setting.committedRewardValue = binding.etCount.text.toString()
        return setting
    }

    fun showMessage(msg: String) {
        // Nothing in this class hides the error again once it is shown.
        binding.tvError.visibility = View.VISIBLE
        binding.tvError.text = msg
    }

    fun getPartIntCount(): String {
        return binding.etCount.text.toString()
    }

    fun setItems(list: ArrayList<Percentage>) {
        // Existing rows, including rows added by tapping, are discarded before the rows are
        // rebuilt from the list.
        binding.layoutItems.removeAllViews()
        for (data in list) {
            val itemView = StarSettingItemView(context)
            itemView.setRate(data.percentageGe.toString())
            itemView.setCount(data.rewardValue.toString())
            binding.layoutItems.addView(itemView)

            // Each listener captures its own row and `data`, so a delete removes exactly that
            // pair.
            itemView.setOnDeleteClickListener {
                removeItemFromList(itemView, list, data, it)
            }
        }
    }

    fun setPartInCount(count: String) {
        // Pairs with `getPartIntCount`, which reads back the same field.
        binding.etCount.setText(count)
    }


}
