/*
 * Shows a loading placeholder: a RecyclerView of blank rows plus an image swept across the screen
 * by a repeating translation animation. initView builds the list once from the constructor; show()
 * starts the sweep and hide() cancels it and hides the view, so each show after a hide builds a
 * fresh animator.
 */
package com.drarotix.qun.activity.live.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.databinding.ViewBlankLoadingBinding
import com.drarotix.qun.utils.ScreenUtils

class LoadingLayout : FrameLayout {

    /**
     * Null until the first show(); after hide() it holds a cancelled animator, which is why show()
     * tests isRunning rather than null.
     */
    private var animator: ObjectAnimator? = null
    private lateinit var binding: ViewBlankLoadingBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun cancelAnimator() {
        animator?.let {
            it.cancel()
            it.removeAllListeners()
            it.removeAllUpdateListeners()
        }
    }

    private fun initView() {
        binding = ViewBlankLoadingBinding.inflate(LayoutInflater.from(context), this, true)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val adapter = object : RecyclerView.Adapter<Holder>() {
            // Enough blank rows to overfill the screen: a 2400 px screen with 140 dp at 420 px
            // gives 2400 / 420 = 5 by integer division, plus 5, so 10 rows.
            override fun getItemCount(): Int {
                val itemHeight = ScreenUtils.dpToPx(context, 140.0f)
                return screenHeight / itemHeight + 5
            }

            // Rows are fixed placeholders, so nothing is bound.
            override fun onBindViewHolder(holder: Holder, position: Int) {
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                val itemView = LayoutInflater.from(context).inflate(R.layout.view_blank_item, parent, false)
                return Holder(itemView)
            }

        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Returning while the animator runs stops repeated calls from stacking sweeps; otherwise the
     * image moves from one screen width left to one screen width right, -1080 to 1080 on a 1080 px
     * screen, restarting every 3000 ms without end.
     */
    fun show() {
        setVisibility(View.VISIBLE)
        animator?.let {
            if (it.isRunning) {
                return
            }
        }
        val screenWidth = ScreenUtils.getScreenWidth(context).toFloat()
        animator = ObjectAnimator.ofFloat(binding.imageView, "translationX", -screenWidth, screenWidth).also {
            it.repeatMode = ValueAnimator.RESTART
            it.repeatCount = ValueAnimator.INFINITE
            it.duration = 3000
            it.interpolator = DecelerateInterpolator(1f) //以加速度减速
            it.start()
        }
    }

    fun setContentVisible(visible: Boolean) {
        binding.viewHeader.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hide() {
        // Cancelling also strips the listeners so the stopped animator keeps no callbacks.
        cancelAnimator()
        setVisibility(View.GONE)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
