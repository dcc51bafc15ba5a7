/*
 * A ConstraintLayout row for one option, with a left icon, a name text and a divider, whose child
 * views are looked up by id on each setter call.
 */
package com.drarotix.qun.activity.room.interact.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R

class ActorSetOptionLayout : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated children become direct children of this view,
        // which the findViewById calls in the setters rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_actor_set_option, this, true)
    }

    fun setLeftIcon(iconRes: Int) {
        findViewById<ImageView>(R.id.iv_left).setImageResource(iconRes)
    }

    fun setRightText(nameRes: Int) {
        findViewById<TextView>(R.id.tv_name).setText(nameRes)
    }

    fun hideDivider() {
        findViewById<View>(R.id.v_line).visibility = INVISIBLE
    }
}
