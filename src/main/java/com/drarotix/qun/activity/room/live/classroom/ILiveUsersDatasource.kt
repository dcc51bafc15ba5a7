package com.drarotix.qun.activity.room.live.classroom

/**
 * A source of the live users that UsersFragment shows; start() loads and reports to the callback.
 */
interface ILiveUsersDatasource {

    fun start(callback: ILiveUsersCallback)

    interface ILiveUsersCallback {
        fun onUsersLoaded(succeed: Boolean, users: ArrayList<*>?)
    }
}
