/*
 * Draws a round star badge whose number is either the cached account star total or a chapter's
 * star value. The `master` flag, set through `setMaster` or `updateStarText`, picks the source.
 * While attached to a window it listens on the main thread for `StarCourseFlag` events and redraws
 * with the current flag. A tap is passed to the hosting context when that context implements
 * `IStar`.
 */
package com.drarotix.qun.activity.room.star.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setTextDrawable
import com.drarotix.qun.activity.room.live.IStar
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.room.star.bean.StarCourseFlag
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("AppCompatCustomView")
class MyStarView :TextView {

    /**
     * Chooses the text source: true shows the cached total, false shows the star's
     * `chapterStarValue`.
     */
    private var master = false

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
        setTextDrawable(this, R.drawable.img_star)
        compoundDrawablePadding = DensityUtil.dip2px(context, 2.0f)
        setBackgroundResource(R.drawable.shape_80_000000_radius_50)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        setTextColor(Color.parseColor("#FCC026"))
        // Shown until the first update or event arrives.
        text = "0"

        setOnClickListener { onStarClick(context, it) }
    }

    private fun onStarClick(context: Context, view: View?) {
        // Only the view's direct context is checked, so a wrapping context that does not itself
        // implement `IStar` makes taps do nothing.
        if (context is IStar) {
            context.onStar()
        }
    }



    private fun unregisterEventBus() {
        EventBusUtils.unregister(this@MyStarView)
    }

    fun updateStarText(isMaster: Boolean, star: StarBean?) {
        setMaster(isMaster)
        // A null star shows "0" even for a master, which overwrites the total that `setMaster` has
        // just written.
        val text = if (null == star) {
            "0"
        } else {
            if (master) {
                CacheMyAccountInfo.getStarTotal(context).toString()
            } else {
                star.chapterStarValue.toString()
            }
        }
        this.text = text
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attach and detach, so events are received only while the view is
        // on screen.
        EventBusUtils.register(this@MyStarView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: StarCourseFlag) {
        // Reuses the stored `master` flag, so the event decides only which star is shown, not the
        // mode.
        updateStarText(master, flag.star)
    }

    fun setMaster(master: Boolean) {
        this.master = master
        // Switching to non-master leaves the current text until the next update.
        if (master){
            this.text = CacheMyAccountInfo.getStarTotal(context).toString()
        }
    }
}
