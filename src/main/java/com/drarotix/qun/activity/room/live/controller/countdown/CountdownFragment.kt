/*
 * Hosts the countdown screen: a cover image, a clock row, a content text and a rise bar. All of
 * them are reached through a view binding that exists only between onCreateView and onDestroyView,
 * so every view update uses safe calls and does nothing outside that span. setPresenter must be
 * called before the view is created. onViewCreated then wires the presenter to the rise bar,
 * starts the countdown and styles the screen from its arguments. The arguments come from the two
 * factory methods: a resource cover with restyled text, or an image string.
 */
package com.drarotix.qun.activity.room.live.controller.countdown

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.live.controller.countdown.CountDownContract.IPresenter
import com.drarotix.qun.databinding.FragmentStudentCountDownBinding
import com.drarotix.qun.view.AsyncImageView

class CountdownFragment : BaseFragment(), CountDownContract.IView {
    /**
     * Null outside the view lifecycle; cleared in onDestroyView.
     */
    private var binding: FragmentStudentCountDownBinding? = null
    private var presenter: IPresenter? = null

    private fun applyArgumentStyle() {
        // Only newInstanceWithResId sets this flag, so string-cover instances keep the layout's
        // default styling.
        val textAt = arguments?.getBoolean("text_at") == true

        if (textAt) {
            binding?.run {
                frameLeftTop.let { v: View ->
                    // 背景颜色
                    v.setBackgroundResource(R.color.transparent)

                    val layoutParams = v.layoutParams
                    // The percentages apply only under a ConstraintLayout parent; reassigning
                    // layoutParams makes the view lay out again.
                    if (layoutParams is ConstraintLayout.LayoutParams) {
                        val percent = 0.25f
                        layoutParams.matchConstraintPercentWidth = percent// = 0.25
                        layoutParams.matchConstraintPercentHeight = percent// = 0.25
                        v.layoutParams = layoutParams
                    }
                }

                contentTxt.let { txt: TextView ->
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    txt.setTextColor(Color.parseColor("#3D6047"))
                }

                tvTip.let { txt: TextView ->
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    txt.setTextColor(Color.parseColor("#3D6047"))
                }

                // 倒计时,变大
                tvClock.let { txt: TextView ->
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    txt.setTextColor(Color.parseColor("#3D6047"))
                }
            }
        }

        val cover = arguments?.getString("cover")
        // With no cover string the resource id path is taken; getInt yields 0 if cover_res was
        // never stored.
        if(cover.isNullOrEmpty()) {
            arguments?.let {
                val resId = it.getInt("cover_res")
                binding?.ivCover?.let { imgView: ImageView ->
                    imgView.setImageResource(resId)
                    imgView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imgView.visibility = View.VISIBLE
                    // The parent is tinted too, so the space around the FIT_CENTER picture gets
                    // that color.
                    val view = imgView.parent as View
                    // 蓝色
                    view.setBackgroundResource(R.color.blue_4698D6)
                }
            }
        } else {
            showCover(cover)
        }
    }

    private fun onRootClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Tapping either the background or the clock row reopens the rise bar.
        binding?.riseBar?.show()
    }

    private fun onBottomClick(@Suppress("UNUSED_PARAMETER") view: View) {
        binding?.riseBar?.show()
    }

    private fun showCover(cover: String) {
        binding?.ivCover?.let { imgView: AsyncImageView ->
            imgView.setPicture(cover)
            imgView.visibility = View.VISIBLE
        }
    }

    /**
     * Null until setPresenter is called; in that case onViewCreated starts no countdown and the
     * rise bar gets no listener.
     */
    fun getPresenter(): IPresenter? {
        return presenter
    }
    override fun showMasterControls() {
        binding?.riseBar?.showMaster()
    }
    override fun showWaitingCover() {
        // Called when the model waits for a speaker, together with hideWaitingView.
        binding?.contentTxt?.visibility = View.VISIBLE
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = FragmentStudentCountDownBinding.inflate(inflater, container, false)
        binding = viewBinding
        val root = viewBinding.root
        // Only the root tap is set here; the clock row's listener is set in onViewCreated.
        root.setOnClickListener { view: View -> onRootClick(view) }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding, so presenter ticks that arrive later no longer touch destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 拉杆
        binding?.riseBar?.listener = getPresenter()
        // 底部点击
        binding?.llClock?.setOnClickListener { v: View -> onBottomClick(v) }
        // Runs after the rise bar has its listener; the first tick runs at once and may already
        // fill tvClock or hide llClock.
        getPresenter()?.onCountdownStart()
        binding?.riseBar?.show()

        // Styling runs after the first tick, so the clock text is already in place when sizes and
        // colors change.
        applyArgumentStyle()
    }

    override fun showCountdownText(text: String) {
        // Called once per tick by the presenter with HH:MM:SS text.
        binding?.tvClock?.text = text
    }

    override fun hideWaitingView() {
        binding?.llClock?.visibility = View.GONE
    }

    override fun setPresenter(p: IPresenter) {
        presenter = p
    }

    companion object {
        /**
         * Resource cover plus the restyled text and the quarter-size top-left frame.
         */
        fun newInstanceWithResId(resId: Int): CountdownFragment {
            val fragment = CountdownFragment()
            val argument = Bundle()
            argument.putInt("cover_res", resId)
            argument.putBoolean("text_at", true)
            fragment.arguments = argument
            return fragment
        }

        /**
         * The string goes to AsyncImageView.setPicture; text_at stays unset, so no restyling
         * happens.
         */
        fun newInstance(cover: String): CountdownFragment {
            val fragment = CountdownFragment()
            val argument = Bundle()
            argument.putString("cover", cover)
            fragment.arguments = argument
            return fragment
        }
    }
}
