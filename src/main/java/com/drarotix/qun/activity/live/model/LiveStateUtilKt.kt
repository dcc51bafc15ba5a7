/*
 * Adds shortcut properties telling whether an entered class's live status is ended or not started.
 */
package com.drarotix.qun.activity.live.model

val EnterClassModel.isEnd: Boolean
    get() = this.liveStatus == LiveStateUtil.State.END

val EnterClassModel.isNotStart: Boolean
    get() = this.liveStatus == LiveStateUtil.State.NOT_START
