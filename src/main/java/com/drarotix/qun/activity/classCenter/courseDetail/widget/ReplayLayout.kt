/*
 * A ConstraintLayout that inflates the replay layout into itself when it is built. It exposes
 * click handlers for its back and replay buttons. Both setters go through findCachedView, which
 * fills a map lazily so each child is found by id only once.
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

class ReplayLayout: ConstraintLayout {
    private var viewCache: HashMap<Int, View?>? = null
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    /**
     * The one- and two-argument constructors end here, so every construction path inflates the
     * layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.audio_controller_replay_layout,this)
    }
    fun setBackListener(listener:View.OnClickListener){
        (findCachedView(R.id.back_btn) as ImageView).setOnClickListener(listener)
    }
    /**
     * The cast expects btn_replay_study to be a Button; if the id is absent, null reaches the cast
     * and it throws.
     */
    fun setReplayListener(listener:View.OnClickListener){
        (findCachedView(R.id.btn_replay_study) as Button).setOnClickListener(listener)
    }
    // Looks up a child view by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        if(viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // Views that were not found are stored as null, so they are looked up again on the next
        // call.
        var view = viewCache!![id]
        if(view == null){
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
