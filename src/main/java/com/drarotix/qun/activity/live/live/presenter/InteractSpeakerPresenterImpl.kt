/*
 * Specializes the shared interaction presenter for the speaker role by passing every collaborator
 * straight to the base class and declaring playback not seekable.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.content.Context

import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.SmallWindowController

/**
 * 讲师互动实现
 */
class InteractSpeakerPresenterImpl(
        context: Context,
        model: EnterClassModel,
        view: LiveRoomContract.IInteractView,
        listener: SmallWindowController.Listener
) : InteractPresenterImpl(context, model, view, listener) {

    override fun isSeekable() = false

}
