/*
 * Plays one MP3 from a URL inside a full-screen transparent dialog that holds a draggable panel
 * with play/pause and close buttons and a position/duration readout. onAttach builds the
 * ExoPlayer. onViewCreated wires the buttons, places the panel, loads the URL through an HTTP
 * progressive source, and starts two loops that reschedule themselves on views: a 500 ms time and
 * icon refresh, and a 1 s countdown check that dismisses the dialog. Rotation places the panel
 * again. dismiss notifies the listener and stops the refresh, and onDetach stops and releases the
 * player.
 */
package com.drarotix.qun.activity.room.note.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.room.replay.widget.RoomPausePromptBean
import com.drarotix.qun.databinding.DialogMp3Binding
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.DurationUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.drag.MyRectOnTouchListener

class MP3DialogFragment(
    private val mp3Url: String,
    private var dismissListener: OnDismissListener?,
    private val autoPlay: Boolean,
) : BaseDialogFragment() {

    /**
     * Created in onAttach and released in onDetach, so it lasts through any view recreation in
     * between.
     */
    private var player: ExoPlayer? = null
    /**
     * Valid only between onCreateView and onDestroyView; every later access uses safe calls, so
     * the loops do nothing once it is null.
     */
    private var binding: DialogMp3Binding? = null

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * autoPlay defaults to true, so playback starts as soon as the source is ready unless the
         * caller passes false.
         */
        fun newInstance(mp3Url: String, dismissListener: OnDismissListener?, autoPlay: Boolean = true): MP3DialogFragment {
            return MP3DialogFragment(mp3Url, dismissListener, autoPlay)
        }

        // The view's tag marks whether the drag listener is already installed
        private fun setupDragListener(dragView: View) {
            val start = dragView.tag as Boolean?
            if (start != null && start) {
                return
            }
            // The drag bounds cover the whole screen in pixels; on a 1080 by 2340 screen the rect
            // is 0, 0, 1080, 2340.
            val l = 0
            val t = 0
            val r = ScreenUtils.getScreenWidth(dragView.context)
            val b = ScreenUtils.getScreenHeight(dragView.context)
            val rect = Rect(l, t, r, b)
            dragView.setOnTouchListener(MyRectOnTouchListener(rect))
            dragView.tag = true
        }

        private fun clearDragListener(dragView: View) {
            dragView.setOnTouchListener(null)
            // Clearing the tag lets setupDragListener install a listener again.
            dragView.tag = null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        player = ExoPlayer.Builder(context).build().also {
            it.addListener(object : Player.Listener {

                // Rewind and pause once playback reaches the end
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        // This leaves the player at the start and paused, so the next tick shows
                        // the play icon.
                        player!!.seekTo(0)
                        player!!.playWhenReady = false
                    }
                }
            })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any other orientation leaves the panel where it is.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                updateLayoutMargins(true)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                updateLayoutMargins(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMp3Binding.inflate(inflater, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A match-parent window lets the panel be dragged across the whole screen.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        binding?.dragLayout?.let { clearDragListener(it) }
        // Must run before binding is nulled, because it reaches progressText through binding.
        cancelTimeUpdate()
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        player?.stop()
        player?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.closeIcon?.setOnClickListener { onCloseClick(it) }
        binding?.playIcon?.setOnClickListener { onPlayClick(it) }
        // Back presses and outside taps are ignored, so only the close button or the countdown
        // dismisses the dialog.
        isCancelable = false

        scheduleTimeUpdate()
        val current = ViewUtility.isLandscape(view)
        updateLayoutMargins(current)
        // The source is built again on every view creation, and prepare starts buffering;
        // playWhenReady decides whether it plays once ready.
        player?.let {
            it.playWhenReady = autoPlay
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            val mp3Source = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(mp3Url))
            it.setMediaSource(mp3Source)
            it.prepare()
        }
        startPromptCheck(view)
    }

    override fun dismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
        // Nulling the listener after calling it means a repeated dismiss does not notify twice.
        dismissListener = null
        cancelTimeUpdate()
        EventBusUtils.unregister(this)
    }

    private fun getPlayerHeight(context: Context): Int {
        // Takes the larger of 200 dp and a 16:9 height for the screen width; with width 1080 and
        // 200 dp as 600 px, 1080*9/16 truncates to 607, which is used.
        return maxOf(DensityUtil.dip2px(context, 200f), ScreenUtils.getScreenWidth(context) * 9 / 16)
    }

    // Polls every second and dismisses once the pause prompt count drops to zero
    private fun checkPromptAndDismiss(view: View) {
        // The countdown is read from shared static state on each pass.
        if (RoomPausePromptBean.countdownSeconds == 0) {
            dismiss()
        } else {
            view.postDelayed({ recheckPrompt(view) }, 1000)
        }
    }

    private fun recheckPrompt(view: View) {
        checkPromptAndDismiss(view)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onPlayClick(view: View) {
        // Flips playback: when playWhenReady is false, it becomes true. When player is null
        // the comparison is false, so play is not requested.
        val isNotPlaying = player?.playWhenReady == false
        player?.playWhenReady = isNotPlaying
        updatePlayIcon()
    }

    private fun updateLayoutMargins(isLandscape: Boolean) {
        // Returns early when no view exists yet, such as a configuration change before
        // onCreateView.
        val dragging = binding?.dragLayout ?: return
        // Clearing first is needed because setupDragListener returns early while the tag is true,
        // and the new orientation needs a fresh screen-sized rect.
        clearDragListener(dragging)
        setupDragListener(dragging)
        val lpSrc = dragging.layoutParams
        val lp = lpSrc as ViewGroup.MarginLayoutParams
        val margin = DensityUtil.dip2px(dragging.context, 15f)
        if (isLandscape) {
            lp.setMargins(margin, DensityUtil.dip2px(dragging.context, 160f), 0, 0)
        } else {
            // Before the first layout the height is zero, so the panel is measured unconstrained
            // to get a usable height.
            if (dragging.measuredHeight == 0) {
                dragging.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }
            // Aligns the panel's bottom with the player height; a 607 px player and a 150 px panel
            // give a 457 px top margin.
            lp.setMargins(margin, getPlayerHeight(dragging.context) - dragging.measuredHeight, 0, 0)
        }
        // Assigning the params back makes the view lay out again.
        dragging.layoutParams = lp
    }

    private fun updateTimeText() {
        // With no player, both fields fall back to zero.
        val position = player?.currentPosition ?: 0L
        val duration = player?.duration ?: 0L
        val position1 = DurationUtils.formatDuration(position)
        val duration1 = DurationUtils.formatDuration(duration)
        binding?.progressText?.text = position1
        binding?.durationText?.text = "/$duration1"
    }

    private fun updatePlayIcon() {
        binding?.playIcon?.setImageResource(
            if (player?.playWhenReady == false) R.drawable.mp3_play else R.drawable.mp3_pause
        )
    }

    private fun startPromptCheck(view: View) {
        // A countdown already at zero or below starts no check at all.
        if (RoomPausePromptBean.countdownSeconds > 0) {
            checkPromptAndDismiss(view)
        }
    }

    private fun scheduleTimeUpdate() {
        // Posts nothing once binding is null, which ends the loop.
        binding?.progressText?.postDelayed({ tickTime(this@MP3DialogFragment) }, 500)
    }

    private fun tickTime(self: MP3DialogFragment) {
        self.updateTimeText()
        self.updatePlayIcon()
        self.scheduleTimeUpdate()
    }

    private fun cancelTimeUpdate() {
        binding?.progressText?.removeCallbacks(null)
    }
}
