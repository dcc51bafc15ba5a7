/*
 * A row view that inflates its option layout into itself and lets callers set a left icon, a text
 * from a string resource, and hide a divider line. Each setter reaches its child view through
 * findCachedViewById, which looks up each id only once.
 */
package com.drarotix.qun.activity.live.interact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import java.util.HashMap

class ActorSetOptionLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_actor_set_option, this, true)
    }

    fun setLeftIcon(res: Int) {
        findCachedViewById<ImageView>(R.id.iv_left).setImageResource(res)
    }


    /**
     * res must be a string resource id, because the Int overload of setText resolves it from
     * resources rather than showing the number.
     */
    fun setRightText(res: Int) {
        findCachedViewById<TextView>(R.id.tv_name).setText(res)
    }

    /**
     * INVISIBLE rather than GONE keeps the line's space, so the row keeps its height.
     */
    fun hideLine() {
        this.findCachedViewById<View>(R.id.v_line).visibility = INVISIBLE
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The map is created on the first call. The first lookup of an id runs findViewById and stores
     * the result, and later lookups return the stored view. An id missing from the hierarchy ends
     * in a NullPointerException at the final assertion. The cast to T is unchecked, so a wrong
     * type fails only at the caller.
     */
    fun <T : View> findCachedViewById(id: Int): T {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var cachedView: T? = viewCache!!.get(id) as? T
        if (null == cachedView) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView!!
    }
}
