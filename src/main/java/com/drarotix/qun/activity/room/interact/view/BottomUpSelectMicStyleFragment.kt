/*
 * Bottom dialog offering three mic styles. bindViews tags each FrameLayout in ll_content with its
 * child index and makes this fragment its click handler. onClick maps those tags to the three
 * OnSelectListener callbacks and then always dismisses. onStart stretches the dialog window over
 * the whole screen with a dimmed background.
 */
package com.drarotix.qun.activity.room.interact.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.widget.bottomdialogfragment.BaseBottomDialog

class BottomUpSelectMicStyleFragment : BaseBottomDialog(), View.OnClickListener {
    private var baseActivity: BaseActivity? = null
    private val itemViews = ArrayList<View>()
    private var selectListener: OnSelectListener? = null
    private var rootLayout: FrameLayout? = null

    private fun setupListeners() {}

    private fun initView(view: View) {
        rootLayout = view.findViewById<FrameLayout?>(R.id.fl_root)
        if (rootLayout != null) {
            rootLayout!!.setOnClickListener(this)
        }
        itemViews.clear()
        val parent = view.findViewById<LinearLayout>(R.id.ll_content)
        val childCount = parent.childCount
        // Tags use the index among all ll_content children, not only FrameLayouts, so other
        // children still use up indexes.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (child is FrameLayout) {
                child.tag = i
                child.setOnClickListener(this)
                itemViews.add(child)
            }
        }
    }

    override fun bindViews(view: View?) {
        // Throws if the base dialog passes a null view.
        initView(view!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_up_mic_style
    }

    fun setOnSelectListener(t: OnSelectListener?) {
        selectListener = t
    }

    fun show(context: BaseActivity) {
        // Shown on the activity's support fragment manager under a fixed fragment tag.
        show(context.getSupportFragmentManager(), "selectMicStyleDialogFragment")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupListeners()
    }

    override fun onClick(v: View?) {
        // Only tags 0, 2 and 4 fire a callback; the root, whose tag is not set here, and any other
        // item just dismiss the dialog.
        if (v?.tag is Int) {
            when (v.tag as Int) {
                0 -> selectListener?.onFirstSelected()
                2 -> selectListener?.onSecondSelected()
                4 -> selectListener?.onThirdSelected()
            }
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity is BaseActivity) {
            baseActivity = activity as BaseActivity
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.run {
            window?.run {
                val lp = attributes
                lp.dimAmount = 0.4f
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                lp.gravity = Gravity.BOTTOM
                attributes = lp
                // Clearing and then adding the flag leaves dim-behind set, so the 0.4 dim amount
                // applies.
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    interface OnSelectListener {
        fun onFirstSelected()

        fun onSecondSelected()

        fun onThirdSelected()
    }

    companion object {
        fun newInstance(): BottomUpSelectMicStyleFragment {
            return BottomUpSelectMicStyleFragment()
        }
    }
}
