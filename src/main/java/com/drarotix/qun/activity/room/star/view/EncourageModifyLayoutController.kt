/*
 * Displays a list of reward tiers and a participation count in a fixed layout. The constructor
 * inflates the container and caches its row holder and count label. `setItems` then rebuilds one
 * text-only row per `Percentage`, and `setPartInCount` fills the label.
 */
package com.drarotix.qun.activity.room.star.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.bean.Percentage

class EncourageModifyLayoutController : ConstraintLayout {

    private lateinit var itemsLayout: LinearLayout
    private lateinit var countView: TextView


    constructor(context: Context) : this(context, null) {}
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
        // With `this` as the root, the layout is attached to this view, so the lookups below
        // search this container. They must run before `setItems` or `setPartInCount`, which read
        // these lateinit fields.
        LayoutInflater.from(context).inflate(R.layout.layout_encourage_modify, this).apply {
            itemsLayout = findViewById(R.id.layoutItems)
            countView = findViewById(R.id.tvCount)
        }
    }

    @SuppressLint("InflateParams")
    fun setItems(list: ArrayList<Percentage>) {
        // Clearing first makes each call replace the rows instead of appending to them. An empty
        // list leaves no rows.
        itemsLayout.removeAllViews()
        for (data in list) {
            // With a null parent, the row root's XML layout attributes are ignored, and `addView`
            // gives the row default `LinearLayout` params.
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_star_setting1, null)
            val rate = inflate.findViewById<TextView>(R.id.tvRateIs)
            // This `tvCount` is looked up inside the row, not in the container that also uses that
            // id.
            val count = inflate.findViewById<TextView>(R.id.tvCount)
            rate.text = data.percentageGe.toString()
            count.text = data.rewardValue.toString()
            itemsLayout.addView(inflate)
        }
    }

    fun setPartInCount(count: String) {
        countView.text = count
    }
}
