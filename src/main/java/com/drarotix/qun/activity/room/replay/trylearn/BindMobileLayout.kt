/*
 * Full-screen overlay for a trial user whose play limit has been reached. It inflates
 * audio_controller_bind_phone_layout into itself and lets the host attach click handlers to the
 * back, bind-mobile and replay buttons in that layout.
 */
package com.drarotix.qun.activity.room.replay.trylearn

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R

/**
 * 试学用户播放限制时间后
 * bind_mobile_layout
 */
class BindMobileLayout : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so every construction path inflates the child
     * layout exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.audio_controller_bind_phone_layout, this)
    }

    /**
     * Each setter finds its button by id under this view, so it can be called right after
     * construction.
     */
    fun setBackListener(listener: OnClickListener) {
        findViewById<View>(R.id.back_btn).setOnClickListener(listener)
    }

    fun setBindListener(listener: OnClickListener) {
        findViewById<View>(R.id.btn_bind_mobile).setOnClickListener(listener)
    }

    fun setReplayListener(listener: OnClickListener) {
        findViewById<View>(R.id.btn_replay_study).setOnClickListener(listener)
    }

}
