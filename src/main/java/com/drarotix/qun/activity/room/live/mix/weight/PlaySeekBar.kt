package com.drarotix.qun.activity.room.live.mix.weight

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * The play position of the background music, in seconds: a seek bar with the position shown
 * above its thumb. The user's drag is reported when it ends.
 */
class PlaySeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnProgressListener {
        fun onProgress(progress: Int)
    }

    private val seekBar = SeekBar(context)
    private val textView = TextView(context)
    private var listener: OnProgressListener? = null

    /** Height of the played part, in dp. */
    var progressBarHeight: Float = 3f
    /** Height of the buffered part, in dp. */
    var cacheProgressBarHeight: Float = 3.5f
    /** Colour resource of the track. */
    var progressBarColor: Int = 0
        set(value) {
            field = value
            seekBar.progressBackgroundTintList = colorOf(value)
        }
    /** Colour resource of the played part. */
    var cacheProgressBarColor: Int = 0
        set(value) {
            field = value
            seekBar.progressTintList = colorOf(value)
        }
    /** Colour resource behind the position text. */
    var textBgColor: Int = 0
        set(value) {
            field = value
            colorOf(value)?.let { textView.setBackgroundColor(it.defaultColor) }
        }
    /** Colour resource of the position text. */
    var textColor: Int = 0
        set(value) {
            field = value
            colorOf(value)?.let { textView.setTextColor(it) }
        }
    /** Size of the position text, in sp. */
    var textSize: Int = 11
        set(value) {
            field = value
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value.toFloat())
        }
    /** Whether the text follows every step of a drag, or only the reported positions. */
    var isChangeUIByGap: Boolean = false

    init {
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && isChangeUIByGap) updateProgressText(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {
                updateProgressText(bar.progress)
                listener?.onProgress(bar.progress)
            }
        })
    }

    private fun colorOf(resId: Int): ColorStateList? =
        if (resId == 0) null else ColorStateList.valueOf(ContextCompat.getColor(context, resId))

    fun setOnProgressListener(listener: OnProgressListener?) {
        this.listener = listener
    }

    fun setMaxProgress(max: Int) {
        seekBar.max = max
    }

    fun updateProgress(progress: Int) {
        seekBar.progress = progress
    }

    /** Shows the position as m:ss. */
    fun updateProgressText(progress: Int) {
        textView.text = String.format("%d:%02d", progress / 60, progress % 60)
    }
}
