/*
 * A row of attachment buttons that passes every tap to the presenter and shows what the presenter
 * reports back. Clicks go through the nullable presenter, so taps before setPresenter do nothing.
 * The presenter answers through the IView setters, which switch per-kind indicators and, while
 * recording, swap the voice icon for a looping animation.
 */
package com.drarotix.qun.activity.weibo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.databinding.LayoutChoiceExToolbarBinding
import com.drarotix.qun.utils.TextUtil

class ChoiceExToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), ChoiceExContract.IView {

    /**
     * Set only by setPresenter; until then the ?. call in every click handler drops the tap.
     */
    private var presenter: ChoiceExContract.IPresenter? = null
    private var isVoiceRecording: Boolean = false
    private lateinit var binding: LayoutChoiceExToolbarBinding

    init {
        bindViews()
    }

    private fun bindViews() {
        // Inflating with this as root attaches the layout's children directly under this
        // RelativeLayout, and the binding is bound to the returned root.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_choice_ex_toolbar, this)
        binding = LayoutChoiceExToolbarBinding.bind(root).apply {
            ivWeibophoto.setOnClickListener { onCameraClick(it) }
            ivWeiboat.setOnClickListener { onPhotoClick(it) }
            ivWeiboexpress.setOnClickListener { onAudioClick(it) }
            ivWeibovoice.setOnClickListener { onVoiceClick(it) }
            rlWeibovoice.setOnClickListener { onVoiceRecordClick(it) }
            ivWeibovideo.setOnClickListener { onFileClick(it) }
            ivWeibofile.setOnClickListener { onClearClick(it) }
            // A repeat count of -1 makes the Lottie animation loop until resetVoiceIcon cancels
            // it.
            lottieVoice.repeatCount = -1
        }
    }

    private fun onCameraClick(view: View) { presenter?.openCamera() }
    private fun onPhotoClick(view: View) { presenter?.openPhotoPicker() }
    private fun onAudioClick(view: View) { presenter?.openAudioRecorder() }
    /**
     * Both ivWeibovoice and rlWeibovoice reach onVoiceToggle, so either view toggles voice in the
     * same way.
     */
    private fun onVoiceClick(view: View) { presenter?.onVoiceToggle() }
    private fun onVoiceRecordClick(view: View) { presenter?.onVoiceToggle() }
    private fun onFileClick(view: View) { presenter?.chooseFile() }
    private fun onClearClick(view: View) { presenter?.clearAllAttachments() }

    private fun setCountVisible(tv: TextView, visible: Boolean) {
        // The indicator is driven as a count of 1 or 0, not a real number.
        TextUtil.showRedDot(tv, if (visible) 1 else 0)
    }

    override fun setVoiceExist(exist: Boolean) {
        setCountVisible(binding.tvVoiceCount, exist)
    }

    override fun setVideoExist(exist: Boolean) {
        setCountVisible(binding.tvVideoCount, exist)
    }

    override fun setPhotoExist(exist: Boolean) {
        setCountVisible(binding.tvPhotoCount, exist)
    }

    override fun setFileExist(exist: Boolean) {
        setCountVisible(binding.tvFileCount, exist)
    }

    override fun setVoiceRecording(recording: Boolean) {
        isVoiceRecording = recording
        if (recording) showVoiceRecording() else resetVoiceIcon()
    }

    override fun setPresenter(presenter: ChoiceExContract.IPresenter) {
        this.presenter = presenter
    }

    /**
     * Sets the whole rlQuickAt container to GONE, so the RelativeLayout no longer reserves its
     * space.
     */
    fun hidePhotoBadge() {
        binding.rlQuickAt.visibility = View.GONE
    }

    fun hideVideoBadge() {
        binding.rlWeibovideo.visibility = View.GONE
    }

    private fun showVoiceRecording() {
        binding.ivWeibovoice.visibility = View.INVISIBLE
        // Hides the voice indicator during recording. resetVoiceIcon does not restore it, so it
        // stays hidden until setVoiceExist(true) is called again.
        setVoiceExist(false)
        binding.lottieVoice.visibility = View.VISIBLE
        binding.lottieVoice.playAnimation()
    }

    private fun resetVoiceIcon() {
        binding.ivWeibovoice.visibility = View.VISIBLE
        binding.lottieVoice.visibility = View.GONE
        binding.lottieVoice.cancelAnimation()
    }
}
