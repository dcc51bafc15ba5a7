/*
 * Requests microphone or camera-and-mic runtime permissions when a class is entered, chosen by
 * course kind and by whether the user is a teacher in the teacher role. requestPermissions starts
 * the request. The result is passed to onRequestPermissionsResult, which checks isNeedPermission
 * again before looking at the grants, and calls finishWithPermissionError on a denial. The
 * companion's canSkipPermission looks only at permissions already held.
 */
package com.drarotix.qun.activity.room.permission

import android.content.pm.PackageManager
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.utils.RequestPermission

class QuestHelper(private val activity: BaseActivity,
                  private val model: EnterClassModel,
                  private val isTeacherRole: Boolean) {


    /**
     * 需要检查权限时返回true
     */
    private val isNeedPermission: Boolean
        get() {
            // AI courses never need permission and book courses always do. Audio-live and
            // live-mode courses need it only when the user is a teacher in the teacher role, and
            // any other course needs none.
            if (model.isAiCourse()) {
                return false
            }
            if (model.isBookCourse()) {
                return true
            }
            return if (LearnMethod.isAudioLive(model)) {
                model.isTeacher && isTeacherRole
            } else if (model.isLiveMode) {
                model.isTeacher && isTeacherRole
            } else {
                false
            }
        }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Only request code 3 is handled. A single entry that is not granted triggers the error
        // call and ends the check, while an empty result array passes.
        when (requestCode) {
            3 -> {
                //如果运行时权限获取不完整
                if (isNeedPermission) {
                    for (grantResult in grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            RequestPermission.finishWithPermissionError(activity)
                            return
                        }
                    }
                }
            }
        }
    }

    private fun requestTeacherPermission() {
        // A teacher model without the teacher role requests nothing, while a non-teacher still
        // requests with false as the second argument.
        if (model.isTeacher && isTeacherRole) {
            RequestPermission.checkMicPermission(activity, true)
        } else if (!model.isTeacher) {
            RequestPermission.checkMicPermission(activity, false)
        }
    }

    private  fun requestHostPermission() {
        if (model.isTeacher && isTeacherRole) {
            RequestPermission.checkCameraAndMic(activity, true)
        } else if (!model.isTeacher) {
            RequestPermission.checkCameraAndMic(activity, false)
        }
    }

    /**
     * The checks run in the same order as isNeedPermission, so a book course that is also audio
     * live takes the book branch and asks for camera and mic.
     */
    fun requestPermissions() {
        if (model.isAiCourse()) {
            return
        }
        if (model.isBookCourse()) {
            //课本课
            RequestPermission.checkCameraAndMic(activity, true)
        } else if (LearnMethod.isAudioLive(model)) {
            requestTeacherPermission()
        } else if (model.isLiveMode) {
            requestHostPermission()
        }
    }

    companion object {

        /**
         * For audio live this returns true when the mic permission is missing, and for a living
         * class when camera or mic is missing; any other class returns true. This test uses
         * isLiving rather than isLiveMode.
         */
        fun canSkipPermission(activity: BaseActivity, model: EnterClassModel): Boolean {
            return if (LearnMethod.isAudioLive(model)) {
                !RequestPermission.hasMicPermission(activity)
            } else if (model.isLiving()) {
                !RequestPermission.hasCameraAndMic(activity)
            } else {
                true
            }
        }

    }

}
