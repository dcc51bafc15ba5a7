/*
 * A ConstraintLayout that inflates the bind-phone layout into itself when it is built. It then
 * lets callers attach click handlers to its back, bind-mobile and replay buttons. Each handler
 * setter finds its button through findCachedView. That method looks each child up once and keeps
 * it in a map that is created on first use.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.drarotix.qun.R

class BindMobileLayout : ConstraintLayout{
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Both shorter constructors chain to the three-argument one, so the layout is inflated
     * whichever constructor is used.
     */
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    fun inflateLayout() {
        // Passing this as the root attaches the inflated children straight to this layout, which
        // is why findViewById on it finds them.
        LayoutInflater.from(context).inflate(R.layout.audio_controller_bind_phone_layout,this)
    }
    /**
     * The cast expects back_btn to be an ImageView; if the id is missing, the lookup gives null
     * and the cast throws.
     */
    fun setBackListener(listener:View.OnClickListener){
        (findCachedView(R.id.back_btn) as ImageView).setOnClickListener(listener)
    }

    fun setBindListener(listener:View.OnClickListener){
        (findCachedView(R.id.btn_bind_mobile) as Button).setOnClickListener(listener)
    }

    fun setReplayListener(listener:View.OnClickListener){
        (findCachedView(R.id.btn_replay_study) as Button).setOnClickListener(listener)
    }

    // Looks up a child view by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        if(viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A null entry means the id was never looked up or was not found, so a missing id is
        // searched again on every call.
        var view = viewCache!![id]
        if(view == null){
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
