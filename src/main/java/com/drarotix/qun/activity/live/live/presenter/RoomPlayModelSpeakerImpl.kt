/*
 * Answers playback questions for the speaker's side of a live room. The video counts as always
 * open and joining the interact room is always refused, so canPlay depends only on casting and on
 * whether the class is an audio live. autoPlay is stored and returned but canPlay never reads it.
 */
package com.drarotix.qun.activity.live.live.presenter

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.room.live.play.RoomPlayContract

class RoomPlayModelSpeakerImpl(
        private val classModel: EnterClassModel,
        interactEnabled: Boolean,
        autoPlay: Boolean
) : RoomPlayContract.IModel {
    private var autoPlay: Boolean = autoPlay

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    override fun canJoinInteractRoom(): Boolean {
        return false
    }

    override fun setAutoLiving(autoLiving: Boolean) {
        // Nothing to do for this model.
    }

    override fun isInteractAllowed(): Boolean {
        return !LearnMethod.isVideoOnly(classModel)
    }

    override fun isAutoPlay(): Boolean {
        return autoPlay
    }

    override fun isVideoOpen(): Boolean {
        return true
    }

    /**
     * Because isVideoOpen is fixed to true, a non-casting audio-live class gives false and a
     * non-casting class of any other learn method gives true.
     */
    override fun canPlay(): Boolean {
        return !CastStateLiveData.isCasting()
            && isVideoOpen()
            && !LearnMethod.isAudioLive(classModel)
    }
}
