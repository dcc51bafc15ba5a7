/*
 * Holds a process-wide map from user id to a 0..100 volume and turns entries into 0..10 levels on
 * lookup. The setters replace the map or store the current and default volumes, and @Volatile
 * makes each write visible to other threads.
 */
package com.drarotix.qun.activity.room.interact.model

object ActorVolumeDataSource {
    @Volatile
    private var volumeMap: Map<String, Int>? = null
    @Volatile
    private var currentVolume: Int = 0
    @Volatile
    private var defaultVolume: Int = 0

    // maps a 0..100 volume onto a 0..10 level
    fun toLevel(volume: Int): Int {
        return when {
            volume <= 0 -> 0
            volume >= 100 -> 10
            else -> volume / 10
        }
    }

    fun getLevel(uid: String?): Int {
        if (uid.isNullOrEmpty()) return 0
        // A missing map or an unknown uid gives level 0, the same as silence.
        return volumeMap?.get(uid)?.let {
            toLevel(it)
        } ?: 0
    }

    fun setCurrentVolume(curVolume: Int) {
        currentVolume = curVolume
    }

    fun setVolumeMap(map: Map<String, Int>?) {
        volumeMap = map
    }

    fun setDefaultVolume(defVolume: Int) {
        defaultVolume = defVolume
    }
}
