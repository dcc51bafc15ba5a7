/*
 * Builds a centred dialog with a two-column discount table, a link that opens the rule screen, and
 * an OK button that closes it. All content is built in the constructor: initView inflates the
 * layout, fills the table from two string arrays paired by index, and sets the window to 80% of
 * the screen's shorter side. Nothing needs to be called before show().
 */
package com.drarotix.qun.view.common

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.noober.background.view.BLLinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.xcion.MyXcionRuleActivity
import com.drarotix.qun.utils.ScreenUtils
import kotlin.jvm.JvmOverloads

class InstructionXcoinDiscountDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.MyAlertDialog
) : Dialog(context, themeResId) {
    /**
     * Runs once per instance, so the table holds the array contents as they were when the dialog
     * was created.
     */
    init {
        initView()
    }

    private fun addDiscountRows(layout: BLLinearLayout) {
        val color: Int = ContextCompat.getColor(
            this.context,
            R.color.gray_31
        )
        val array1: Array<String> = this.context.getResources().getStringArray(R.array.array_xcoin_discount_num)
        val array2: Array<String> = this.context.getResources().getStringArray(R.array.array_xcoin_discount_price)
        // Pairs the arrays by index and stops at the shorter one, e.g. 5 counts and 4 prices give
        // 4 rows; an empty array gives an empty table.
        for (index in 0..<kotlin.math.min(array1.size, array2.size)) {
            val discountItemText: String = array1.get(index)
            val priceText: String = array2.get(index)
            // Rows alternate colours: even indexes (0, 2, …) get #FFFCF9 and odd ones get #FFF0E7.
            val isBackground: Boolean = index % 2 == 0
            addDiscountItem(layout, color, discountItemText, priceText, isBackground)
        }
    }

    private fun addDiscountItem(
        layout: ViewGroup,
        color: Int,
        discountItemText: String?,
        priceText: String?,
        isBackground: Boolean
    ) {
        // Inflated against the table with attachToRoot false so the table's layout params apply;
        // addView then appends the row at the end.
        val view: View = getLayoutInflater().inflate(R.layout.xcoin_discount_intro_item, layout, false)
        view.setBackgroundColor(if (isBackground) Color.parseColor("#FFFCF9") else Color.parseColor("#FFF0E7"))

        val leftView = view.findViewById<TextView>(R.id.tv_left)
        leftView.setTextColor(color)
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        leftView.text = discountItemText

        val rightView = view.findViewById<TextView>(R.id.tv_right)
        rightView.setTextColor(color)
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        rightView.text = priceText
        layout.addView(view)
    }

    private fun initView() {
        val root: View = getLayoutInflater().inflate(R.layout.instruction_xcoin_discount_dialog, null)
        this.setContentView(root)

        val lyXcion = root.findViewById<View>(R.id.ly_xcion_rule)
        // The safe call lets a layout without ly_xcion_rule still build; a tap opens
        // MyXcionRuleActivity with the dialog's context.
        lyXcion?.setOnClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(getContext(), MyXcionRuleActivity::class.java)
            getContext().startActivity(intent)
        })

        // ll_table must be a BLLinearLayout, since the inferred cast throws otherwise.
        addDiscountRows(root.findViewById(R.id.ll_table))

        root.findViewById<TextView>(R.id.tvOk).setOnClickListener { v -> dismiss() }

        val window: Window = this.getWindow()!!
        val lp: WindowManager.LayoutParams = window.getAttributes()

        val w: Int = ScreenUtils.getScreenWidth(context) //手机屏幕的宽
        val h: Int = ScreenUtils.getScreenHeight(context) //手机屏幕的高

        // Using the shorter side keeps the width the same in either orientation, e.g. 1080 x 2340
        // gives 1080 * 0.8 = 864 px.
        val dialogW = (kotlin.math.min(w, h) * 0.8).toInt()

        lp.width = dialogW
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setAttributes(lp)
    }
}
