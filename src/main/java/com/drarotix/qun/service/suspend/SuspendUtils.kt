/*
 * Coordinates the floating playback widget through two shared LiveData values. stateData marks
 * that the app went to the background, and eventData drives whether the float view shows.
 * startFloatWindow starts the window service only on its first call. Once overlay permission is
 * available, it sends the task back and posts true to both values. The other methods post false to
 * hide the view, and postHidden also clears the background state.
 */
package com.drarotix.qun.service.suspend

import android.content.Intent
import android.content.pm.PackageManager
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.service.access.AccessUtils
import com.drarotix.qun.service.access.ViewModelMain

/**
 * 播放挂件化
 */
object SuspendUtils {

    private var serviceStarted = false

    /**
     * 插入是否退居后台之后，如果当前是退居后台状态，插入事件
     */
    @JvmStatic
    fun notifyIfActive() {
        // The view is shown again only while the background state is true; a null or false state
        // posts nothing.
        if (ViewModelMain.stateData.value == true) {
            ViewModelMain.eventData.postValue(true)
        }
    }

    /**
     * The app is in front again: the float view hides, the suspended state stays for the next
     * time the app goes to the background.
     */
    @JvmStatic
    fun exitSuspend() {
        ViewModelMain.eventData.postValue(false)
    }

    /**
     * 插入无权限事件
     */
    @JvmStatic
    fun postDenied() {
        ViewModelMain.eventData.postValue(false)
    }

    private fun moveAppToBackground(activity: BaseActivity) {
        // 退居后台
        activity.moveTaskToBack(true)
        ViewModelMain.stateData.postValue(true)
        ViewModelMain.eventData.postValue(true)
    }

    /**
     * 权限申请结果
     */
    fun handlePermissionResult(activity: BaseActivity, requestCode: Int, grantResults: IntArray) {
        // Only request code 1001 with its first result granted opens the window; an empty or
        // denied result does nothing here.
        if (requestCode == 1001
            && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startFloatWindow(activity)
        }
    }

    fun startFloatWindow(activity: BaseActivity) {
        if (!serviceStarted) {
            activity.startService(Intent(activity, SuspendWindowService::class.java))
            serviceStarted = true
        }
        AccessUtils.runWithOverlayPermission(activity) {
            moveAppToBackground(activity)
        }
    }

    /**
     * 重置
     */
    fun postHidden() {
        ViewModelMain.stateData.postValue(false)
        ViewModelMain.eventData.postValue(false)
    }
}
