/*
 * Keeps a room's online user list and a set of locally added user ids, and tells observers when
 * the list changes. requestOnlineUsers asks for the first page of online users. On success the
 * reply replaces the student page's pending users, which are then sorted and get onHandup for each
 * stored id. On failure the list is refilled through InteractVirtualFragment. Each update raises
 * liveData by one, so observers react to the count changing.
 */
package com.drarotix.qun.activity.room.live.model

import androidx.lifecycle.MutableLiveData

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.OnlineBean
import com.drarotix.qun.activity.room.live.utils.StudentsUtil
import com.drarotix.qun.activity.room.live.virtual.InteractVirtualFragment
import com.drarotix.qun.activity.room.subqun.fromActivity
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener

import org.json.JSONObject

class ShareOnlineDataSourceImpl(
        private val activity: BaseActivity
) {
    var onlineBean: OnlineBean? = null
        private set
    /**
     * Change counter that starts at 0; for example, the first successful load posts 1.
     */
    val liveData = MutableLiveData(0)
    /**
     * Ids added through addUser, kept free of duplicates; applyUserList marks users with these ids
     * after each reload.
     */
    private val userIds = ArrayList<String>()
    /**
     * Read from the student page on each access, so edits here change that page's pending list in
     * place.
     */
    private val userList
        get() = InteractApplySupplier.getStudentPage().pendingUsers

    private val listListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(obj: JSONObject?, errno: Int, errmsg: String?) {
            super.onFailedInUiThread(obj, errno, errmsg)
            val subQun = activity.fromActivity()?.selectedSubQun
            // Without a selected sub group the id falls back to -1.
            val qid = subQun?.id ?: -1L
            // Observers are signalled only when fillUserList returns true.
            if (InteractVirtualFragment.fillUserList(qid, null, userList)) {
                bumpLiveData()
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            onlineBean = OnlineBean(activity.getLiveModel()!!, json)
            onlineBean?.userList?.let { src ->
                val list = userList ?: return
                // The reply's users overwrite the pending list in place rather than replacing the
                // list object.
                list.clear()
                list.addAll(src)
                applyUserList(list, activity.getLiveModel()!!)
            }
            // Observers are signalled even when the reply has no user list.
            bumpLiveData()
        }
    }

    private fun bumpLiveData() {
        liveData.postValue(liveData.value!! + 1)
    }


    /**
     * Writes the StudentsUtil order back into the pending list and resets the page's user ids. It
     * then calls onHandup on every user, in both the sorted and the pending list, whose id is in
     * userIds.
     */
    private fun applyUserList(users: ArrayList<LiveUserBean>, m: EnterClassModel) {
        userList?.let {
            val students = StudentsUtil.sortUsers(users, m)
            it.clear()
            it.addAll(students)
            InteractApplySupplier.getStudentPage().resetUserIds()

            for (uid: String? in userIds) {
                students.forEach {
                    if (uid == it.userId) {
                        it.applyProgress.onHandup()
                    }
                }
                it.forEach {
                    if (uid == it.userId) {
                        it.applyProgress.onHandup()
                    }
                }
            }
        }
    }

    /**
     * Only a new id is stored and upserted into the student page, returning true; a repeated id
     * returns false and changes nothing. The bean needs a non-null userId.
     */
    fun addUser(bean: LiveUserBean): Boolean {
        return if (!userIds.contains(bean.userId)) {
            userIds.add(bean.userId!!)
            InteractApplySupplier.getStudentPage().upsertUser(bean)
            true
        } else {
            false
        }
    }

    /**
     * Observers are not signalled here.
     */
    fun clear() {
        InteractApplySupplier.getStudentPage().pendingUsers.clear()
        userIds.clear()
    }

    fun hasUser(bean: LiveUserBean) = userIds.contains(bean.userId)

    fun removeUserId(uid: String) {
        if (userIds.contains(uid)) {
            userIds.remove(uid)
        }
    }

    fun requestOnlineUsers() {
        // Without a live model no request is sent.
        val m = activity.getLiveModel() ?: return
        val subQun = activity.fromActivity()?.selectedSubQun
        val qid = subQun?.id ?: -1L
        // sub_live_qid is sent only for a positive sub group id, so the -1 fallback leaves it out.
        val builder = ApiEnqueue.Builder("/v1/live/get_online_user_list")
                .apply {
                    addLong("qid", m.qunId)
                    if (qid > 0) {
                        addLong("sub_live_qid", qid)
                    }
                    addLong("course_id", m.courseId)
                    addLong("chapter_id", m.chapterId)
                    addString("token", m.token)
                    addInt("cap", 0)
                    addInt("page", 1)
                    addInt("limit", 500)
                }
        ApiWorkflow.request(activity, builder, listListener, false)
    }
}
