/*
 * Routes teacher-side host_interact messages to the student page supplier and the host status bar
 * presenter. handleMessage drops every message when the model is not a teacher. It returns false
 * on every path, so callers never see a message as consumed.
 */
package com.drarotix.qun.activity.live.live

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.live.LiveStudentsFragment
import com.drarotix.qun.activity.room.live.play.PlayUtils
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import org.json.JSONObject

class SpeakerConfig(
    private val activity: BaseActivity,
    private val model: EnterClassModel,
    private val hostBarPresenter: HostStateBarContract.IPresenter,
) {

    fun verifyTeacher() {
        model.isTeacher
    }

    /**
     * Looked up from the activity on each access; it is null whenever
     * LiveStudentsFragment.findFragment finds none.
     */
    private val studentsFragment: LiveStudentsFragment?
        get() = LiveStudentsFragment.findFragment(activity)

    private fun handleInteract(obj: JSONObject) {
        // optInt gives 0 when the field is missing, which matches no branch.
        val type = obj.optInt("interact_type")
        // Type 3 records the user on the student page, tells the host bar and shows PlayUtils'
        // interaction-finished toast; types 4 and 5 build a progress bean instead. Other types
        // are ignored.
        when (type) {
            3 -> {
                val suid = obj.optString("suid")
                val userObj = obj.optJSONObject("user")
                // A message without a user object is ignored entirely, including the toast.
                if (userObj != null) {
                    val bean = LiveUserBean(userObj).apply {
                        inviteType = InviteType(suid, type)
                    }
                    InteractApplySupplier.getStudentPage().addUserIdString(bean.userId)
                    hostBarPresenter.onUserJoined(bean)

                    studentsFragment?.finishLoading()
                    PlayUtils.showFinishedToast(activity, obj)
                }
            }

            4, 5 -> {
                val suid = obj.optString("suid")
                val user = obj.optJSONObject("user")
                if (user != null) {
                    // createForProgress may yield null, in which case nothing is recorded and the
                    // host bar is not told.
                    val bean = LiveUserBean.createForProgress(user, type)
                    if (bean != null) {
                        bean.inviteType = InviteType(suid, type)

                        // Type 5 only registers the suid on the student page, while type 4 stores
                        // the full bean; both then notify the host bar.
                        if (type == 5) {
                            InteractApplySupplier.getStudentPage().addUserIdString(suid)
                        } else {
                            InteractApplySupplier.getStudentPage().upsertUser(bean)
                        }

                        hostBarPresenter.onUserJoined(bean)
                    }
                }
            }
        }
    }

    fun handleMessage(jsonObject: JSONObject): Boolean {
        if (!model.isTeacher) {
            return false
        }
        val type = jsonObject.optString("type", "")
        if (type == "host_interact") {
            handleInteract(jsonObject)
        }

        return false
    }
}
