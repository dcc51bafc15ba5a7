/*
 * Shows the note's weight as a type name in a text view and lets a tap pick another weight from
 * WeightDataSource in a bottom menu. The weight starts from the remark, and the lock state decides
 * which types the menu offers.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.room.note.edit.EditRemark
import com.drarotix.qun.activity.room.note.utils.WeightDataSource
import com.drarotix.qun.view.common.BottomMenuIconDialog

class EditTagPresenter(
    private val textView: AppCompatTextView,
    editRemark: EditRemark,
) {
    private val clickGuard = TooFastUtil()
    var weight: Int = editRemark.weight
        private set

    /**
     * Locked when the remark jumps to its end or has a positive end time; it filters the menu
     * types and changes how updateWeight treats 0.
     */
    private var isLocked: Boolean = editRemark.isJumpEnd || editRemark.endMs > 0

    init {
        textView.setOnClickListener(this::onTextViewClicked)
        refreshText()
    }

    private fun onTextViewClicked(view: View) {
        if (clickGuard.isTooFast()) {
            return
        }
        showWeightDialog()
    }

    private fun showWeightDialog() {
        val ctx = textView.context ?: return
        val weights = WeightDataSource.getTypes(isLocked)
        val items = weights.mapTo(mutableListOf()) { it.getShowName() }
        val dlg = BottomMenuIconDialog(ctx, items)
        dlg.setOnItemClickListener { _, position ->
            weight = weights[position].weight
            refreshText()
            dlg.dismiss()
        }
        dlg.show()
    }

    private fun refreshText() {
        val name = WeightDataSource.getTypeName(weight)
        textView.setText(name)
    }

    fun updateWeight(weight: Int) {
        // Applies an external weight with two rules: 0 becomes 100 while locked, and 12 is taken
        // only if the current weight is below it. Example: at 80, 12 is ignored; at 0, it applies.
        when (weight) {
            100 -> this.weight = weight
            0 -> this.weight = if (isLocked) 100 else weight
            12 -> if (this.weight < 12) {
                this.weight = weight
            }
            else -> this.weight = weight
        }
        refreshText()
    }

    fun setLocked(locked: Boolean) {
        // Affects only later menus and updateWeight calls; the current weight and text stay as
        // they are.
        isLocked = locked
    }
}
