/*
 * Drives background music mixing for a live room: it merges pending uploads and a paged server
 * list into one adapter, picks which song to play, and hands playback to the NERtc audio-mixing
 * engine. Data arrives through the MusicDataSource callback and the upload progress listener, and
 * each arrival rebuilds the list and re-resolves currentMusic. Playback calls talk to the engine
 * only while RoomInteractStateSupplier reports an active state; otherwise they keep state such as
 * willSeekPosition to apply later. While playing, MixHandler polls the engine each second through
 * syncPlaybackState, and a track end, either polled or signalled by a MixEventFlag event, goes
 * through checkPlayNext to loop or advance.
 */
package com.drarotix.qun.activity.room.live.mix

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.View
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.live.mix.adapter.MixListAdapter
import com.drarotix.qun.activity.room.live.mix.bean.MixEventFlag
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean
import com.drarotix.qun.activity.room.live.mix.controller.DeleteMenuController
import com.drarotix.qun.activity.room.live.mix.data.MusicDataSource
import com.drarotix.qun.activity.room.live.mix.data.MusicUploadDataSource
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.lang.ref.WeakReference
import kotlin.math.abs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MixPresenterImpl(
    private val activity: BaseActivity,
    private val source: MusicDataSource.ISource
) : MixContract.IPresenter, IMixPlayer {
    private var handler: MixHandler? = null
    /**
     * Kept in the 0..1 range by setVolume and turned into the engine's 0..100 scale by
     * getSendVolume, so 0.667 becomes 66.
     */
    private var volume = 0.667f
    /**
     * Holds the URL built by buildMusicUrl; the engine reads it only when startMixing builds a new
     * mixing option.
     */
    private var musicPath = ""
    var isPlaying = false
        private set
    /**
     * Muting zeroes only the local playback volume; the send volume stays at the slider value.
     */
    private var isMuted = false

    // 当前播放的音乐
    var currentMusic: MusicBean? = null
        private set

    // 列表循环/单曲循环
    private val isListMode: Boolean get() = mixMode == MODE_LIST

    private val audioManager: AudioManager? =
        activity.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    @Synchronized
    private fun resetAudioMode() {
        audioManager?.let { audioManager ->
            if (audioManager.mode != AudioManager.MODE_NORMAL) {
                audioManager.mode = AudioManager.MODE_NORMAL
            }
        }
    }

    /**
     * Uploads fill the first rows in reverse storage order, then the server list follows. With 2
     * uploads and 3 list items, position 0 gives upload valueAt(1), 1 gives valueAt(0), 2 gives
     * musicList[0], 4 gives musicList[2], and 5 gives null.
     */
    private val adapterResource = object : MixListAdapter.AdapterResource {
        override fun getItem(position: Int): MusicBean? {
            return if (position >= 0 && position < uploadSource.getBeans().size()) {
                uploadSource.getBeans().valueAt(uploadSource.getBeans().size() - 1 - position)
            } else {
                musicList?.let {
                    val i = position - uploadSource.getBeans().size()
                    if (i >= 0) if (i < it.size) it[i] else null else null
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            return 1
        }

        override fun getItemCount(): Int {
            // Must match getItem's mapping: the upload count plus the list size, with a null list
            // counted as 0.
            return uploadSource.getBeans().size() + (musicList?.size ?: 0)
        }
    }


    private val callback: MusicDataSource.ICallback = object : MusicDataSource.ICallback {
        override fun onLoadFinished(hasNextPage: Boolean) {
            view?.setRefreshing(hasNextPage)
            // A further page or a successful refresh means musicList was just replaced, so uploads
            // the server already lists are dropped from it and shown only once, in the upload
            // rows.
            if (hasNextPage) removeUploadedFromList()
            onMusicListChanged()
        }

        override fun onRefreshFinished(success: Boolean) {
            view?.setListLoading(success)
            if (success) removeUploadedFromList()
            onMusicListChanged()
        }

        override fun onItemDeleted(id: Long) {
            // Only the id is set, so removeMusicLocally matches this bean against uploads and the
            // list by id alone.
            val bean = MusicBean().also { it.id = id }
            val next = if (currentMusic != null && currentMusic!!.id == id) findNextMusic() else null
            if (removeMusicLocally(bean)) {
                if (currentMusic != null && currentMusic!!.id == bean.id) {
                    // The next song is looked up before removal and stop(), because findNextMusic
                    // needs the song in the list and stop() clears currentMusic.
                    var bean = next
                    stop()
                    // findNextMusic returns currentMusic itself when no other playable song
                    // follows it, and that song is the one just deleted, so nothing is selected
                    // instead.
                    if (bean != null && bean.id == id) bean = null
                    setCurrentMusic(bean)
                }
                log("onDeleteMusic id=$id currentMusic=$currentMusic")
                onMusicListChanged()
            }
        }

        override fun onListUpdated(total: Int, list: ArrayList<MusicBean>) {
            // Only stores the new list; the redraw happens in onLoadFinished or onRefreshFinished.
            musicList = list
        }
    }


    /**
     * Null until the first onListUpdated; getItem, hasMusic, findDefaultMusic and findNextMusic
     * all read it.
     */
    private var musicList: ArrayList<MusicBean>? = null

    /**
     * Handles a track end; success is true for the engine's MixEventFlag event and false for the
     * polled near-end check. Calls within 3 seconds of the last full check count as duplicates of
     * the same end and can only schedule one delayed replay in single mode; the playNextScheduled
     * flag keeps it to one until the next full check clears it.
     */
    @Synchronized
    private fun checkPlayNext(success: Boolean) {
        log("checkPlayNext current=$currentPosition duration=$duration")
        if (lastCheckTime + 3_000 > System.currentTimeMillis()) {
            if (success) {
                if (!isListMode && !playNextScheduled) {
                    playNextScheduled = true
                    view?.getRootView()?.postDelayed({ playCurrentMusic() }, 200)
                }
            }
            return
        }
        lastCheckTime = System.currentTimeMillis()
        if (isListMode) {
            // A song picked by the user less than 500 ms ago can make the previous track report
            // its end; that report is consumed once and ignored, so the new pick is not skipped.
            if (pendingMusic != null && SystemClock.uptimeMillis() - lastSelectTime < 500
                && pendingMusic == currentMusic
            ) {
                pendingMusic = null
                return
            }
            val next = findNextMusic()
            if (next != null) {
                // findNextMusic returns currentMusic when nothing else playable exists, so the
                // same song is rewound instead of restarted.
                if (currentMusic != null && next.id == currentMusic!!.id) {
                    seekTo(0)
                } else {
                    NERtcEx.getInstance().stopAudioMixing()
                    playMusic(next)
                }
            }
        } else {
            // In single mode, a polled end (success false) only rewinds, and an engine end rewinds
            // and then restarts the same song after 200 ms.
            playNextScheduled = false
            if (currentMusic != null) {
                if (success) {
                    seekTo(0)
                    view?.getRootView()?.postDelayed({ playCurrentMusic() }, 200)
                } else {
                    seekTo(0)
                }
            }
        }
    }

    private val uploadSource: MusicUploadDataSource = MusicUploadDataSource(activity)

    private val progressListener: MusicUploadDataSource.IMusicProgressListener =
        object : MusicUploadDataSource.IMusicProgressListener {
            override fun onUploadFail(localId: Int, code: Int, message: String?) {
                updateControlState()
            }

            override fun onUploadSuccess(localId: Int, bean: MusicBean) {
                // A finished upload becomes the current song only when nothing is selected, so the
                // player shows its length before any list has loaded.
                if (currentMusic == null && bean != null && T.isNotEmpty(bean.localPath)) {
                    try {
                        setCurrentMusic(bean)
                        // A temporary MediaPlayer reads the local file just to get its length in
                        // ms and is released in finally even if prepare throws; any failure clears
                        // the selection again.
                        val player = MediaPlayer()
                        val duration = try {
                            player.setDataSource(bean.localPath)
                            player.prepare()
                            player.duration.also { player.stop() }
                        } finally {
                            player.release()
                        }
                        // The duration is in ms and the view takes seconds, so 185000 ms shows as
                        // 0 of 185.
                        if (duration > 0) {
                            activity.runOnUiThread {
                                view?.setPlayProgress(0, duration / 1000)
                            }
                        }
                    } catch (e: Exception) {
                        setCurrentMusic(null)
                    }
                }
                updateControlState()
            }

            override fun onProgress(localId: Int, progress: Int) {
                updateControlState()
            }
        }

    /**
     * Removes from musicList the first entry whose id equals each upload that already has a server
     * id (id > 0); uploads without a server id are skipped.
     */
    private fun removeUploadedFromList() {
        if (uploadSource.getBeans().size() > 0 && musicList!!.size > 0) {
            for (i in 0 until uploadSource.getBeans().size()) {
                val uploadBean = uploadSource.getBeans().valueAt(i)
                if (uploadBean.id > 0) {
                    for (bean in musicList!!) {
                        if (uploadBean.id == bean.id) {
                            musicList!!.remove(bean)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads are scanned from the last index down. Unsaved beans (id <= 0) match by localId and
     * saved ones by id; the server list is searched only for saved beans. Stops at the first
     * removal and returns true, or returns false when nothing matched.
     */
    private fun removeMusicLocally(bean: MusicBean): Boolean {
        var i = uploadSource.getBeans().size() - 1
        while (i >= 0) {
            val itemBean = uploadSource.getBeans().valueAt(i)
            if (bean.id <= 0 && bean.localId == itemBean.localId) {
                uploadSource.getBeans().removeAt(i)
                return true
            } else if (bean.id > 0 && bean.id == itemBean.id) {
                uploadSource.getBeans().removeAt(i)
                return true
            }
            --i
        }
        if (bean.id > 0) {
            for (i in musicList!!.indices) {
                val itemBean = musicList!![i]
                if (bean.id == itemBean.id) {
                    musicList!!.removeAt(i)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Unsaved uploads are removed at once; saved songs are deleted through the source, and the
     * local removal waits for onItemDeleted.
     */
    private fun deleteMusic(bean: MusicBean) {
        if (bean.id <= 0) {
            if (removeMusicLocally(bean)) {
                view?.notifyAdapterChanged()
            }
        } else {
            source.deleteMusic(bean.id)
        }
    }

    /**
     * Prefers the bean returned by uploadSource.findUploadedBean, then the first list entry whose
     * fileid passes T.isNotEmpty.
     */
    private fun findDefaultMusic(): MusicBean? {
        var bean = uploadSource.findUploadedBean()
        if (bean == null && musicList != null) {
            for (i in musicList!!.indices) {
                val temp = musicList!![i]
                if (T.isNotEmpty(temp.fileid)) {
                    bean = temp
                    break
                }
            }
        }
        return bean
    }

    private fun buildMusicUrl(bean: MusicBean): String {
        return "http://cdn.media-files.example/down/f:" + bean.fileid + "/ct:1/" + bean.filename + ".mp3"
    }

    private fun getSendVolume(): Int {
        return (volume * 100).toInt()
    }

    private fun getPlaybackVolume(): Int {
        return if (isMuted) {
            0
        } else {
            getSendVolume()
        }
    }

    private fun hasMusic(): Boolean {
        return uploadSource.getBeans().size() > 0 || musicList != null && musicList!!.size > 0
    }

    // 查找下一首
    private fun findNextMusic(): MusicBean? {
        var find = false
        if (currentMusic != null) {
            // With an empty list the last displayed row is upload valueAt(0); otherwise it is the
            // last list entry.
            if (!T.isNonEmptyArrayList(musicList)) {
                if (uploadSource.getBeans().size() > 0) {
                    val bean = uploadSource.getBeans().valueAt(0)
                    if (currentMusic!!.id > 0 && bean!!.id == currentMusic!!.id) {
                        find = true
                    }
                }
            } else if (currentMusic!!.id > 0 && musicList!![musicList!!.size - 1].id == currentMusic!!.id) {
                find = true
            }
            // 优先播放上传的音乐
            for (i in uploadSource.getBeans().size() - 1 downTo 0) {
                val bean = uploadSource.getBeans().valueAt(i)
                if (find && bean.id > 0 && T.isNotEmpty(bean.fileid)) {
                    return bean
                }
                if (currentMusic!!.id == bean.id) {
                    find = true
                }
            }
            if (musicList != null) {
                for (i in musicList!!.indices) {
                    val bean = musicList!![i]
                    if (find && bean.id > 0 && T.isNotEmpty(bean.fileid)) {
                        return bean
                    }
                    if (currentMusic!!.id == bean.id) {
                        find = true
                    }
                }
            }
        }
        // The current song was found but nothing after it is playable, so it repeats; null means
        // the current song is not in either source.
        return if (find) {
            currentMusic
        } else null
    }

    /**
     * Runs after every load or refresh: the current song is swapped for the matching instance from
     * the fresh rows, or cleared if it is gone, and then the first list entry becomes the default
     * with position 0 and its stored duration.
     */
    private fun onMusicListChanged() {
        view?.showLoadingLayout(false)
        view?.setEmptyState(!hasMusic())
        view?.setAdapterResource(adapterResource)
        if (hasMusic()) {
            view?.notifyAdapterChanged()
            selectCurrentFromList()
            if (currentMusic == null && musicList != null && musicList!!.isNotEmpty()) {
                setCurrentMusic(musicList?.get(0))
                currentPosition = 0
                duration = currentMusic?.duration ?: 0
            }
            updateProgressView()
        }
    }

    private fun updateControlState() {
        view?.setEmptyState(!hasMusic())
        view?.setAdapterResource(adapterResource)
        view?.notifyAdapterChanged()
    }

    /**
     * Restarts the current song from the beginning, as the single-mode replay does; status 3 is
     * set first, and startMixing then moves it to 7.
     */
    private fun playCurrentMusic() {
        val music = currentMusic ?: return
        if (T.isNotEmpty(music.fileid)) {
            music.status = 3
        }
        // A replay starts at 0, so any pause-time seek still waiting is dropped.
        willSeekPosition = -1
        if (isPlaying) {
            NERtcEx.getInstance().stopAudioMixing()
        }
        setMusicPath(buildMusicUrl(music))
        onPlayModeChanged(mixMode == MODE_SINGLE)
        // -1 keeps canResumePlayback false until the next poll reads the engine's real position.
        currentPosition = -1
        duration = music.duration
        startMixing()
        updatePlayIcon()
    }

    /**
     * Set with lastSelectTime by onItemClick and consumed by checkPlayNext's 500 ms window.
     */
    private var pendingMusic: MusicBean? = null
    private var lastCheckTime = 0L
    private var lastSelectTime: Long = -1
    override var currentPosition = 0L
        private set
    override var duration = 0L
        private set
    /**
     * Position in ms saved when pausing while not active; resume restarts the song, and the next
     * poll seeks to it and resets it to -1.
     */
    private var willSeekPosition: Long = -1
    private var playNextScheduled = false
    /**
     * True only for a song stopped part-way, such as 30000 of 185000 ms; 0, -1 or the full length
     * fall through to a fresh start in play.
     */
    private val canResumePlayback: Boolean
        get() = currentMusic != null && currentPosition > 0 && currentPosition < duration
    private var mixingOption: NERtcCreateAudioMixingOption? = null

    private var mixMode = MODE_LIST

    var view: MixContract.IView? = null
        private set
    private var firstLoad = true

    /**
     * Listeners and the event bus are wired before the first page is requested, so the first
     * callback finds them in place.
     */
    init {
        uploadSource.setProgressListener(progressListener)
        uploadSource.registerEventBus()
        EventBusUtils.register(this)
        handler = MixHandler(this)
        source.setCallback(callback)

        source.loadFirstPage()
        lastSelectTime = -1
    }


    private fun setCurrentMusic(music: MusicBean?) {
        currentMusic = music
    }

    private fun setMixMode(mode: Int) {
        mixMode = mode
    }

    private fun refreshModeIcon() {
        activity.runOnUiThread {
            val resId = if (isListMode) {
                R.drawable.icon_mix_circle_list
            } else {
                R.drawable.icon_mix_circle_single
            }
            view?.setPlayModeIcon(resId)
        }
    }

    private fun updatePlayIcon() {
        val resId = if (isPlaying) {
            R.drawable.icon_mix_play
        } else {
            R.drawable.icon_mix_pause
        }
        activity.runOnUiThread {
            view?.setPlayIcon(resId)
        }
    }

    /**
     * true starts the one-second poll chain through MixHandler; false removes every queued
     * message, which ends it.
     */
    private fun setPlaying(playing: Boolean) {
        isPlaying = playing
        if (playing) {
            handler?.sendEmptyMessage(0)
        } else {
            handler?.removeCallbacksAndMessages(null)
        }
    }

    private fun updateProgressView() {
        view?.setPlayProgress((currentPosition / 1000).toInt(), (duration / 1000).toInt())
    }

    private fun showNotMixTip() {
        ToastUtil.show(R.string.not_mix_lesson)
        setPlaying(false)
        updatePlayIcon()
    }

    /**
     * Resolves currentMusic by id against the adapter rows and clears it when no row matches.
     */
    private fun selectCurrentFromList() {
        val adapter = adapterResource
        if (currentMusic != null) {
            for (i in 0 until adapter.getItemCount()) {
                if (adapter.getItem(i) != null && adapter.getItem(i)!!.id == currentMusic!!.id) {
                    setCurrentMusic(adapter.getItem(i))
                    return
                }
            }
        }
        setCurrentMusic(null)
    }

    /**
     * Status 7 always refreshes the adapter; other values refresh it only when the status changes.
     */
    private fun setStatusOfCurrent(status: Int) {
        if (currentMusic != null) {
            val orgStatus = currentMusic!!.status
            currentMusic!!.status = status
            if (orgStatus != currentMusic!!.status || status == 7) {
                view?.notifyAdapterChanged()
            }
        }
    }

    /**
     * The engine reports position and duration in ms. Within 500 ms of the end while playing
     * counts as a track end, so a missed end callback still advances; then the progress is shown,
     * and a seek saved by pause is applied once.
     */
    private fun syncPlaybackState() {
        currentPosition = NERtcEx.getInstance().audioMixingCurrentPosition
        duration = NERtcEx.getInstance().audioMixingDuration
        if (abs(currentPosition - duration) < 500) {
            if (isPlaying) { // 避免错误情况，播放结束没有回调
                checkPlayNext(false)
            }
        }
        updateProgressView()
        if (isPlaying) {
            setStatusOfCurrent(STATUS_COMPLETED)
        }
        if (willSeekPosition >= 0) {
            seekTo(willSeekPosition)
            willSeekPosition = -1
        }
        resetAudioMode()
    }

    /**
     * Stops the poll chain for good, because the stopped flag makes MixHandler ignore later
     * messages, and drops both event bus subscriptions.
     */
    override fun onViewCreated() {
        handler?.removeCallbacksAndMessages(null)
        handler?.setStopped(true)
        uploadSource.unregisterEventBus()
        EventBusUtils.unregister(this)
    }

    /**
     * Toggles playback: pause when playing, resume a partly played song, otherwise start the
     * default song or restart the current one.
     */
    override fun play() {
        if (isPlaying) {
            pause()
            updatePlayIcon()
        } else if (canResumePlayback) {
            resume()
            updatePlayIcon()
        } else if (currentMusic == null) {
            val music = findDefaultMusic()
            if (music != null) {
                playMusic(music)
            }
            updatePlayIcon()
        } else {
            val music: MusicBean = currentMusic!!
            playMusic(music)
        }
    }


    override fun onMoreClick() {
        view?.setChecked(isMuted)
    }

    /**
     * The clamped value is always stored, but the engine gets it only while active; otherwise
     * startMixing applies it later.
     */
    override fun setVolume(vol: Float) {
        volume = vol.coerceAtLeast(0f).coerceAtMost(1f)
        if (RoomInteractStateSupplier.isActiveState()) {
            NERtcEx.getInstance().setAudioMixingPlaybackVolume(getPlaybackVolume())
            NERtcEx.getInstance().setAudioMixingSendVolume(getSendVolume())
        }
    }

    override fun loadMore() {
        source.loadMore()
    }

    /**
     * Mixing is refused only when the room is not active and the live status is neither idle nor
     * paused. The option is rebuilt on every start from the current path, mute and volume, and
     * sending is enabled only when the live status is neither idle nor paused.
     */
    override fun startMixing() {
        log("start isTalking=" + RoomInteractStateSupplier.isActiveState() + " isPlaying=" + isPlaying)
        if (!RoomInteractStateSupplier.isActiveState() && !LiveStatusSupplier.isIdle() && !LiveStatusSupplier.isPaused()) {
            showNotMixTip()
            return
        }
        mixingOption = NERtcCreateAudioMixingOption().also { option ->
            option.path = musicPath
            option.sendEnabled = !LiveStatusSupplier.isIdle() && !LiveStatusSupplier.isPaused()
            option.sendVolume = getSendVolume()
            option.playbackEnabled = !isMuted
            option.playbackVolume = getPlaybackVolume()
            option.loopCount = 10000
        }
        NERtcEx.getInstance().startAudioMixing(mixingOption)
        NERtcEx.getInstance().startAudioDump()
        // Volumes are set again right after starting, with the same values as the option.
        NERtcEx.getInstance().setAudioMixingSendVolume(getSendVolume())
        NERtcEx.getInstance().setAudioMixingPlaybackVolume(getPlaybackVolume())
        setStatusOfCurrent(7)

        // Lets the hardware volume keys adjust the music stream while mixing.
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
        setPlaying(true)
    }

    override fun onPlayModeChanged(listMode: Boolean) {
    }

    /**
     * Runs on the main thread; only an event whose isZero is true is treated as a track end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MixEventFlag) {
        if (event.isZero()) {
            checkPlayNext(true)
        }
    }

    override fun setMusicPath(path: String) {
        musicPath = path
    }

    /**
     * Marks the previous song with status 3 when its fileid passes T.isNotEmpty. Switching to
     * another id drops any pending seek and stops the running mix; replaying the same id keeps
     * willSeekPosition, which is how resume returns to a saved position.
     */
    override fun playMusic(music: MusicBean) {
        log("start music=$music")
        if (currentMusic != null && T.isNotEmpty(currentMusic!!.fileid)) {
            currentMusic!!.status = 3
        }
        if (currentMusic == null || currentMusic!!.id != music.id) {
            willSeekPosition = -1
            if (isPlaying) {
                NERtcEx.getInstance().stopAudioMixing()
            }
        }
        setCurrentMusic(music)
        setMusicPath(buildMusicUrl(music))
        onPlayModeChanged(mixMode == MODE_SINGLE)
        currentPosition = -1
        duration = music.duration
        startMixing()
        updatePlayIcon()
    }

    override fun resume() {
        log("resume isTalking=" + RoomInteractStateSupplier.isActiveState() + " isPlaying=" + isPlaying)
        if (RoomInteractStateSupplier.isActiveState()) {
            // A seek saved while inactive means the engine lost the mix, so the song is started
            // again and the next poll seeks to the saved spot.
            if (willSeekPosition >= 0 && currentMusic != null) {
                log("resume start music=$currentMusic willSeek=$currentPosition")
                playMusic(currentMusic!!)
            } else {
                NERtcEx.getInstance().resumeAudioMixing()
            }
            setPlaying(true)
        } else {
            showNotMixTip()
        }
    }

    override fun pause() {
        log("pause isTalking=" + RoomInteractStateSupplier.isActiveState() + " isPlaying=" + isPlaying)
        if (RoomInteractStateSupplier.isActiveState()) {
            NERtcEx.getInstance().pauseAudioMixing()
        } else {
            // The engine cannot be paused here, so the position is kept for resume.
            willSeekPosition = currentPosition
        }
        setPlaying(false)
        updatePlayIcon()
    }

    /**
     * Has no effect while the room is not active; syncPlaybackState and checkPlayNext rely on it
     * only then.
     */
    override fun seekTo(position: Long) {
        log("seekTo ms=$position isTalking=" + RoomInteractStateSupplier.isActiveState() + " isPlaying=" + isPlaying)
        if (RoomInteractStateSupplier.isActiveState()) {
            NERtcEx.getInstance().setAudioMixingPosition(position)
        }
    }

    override fun stop() {
        log("stop isTalking=" + RoomInteractStateSupplier.isActiveState() + " isPlaying=" + isPlaying)
        // Cleared first so updatePlayIcon and later callbacks see no current song; the audio dump
        // stops in either state.
        setCurrentMusic(null)
        if (RoomInteractStateSupplier.isActiveState()) {
            NERtcEx.getInstance().stopAudioMixing()
        }
        NERtcEx.getInstance().stopAudioDump()
        setPlaying(false)
        updatePlayIcon()
    }

    /**
     * Only songs whose fileid passes T.isNotEmpty play; the pick time and song are recorded so
     * checkPlayNext ignores the old track's end report.
     */
    override fun onItemClick(itemView: View?, position: Int, music: MusicBean?) {
        if (music == null) {
            pendingMusic = null
            return
        }
        if (T.isNotEmpty(music.fileid)) {
            lastSelectTime = SystemClock.uptimeMillis()
            pendingMusic = music
            playMusic(music)
        }
    }

    /**
     * Only the playback volume changes, so a muted host still sends the music.
     */
    override fun onMuteChecked(isChecked: Boolean) {
        isMuted = isChecked
        if (RoomInteractStateSupplier.isActiveState()) {
            NERtcEx.getInstance().setAudioMixingPlaybackVolume(getPlaybackVolume())
        }
    }

    /**
     * Each call builds a new dialog bound to this presenter and makes it the view that all later
     * UI updates go to.
     */
    override fun onStop() {
        view = MixDialogFragment.create(this)
        view?.showDialog(activity)
    }

    /**
     * Switching only flips mixMode; the stored option keeps a loop count of 10000, and looping or
     * advancing is decided in checkPlayNext.
     */
    override fun switchPlayMode() {
        setMixMode(if (mixMode == MODE_SINGLE) MODE_LIST else MODE_SINGLE)
        mixingOption?.loopCount = 10000
        refreshModeIcon()
    }

    override fun onItemLongClick(itemView: View?, position: Int, music: MusicBean?) {
        if (music != null) {
            DeleteMenuController(itemView!!.context)
                .also { controller ->
                    controller.setOnClickDeleteListener(object :
                        DeleteMenuController.OnClickDeleteListener {
                        override fun onClickDelete(itemView: View?, position: Int, music: MusicBean?) {
                            // Songs with status 2 cannot be deleted from the menu.
                            if (music!!.status == 2) return
                            deleteMusic(music)
                        }
                    })
                }
                .show(itemView, position, music)
        }
    }

    /**
     * The first call resets a zero volume to the default, shows loading and requests the first
     * page; later calls only redraw from cached state.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        if (firstLoad) {
            firstLoad = false
            if (volume <= 0f) {
                volume = .667f
            }
            view?.setVolumeProgress(getSendVolume(), 100)
            view?.showLoadingLayout(true)
            this.refresh()
        } else {
            if (hasMusic()) {
                updateProgressView()
                updatePlayIcon()
                view?.setAdapterResource(adapterResource)
                view?.notifyAdapterChanged()
            }
            view?.showLoadingLayout(false)
            view?.setEmptyState(!hasMusic())
            refreshModeIcon()
            view?.setVolumeProgress(getSendVolume(), 100)
        }
    }

    override fun refresh() {
        source.loadFirstPage()
    }

    override fun release() {
        if (isPlaying) {
            pause()
            updatePlayIcon()
        }
    }

    /**
     * Posts to the main looper and holds the presenter weakly so pending messages do not keep it
     * alive; each message polls once and schedules the next one 1000 ms later.
     */
    class MixHandler(impl: MixPresenterImpl) : Handler(Looper.getMainLooper()) {
        private var stopped = false
        private val implRef: WeakReference<MixPresenterImpl> = WeakReference(impl)
        fun setStopped(stopped: Boolean) {
            this.stopped = stopped
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The chain ends once setStopped(true) is called or the presenter is collected,
            // because no further message is scheduled.
            if (!stopped) {
                implRef.get()?.let {
                    it.syncPlaybackState()
                    sendEmptyMessageDelayed(0, 1000)
                }
            }
        }

    }

    companion object {
        /**
         * MODE_LIST makes checkPlayNext advance through the rows; MODE_SINGLE makes it replay the
         * same song.
         */
        const val MODE_LIST = 2
        private const val MODE_SINGLE = 1
        private const val STATUS_COMPLETED = 8
        fun log(mes: String) {
            Log.d("Mix", "MixPresenterImpl $mes")
        }
    }
}
