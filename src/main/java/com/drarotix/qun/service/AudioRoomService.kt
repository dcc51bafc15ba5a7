/*
 * Plays audio in a background service: the service holds a list of rooms, each with one or more
 * audio clips, and plays them through a single ExoPlayer. Remote clients call mBinder, and most of
 * its calls post numeric message codes to handler. The private methods load a room, prepare its
 * clips as one media source, and update the audio bar and audio focus. Player events come back
 * through playerListener, which sets mPrepareState, applies the pending mCommand, moves on at
 * completion and reports each event to the bound IAudioCallbackService. Position and speed are
 * saved as a Snapshot under mSnapshotKey.audioId and restored later, also after a network loss.
 */
package com.drarotix.qun.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.IAudioCallbackService
import com.drarotix.qun.IAudioRoomService
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.engine.behavior.BehaviorBean
import com.drarotix.qun.engine.behavior.insertBehavior
import com.drarotix.qun.engine.behavior.upsertBehavior
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.service.audioroom.Snapshot
import com.drarotix.qun.service.model.AudioRoomBean
import com.drarotix.qun.service.model.AudioSnapshotKey
import com.drarotix.qun.service.model.Command
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.MultiMediaPlayHelper

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

//后台音频播放
class AudioRoomService : Service(), IAudioWidget {

    /**
     * Shows the notification bar. Its isPlaying flag is set true by showPausedUi and false by
     * showPlayUi, so true means the paused state is shown.
     */
    private lateinit var mAudioBar: AudioBarController
    // 消息码由 AudioRoomHandler 处理
    private lateinit var handler: Handler
    /**
     * Remote listener for playback events. It is null until callbackServiceConnection connects,
     * and it is set back to null on disconnect or binder death, so notifyCallback drops events
     * while it is null.
     */
    private var callbackService: IAudioCallbackService? = null
    /**
     * Unlinks itself and clears callbackService when the callback process dies. The next
     * getDuration call then asks for a new bind through requestCallbackBind.
     */
    private lateinit var deathRecipient: IBinder.DeathRecipient
    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy.
     */
    private lateinit var networkReceiver: BroadcastReceiver

    /**
     * Set when a player error happens while offline. onNetConnected restores playback only when
     * this flag is set, and clears it on every connect.
     */
    private var pendingNetRestore = false
    /**
     * Stops requestCallbackBind from posting a second bind request while one is still pending. It
     * is cleared on connect or when bindService returns false.
     */
    private var isBinding = false

    /**
     * Maps a position to the clip that plays at that position within the current room. It is
     * rebuilt by loadRoom and cleared by stopRoom.
     */
    private var mPlayHelper: MultiMediaPlayHelper<AudioBean>? = null
    /**
     * The single player instance. It is null after stopRoom, and every path that uses it either
     * checks for null or posts a message code instead.
     */
    private var mExoPlayer: ExoPlayer? = null
    /**
     * Last sampled playback position in milliseconds, taken from the player by
     * updateCurrentPosition. Snapshots, play limits and behavior records read this value and not
     * the live player.
     */
    private var mCurrentPosition: Int = 0
    /**
     * Mirrors ExoPlayer's isPlaying through onIsPlayingChanged, and is exposed as isPlaying2.
     */
    private var mIsPlaying = false

    /**
     * Builds the controllers and the player before the handler exists, then posts 1709 with no
     * delay. deathRecipient is assigned before bindCallbackService because onServiceConnected
     * links it to the callback binder.
     */
    override fun onCreate() {
        super.onCreate()
        logDebug("----> onCreate 启动前台service")
        // Reset on every create so that startRoom treats the first start as unprepared and calls
        // playRoom.
        mPrepareState = -1
        mAudioBar = AudioBarController(this)
        audioFocusManager = AudioFocusManager(this)
        initPlayer()
        handler = AudioRoomHandler(this)
        handler.sendEmptyMessageDelayed(1709, 0)
        deathRecipient = IBinder.DeathRecipient {
            logDebug("enter play Service binderDied ")
            callbackService?.asBinder()?.unlinkToDeath(deathRecipient, 0)
            callbackService = null
        }
        bindCallbackService()
        networkReceiver = NetWorkReceiver(this)
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Shuts down in this order: stop listening, unbind, send a final destroy event, drop queued
     * messages, then release the player. Removing the queued messages first means no posted code
     * runs after the service is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(networkReceiver)
        unbindService(callbackServiceConnection)
        notifyCallback("com.drarotix.qun.service.audio.destroy", 0, 0)
        handler.removeCallbacksAndMessages(null)
        if (mExoPlayer != null) {
            // stopRoom saves a snapshot before it releases the player, so the last position
            // survives the destroy.
            stopRoom()
        }
        mRoomList.clear()
        mAudioBar.release()
        logDebug("---->onDestroy，前台service被杀死")
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. onCreate then runs
     * again with an empty room list.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun setPlaying(playing: Boolean) {
        mIsPlaying = playing
    }

    /**
     * Speed is applied directly on the calling thread. handleReady reapplies playSpeed each time
     * the player becomes ready.
     */
    fun setPlaybackSpeed(mm: Float) {
        mExoPlayer?.let {
            it.setPlaybackParameters(PlaybackParameters(mm))
        }
    }

    private var currentIndex = -1  //播放的index
    /**
     * Key under which snapshots are saved and loaded. saveSnapshot on the binder copies its
     * contents, so the key object itself is never replaced.
     */
    private val mSnapshotKey = AudioSnapshotKey()

    /**
     * Holds the pending seek target and whether playback should start. It is consulted on ready,
     * on seek completion and on error.
     */
    private val mCommand = Command()
    private var mPrepareState = -1 // -1 未准备，10 正在准备媒体，1 媒体准备好了，-2 准备时出错
    /**
     * Holds the current room's cover URL. getRoomName on the binder returns this value.
     */
    private var coverUrl: String = ""
    /**
     * Set only through setVolume on the binder, and only for values strictly between 0.5 and 5.
     */
    private var playSpeed = 1.0f

    /**
     * Room list supplied by clients through saveSnapshot on the binder. Every index such as
     * currentIndex refers into this list.
     */
    private val mRoomList = ArrayList<AudioRoomBean>()

    private lateinit var audioFocusManager: AudioFocusManager

    /**
     * Binder given to clients. Playback actions are posted to handler rather than run on the
     * calling binder thread. Getters read the service fields directly.
     */
    private val mBinder = object : IAudioRoomService.Stub() {

        override fun isReady(): Boolean {
            // Returns mAudioBar.isPlaying, which showPausedUi sets true.
            return mAudioBar.isPlaying
        }

        override fun setDataSource(id: String) {
            logDebug(" binder playById $id")
            if (Macro.isNotEmptyString(id)) {
                // Blank ids are ignored. A valid id is posted as 1716 with the id as the message
                // object.
                handler.sendMessage(handler.obtainMessage(1716, id))
            }
        }

        override fun saveSnapshot(key: AudioSnapshotKey, rawList: MutableList<Any?>) {
            // Entries that are not AudioRoomBean are dropped before any other step.
            val list = rawList.filterIsInstance<AudioRoomBean>()
            logDebug(" binder setData gid=" + key.audioId + " size=" + list.size)
            mSnapshotKey.copyFrom(key)
            // Compared against the old list before it is replaced. On a change, 1713 is posted,
            // the same code that pause() sends.
            val changeRoomList = isRoomListChanged(list)
            if (changeRoomList) {
                handler.sendEmptyMessage(1713)
            }
            // Captured before clearing. Only a first fill of an empty list posts 1711, which the
            // log calls HANDLER_RESTORE. Later refills only refresh the cover.
            val isEmpty = mRoomList.isEmpty()
            mRoomList.clear()
            mRoomList.addAll(list)
            // Makes sure getDuration and getMediaPath have a helper, built from the first room's
            // clips, before any room is loaded.
            if (mPlayHelper == null && list.isNotEmpty()) {
                mPlayHelper = MultiMediaPlayHelper(mRoomList[0].audioList)
            }
            if (isEmpty) {
                logDebug(" binder setData HANDLER_RESTORE")
                handler.sendEmptyMessage(1711)
            } else {
                updateCover()
            }
        }

        override fun getCurrentPosition(): Int {
            return mCurrentPosition
        }

        override fun getData(): MutableList<AudioRoomBean> {
            return mRoomList
        }

        override fun getDuration(): Int {
            // Doubles as the trigger that rebinds the callback service whenever it is missing.
            requestCallbackBind()
            return if (mPlayHelper != null) {
                mPlayHelper!!.totalDuration.toInt()
            } else {
                // Fallback when no room has been loaded.
                7200
            }
        }

        override fun getMediaPath(): String {
            // Finds the clip that plays at the current position, falling back to clip 0. It
            // returns an empty string when currentIndex or the clip index is out of range.
            val location =
                mPlayHelper?.locateChildWithOffset(getCurrentPosition().toLong())
            val childIndex = location?.index ?: 0
            return getAudioUrl(currentIndex, childIndex)
        }

        override fun getSeekWhenPrepared(): Int {
            // Returns the seek target held by mCommand.
            return mCommand.positionMs
        }

        override fun getRoomName(): String {
            return coverUrl
        }

        override fun isPlaying(): Boolean {
            // Returns isPlaying2, which onIsPlayingChanged keeps in line with the player's
            // isPlaying.
            return this@AudioRoomService.isPlaying2
        }

        override fun getVolume(): Float {
            // Returns playSpeed, the speed last accepted by setVolume.
            logDebug(" binder getPlaySpeed $playSpeed")
            return playSpeed
        }

        override fun release() {
            logDebug(" binder prev")
            // Posts 1717. The log line labels this call as prev.
            handler.sendEmptyMessage(1717)
        }

        override fun next() {
            logDebug(" binder next")
            handler.sendEmptyMessage(1718)
        }

        override fun pause() {
            logDebug(" binder pause")
            handler.sendEmptyMessage(1713)
        }

        override fun getMediaName(): String {
            return currentId
        }

        override fun getBufferPercent(): Int {
            // 正在准备媒体时按 0 返回
            return if (mPrepareState == 10) 0 else mPrepareState
        }

        override fun seekTo(msec: Int): Int {
            logDebug(" binder seekTo $msec")
            return if (mExoPlayer == null) {
                -1
            } else {
                handler.sendMessage(handler.obtainMessage(1721, msec))
                // The seek is posted first, and the return value is worked out on the calling
                // thread. If duration is 5000 and msec is 6000, then 5000 lies in 1..5999 and the
                // result is 2. If msec is 3000, the result is 0. A duration of 0 or less always
                // gives 0.
                if (duration in 1..(msec - 1)) 2 else 0
            }
        }

        override fun start() {
            logDebug(" binder start")
            handler.sendEmptyMessage(1712)
        }

        override fun stop() {
            logDebug(" binder stop")
            handler.sendEmptyMessage(1714)
        }

        override fun setVolume(leftVolume: Float) {
            logDebug(" binder setPlaySpeed $leftVolume")
            // Both bounds are exclusive, so values of 0.5 and 5 are ignored without any effect.
            if (leftVolume > 0.5f && leftVolume < 5f) {
                playSpeed = leftVolume
                handler.sendMessage(handler.obtainMessage(1722, leftVolume))
                // isPlaying here is the binder's own isPlaying(). When nothing is playing, pause()
                // is posted after the speed change.
                if (!isPlaying) {
                    pause()
                }
            }
        }

    }

    /**
     * Returns an empty string unless both the room index and the clip index are in range. For
     * example, roomIndex 1 with 3 rooms and index 2 with 2 clips gives an empty string.
     */
    private fun getAudioUrl(roomIndex: Int, index: Int): String {
        var url = ""
        if (roomIndex >= 0 && roomIndex < mRoomList.size) {
            val bean = mRoomList[roomIndex]
            val listenList = bean.audioList
            if (index >= 0 && index < listenList.size) {
                url = AudioRoomHelper.buildAudioUrl(listenList[index])
                logDebug("dur=" + listenList[index].duration + "    getUrl = $url")
            }
        }
        return url
    }

    private val callbackServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            callbackService = IAudioCallbackService.Stub.asInterface(service)
            // Links the death recipient as soon as the binder arrives, so a dead callback process
            // clears callbackService.
            callbackService?.asBinder()?.linkToDeath(deathRecipient, 0)
            logDebug(" callbackServiceConnection connected")
            isBinding = false
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            callbackService = null
            logDebug(" callbackServiceConnection disconnected")
        }
    }

    /**
     * Events are dropped without notice while no callback service is bound.
     */
    private fun notifyCallback(what: String, arg1: Int, arg2: Int) {
        callbackService?.onPlayback(what, arg1, arg2)
    }

    // region >>>>>>>>>>>>>>  核心播放逻辑  <<<<<<<<<<<<<<

    private fun requestCallbackBind() {
        // Posts 1720 at most once until the bind completes or fails.
        if (!isBinding && callbackService == null) {
            isBinding = true
            handler.sendEmptyMessage(1720)
        }
    }

    /**
     * Clamps the target to the range 0 to duration once the duration is known. For example, with
     * duration 60000, a target of 75000 becomes 60000 and -5 becomes 0. While the duration is
     * TIME_UNSET, the seek always goes to 0.
     */
    private fun seekPlayer(player: ExoPlayer?, millis: Int) {
        player?.run {
            var seekPosition = 0L
            if (duration != C.TIME_UNSET) {
                seekPosition = Math.min(Math.max(0, millis.toLong()), duration)
            }
            seekTo(seekPosition)
            logDebug("seekToEx millis=$millis seekPosition=$seekPosition")
        }
    }

    /**
     * Empty while no room is loaded, that is when currentIndex is -1 or beyond the list.
     */
    private val currentId: String
        get() = if (currentIndex in 0 until mRoomList.size) {
            mRoomList[currentIndex].id
        } else {
            ""
        }

    /**
     * Room ids must parse as Long. An empty or non-numeric currentId throws NumberFormatException,
     * which is caught, and nothing is saved.
     */
    private fun saveSnapshot() {
        try {
            val snapshot = Snapshot(
                mSnapshotKey.position,
                currentId.toLong(),
                mCurrentPosition,
                coverUrl, playSpeed
            )
            snapshot.save(this, mSnapshotKey.audioId)
            logDebug(" snapshot.save key=" + mSnapshotKey.audioId + " " + snapshot)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    /**
     * Checks only the size and the first id. For example, [A,B] against [A,C] counts as unchanged,
     * and two empty lists count as unchanged.
     */
    private fun isRoomListChanged(list: List<AudioRoomBean>): Boolean {
        if (mRoomList.size != list.size) {
            return true
        }
        return if (mRoomList.isNotEmpty()) {
            mRoomList[0].id != list[0].id
        } else {
            false
        }
    }

    /**
     * The caller must pass an index inside mRoomList. playRoom checks this, and moveToFirstRoom
     * runs only when a room exists. This method sets currentIndex, which currentId and the bar
     * buttons depend on.
     */
    private fun loadRoom(index: Int) {
        currentIndex = index
        mPlayHelper = MultiMediaPlayHelper(mRoomList[currentIndex].audioList)
        updateTitle()
        coverUrl = getCoverUrlAt(index)
        updateCover()
    }

    private fun updateTitle() {
        logDebug(" updateName $currentIndex")
        mAudioBar.setTitle(getRoomTitle(currentIndex))
        updateButtons()
    }

    private fun updateButtons() {
        logDebug(" updateButtons " + currentIndex + " in " + mRoomList.size)
        mAudioBar.setPrevVisible(hasPrevious())
        mAudioBar.setNextVisible(hasNext())
    }

    /**
     * With no file id, the bundled icon is shown. Otherwise a 150 by 150 image is fetched
     * asynchronously, and the bar is updated from the OkHttp callback thread.
     */
    private fun updateCover() {
        logDebug(" updateCover $coverUrl")
        val url = coverUrl
        val fileId = CdnFileIdUtil.toFileId(url)
        if (fileId.isNotEmpty()) {
            val client = OkHttpClient()
            val url3 = CdnFileIdUtil.buildSizedImageUrl(fileId, 150, 150)

            val request = Request.Builder()
                .url(url3)
                .build()
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                // On failure the previous cover stays in place.
                override fun onFailure(call: Call, e: IOException) {
                    logDebug(" updateCover onFailure $coverUrl")
                }

                override fun onResponse(call: Call, response: Response) {
                    val inputStream = response.body()!!.byteStream()
                    val bmp = BitmapFactory.decodeStream(inputStream)
                    response.close()
                    // A body that cannot be decoded leaves the cover unchanged.
                    if (bmp == null) {
                        return
                    }
                    logDebug(" updateCover on  w=" + bmp.width + " h=" + bmp.height)
                    mAudioBar.setCover(bmp)
                }
            })

        } else {
            mAudioBar.setCoverResource(R.drawable.cqicon)
        }
    }

    fun updateCurrentPosition() {
        // Converts the player's Long position to Int milliseconds. The value is 0 when there is no
        // player.
        mCurrentPosition = if (mExoPlayer != null) mExoPlayer!!.currentPosition.toInt() else 0
    }

    fun bindCallbackService() {
        try {
            val intent = Intent(this, AudioCallbackService::class.java)
            intent.setPackage(Xnw.getInstance().packageName)
            // BIND_NOT_FOREGROUND keeps this binding from raising the callback service's
            // scheduling priority. A false return clears isBinding so that a later
            // requestCallbackBind can try again.
            val bindSucceed = bindService(intent, callbackServiceConnection, Context.BIND_NOT_FOREGROUND)
            if (!bindSucceed) {
                isBinding = false
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    fun togglePlayPause() {
        // mAudioBar.isPlaying is true while the paused state is shown, so a true value starts
        // playback.
        if (mAudioBar.isPlaying) {
            startRoom()
        } else {
            pauseRoom()
        }
    }

    fun checkPlayLimit() {
        // Playback pauses once the position reaches the room's limitSeconds. For example, with a
        // limit of 300 and mCurrentPosition 301500, currentSec is 301, which is at least 300, so
        // playback pauses. A limit of 0 or less turns the check off.
        if (currentIndex >= 0) {
            val audioRoomBean = mRoomList[currentIndex]
            val lesson_audio_time = audioRoomBean.limitSeconds
            val currentSec = mCurrentPosition / 1000
            if (lesson_audio_time > 0 && currentSec >= lesson_audio_time) {
                pauseRoom()
            }
        }
    }

    /**
     * Returns an empty string for an out-of-range index or a blank cover. A blank cover in range
     * logs two warnings.
     */
    override fun getCoverUrlAt(index: Int): String {
        if (index in 0 until mRoomList.size) {
            val bean = mRoomList[index]
            val coverUrl = bean.coverUrl
            if (Macro.isNotEmptyString(coverUrl)) {
                return coverUrl
            }
            logDebug(" WARN: getCoverUrl return space at index=" + index + " name=" + bean.name)
        }
        logDebug(" WARN: getCoverUrl return space at index=$index")
        return ""
    }

    override val playIndex: Int
        get() = currentIndex

    override fun getRoomTitle(index: Int): String {
        if (index in 0 until mRoomList.size) {
            val bean = mRoomList[index]
            val title = bean.name
            if (Macro.isNotEmptyString(title)) {
                return title
            }
        }
        // Used when the index is out of range or the name is blank.
        return getString(R.string.no_subject)
    }

    override fun hasNext(): Boolean {
        // With 3 rooms, index 2 gives false. With currentIndex -1 and a non-empty list it gives
        // true.
        return currentIndex < mRoomList.size - 1
    }

    override fun hasPrevious(): Boolean {
        // False both for the first room and when no room is loaded (-1).
        return currentIndex > 0
    }

    @Synchronized
    fun initPlayer() {
        if (mExoPlayer == null) {
            logDebug(" playSound new ")
            mExoPlayer =
                ExoPlayer.Builder(this, DefaultMediaSourceFactory(this, AudioExtractorsFactory.instance))
                    .build().apply {
                        addListener(playerListener)
                    }
        }
    }

    override val isPlaying2: Boolean
        get() = mIsPlaying

    fun playNext() {
        // The pending command is dropped even when no next room exists.
        mCommand.reset()
        if (mExoPlayer != null && hasNext()) {
            playRoom(currentIndex + 1)
        }
    }

    fun onNetConnected() {
        logDebug(
            "onNetConnect isPlay=" + isPlaying2 + " isWillPlay=" + mCommand.isWillPlay
        )
        // Restores only when play was requested, nothing is playing, and the failure happened
        // offline.
        if (mCommand.isWillPlay && !isPlaying2 && pendingNetRestore) {
            logDebug("onNetConnect HANDLER_RESTORE")
            handler.sendEmptyMessage(1711)
        }
        pendingNetRestore = false
    }

    /**
     * Updates the UI flags and saves the snapshot even when the player is not prepared. When
     * requestFocus is true, audio focus is abandoned.
     */
    fun pauseRoom(requestFocus: Boolean = true) {
        logDebug(" pauseRoom ")
        showPausedUi()
        // Only a prepared, playing player is told to stop. Otherwise playWhenReady is left
        // unchanged.
        if (mPrepareState == 1) {
            if (mExoPlayer != null && mExoPlayer!!.isPlaying) {
                mExoPlayer!!.playWhenReady = false
            }
        }
        if (requestFocus) {
            audioFocusManager.abandonFocus()
        }
        val id = currentId
        if (id.isNotEmpty()) {
            saveSnapshot()
            val beh = BehaviorBean(
                currentId,
                "8002", "0", "0", "0", "0"
            )
            // Records whole seconds. For example, 125400 ms is stored as "125".
            beh.value = (mCurrentPosition / 1000).toString()
            beh.upsertBehavior(this)
        }
    }

    fun playById(id: String) {
        // The same id only resumes playback. A different id that matches the saved snapshot posts
        // 1711 so that its saved position is used. Any other id is searched for in mRoomList, and
        // an unknown id is only logged.
        if (TextUtils.equals(id, currentId)) {
            if (!isPlaying2) {
                startRoom()
            }
            logDebug(" playId same ")
        } else {
            val tmp = Snapshot.load(this, mSnapshotKey.audioId)
            if (tmp.isValid() && id == tmp.id.toString()) {
                handler.sendEmptyMessage(1711)
                logDebug(" playId tryRestore ")
                return
            }
            for (i in mRoomList.indices) {
                if (id == mRoomList[i].id) {
                    playRoom(i)
                    return
                }
            }
            logDebug(" playId not find in " + mRoomList.size)
        }
    }

    fun playPrevious() {
        mCommand.reset()
        if (mExoPlayer != null && hasPrevious()) {
            playRoom(currentIndex - 1)
        }
    }

    fun tryRestore() {
        logDebug(" tryRestore ")
        // An invalid snapshot ends the restore. With no player, 1711 is posted again and the
        // method returns. Otherwise the saved speed is applied before startPlay seeks to the saved
        // position.
        val snapshot = Snapshot.load(this, mSnapshotKey.audioId)
        if (!snapshot.isValid()) {
            return
        }
        logDebug(" tryRestore " + snapshot.id + " current=" + snapshot.currentMills)
        if (mExoPlayer == null) {
            handler.sendEmptyMessage(1711)
            logDebug(" tryRestore HANDLER_RESTORE")
            return
        }
        setPlaybackSpeed(snapshot.speed)
        startPlay(snapshot.id.toString(), snapshot.currentMills)
        logDebug(" tryRestore startPlay id=" + snapshot.id + " currentMills=" + snapshot.currentMills)
    }

    fun seekTo2(millis: Int) {
        seekPlayer(mExoPlayer, millis)
    }

    /**
     * Needs both a player and a loaded room. playWhenReady keeps the current playing state, or
     * starts playback when playOnPrepare is true, before the clamped seek.
     */
    fun seekToRoom(millis: Int, playOnPrepare: Boolean = false) {
        logDebug("seekToRoom millis=$millis current id=$currentId")
        if (mExoPlayer == null) {
            logDebug("seekToRoom error: player is null")
            return
        }

        if (currentId.isEmpty()) {
            logDebug("seekToRoom error: id is empty")
            return
        }
        if (mExoPlayer != null) {
            mExoPlayer!!.playWhenReady = isPlaying2 || playOnPrepare
        }
        seekPlayer(mExoPlayer, millis)
    }

    /**
     * Branches on mPrepareState. Unprepared or failed states reload the current room, which
     * playRoom ignores while currentIndex is -1. A prepared player is handed to audioFocusManager
     * if it is not already playing. State 10 matches no branch, so only the UI flags and the
     * notification change.
     */
    fun startRoom() {
        logDebug(" startRoom id=" + currentId + " mPrepareState=" + mPrepareState)
        showPlayUi()

        mAudioBar.startForegroundNotification()

        when (mPrepareState) {
            -2, -1, 0 -> playRoom(currentIndex)
            1 -> {
                val player = mExoPlayer
                if (player != null) {
                    if (!player.isPlaying) {
                        audioFocusManager.requestFocus(player)
                    }
                }
            }
            2 -> readyFileList2(currentIndex, true)
        }
    }

    /**
     * Saves the snapshot before releasing, then resets the index, the helper and the prepare
     * state. mRoomList is kept.
     */
    fun stopRoom() {
        logDebug(" stopRoom ")
        if (mExoPlayer != null) {
            saveSnapshot()
            mExoPlayer!!.stop()
            mExoPlayer!!.clearMediaItems()
            mExoPlayer!!.release()
            mExoPlayer = null
        }
        audioFocusManager.abandonFocus()
        currentIndex = -1
        mPlayHelper = null
        mPrepareState = -1
    }

    private fun startPlay(id: String, millis: Int) {
        logDebug("startPlay id=$id pos=$millis")
        // For another room, playRoom starts preparing first and the target position is then stored
        // in mCommand. handleReady passes the player to mCommand.onPlayerReady once it is ready.
        if (id != currentId) {
            for (i in mRoomList.indices) {
                if (id == mRoomList[i].id) {
                    playRoom(i)
                    mCommand.prepare(millis, true)
                    return
                }
            }
            logDebug("startPlay error: not found id=$id")
        } else {
            seekToRoom(millis, true)
        }
    }

    /**
     * isWillPlay records the intent to play. Seek completion and onNetConnected read it, and the
     * bar flag is inverted as described at mAudioBar.
     */
    private fun showPlayUi() {
        mAudioBar.isPlaying = false
        mCommand.isWillPlay = true
    }

    private fun showPausedUi() {
        mAudioBar.isPlaying = true
        mCommand.isWillPlay = false
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> {
                    logDebug(" ++++  playSound idle ")
                }
                Player.STATE_BUFFERING -> {
                    logDebug(" ++++  playSound onBuffering ")
                    notifyCallback("com.drarotix.qun.service.audio.BufferingUpdate", 1, 0)
                }
                Player.STATE_READY -> {
                    // Every transition into READY, including one after buffering, runs
                    // handleReady.
                    mExoPlayer?.run { handleReady(this) }
                }
                Player.STATE_ENDED -> {
                    mExoPlayer?.run { handleCompletion(this) }
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (playWhenReady) {
                // A play request on an already ready player causes no state change, so handleReady
                // is called here instead.
                mExoPlayer?.run { if (playbackState == Player.STATE_READY) handleReady(this) }
            } else {
                logDebug(" onPlayWhenReadyChanged playWhenReady=false reason=$reason ")
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            logDebug(" ++++  playSound onError what=" + error.errorCode + " cause=" + error.message)
            notifyCallback("com.drarotix.qun.service.audio.error", error.errorCode, 0)
            error.printStackTrace()
            // Online, the UI simply shows paused. Offline, the position is saved and
            // pendingNetRestore lets NetWorkReceiver resume playback after the next connect.
            if (isNetworkAvailable(this@AudioRoomService)) {
                showPausedUi()
            } else {
                saveSnapshot()
                pendingNetRestore = true
            }
            mCommand.onPlayerError()

            // 准备媒体期间出错，标记为出错状态
            if (mPrepareState == 10) {
                mPrepareState = -2
            }
        }


        override fun onIsPlayingChanged(isPlaying: Boolean) {
            setPlaying(isPlaying)
            logDebug(" onIsPlayingChanged = $isPlaying")
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            logDebug("onLoadingChanged:$isLoading")
            notifyCallback("com.drarotix.qun.service.audio.loading", if (isLoading) 1 else 0, 0)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                // Reached only from this player's listener, and stopRoom sets mExoPlayer to null
                // only after stop and release.
                val player = mExoPlayer!!
                // The seek counts as done (arg1 1) when no command is pending or the player is
                // near its target; 0 tells the callback the seek failed.
                val first = if (mCommand.isInSync(player)) 1 else 0
                logDebug(" playSound onSeekCompletion index=$currentIndex first=$first ")
                // Applies the play or pause intent that was recorded before the seek, then clears
                // the command.
                mExoPlayer?.playWhenReady = mCommand.isWillPlay
                mCommand.reset()
                notifyCallback("com.drarotix.qun.service.audio.SeekComplete", first, 0)
            }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            logDebug(" ++++  onPlaybackParametersChanged speed=" + playbackParameters.speed + " ")
        }

        override fun onTracksChanged(tracksInfo: Tracks) {
            logDebug(" onTracksChanged")
            notifyCallback("com.drarotix.qun.service.audio.Info", 0, 0)
        }
    }

    /**
     * Prepares the clips of roomIndex on the current player and sets mPrepareState to 10. read
     * becomes playWhenReady. With no player, nothing is prepared and the state stays unchanged. An
     * out-of-range index is only logged.
     */
    private fun readyFileList2(roomIndex: Int, read: Boolean) {
        fun prepareMediaList(array: ArrayList<AudioBean>) {
            mExoPlayer?.let { player ->
                mPrepareState = 10
                player.playWhenReady = read

                // A single clip streams over plain HTTP with the "xnwa" user agent. Lists of other
                // sizes, including empty ones, go through the cache data source as one
                // concatenated source, and clips with an empty fileId are skipped.
                if (array.size == 1) {
                    val url = AudioRoomHelper.buildAudioUrl(array[0])
                    val factory =
                        DefaultHttpDataSource.Factory().setUserAgent("xnwa")
                    val audioSource =
                        ProgressiveMediaSource.Factory(
                            factory,
                            AudioExtractorsFactory.instance
                        )
                            .createMediaSource(MediaItem.fromUri(url))
                    player.setMediaSource(audioSource)
                    player.prepare()
                    logDebug(" prepareAudioList url=$url")
                } else {
                    val generalMediaSource = ConcatenatingMediaSource()
                    val factory =
                        ProgressiveMediaSource.Factory(
                            MyCacheDataSourceFactory.getInstance(this),
                            AudioExtractorsFactory.instance
                        )

                    for (i in array) {
                        if (i.fileId.isEmpty()) continue
                        val url = AudioRoomHelper.buildAudioUrl(i)
                        val mediaSource = factory.createMediaSource(MediaItem.fromUri(url))
                        generalMediaSource.addMediaSource(mediaSource)
                        logDebug(" prepareAudioList add=$url")
                    }

                    player.setMediaSource(generalMediaSource)
                    //准备播放
                    player.prepare()
                }
            }
            logDebug(" prepareAudioList size=" + array.size)
        }
        logDebug("readyFileList index=$roomIndex ")
        if (roomIndex in 0 until mRoomList.size) {
            try {
                prepareMediaList(mRoomList[roomIndex].audioList)
            } catch (e: IOException) {
                logDebug("readyFile " + e.localizedMessage)
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        } else {
            logDebug("readyFileList error: index=$roomIndex ")
        }
    }

    /**
     * Runs only for a prepared player. When the room does not advance, the player rewinds to 0,
     * shows paused, releases focus, records behavior "8001" and reports Completion with arg1 0.
     */
    private fun handleCompletion(player: ExoPlayer) {
        logDebug(" playSound onCompletion " + currentIndex)
        if (mPrepareState == 1 && !tryAdvanceOnCompletion(player)) {
            showPausedUi()
            player.seekTo(0L)
            audioFocusManager.abandonFocus()
            BehaviorBean(
                currentId,
                "8001", "0", "0", "0", "0"
            ).insertBehavior(this)
            notifyCallback("com.drarotix.qun.service.audio.Completion", 0, 0)
        }
    }

    /**
     * Returns true with Completion arg1 2 when the next room is allowed. At the last room it loads
     * room 0 without playing and reports 3. It returns false when the next room exists but
     * enableNext is off, or when no room is loaded.
     */
    private fun tryAdvanceOnCompletion(player: ExoPlayer): Boolean {
        val room = currentRoom
        if (room != null) {
            val isNext = hasNext() && room.enableNext
            logDebug(" playSound onCompletion isNext=$isNext enable=" + room.enableNext)
            if (isNext) {
                playNext()
                notifyCallback("com.drarotix.qun.service.audio.Completion", 2, 0)
                return true
            }
            if (!hasNext()) {
                logDebug(" playSound onCompletion isLoopList=true")
                audioFocusManager.abandonFocus()
                player.stop()
                player.clearMediaItems()
                moveToFirstRoom()
                notifyCallback("com.drarotix.qun.service.audio.Completion", 3, 0)
                return true
            }
        }
        return false
    }

    /**
     * Marks the player prepared and reapplies the speed. Focus is requested only when
     * mCommand.onPlayerReady reports true.
     */
    private fun handleReady(player: ExoPlayer) {
        logDebug(" onReady showPlay=" + mAudioBar.isPlaying)
        mPrepareState = 1
        setPlaybackSpeed(playSpeed)
        val prepared = mCommand.onPlayerReady(player, mAudioBar)
        if (prepared) {
            audioFocusManager.requestFocus(player)
        }
        notifyCallback("com.drarotix.qun.service.audio.prepared", 0, 0)
        val snapshot = Snapshot.load(this, mSnapshotKey.audioId)
        logDebug("onReady Snapshot.load=$snapshot")
        // Writes a snapshot only when none is valid or the saved one belongs to another room, so
        // repeated READY states do not rewrite it each time.
        if (!snapshot.isValid() || snapshot.id.toString() != currentId) {
            saveSnapshot()
        }
    }

    private fun playRoom(index: Int) {
        logDebug(" -- playRoom index=$index ")
        // Indices outside the room list are ignored, so mRoomList[currentIndex] in loadRoom
        // stays in range.
        if (index < 0 || index >= mRoomList.size) {
            return
        }
        // With no player, 1710 is posted and the room is not loaded.
        mAudioBar.startForegroundNotification()
        //播放之前，reset
        if (mExoPlayer == null) {
            //如果播放器为空，就重新播放
            handler.sendEmptyMessage(1710)
            return
        }
        // Clears the previous room's media before the new sources are set.
        mExoPlayer?.apply {
            stop()
            clearMediaItems()
        }

        // readyFileList2 reads mRoomList[index] directly, so it can run before loadRoom updates
        // currentIndex.
        readyFileList2(index, true)

        loadRoom(index)
        // The play UI is skipped while mCommand holds a seekable command.
        if (!mCommand.isSeekable()) {
            showPlayUi()
        }
    }

    private fun moveToFirstRoom() {
        // Reached only from tryAdvanceOnCompletion after currentRoom was found, so mRoomList holds
        // at least one room and mExoPlayer is set. Room 0 is prepared with playWhenReady false.
        logDebug(" -- moveFirstRoom ")
        mAudioBar.startForegroundNotification()
        //播放之前，reset
        mExoPlayer!!.stop()
        mExoPlayer!!.clearMediaItems()
        readyFileList2(0, false)
        loadRoom(0)
        showPausedUi()
    }

    private val currentRoom: AudioRoomBean?
        get() = if (currentIndex in 0 until mRoomList.size) mRoomList[currentIndex] else null

    companion object {

        /**
         * True only when an active network exists and reports itself as available.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable
        }

        fun logDebug(s: String) {
            // Each message goes both to logcat and to the SdLogUtils log file under the same tag.
            Log.d("AudioRoomService", s)
            SdLogUtils.writeLog("AudioRoomService", s)
        }
    }

    /**
     * Limits container detection to MP3 and Ogg. One lazy instance is shared by the player and the
     * progressive sources.
     */
    private class AudioExtractorsFactory : ExtractorsFactory {
        override fun createExtractors(): Array<Extractor> {
            return arrayOf(Mp3Extractor(), OggExtractor())
        }

        companion object {
            val instance by lazy { AudioExtractorsFactory() }
        }
    }

    /**
     * Holds the service until onDestroy unregisters it. Only broadcasts with an available network
     * reach onNetConnected.
     */
    private class NetWorkReceiver(private val service: AudioRoomService) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                val available = isNetworkAvailable(it)
                logDebug("network $available")
                if (available) {
                    service.onNetConnected()
                }
            }
        }
    }
}
