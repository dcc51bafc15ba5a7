/*
 * Gates work on the overlay permission and brings the app's task back to the foreground.
 * runWithOverlayPermission runs a block only when overlays are allowed and otherwise sends the
 * user to the overlay settings screen. startReplayActivity brings the app's task to the front,
 * starts ReplayActivity, then posts false to ViewModelMain.overlayShown so the floating view is
 * taken down.
 */
package com.drarotix.qun.service.access

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.replay.ReplayActivity

object AccessUtils {
  private fun canDrawOverlays(context: Context): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true

    try {
      val settingsClass = Settings::class.java
      // Looked up by reflection; if the lookup or the call throws, the exception is logged and the
      // method falls through to return true.
      val canDrawOverlaysMethod = settingsClass.getDeclaredMethod("canDrawOverlays", Context::class.java)
      return canDrawOverlaysMethod.invoke(null, context) as Boolean
    } catch (e: Exception) {
      Log.e("ServiceUtils", Log.getStackTraceString(e))
    }
    return true
  }

  fun runWithOverlayPermission(context: BaseActivity, block: () -> Unit) {
    if (canDrawOverlays(context)) {
      block()
    } else {
      Toast.makeText(context, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show()
      //启动Activity让用户授权
      val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
      intent.data = Uri.parse("package:" + context.packageName)
      // Request code 1001 comes back to the calling activity's onActivityResult; the block is not
      // run here after the user returns.
      context.startActivityForResult(intent, 1001)
    }
  }

  @Suppress("DEPRECATION")
  fun bringAppToFront(context: Context, cls: Class<*>) {
    val am: ActivityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Scans at most 20 tasks; the first one whose base activity is in this package is moved to the
    // front and relaunched, then the loop breaks.
    val list: List<ActivityManager.RunningTaskInfo> = am.getRunningTasks(20)
    for (task in list) {
      if (task.baseActivity?.packageName == context.packageName) {
        Log.e("timerTask", "timerTask  pid ${task.id}")
        Log.e("timerTask", "timerTask  processName " + task.topActivity?.packageName)
        Log.e("timerTask", "timerTask  getPackageName " + context.packageName)
        am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME)
        val activityIntent = Intent(context, cls)
        activityIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        activityIntent.action = Intent.ACTION_MAIN
        activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        context.startActivity(activityIntent)
        break
      }
    }
  }

  fun startReplayActivity(context: Context) {
    bringAppToFront(context, ReplayActivity::class.java)
    ViewModelMain.overlayShown.postValue(false)
  }
}
