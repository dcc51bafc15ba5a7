/*
 * Answers playback questions for a regular participant's live room from the class model and global
 * supplier flags. Only autoPlay is kept as state, set at construction and through setAutoPlay.
 * Every other answer is computed on each call, so it follows the current casting, video-closed and
 * living flags.
 */
package com.drarotix.qun.activity.live.live.presenter

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isLearning
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.room.live.play.RoomPlayContract
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier

class RoomPlayModelImpl(
        private val classModel: EnterClassModel,
        interactEnabled: Boolean,
        autoPlay: Boolean
) : RoomPlayContract.IModel {
    private var autoPlay: Boolean = autoPlay

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    override fun setAutoLiving(autoLiving: Boolean) {
        // Nothing to do for this model.
    }

    /**
     * All three must hold: the class has video enabled, the user has not closed it through the
     * supplier, and the room is living.
     */
    override fun isVideoOpen(): Boolean {
        return classModel.isOpenVideo
            && !RoomPlaySupplier.isVideoClosed()
            && LiveStatusSupplier.isLiving()
    }

    /**
     * Casting always blocks play. Otherwise play needs an open video or auto-play off. With
     * autoPlay true and the video closed, the result is false; with autoPlay false, it is true
     * even for a closed video.
     */
    override fun canPlay(): Boolean {
        return (!CastStateLiveData.isCasting()
                && (isVideoOpen()
                || !isAutoPlay()))
    }

    /**
     * Only a non-master in a booked, learning course with interact not disabled, and a room id
     * accepted by Macro.isValid, may join. Evaluation stops at the first failing check.
     */
    override fun canJoinInteractRoom(): Boolean {
        return !classModel.isMaster
            && classModel.isBookCourse()
            && Macro.isValid(InteractNeRoomSupplier.getRoom().roomId)
            && classModel.isLearning()
            && !classModel.isDisableInteract()
    }

    override fun isInteractAllowed(): Boolean {
        return !LearnMethod.isVideoOnly(classModel)
    }

    override fun isAutoPlay(): Boolean {
        return autoPlay
    }
}
