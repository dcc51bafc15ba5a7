/*
 * Groups the live room's view and presenter contracts: a board view that can be refreshed, and an
 * interact presenter that adds interaction setup, teardown, back handling and configuration
 * changes on top of video control and interact-work presenting.
 */
package com.drarotix.qun.activity.live.live

import android.content.res.Configuration
import com.drarotix.qun.activity.room.interact.fragment.InteractWorkContract

class LiveRoomContract {

    interface IBoardView {
        fun refreshBoard()
    }

    interface IInteractPresenter : IVideoControl, InteractWorkContract.IPresenter {
        fun prepareInteract()

        fun finishInteract()

        fun onBack(): Boolean

        fun onConfigurationChanged()

        fun onConfigurationChanged(newConfig: Configuration)

        fun release()
    }
}
