/*
 * Declares the playback controls of a mix player: volume, seeking, position and duration, start,
 * pause, resume, stop, play mode, and track or path selection.
 */
package com.drarotix.qun.activity.room.live.mix

import com.drarotix.qun.activity.room.live.mix.bean.MusicBean

/**
 * 混合音乐播放器的接口
 */
interface IMixPlayer {
    fun setVolume(value: Float)
    fun seekTo(time: Long)
    fun stop()
    val currentPosition: Long
    val duration: Long
    fun startMixing()
    fun onPlayModeChanged(listMode: Boolean)
    fun setMusicPath(path: String)
    fun playMusic(music: MusicBean)
    fun resume()
    fun pause()
}
