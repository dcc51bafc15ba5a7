/*
 * Sends no request of its own; it passes along results from a shared data source found through the
 * fragment. start asks that source to request online users. Every change in the source's liveData
 * is then reported as a successful load of the student page's pendingUsers. When no shared source
 * is found, nothing is requested or reported.
 */
package com.drarotix.qun.activity.room.live.classroom

import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.live.model.findShareOnlineDataSource
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier

class ShareOnlineDatasourceImpl(
    private val fragment: BaseFragment
) : ILiveUsersDatasource {

    /**
     * Null until start runs, so changes seen before then are dropped.
     */
    private var callback: ILiveUsersDatasource.ILiveUsersCallback? = null

    override fun start(callback: ILiveUsersDatasource.ILiveUsersCallback) {
        this.callback = callback
        val teacherImpl = fragment.findShareOnlineDataSource()
        if (teacherImpl != null) {
            teacherImpl.requestOnlineUsers()
        }
    }

    init {
        val impl = fragment.findShareOnlineDataSource()
        // The observer is bound to the fragment's view lifecycle, so the fragment's view must
        // exist when this object is built.
        impl?.liveData?.observe(fragment.viewLifecycleOwner) { onShareChanged(it) }
    }

    private fun onShareChanged(status: Int?) {
        // The status value is ignored, and the result is always reported as success.
        callback?.onUsersLoaded(true, InteractApplySupplier.getStudentPage().pendingUsers)
    }
}
