package com.drarotix.qun.service

/**
 * What the audio room's notification bar reads from the service: the room being played, its title
 * and cover, whether there is a previous or next room, and the playing state.
 */
interface IAudioWidget {
    val playIndex: Int

    val isPlaying2: Boolean

    fun setPlaying(playing: Boolean)

    fun getCoverUrlAt(index: Int): String

    fun getRoomTitle(index: Int): String

    fun hasNext(): Boolean

    fun hasPrevious(): Boolean
}
