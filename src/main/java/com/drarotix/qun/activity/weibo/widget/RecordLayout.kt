/*
 * A two-mode audio panel: a bottom bar with record, play and stop buttons, and a file row with a
 * progress bar, time and state text. Taps are passed to the presenter, which calls the show
 * methods back to move between states. resetState returns to the empty recorder, showRecording and
 * showPlayReady follow a take, showPlaying covers playback, and showFileReady switches to the file
 * row. setProgress writes one value to both progress bars, and audioTimeText serves both modes.
 */
package com.drarotix.qun.activity.weibo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.drarotix.qun.R
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordLayoutContract
import com.drarotix.qun.databinding.LayoutRecordBinding
import com.drarotix.qun.utils.ViewUtility

class RecordLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr),
    RecordLayoutContract.IView {
    /**
     * Null until setPresenter; each click handler checks it and ignores taps that come before
     * then.
     */
    private var presenter: RecordLayoutContract.IPresenter? = null
    private val binding: LayoutRecordBinding

    init {
        // Inflating with attachToRoot true puts the layout's views under this LinearLayout and
        // returns this, which the binding then binds.
        binding = LayoutRecordBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_record, this, true)
        )
        orientation = VERTICAL
        binding.audioCloseImage.setOnClickListener { onDeleteClick(it) }
        binding.audioProgressBar.setOnClickListener { onRecordClick(it) }
        binding.bottomBinding.playButton.setOnClickListener { onPlayClick(it) }
        binding.bottomBinding.recordButton.setOnClickListener { onResetClick(it) }
        binding.bottomBinding.stopButton.setOnClickListener { onStopClick(it) }
        // Starts in the empty-recorder state, with no play or stop controls and no file row, as
        // resetState later sets it.
        binding.bottomBinding.playButton.visibility = INVISIBLE
        binding.bottomBinding.stopButton.visibility = INVISIBLE
        binding.audioFileLayout.visibility = GONE
    }

    /**
     * Handlers map by view, not by handler name: stopButton goes to onFinishClick, recordButton to
     * onRecordClick, playButton to onPlayToggle, audioProgressBar to onPlayClick and
     * audioCloseImage to onRequestCancel.
     */
    fun onStopClick(view: View?) {
        if (presenter != null) {
            presenter!!.onFinishClick()
        }
    }

    fun onResetClick(view: View?) {
        if (presenter != null) {
            presenter!!.onRecordClick()
        }
    }

    fun onPlayClick(view: View?) {
        if (presenter != null) {
            presenter!!.onPlayToggle()
        }
    }

    fun onRecordClick(view: View?) {
        if (presenter != null) {
            presenter!!.onPlayClick()
        }
    }

    fun onDeleteClick(view: View?) {
        if (presenter != null) {
            presenter!!.onRequestCancel()
        }
    }

    /**
     * The two modes are exclusive: these helpers never show the file row and the bottom bar
     * together.
     */
    private fun showProgressView() {
        binding.audioFileLayout.visibility = VISIBLE
        binding.bottomBinding.root.visibility = GONE
    }

    private fun showRecordView() {
        binding.audioFileLayout.visibility = GONE
        binding.bottomBinding.root.visibility = VISIBLE
    }

    override fun showPlayReady() {
        binding.bottomBinding.recordButton
            .setBackgroundResource(R.drawable.audio_playing_normal)
        // Re-enabled here because showPlaying disables the record button during playback.
        binding.bottomBinding.recordButton.isEnabled = true
        binding.audioStateText.setText(R.string.XNW_AddQuickLogActivity_45)
        // Resource 0 clears the background, removing any volume drawable that setVolumeResource
        // placed behind the time text.
        binding.audioTimeText.setBackgroundResource(0)
        binding.bottomBinding.playButton.visibility = VISIBLE
        binding.bottomBinding.playButton
            .setImageResource(R.drawable.audio_play_start_large)
        binding.bottomBinding.stopButton.visibility = VISIBLE
        binding.audioCloseImage.visibility = VISIBLE
    }

    override fun showRecording() {
        binding.bottomBinding.recordButton
            .setBackgroundResource(R.drawable.audio_record_pause)
        binding.bottomBinding.playButton.visibility = INVISIBLE
        binding.audioCloseImage.visibility = VISIBLE
        // Play and stop stay hidden while recording; showPlayReady brings both back.
        binding.bottomBinding.stopButton.visibility = INVISIBLE
        binding.audioStateText.setText(R.string.XNW_AddQuickLogActivity_46)
    }

    override fun showStopped() {
        binding.bottomBinding.playButton
            .setImageResource(R.drawable.audio_play_start_large)
        binding.bottomBinding.recordButton
            .setBackgroundResource(R.drawable.audio_record_start)
        binding.bottomBinding.recordButton.isEnabled = true
        binding.audioStateText.setText(R.string.XNW_AddQuickLogActivity_47)
        binding.audioTimeText.setBackgroundResource(0)
    }

    override fun resetState() {
        binding.bottomBinding.playButton
            .setImageResource(R.drawable.audio_play_start_large)
        binding.bottomBinding.playButton.visibility = INVISIBLE
        binding.bottomBinding.stopButton.visibility = INVISIBLE
        binding.bottomBinding.recordButton
            .setBackgroundResource(R.drawable.audio_record_start)
        binding.bottomBinding.recordButton.progress = 0
        binding.audioProgressBar
            .setBackgroundResource(R.drawable.audio_file_play_start)
        binding.audioProgressBar.progress = 0
        binding.audioTimeText.setText(R.string.audio_time_zero)
        binding.audioTimeText.setBackgroundResource(0)
        binding.audioStateText.setText(R.string.audio_state_start)
        // Restores the close icon that showFileReady swaps for the delete icon, then hides it
        // until a take or a file exists.
        binding.audioCloseImage.setImageResource(R.drawable.audio_close)
        binding.audioCloseImage.visibility = INVISIBLE
        showRecordView()
    }

    override fun showPlaying() {
        binding.bottomBinding.playButton
            .setImageResource(R.drawable.audio_play_pause_large)
        binding.bottomBinding.recordButton
            .setBackgroundResource(R.drawable.audio_playing_normal)
        // Disabled so the record button cannot be used during playback; showStopped or
        // showPlayReady enables it again.
        binding.bottomBinding.recordButton.isEnabled = false
        binding.audioStateText.setText(R.string.XNW_AddQuickLogActivity_48)
        binding.bottomBinding.playButton.visibility = VISIBLE
    }

    override fun showFilePlaying() {
        binding.audioProgressBar
            .setBackgroundResource(R.drawable.audio_file_play_pause)
        binding.audioStateText.setText(R.string.XNW_AddQuickLogActivity_48)
    }

    override fun showFileReady(hourToSecond: String) {
        binding.audioProgressBar
            .setBackgroundResource(R.drawable.audio_file_play_start)
        binding.audioProgressBar.progress = 0
        binding.audioStateText.setText(R.string.XNW_AddQuickLogActivity_43)
        binding.audioTimeText.setBackgroundResource(0)
        // hourToSecond is shown exactly as given; this view does no formatting of the duration.
        binding.audioTimeText.text = hourToSecond
        binding.audioCloseImage.setImageResource(R.drawable.audio_delete)
        binding.audioCloseImage.visibility = VISIBLE
        showProgressView()
    }

    override fun setPresenter(presenter: RecordLayoutContract.IPresenter) {
        this.presenter = presenter
    }

    override fun setProgress(progress: Int) {
        // The same value goes to both bars, so only the bar in the visible mode shows it.
        binding.bottomBinding.recordButton.progress = progress
        binding.audioProgressBar.progress = progress
    }

    override fun setRecordEnabled(enabled: Boolean) {
        binding.bottomBinding.recordButton.isEnabled = enabled
    }

    override fun setTime(time: String) {
        binding.audioTimeText.text = time
    }

    /**
     * Takes a Boolean, so it is separate from View.setVisibility(Int), and toggles this whole
     * panel through ViewUtility.
     */
    override fun setVisibility(visibility: Boolean) {
        ViewUtility.setVisible(this, visibility)
    }

    override fun setVolumeResource(volume: Int) {
        // volume is used as a drawable resource id for the time text background; a value of 0
        // clears it.
        binding.audioTimeText.setBackgroundResource(volume)
    }
}
