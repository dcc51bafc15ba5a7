/*
 * Overlay shown after a trial's play limit, with only back and replay buttons. It inflates
 * layout_controller_replay into itself during construction so the setters can find those buttons
 * by id.
 */
package com.drarotix.qun.activity.room.replay.trylearn

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R

/**
 * 试学播放限制时间后
 * replay_layout
 */
class ReplayLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The one- and two-argument constructors chain here, so inflation happens once on every path.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_controller_replay, this)
    }

    fun setBackListener(listener: OnClickListener) {
        findViewById<View>(R.id.back_btn).setOnClickListener(listener)
    }


    fun setReplayListener(listener: OnClickListener) {
        findViewById<View>(R.id.btn_replay_study).setOnClickListener(listener)
    }

}
