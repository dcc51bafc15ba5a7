package com.drarotix.qun.activity.room.live.mix.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The volume of the background music, 0 to the maximum (100 by default); every change is
 * reported.
 */
class VolumeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    private var listener: ((Int) -> Unit)? = null

    /** Starts reporting the user's changes. */
    fun setup() {
        if (max <= 0) max = 100
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) listener?.invoke(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    fun setOnProgressListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setMaxProgress(max: Int) {
        this.max = max
    }

    fun updateProgress(progress: Int) {
        this.progress = progress
    }
}
