/*
 * Runs the playback controls for a replay made of several recorded segments, which one
 * LiveVideoView plays back to back as a single timeline. Positions are kept in timeline
 * milliseconds: a segment-local position is added to the current segment's offset through mHelper,
 * and the seek bar works in permille (0–1000) of mHelper.totalDuration. A Handler drives two
 * loops: message 1 hides the controls after a delay, and message 2 refreshes progress, reports the
 * position and checks jump points once a second while no seek is in progress. While casting is
 * active, play/pause, seek and position go through castPresenter instead of the local player.
 * videoView must be assigned before setVideoList, startPlayback or seeks are used, because those
 * paths dereference it with !!.
 */
package com.drarotix.qun.activity.live.replay

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.netease.neliveplayer.sdk.NELivePlayer
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.contract.CastTvContract
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.utils.AmplifyViewUtil
import com.drarotix.qun.activity.live.widget.LiveVideoView
import com.drarotix.qun.lava
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.MultiMediaPlayHelper
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.hpplay.LelinkHelper
import com.drarotix.qun.utils.hpplay.utils.Logger

/**
 * Registers itself as the completion, error, seek-complete and info listener of whichever
 * LiveVideoView is assigned, so segment chaining and error recovery happen here.
 */
class ReplayMediaController @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), NELivePlayer.OnCompletionListener, NELivePlayer.OnErrorListener, NELivePlayer.OnSeekCompleteListener, NELivePlayer.OnInfoListener {
    /**
     * Index into speedOptions; 1 selects 1.0f, the normal speed at start.
     */
    private var speedIndex = 1
    /**
     * changeSpeed cycles 1.0 → 1.2 → 1.5 → 2.0 → 0.7 → 1.0; index 1 shows a localized label
     * instead of "1.0x".
     */
    private val speedOptions = floatArrayOf(0.7f, 1.0f, 1.2f, 1.5f, 2.0f)
    private lateinit var gestureDetector: GestureDetector
    /**
     * Seek-bar progress captured on touch down; a horizontal drag is applied as an offset from
     * this value, not from the live progress.
     */
    var slideBaseProgress = 0
    private var sliding = false // 左右滑动进度条中
    /**
     * Last timeline position seen by updateProgress; startPlayback seeks back here after an error
     * forced a reload.
     */
    private var lastPosition: Long = 0L

    /**
     * mHelper is built over this same list instance; setVideoList refills it in place and then
     * rebuilds the helper.
     */
    internal val mVideoList: MutableList<LiveVideoItem> = ArrayList<LiveVideoItem>()
    /**
     * Supplies the total duration, segment-to-timeline conversion and lookup of the segment
     * containing a timeline position.
     */
    internal var mHelper: MultiMediaPlayHelper<LiveVideoItem> = MultiMediaPlayHelper(mVideoList)
    /**
     * True while the seek bar or a slide gesture is being dragged; it suppresses progress updates
     * and position reports so the thumb isn't pulled back under the finger.
     */
    private var seeking = false

    // 在视频列表中的顺序
    internal var videoListPosition = 0


    private var fullScreen = false // 是否全屏
    /**
     * Set by onError; the next startPlayback reloads the current segment and seeks back to
     * lastPosition.
     */
    private var needReload = false // 是否需要重新加载视频

    private var controllerListener: OnReplayControllerListener? = null

    /**
     * Created in initView during construction, so castPresenter is usable from then on and is
     * called without null checks.
     */
    private lateinit var castView: CastTvContract.IControllerCastView // 投屏View

    lateinit var castPresenter: CastTvContract.IControllerCastPresenter // 投屏Presenter

    // 控制条显示状态
    internal var showState = false

    /**
     * Set through setJumpPointArray; when null, no jump is applied anywhere.
     */
    private var jumpPoints: LongArray? = null // 跳播点数组
    var shareButtonVisible = false
    var moreButtonVisible = false // 更多按钮是否显示
    var buttonLayoutVisible = true // 更多按钮下按钮布局是否显示

    var pointVisible = false // 跳播点是否显示
    var noteVisible = false // 课堂笔记按钮是否显示

    private var onClickControllerListener: OnClickListener? = null // 处理控制器点击
    /**
     * The value must be non-null, since the setter dereferences it right after storing it.
     */
    var videoView: LiveVideoView? = null
        set(value) {
            field = value
            videoView!!.setOnCompletionListener(this)
            videoView!!.setOnErrorListener(this)
            videoView!!.setOnSeekCompleteListener(this)
            videoView!!.setOnInfoListener(this)
            refreshPlayButton()
        }

    private var recordPlayListener: OnRecordPlayListener? = null // 播放录制状态的监听

    /**
     * In full screen the note button sits bottom-left, raised 62dp to clear the bottom bar;
     * otherwise it is centred vertically on the right.
     */
    private fun updateNoteButtonLayout() {
        val lp = (findViewById(R.id.note_btn) as ImageView).layoutParams as FrameLayout.LayoutParams
        lp.gravity = if (fullScreen) Gravity.LEFT or Gravity.BOTTOM else Gravity.RIGHT or Gravity.CENTER_VERTICAL
        lp.bottomMargin = if (fullScreen) DensityUtil.dip2px(context, 62f) else 0
        (findViewById(R.id.note_btn) as ImageView).layoutParams = lp
    }

    /**
     * Converts the thumb's permille to timeline ms (duration 600000, progress 250 → 150000), lets
     * jumpToTime apply jump points, and restarts the refresh loop only if it isn't already
     * pending. Controls then auto-hide after 5 s.
     */
    private fun finishSeek() {
        showControls(5000)
        seeking = false
        val duration: Long = this.duration
        val seekBar = findViewById(R.id.seek_bar) as SeekBar
        val position = duration * seekBar.progress / 1000
        jumpToTime(position)
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessageDelayed(2, 1000L)
        }
    }

    /**
     * 3600000 ms is one hour, so the controls stay visible for the whole drag; the refresh loop is
     * stopped so it can't move the thumb.
     */
    private fun startSeek() {
        seeking = true
        showControls(3600000)
        handler.removeMessages(2)
    }

    /**
     * While casting, the presenter handles play/pause and the local player is left alone.
     */
    private fun onPlayButtonClick() {
        if (CastStateLiveData.isCasting()) {
            castPresenter.onPlayPauseClick()
        } else {
            togglePlayback()
            showControls(5000)
        }
    }

    /**
     * The index wraps at 5, the size of speedOptions.
     */
    private fun changeSpeed() {
        speedIndex++
        if (speedIndex == 5) {
            speedIndex = 0
        }
        if (speedIndex == 1) {
            (findViewById(R.id.tv_speed) as TextView).text = resources.getString(R.string.str_beishu)
        } else {
            (findViewById(R.id.tv_speed) as TextView).text = speedOptions[speedIndex].toString() + "x"
        }
        videoView!!.setSpeed(speedOptions[speedIndex])
    }

    /**
     * While casting, the cast views are refreshed instead of the local icon.
     */
    private fun refreshPlayButton() {
        if (videoView == null) {
            return
        }
        if (CastStateLiveData.isCasting()) {
            castPresenter.updateCastViews()
            return
        }
        setPlayIcon(videoView!!.isPlaying())
    }

    /**
     * Reports the segment's start_time plus the local position, e.g. start_time 3600000 and local
     * 5000 → 3605000. Nothing is reported while seeking or when the index is outside the list, as
     * with an empty list.
     */
    private fun reportPosition() {
        if (mVideoList.size > 0 && videoListPosition < mVideoList.size) {
            val position = mVideoList[videoListPosition].start_time + videoView!!.currentPosition
            val listener = controllerListener
            if (listener != null && !seeking) {
                listener.seekTo2(position)
            }
        }
    }

    /**
     * Called from message 2 about once a second. Progress is permille: position 90000 of 600000 →
     * 150.
     */
    fun updateProgress() {
        if (seeking) {
            return
        }
        if (videoView != null) {
            val position = currentPosition
            val duration = duration
            lastPosition = position
            if (duration > 0) {
                updateSeekBar((position * 1000 / duration).toInt(), position)
            }

            // 是否在跳播点，是否需要跳播
            var positionNew = getJumpPosition(position)
            // 预测播放是否正确
            if (positionNew > position + 1000) {
                // Example: pair [60000, 120000] at position 61000 gives 120000, which is more than
                // 1000 ahead, so it jumps. jumpToTime returns 120000 again, because an end is not
                // inside its own pair.
                jumpToTime(positionNew)
            }
        }
    }

    /**
     * Local position comes from the cast presenter while casting, otherwise from the player; both
     * are converted with the current segment index. Returns 0 when no view is set.
     */
    val currentPosition: Long
        get() {
            if (videoView == null) {
                return 0
            }
            return if (CastStateLiveData.isCasting()) {
                val position = castPresenter.currentPosition
                toGlobalPosition(position)
            } else {
                val position = videoView!!.currentPosition
                toGlobalPosition(position)
            }
        }

    /**
     * Converts a position within the current segment to a timeline position through mHelper.
     */
    private fun toGlobalPosition(position: Long): Long {
        return mHelper.addPositionAt(videoListPosition, position)
    }


    /**
     * Walks the cumulative segment ends. With durations [300000, 400000] and position 500000, the
     * first end 300000 is passed, so start becomes 300000; the second end 700000 holds it, giving
     * seekPos 200000 in segment 1. A position equal to an end stays in that segment. A position
     * beyond the total matches nothing and does nothing.
     */
    private fun seekInList(position: Long) {
        var start: Long = 0

        // 寻找要播放的视频索引
        for (i in mVideoList.indices) {
            val end = start + mVideoList[i].duration
            if (position > end) {
                start = end
                continue
            }

            // 在当前视频内
            val seekPos = position - start
            // Same segment: seek directly, then restart the refresh loop one second later.
            if (videoListPosition == i) {
                videoView!!.seekTo(seekPos)
                Log.d("ReplayMediaController", "seekTo $seekPos in $i")
                handler.removeMessages(2)
                handler.sendEmptyMessageDelayed(2, 1000L)
            } else {
                // Different segment: load and start it. The delayed runnable also seeks the Lelink
                // cast session to the same local offset, truncated to Int milliseconds.
                videoListPosition = i
                videoView!!.setVideoPath(getVideoUrl(mVideoList[i]))
                videoView!!.start()
                // 切换视频后延迟跳转进度
                handler.postDelayed({
                    videoView!!.seekTo(seekPos)
                    LelinkHelper.getInstance().seekTo(seekPos.toInt())
                    handler.removeMessages(2)
                    handler.sendEmptyMessageDelayed(2, 1000L)
                }, 2000)
            }
            break
        }
    }

    /**
     * Dragging only updates the time label; the seek itself happens when tracking stops, through
     * finishSeek.
     */
    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser && videoView != null) {
                // Uses the same permille-to-ms mapping as finishSeek.
                val position = duration * progress / 1000

                val str = MediaUtil.formatTime(position)

                Log.d("ReplayMediaController", duration.toString() + "," + progress + "," + position + "," + str)
                val txtCurrentTime = findViewById(R.id.progress_txt) as TextView?
                txtCurrentTime?.text = str
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            startSeek()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (videoView == null) return
            finishSeek()
        }
    }

    /**
     * Takes a timeline position; casting forwards it to the presenter, otherwise it is resolved to
     * a segment by seekInList.
     */
    fun seekTo(position: Long) {
        if (CastStateLiveData.isCasting()) {
            castPresenter.onSeekTo(position)
        } else {
            seekInList(position)
        }
    }

    // 1: 隐藏控制条, 2: 刷新进度
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        // Message 2 reposts itself every 1000 ms only while not seeking, so a seek ends the loop;
        // finishSeek, seekInList and startPlayback start it again, and removeHandlerMessages stops
        // both loops.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> hideControls()
                2 -> {
                    if (!seeking) {
                        updateProgress()
                        reportPosition()
                        refreshPlayButton()
                        sendMessageDelayed(obtainMessage(2),
                                1000L)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Property initializers run in textual order, so handler and seekBarChangeListener already
     * exist when initView wires them up.
     */
    init {
        initView()
    }

    /**
     * Only a playing view is paused and marked as paused by the user; the icon is refreshed either
     * way.
     */
    fun pauseVideo() {
        val view = videoView ?: return
        if (view.isPlaying()) {
            recordPlayListener?.stop()
            view.pause()
            view.setPausedByUser(true)
        }
        refreshPlayButton()
    }

    fun removeHandlerMessages() {
        handler.removeMessages(2)
        handler.removeMessages(1)
    }

    /**
     * If an error requested a reload, the current segment is loaded again first. Then playback
     * starts, the controls are shown, the refresh loop restarts at once, and
     * controllerListener.onError and recordPlayListener.start are called.
     */
    fun startPlayback() {
        val view = videoView ?: return
        if (!view.isPlaying()) {
            if (needReload) {
                val url = getVideoUrl(mVideoList[videoListPosition])
                view.setVideoPath(url)
                // lastPosition is a timeline position; if it falls in another segment, seekInList
                // switches to that segment.
                seekInList(lastPosition)
                needReload = false
            }

            view.start()
            showControls()
            view.setPausedByUser(false)
            handler.removeMessages(2)
            handler.sendEmptyMessage(2)
            controllerListener?.onError()
            recordPlayListener?.start()
        }
        refreshPlayButton()
    }

    /**
     * back_btn serves as the shown/hidden marker, because showControls and hideControls both set
     * it.
     */
    fun toggleControls() {
        if ((findViewById(R.id.back_btn) as ImageView).visibility == VISIBLE) {
            hideControls()
        } else {
            showControls()
        }
    }

    fun setJumpPointArray(jumpPointArray: LongArray) {
        jumpPoints = jumpPointArray
    }

    /**
     * showControls is re-run because several views depend on fullScreen.
     */
    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        showControls()
    }

    /** jumpPoints holds [start, end] pairs; inside a pair the index of its end, else 0. */
    private fun findIndex(points: LongArray?, position: Long): Int {
        // Example: points [10000, 20000, 50000, 60000] at 55000 match at i = 2 and return 3, so
        // the caller jumps to 60000. Since an end index is never 0, 0 means no match. With an odd
        // length the last value is ignored.
        if (points == null) return 0
        var i = 0
        while (i + 1 < points.size) {
            if (position >= points[i] && position < points[i + 1]) return i + 1
            i += 2
        }
        return 0
    }

    /**
     * Returns the end of the pair containing position, or position unchanged.
     */
    private fun getJumpPosition(position: Long): Long {
        Log.d("ReplayMediaController", "getJumpPosition " + position)
        if (jumpPoints != null) {
            Log.d("ReplayMediaController", "getJumpPosition size=" + jumpPoints!!.size)
            val index = findIndex(jumpPoints, position)
            if (index > 0) {
                Log.d("ReplayMediaController", "getJumpPosition return " + index)
                return jumpPoints!![index]
            }
        }
        return position
    }

    fun setPlayIcon(playing: Boolean) {
        if (playing) {
            (findViewById(R.id.play_btn) as ImageView).setImageResource(R.drawable.btn_video_pause)
        } else {
            (findViewById(R.id.play_btn) as ImageView).setImageResource(R.drawable.btn_video_start_selector)
        }
    }

    /**
     * Replaces any pending auto-hide with a new one after delay ms. The title shows only in full
     * screen, and the toggle button only outside it.
     */
    @JvmOverloads
    fun showControls(delay: Int = 5000) {
        showState = true
        handler.removeMessages(1)
        handler.sendMessageDelayed(handler.obtainMessage(1), delay.toLong())
        (findViewById(R.id.title_txt) as TextView).visibility = if (fullScreen) VISIBLE else GONE
        (findViewById(R.id.back_btn) as ImageView).visibility = VISIBLE
        (findViewById(R.id.play_btn) as ImageView).visibility = VISIBLE
        (findViewById(R.id.bottom_layout) as LinearLayout).visibility = VISIBLE
        (findViewById(R.id.toggle_btn) as ImageView).visibility = if (fullScreen) GONE else VISIBLE
        (findViewById(R.id.share_btn) as ImageView).visibility = if (shareButtonVisible) VISIBLE else GONE
        findViewById<FrameLayout>(R.id.layout_points).visibility = VISIBLE
        (findViewById(R.id.more_btn) as ImageView).visibility = if (!fullScreen && moreButtonVisible) VISIBLE else GONE
        (findViewById(R.id.layout_more) as LinearLayout).visibility = if (buttonLayoutVisible) VISIBLE else GONE

        // 根据是否全屏调整笔记按钮位置
        updateNoteButtonLayout()
        (findViewById(R.id.note_btn) as ImageView).visibility = if (noteVisible) VISIBLE else View.GONE

        // 显示投屏视图
        castPresenter.updateCastViews()

        // 刷新播放按钮显示
        refreshPlayButton()
    }

    /**
     * Shows or hides the buffering overlay and starts or stops its rotation.
     */
    private fun showLoading(show: Boolean) {
        Log.d("ReplayMediaController", "showLoading $show")
        (findViewById(R.id.ll_loading) as RelativeLayout).visibility = if (show) VISIBLE else GONE
        if (show) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.rotate_common)
            (findViewById(R.id.iv_loading) as ImageView).startAnimation(anim)
        } else {
            (findViewById(R.id.iv_loading) as ImageView).clearAnimation()
        }
    }

    /**
     * The note button stays visible only in full screen and only when enabled.
     */
    fun hideControls() {
        showState = false
        (findViewById(R.id.title_txt) as TextView).visibility = GONE
        (findViewById(R.id.back_btn) as ImageView).visibility = GONE
        (findViewById(R.id.play_btn) as ImageView).visibility = GONE
        (findViewById(R.id.bottom_layout) as LinearLayout).visibility = GONE
        (findViewById(R.id.toggle_btn) as ImageView).visibility = GONE
        (findViewById(R.id.share_btn) as ImageView).visibility = GONE
        (findViewById(R.id.more_btn) as ImageView).visibility = GONE
        (findViewById(R.id.layout_points) as FrameLayout).visibility = GONE
        (findViewById(R.id.note_btn) as ImageView).visibility = if (noteVisible && fullScreen) VISIBLE else GONE

        // 隐藏投屏视图
        castPresenter.updateCastViews()
    }


    // 获取视频播放地址
    fun getVideoUrl(item: LiveVideoItem): String {
        // Picks the first non-empty URL in the order 480p → 720p → original.
        var url = item.video_480p_url
        if (TextUtils.isEmpty(url)) {
            url = item.video_720p_url
            if (TextUtils.isEmpty(url)) {
                url = item.video_orig_url
            }
        }
        // Parameters are appended with "&"; the logged host is parsed from the URL before they are
        // added.
        val rawUrl = url + "&" + PathUtil.getUrlParams()
        val uri = Uri.parse(url)
        lava.LavaAgntReportLog("video", "replay", 0, uri.host, "",
                rawUrl + " , getVideoUrl")
        com.drarotix.qun.activity.BaseActivity.log2sd(this, "video replay getVideoUrl $rawUrl")
        return rawUrl
    }

    /**
     * Seeks only when the jump-adjusted target lies in a different whole second, e.g. from 12400
     * to 12900 both give 12, so no seek happens.
     */
    fun jumpToTime(position: Long) {
        val cur = currentPosition
        Log.d("ReplayMediaController", "jumpAddPoint from $cur to $position")
        val pos_new = getJumpPosition(position)
        if (cur / 1000 != pos_new / 1000) {
            seekTo(pos_new)
        }
    }

    /**
     * Marker x = time × seek-bar width / duration, plus the bar's left edge, minus 1.5dp. Width
     * 1000 px, duration 600000 and time 150000 give 250 px. The seek bar must already be measured
     * and duration must be non-zero. Negative times are skipped.
     */
    fun drawJumpPoints(pointArray: LongArray) {
        findViewById<FrameLayout>(R.id.layout_points).removeAllViews()
        for (time in pointArray) {
            if (time >= 0) {
                val iv = ImageView(context)
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val duration = duration
                val offset = time * (findViewById(R.id.seek_bar) as SeekBar).measuredWidth / duration
                layoutParams.setMargins((offset + (findViewById(R.id.seek_bar) as SeekBar).left - DensityUtil.dip2px(context, 1.5f)).toInt(), 0, 0, 0)
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                iv.setImageResource(R.drawable.icon_jump_point)
                findViewById<FrameLayout>(R.id.layout_points).addView(iv, layoutParams)
            }
        }
    }

    @JvmOverloads
    fun updateSeekBar(progress: Int, position: Long = duration * progress / 1000): String {
        if (Math.abs((findViewById(R.id.seek_bar) as SeekBar).progress - progress) > 10) {
            (findViewById(R.id.seek_bar) as SeekBar).progress = progress
        }
        val str = MediaUtil.formatTime(position)
        Logger.debug("ReplayMediaController", "setSeekBarChange " + progress + "%% " + str)
        val duration_txt = findViewById(R.id.progress_txt) as TextView?
        duration_txt?.text = str
        return str
    }

    /**
     * Total length of all segments, in ms.
     */
    val duration: Long
        get() = mHelper.totalDuration

    /**
     * Returns -1 when no view is set.
     */
    fun getSeekWhenPrepared(): Long {
        return if (videoView == null) {
            -1
        } else videoView!!.getSeekWhenPrepared()
    }

    /**
     * Finds the segment containing the current timeline position; returns null if that index falls
     * outside the list.
     */
    fun getCurrentVideo(): LiveVideoItem? {
        val position = currentPosition
        val item = mHelper.locateChild(position)
        return if (item.index < mVideoList.size) {
            mVideoList[item.index]
        } else null
    }

    /**
     * Releases the cast presenter when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        castPresenter.release()
    }

    /**
     * Starts the next segment. After the last one, playback stops and the first segment is loaded
     * without starting, so the next play restarts from the beginning.
     */
    override fun onCompletion(mp: NELivePlayer) {

        // 播放下一个视频
        if (videoListPosition < mVideoList.size - 1) {
            videoListPosition++
            val url = getVideoUrl(mVideoList[videoListPosition])
            videoView!!.setVideoPath(url)
            videoView!!.requestFocus()
            videoView!!.start()
        } else {
            videoView!!.stop()
            videoListPosition = 0
            val url = getVideoUrl(mVideoList[videoListPosition])
            videoView!!.setVideoPath(url)
            recordPlayListener?.stop()
        }
    }

    /**
     * Logs the failing URL, swallows any exception from that logging, marks the segment for
     * reload, calls controllerListener.onExit and returns true.
     */
    override fun onError(mp: NELivePlayer, what: Int, extra: Int): Boolean {
        try {
            val url = getVideoUrl(mVideoList[videoListPosition])
            val uri = Uri.parse(url)
            lava.LavaAgntReportLog("video", "replay", what, uri.host, "", url)
            com.drarotix.qun.activity.BaseActivity.log2sd(this, "video live onError($what) $url")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        needReload = true
        controllerListener?.onExit()
        return true
    }

    /**
     * recordPlayListener is stopped whenever a seek completes.
     */
    override fun onSeekComplete(neLivePlayer: NELivePlayer) {
        recordPlayListener?.stop()
    }

    /**
     * Shows the loading spinner for 701 only while the view is in a playback state. Returns false.
     */
    override fun onInfo(mp: NELivePlayer, what: Int, extra: Int): Boolean {
        // 701: 开始缓冲, 702: 缓冲结束
        when (what) {
            701 -> if (videoView!!.isInPlaybackState()) {
                showLoading(true)
            }
            702 -> showLoading(false)
        }
        return false
    }

    fun setOnClickControllerListener(listener: OnClickListener?) {
        onClickControllerListener = listener
    }

    fun setControllerListener(listener: OnReplayControllerListener?) {
        controllerListener = listener
    }

    /**
     * Copies the list, rebuilds mHelper and loads the first segment without starting it. Shows the
     * total duration, or a placeholder when it is 0.
     */
    fun setVideoList(videoList: List<LiveVideoItem>) {
        this.mVideoList.clear()
        this.mVideoList.addAll(videoList)
        mHelper = MultiMediaPlayHelper(this.mVideoList)
        if (this.mVideoList.isNotEmpty()) {
            val url = getVideoUrl(this.mVideoList[0])
            videoView!!.setVideoPath(url)
            val duration = duration
            (findViewById(R.id.duration_txt) as TextView).text = if (duration > 0) MediaUtil.formatTime(duration) else "--:--:--"
        }
    }

    /**
     * Empty titles are ignored, and the previous title is kept.
     */
    fun setTitle(title: String) {
        if (!TextUtils.isEmpty(title)) {
            (findViewById(R.id.title_txt) as TextView).text = title
        }
    }

    fun setRecordPlayListener(recordPlayListener: OnRecordPlayListener) {
        this.recordPlayListener = recordPlayListener
    }

    /**
     * Setting the seek bar max to 1000 makes progress permille, which every position conversion
     * here relies on. castView is created first because the presenter is built around it; it is
     * then given the presenter.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.replay_controller_layout, this)
        val myGestureListener = MyGestureListener()
        gestureDetector = GestureDetector(context, myGestureListener)
        setOnClickListener { v ->
            onClickControllerListener?.onClick(v)
            toggleControls()
        }
        (findViewById(R.id.back_btn) as ImageView).setOnClickListener { controllerListener?.onPlay() }
        (findViewById(R.id.share_btn) as ImageView).setOnClickListener { controllerListener?.onReset() }
        (findViewById(R.id.toggle_btn) as ImageView).setOnClickListener { controllerListener?.onResume2() }
        (findViewById(R.id.more_btn) as ImageView).setOnClickListener { controllerListener?.onPause2() }
        (findViewById(R.id.note_btn) as ImageView).setOnClickListener { controllerListener?.onFinish() }
        (findViewById(R.id.play_btn) as ImageView).setOnClickListener { onPlayButtonClick() }
        (findViewById(R.id.tv_speed) as TextView).setOnClickListener { changeSpeed() }
        (findViewById(R.id.seek_bar) as SeekBar).setOnSeekBarChangeListener(seekBarChangeListener)
        (findViewById(R.id.seek_bar) as SeekBar).max = 1000
        AmplifyViewUtil.amplify(findViewById(R.id.seek_bar) as SeekBar, 50)

        // 初始化投屏
        castView = ReplayCastViewImpl(this)
        castPresenter = ReplayControllerCastPresenterImpl(this, castView)
        castView.setPresenter(castPresenter)
    }

    /**
     * Double tap toggles playback, touch down records the base progress, and a mostly horizontal
     * scroll feeds the slide overlay.
     */
    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            togglePlayback()
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            slideBaseProgress = (findViewById(R.id.seek_bar) as SeekBar).progress
            return true
        }

        /**
         * Uses the total displacement since the gesture began, not the per-event distance: 200 px
         * to the right gives +10 permille.
         */
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val startX = e1.x
            val currentX = e2.x
            val startY = e1.y
            val currentY = e2.y
            val xMove = currentX - startX
            val yMove = startY - currentY
            if (Math.abs(xMove) >= Math.abs(yMove)) {
                updateSlideProgress(xMove / 20)
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        /**
         * Notifies the click listener with a null view, then toggles the controls.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onClickControllerListener?.onClick(null)
            toggleControls()
            return super.onSingleTapConfirmed(e)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * The first call of a slide enters seek mode. base + change is clamped to 0..1000, e.g. base
     * 400 with change -450 → 0. The actual seek happens on ACTION_UP.
     */
    private fun updateSlideProgress(progress: Float) {
        if (!sliding) {
            startSeek()
            sliding = true
        }
        val change = progress.toInt()
        val ll_slide_progress = findViewById(R.id.ll_slide_progress) as LinearLayout
        ll_slide_progress.visibility = VISIBLE
        if (slideBaseProgress + change > 0) {
            if (slideBaseProgress + change < 1000) {
                (findViewById(R.id.tv_slide_progress) as TextView).text = updateSeekBar(slideBaseProgress + change)
            } else {
                (findViewById(R.id.tv_slide_progress) as TextView).text = updateSeekBar(1000)
            }
        } else {
            (findViewById(R.id.tv_slide_progress) as TextView).text = updateSeekBar(0)
        }
        (findViewById(R.id.tv_slide_duration) as TextView).text =
                if (duration > 0) MediaUtil.formatTime(duration) else "--:--:--"
    }

    private fun hideSlideProgress() {
        val ll_slide_progress = findViewById(R.id.ll_slide_progress) as LinearLayout
        ll_slide_progress.visibility = GONE
    }

    /**
     * Does nothing without a view.
     */
    fun togglePlayback() {
        val view = videoView ?: return
        if (view.isPlaying()) {
            pauseVideo()
        } else {
            startPlayback()
        }
    }

    /**
     * After a scroll the detector doesn't consume ACTION_UP, so the code falls through: it hides
     * the slide overlay and commits the slide seek once.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }
        if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            hideSlideProgress()
            if (sliding) {
                finishSeek()
                sliding = false
            }
        }
        return super.onTouchEvent(event)
    }

    companion object
}
