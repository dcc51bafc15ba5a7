/*
 * Groups the interfaces of the host state bar. IView is implemented by both HostStateBar and
 * HostStateBarLandscape, and its setPresenter links the view to an IPresenter that takes user,
 * hand-up, duration, click and lifecycle events.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.res.Configuration
import com.drarotix.qun.activity.room.interact.model.LiveUserBean

class HostStateBarContract {

    interface IModel {
        fun getInteractUserCount(): Boolean
        fun isTeacherOrCompere(): Boolean
    }

    interface IPresenter {
        fun onRefresh()
        fun onMoreClick()

        fun onUserJoined(user: LiveUserBean)
        fun onHandUpChanged(isInteract: Boolean)
        fun onUsersChanged(users: List<LiveUserBean>)
        fun onDurationChanged(duration:Long)

        fun onUserClicked(item_user: LiveUserBean?)
        fun onDestroy()
        fun onBack(): Boolean
        fun onConfigurationChanged(newConfig: Configuration?)
    }

    /**
     * A view is expected to show the list and to take its presenter through setPresenter.
     */
    interface IView {
        fun refreshList()
        fun setUsers(list: ArrayList<LiveUserBean>)
        fun setPresenter(presenter: IPresenter)
        fun setVisibility(visible: Boolean)
    }
}
