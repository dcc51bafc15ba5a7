/*
 * Plays an AI lesson as a chain of video parts from RoomPlaySupplier.videoList and keeps it in
 * step with the lesson's live position. playlist holds the parts and currentIndex marks the one
 * loaded in videoView. playHelper's locateChild gives a part index and positionMillis for a
 * whole-lesson position, and sumDurationBefore is used the other way. onViewCreated fills the list
 * and either schedules the first part or jumps into the right one; the completion listener then
 * moves through the parts. binding is null outside the view's lifetime, so every view call is
 * null-safe.
 */
package com.drarotix.qun.activity.room.ai

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.IVideoControl
import com.drarotix.qun.activity.live.live.presenter.OnFragmentVideoListener
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.live.utils.LiveCacheUtil
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.replay.pen.PenManager
import com.drarotix.qun.activity.room.replay.utils.findLivePosition
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.widget.IMediaPlayer
import com.drarotix.qun.activity.room.widget.defaultSyncMode
import com.drarotix.qun.databinding.FragmentAiVideoBinding
import com.drarotix.qun.lava
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.MultiMediaPlayHelper
import com.drarotix.qun.utils.UrlWithGidUtils
import org.json.JSONObject
import kotlin.math.abs

/**
 * AI课专用，视频播放器处理
 */
class AiVideoFragment : BaseFragment(),
       IVideoControl, IMediaController {
    private var binding:FragmentAiVideoBinding?=null
    private var videoListener: OnFragmentVideoListener? = null
    private var isHidden = false
    private var isHighDefinition = true // 默认高清
    private var isPlaybackActive = false
    /**
     * Filled in onViewCreated; playHelper was given this same list object when the fragment was
     * built.
     */
    private val playlist = mutableListOf<LiveVideoItem>()
    private var playHelper = MultiMediaPlayHelper(playlist)
    /**
     * Index in playlist of the part now loaded in videoView; currentPosition, setDefinition and
     * handleSnapShot rely on it matching the player.
     */
    private var currentIndex = 0

    /**
     * visible means the floating window is shown, so isHidden becomes true and the small
     * controller is hidden.
     */
    override fun setFloatVisible(visible: Boolean) {
        setHidden(visible)
        binding?.smallController?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun setHidden(hidden: Boolean) {
        isHidden = hidden
    }

    override fun handleJson(data: JSONObject) {}

    override val currentPosition: Long
        get() {
            // With no view the raw position is 0, and playHelper combines it with currentIndex
            // into a whole-lesson position.
            val rawMs = (binding?.videoView?.getCurrentPosition() ?: 0L)
            val chaseMs = playHelper.sumDurationBefore(currentIndex, rawMs)
            return chaseMs
        }

    override val duration: Long
        get() = playHelper.totalDuration

    /** The AI room's video has no pen points. */
    override val iPoint: PenManager.IPoint?
        get() = null

    /** The AI lesson's video counts as live while it plays. */
    override fun isLive(): Boolean = isPlaying

    override val isPlaying: Boolean
        get() = binding?.videoView?.isPlaying ?: false

    override val isReady: Boolean
        get() = binding?.videoView?.isReady() ?: false

    override fun isBuffering(): Boolean = binding?.videoView?.isBuffering() ?: false

    override fun stopPlayback() {
        stop()
    }

    fun onResumeVideo() {}
    /**
     * Pause, stop and stopPlayback all end in release; resume does nothing, so nothing here
     * restarts playback.
     */
    override fun pause() {
        release()
    }

    /**
     * Every stop path comes here, which shows the end cover image that start() hides again.
     */
    override fun release() {
        log2sd("release")
        binding?.videoView?.release()
        isPlaybackActive = false
        showEndCover()
    }

    override fun release2() {}

    override fun resume() {}

    /**
     * Loads the part that holds ms and seeks inside it without starting it; callers that want
     * playback call start themselves. The index from locateChild must lie within playlist.
     */
    override fun seekTo(ms: Long) {
        val chaserMedia = playHelper.locateChild(ms)
        currentIndex = chaserMedia.index
        val url = getVideoUrl(playlist[currentIndex])
        binding?.videoView?.mediaPath = url
        binding?.videoView?.seekTo(chaserMedia.positionMillis)
    }

    /** The first part from its start, the end cover taken away. */
    override fun replay() {
        // Position 0 selects the first part; start() afterwards hides the end cover left by
        // release.
        seekTo(0L)
        binding?.videoView?.start()
        start()
    }

    /**
     * Returns early without an activity or live model, or when the quality is unchanged; otherwise
     * the choice is saved through LiveCacheUtil.
     */
    override fun setDefinition(high: Boolean) {
        val model = getLiveModel(activity?:return) ?: return
        if (high == isHighDefinition) return
        isHighDefinition = high
        LiveCacheUtil.setDefinition(requireContext(), model, isHighDefinition)
        binding?.videoView?.let {
            // The position inside the current part is read before the source changes and restored
            // after the new-quality URL starts.
            val currentPos = it.getCurrentPosition()
            val url = getVideoUrl(playlist[currentIndex])
            it.mediaPath = url
            it.start()
            it.seekTo(currentPos)
        }
    }

    /** Snapshots of the AI room bring the video back to the lesson's live position. */
    override fun handleSnapShot(flag: Any) {
        // Without an activity or a live-position source the snapshot is ignored.
        val momet = (activity?:return).findLivePosition() ?: return
        val livePos = momet.getLivePosition()
        val chaserMedia = playHelper.locateChild(livePos)
        // If the live position falls in the part already loaded, syncPosition moves the player
        // there; otherwise seekTo loads the other part without calling start.
        if (chaserMedia.index == currentIndex) {
            binding?.videoView?.syncPosition(chaserMedia.positionMillis, defaultSyncMode())
        } else {
            seekTo(livePos)
        }
    }

    override fun start() {
        log2sd("start")
        binding?.ivImage?.visibility = View.GONE
    }

    override fun stop() {
        release()
    }

    private fun showEndCover() {
        log2sd("showLessonEnd $activity ")
        binding?.ivImage?.visibility = View.VISIBLE
    }

    companion object {
        fun create(): AiVideoFragment = AiVideoFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnFragmentVideoListener; any other host makes attaching throw.
        if (context is OnFragmentVideoListener) {
            this.videoListener = context
        } else {
            throw IllegalArgumentException("miss OnFragmentVideoListener.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAiVideoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is null, every later binding?. call does nothing.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        this.videoListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //初始化边听边做小界面
        super.onViewCreated(view, savedInstanceState)
        binding?.smallController?.setCloseButtonVisible(true)
        binding?.smallController?.setListener(object : SmallWindowController.Listener {
            override fun onSwitch() {
                videoListener?.onVideoFragmentShown()
            }
        })
        binding?.videoView?.let {
            it.setBufferStrategy(3)
            it.setOnCompletionListener(onCompletionListener)
            it.setOnErrorListener(onErrorListener)
            it.setOnPreparedListener(onPreparedListener)
        }
        // The list is rebuilt each time the view is created, from the supplier's current parts.
        playlist.clear()
        playlist.addAll(RoomPlaySupplier.videoList)
        // 视频列表
        val modelLive = activity?.let { getLiveModel(it) }
        // The !! throws if there is no activity or getLiveModel returns no model.
        isHighDefinition = LiveCacheUtil.getDefinition(requireContext(), modelLive!!)
        // 从live找到参数
        val livePosition = activity?.let { it.findLivePosition() }?.getLivePosition() ?: -1L

        // A missing live-position source gives -1 and lands here too. Negative means the video is
        // due in that many ms: e.g. -5000 loads the first part now and starts it 5 s later.
        // playlist must not be empty here.
        if (livePosition < 0) {
            // 尚未开始，立即准备首块，滞后播放
            currentIndex=0
            val chaseMedia = playlist[currentIndex]
            val url = getVideoUrl(chaseMedia)
            binding?.videoView?.mediaPath = url
            binding?.videoView?.postDelayed({ startPlayback() }, abs(livePosition))
        } else if (livePosition < duration) {
            // 直接跳转播放
            seekTo(livePosition)
            // Inside the lesson the matching part is loaded and started at once; at or past the
            // total duration nothing is loaded.
            binding?.videoView?.start()
        }
    }

    private fun startPlayback() {
        binding?.videoView?.start()
    }

    private val onCompletionListener: IMediaPlayer.OnCompletionListener =
        object : IMediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: IMediaPlayer) {
                Log.v("AiVideo","onCompletion")
                // Moves to the next part from its beginning; after the last part, release shows
                // the end cover.
                if (currentIndex < playlist.size - 1) {
                    currentIndex++
                    val chaseMedia = playlist[currentIndex]
                    val url = getVideoUrl(chaseMedia)
                    binding?.videoView?.mediaPath = url
                    binding?.videoView?.start()
                } else {
                    release()
                }
            }
        }
    private val onErrorListener: IMediaPlayer.OnErrorListener = object : IMediaPlayer.OnErrorListener {
        // Every player error is reported as handled by returning true, with no other action.
        override fun onError(player: IMediaPlayer, what: Int, extra: Int): Boolean {
            return true
        }
    }
    private val onPreparedListener: IMediaPlayer.OnPreparedListener =
        object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared(iMediaPlayer: IMediaPlayer) {
            }
        }

    private fun getVideoUrl(item: LiveVideoItem): String {
        // Falls back to 480p when the part has no 720p URL or low definition is chosen.
        val url = if (TextUtils.isEmpty(item.video_720p_url) || !isHighDefinition) {
            item.video_480p_url
        } else {
            item.video_720p_url
        }
        // The gid parameters go on the returned URL, while the report uses the host of the URL
        // without them.
        val newUrl = UrlWithGidUtils.appendGidParams(url)
        val host = Uri.parse(url).host
        lava.reportLog("video", "replay", 0,host ?:"", "", "$newUrl , getVideoUrl")
        BaseActivityUtils.logDebugWithTag(this,"video replay getVideoUrl $newUrl")
        return newUrl
    }
}
