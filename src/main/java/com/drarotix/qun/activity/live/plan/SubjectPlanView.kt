/*
 * A compound view that inflates its layout into itself and shows time slots in a four-column grid
 * through TimeAdapter. planButton is readable from outside but can only be assigned here, so
 * callers can attach their own click handler. All three constructors repeat the same
 * inflate-and-bind steps. setData replaces the adapter on each call. With more than ITEM_LIMIT
 * items, it fixes the grid height at 75dp: nine items, which make three rows, are confined to that
 * height. A later call with fewer items does not restore the earlier height.
 */
package com.drarotix.qun.activity.live.plan

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.model.TimeBean
import com.drarotix.qun.utils.DensityUtil

/**
 * 首页科目下的上课时间布局
 */
class SubjectPlanView : ConstraintLayout {
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in every constructor, so it is available as soon as the view is built.
     */
    lateinit var planButton: View
        private set

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.layout_outline_subject_plan, this, true)
        recyclerView = view.findViewById(R.id.recycler_view)
        planButton = view.findViewById(R.id.btn_plan)
        recyclerView.layoutManager = GridLayoutManager(getContext(), 4)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.layout_outline_subject_plan, this, true)
        recyclerView = view.findViewById(R.id.recycler_view)
        planButton = view.findViewById(R.id.btn_plan)
        recyclerView.layoutManager = GridLayoutManager(getContext(), 4)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.layout_outline_subject_plan, this, true)
        recyclerView = view.findViewById(R.id.recycler_view)
        planButton = view.findViewById(R.id.btn_plan)
        recyclerView.layoutManager = GridLayoutManager(getContext(), 4)
    }

    fun setData(timeList: List<TimeBean>) {
        recyclerView.adapter = TimeAdapter(context, timeList)
        // Eight or fewer items keep the height given by the layout.
        if (timeList.size > PlanDialogFragment.ITEM_LIMIT) {
            val params = recyclerView.layoutParams
            params.height = DensityUtil.dp2px(context, 75f)
            recyclerView.layoutParams = params
        }
    }
}
