/*
 * Manages an Activity's screen orientation. It starts a ScreenSensorWorker when mobile rotation is
 * enabled, listens for the orientation-setting broadcast, debounces configuration changes into
 * liveData and switches the status bar between portrait and landscape modes. onActivityCreate must
 * run before anything that needs the handler or the status bar helper, and onActivityDestroy
 * unregisters the receiver and releases the worker and handler. setAlwaysPortrait and
 * setFixOrientation only stop a worker from being started; a worker that is already running keeps
 * running.
 */
package com.drarotix.qun.activity.base.presenter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.hardware.ScreenSensorWorker
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.StatusBarUtil

class OrientPresenter(mActivity: Activity) {
  private val activity: Activity = mActivity

  /**
   * Finds the presenter through the context it is given, so it acts only when that context
   * implements IOrient.
   */
  private class UpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val acttion = intent.action
      if (Constants.ACTION_ORIENT_SETTING_CHANGED == acttion) {
        if (context is IOrient) {
          val presenter = (context as IOrient).orientPresenter
          presenter.onOrientSetChanged()
        }
      }
    }
  }

  private var receiver: UpdateReceiver? = null

  var statusBarUtil: StatusBarUtil? = null
    private set
  private var handler: Handler? = null
  /**
   * true means landscape and false means portrait; it is set 300 ms after the last configuration
   * change, and only when the value flips.
   */
  val liveData = MutableLiveData<Boolean>()
  private var sensorWorker: ScreenSensorWorker? = null
  private var isFixOrientation = false

  private var isAlwaysPortrait = false

  private fun refreshPaths() {
    PathUtil.refresh()
  }

  // 按当前屏幕旋转角度固定横竖方向，仍允许传感器翻转
  private fun applyScreenRotation() {
    // Only in tablet mode; a rotation other than 0, 90, 180 or 270 returns without changing the
    // requested orientation.
    val activity = activity
    if (BaseActivityUtils.isTabletMode(activity)) {
      val rotation = ScreenUtils.getDisplayRotationDegrees(activity)

      val ori: Int
      when (rotation) {
        0 -> ori = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        90 -> ori = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        180 -> ori = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        270 -> ori = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else -> return
      }
      activity.requestedOrientation = ori
    }
  }

  /**
   * Any other orientation, such as undefined, does nothing; statusBarUtil stays null until
   * onActivityCreate, so earlier changes skip the status bar.
   */
  fun onConfigurationChanged(newConfig: Configuration) {
    when (newConfig.orientation) {
      Configuration.ORIENTATION_LANDSCAPE -> {
        logOrient("onConfigurationChanged ORIENTATION_LANDSCAPE")
        postLandscape()
        if (sensorWorker != null) sensorWorker!!.onOrientationConfigChanged()
        statusBarUtil?.applyLandscapeMode()
      }
      Configuration.ORIENTATION_PORTRAIT -> {
        logOrient("onConfigurationChanged ORIENTATION_PORTRAIT")
        postPortrait()
        if (sensorWorker != null) sensorWorker!!.onOrientationConfigChanged()
        statusBarUtil?.applyPortraitMode()
      }
    }
  }

  fun onOrientSetChanged() {
    // Large-screen mode, always-portrait or a fixed orientation ignore the setting entirely.
    if (BaseActivityUtils.isLargeScreenMode()
        || isAlwaysPortrait
        || isFixOrientation
    ) {
      logOrient("onOrientSetChanged return 1")
      return
    }
    if (!isMobileRotateEnabled) {
      logOrient("onOrientSetChanged return when disable mobile rotate")
      // Locks to sensor portrait only when no worker exists; with a running worker the worker is
      // just stopped and the requested orientation is left alone.
      if (sensorWorker == null) activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
      stopWorker()
      return
    }
    logOrient("onOrientSetChanged")
    startWorker()
    // Runs after startWorker, so a worker created here already exists when the orientation is
    // restored.
    ScreenSensorWorker.restoreOrientation(activity)
  }

  fun restoreOrientation4Video() {
    logOrient("restoreOrientation4Video RequestedOrientation=" + ScreenSensorWorker.describeRequestedOrientation(activity.requestedOrientation) + " isFix=" + isFixOrientation + " AlwaysPortrait=" + isAlwaysPortrait)
    // A fixed orientation locks to the current rotation on tablets; otherwise orientation rotates
    // automatically, and always-portrait does nothing here.
    if (isFixOrientation) {
      applyScreenRotation()
    } else if (!isAlwaysPortrait) {
      BaseActivityUtils.autoRotateOrientation(activity)
    }
  }

  fun setAlwaysPortrait() {
    isAlwaysPortrait = true
    refreshPaths()
  }

  fun setFixOrientation(fixOrientation: Boolean) {
    // On large screens a request to fix the orientation is ignored.
    if (fixOrientation && BaseActivityUtils.isLargeScreenMode()) {
      return
    }
    isFixOrientation = true
    refreshPaths()
  }

  private fun initHandler() {
    if (handler != null) return
    // Created once, on the main looper; message 0 carries a Boolean, and any other obj is ignored.
    handler = object : Handler(activity.mainLooper) {
      override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 0) {
          if (msg.obj == true) {
            if (liveData.getValue() != true) liveData.setValue(true)
          } else {
            if (msg.obj == false) {
              if (liveData.getValue() != false) liveData.setValue(false)
            }
          }
        }
      }
    }
  }

  private fun registerReceiver() {
    // Registers only once; onActivityDestroy clears the field so the receiver can be registered
    // again.
    if (receiver != null) {
      logOrient("initReceiver mReceiver exist")
      return
    }
    receiver = UpdateReceiver()
    val filter = IntentFilter(Constants.ACTION_ORIENT_SETTING_CHANGED)
    activity.registerReceiver(receiver, filter)
  }

  private fun initStatusBar() {
    statusBarUtil =
        StatusBarUtil(activity)
  }

  /**
   * Read on every access, so a change to the setting is seen without caching.
   */
  private val isMobileRotateEnabled: Boolean
    get() = SettingHelper.isAlwaysEnabled(activity)

  fun isLandscape(): Boolean {
    when (activity.resources.configuration.orientation) {
      Configuration.ORIENTATION_LANDSCAPE -> return true
      Configuration.ORIENTATION_PORTRAIT -> return false
    }
    // Used only when the configuration orientation is neither landscape nor portrait.
    return !ScreenUtils.isPortrait(activity)
  }

  private fun logOrient(s: String) {
    // Logs go through the worker when one exists, otherwise through BaseActivity.log2sd, and are
    // dropped for other activities.
    if (sensorWorker != null) {
      sensorWorker!!.logWithActivityName(" OriPresenter: $s")
    } else if (activity is BaseActivity) {
      (activity as BaseActivity).log2sd(" SSWorker OriPresenter: $s")
    }
  }

  fun onActivityCreate() {
    logOrient("onActivityCreate")
    // startWorker comes before initHandler, and restoreOrientation4Video runs last, once the
    // worker and helpers exist.
    registerReceiver()
    startWorker()
    initHandler()
    initStatusBar()
    restoreOrientation4Video()
  }

  fun onActivityDestroy() {
    logOrient("onActivityDestroy")
    if (receiver != null) {
      activity.unregisterReceiver(receiver)
      receiver = null
    }
    stopWorker()
    // Pending messages are removed so liveData is not set after destroy; with handler null,
    // postLandscape and postPortrait do nothing.
    if (handler != null) {
      handler!!.removeMessages(0)
      handler = null
    }
  }

  private fun postLandscape() {
    if (handler != null) {
      // Removing the queued message coalesces quick flips: landscape at 0 ms then portrait at 100
      // ms delivers only false, at 400 ms.
      handler!!.removeMessages(0)
      handler!!.sendMessageDelayed(Message.obtain(handler, 0, true), 300)
    }
  }

  private fun postPortrait() {
    if (handler != null) {
      handler!!.removeMessages(0)
      handler!!.sendMessageDelayed(Message.obtain(handler, 0, false), 300)
    }
  }

  private fun setLandscape() {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    sensorWorker?.pauseListening()
  }

  private fun setPortrait() {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    sensorWorker?.pauseListening()
  }

  /**
   * Locks to the sensor variant of the chosen orientation and pauses the worker's listening.
   */
  fun setOrient(isLandscape: Boolean) {
    logOrient("setOrient isLandscape=$isLandscape")
    if (isLandscape) {
      setLandscape()
    } else {
      setPortrait()
    }
  }

  private fun startWorker() {
    // Starts only when no flag blocks it, rotation is enabled and no worker exists yet.
    if (isAlwaysPortrait || isFixOrientation) {
      logOrient("startWorker return  mIsAlwaysPortrait=$isAlwaysPortrait mIsFixOrientation=$isFixOrientation")
      return
    }
    if (!isMobileRotateEnabled) {
      logOrient("startWorker return  !isEnableMobileRotate")
      return
    }
    if (sensorWorker != null) {
      logOrient("startWorker return  mWorker != null")
      return
    }
    logOrient("startWorker ")
    sensorWorker = ScreenSensorWorker(activity)
    sensorWorker!!.onActivityCreated()
  }

  private fun stopWorker() {
    // Releases the worker and clears the field, so startWorker can create a new one later.
    if (sensorWorker != null) {
      logOrient("stopWorker ")
      sensorWorker!!.onActivityDestroyed()
      sensorWorker = null
    }
  }

}
