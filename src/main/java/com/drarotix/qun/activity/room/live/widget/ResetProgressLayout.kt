/*
 * A vertical LinearLayout that inflates a three-stage progress layout and shows how far a
 * multi-step operation has got. It reveals the stage views one after another while an image spins.
 * The view references are filled in only by initView, and only outside the layout editor, so
 * setProgressStep works only on instances built at runtime.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.drarotix.qun.R

class ResetProgressLayout : LinearLayout {

    private lateinit var tvProgress1: View
    private lateinit var tvProgress2: View
    private lateinit var tvProgress3: View
    private lateinit var imageView: ImageView

    /**
     * Loaded when the property initialiser runs, before the constructor body calls initView; the
     * same Animation instance is restarted for steps 1 and 2.
     */
    private val rotateAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.rotate_common)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView() {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_reset_progress, this, true)
        orientation = VERTICAL

        // In the layout editor the method stops after inflation, so the lateinit fields stay unset
        // and setProgressStep would throw there.
        if (isInEditMode) {
            return
        }

        tvProgress1 = itemView.findViewById(R.id.tv_progress1)
        tvProgress2 = itemView.findViewById(R.id.tv_progress2)
        tvProgress3 = itemView.findViewById(R.id.tv_progress3)
        imageView = itemView.findViewById(R.id.image_view)

        // Registering a listener makes the whole layout clickable, so touches on it stop here
        // instead of reaching views behind it.
        setOnClickListener {
            onLayoutClick(it)
        }
    }

    private fun onLayoutClick(view: View) {
    }

    /**
     * @param step 当前进度，正数
     */
    fun setProgressStep(step: Int) {
        // Stages are shown cumulatively: step 2 shows progress 1 and 2 and hides 3, and steps 1
        // and 2 restart the spin. Step 3 shows all three views and stops the spin. Any other
        // value, including 0 or a negative number, matches no branch and leaves everything
        // unchanged.
        when (step) {
            1 -> {
                tvProgress1.visibility = View.VISIBLE
                tvProgress2.visibility = View.GONE
                tvProgress3.visibility = View.GONE
                imageView.startAnimation(rotateAnimation)
            }
            2 -> {
                tvProgress1.visibility = View.VISIBLE
                tvProgress2.visibility = View.VISIBLE
                tvProgress3.visibility = View.GONE
                imageView.startAnimation(rotateAnimation)
            }
            3 -> {
                tvProgress1.visibility = View.VISIBLE
                tvProgress2.visibility = View.VISIBLE
                tvProgress3.visibility = View.VISIBLE
                imageView.clearAnimation()
            }
        }
    }
}
