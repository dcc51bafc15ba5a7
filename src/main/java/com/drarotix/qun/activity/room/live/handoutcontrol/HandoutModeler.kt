/*
 * Holds the state of one handout: the class bean, live status, page count, an enabled flag, a
 * start time and whether it is the active handout, which is the only field that can change.
 */
package com.drarotix.qun.activity.room.live.handoutcontrol

import com.drarotix.qun.activity.live.live.livedata.LiveStatusLiveData
import com.drarotix.qun.activity.live.model.EnterClassBean

/**
 * Handout Model
 */
class HandoutModeler(
        val bean: EnterClassBean,
        private val status: LiveStatusLiveData,
        private val pageCount: Int,
        private val enabled: Boolean,
        private val startTime: Long,
        var isActive: Boolean
) : HandoutContract.IModel {
    /**
     * Copies the HandoutParams fields across, with enabled always set to true.
     */
    constructor(params: HandoutParams) : this(
            params.bean,
            params.status,
            params.handoutCount,
            true,
            params.chapterStartTime,
            params.isCurrentHandout)
}
