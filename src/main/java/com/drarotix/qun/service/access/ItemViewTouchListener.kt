/*
 * Drags an overlay window with the finger. ACTION_DOWN records the raw screen position, and each
 * ACTION_MOVE adds the delta since the last event to the window's x and y and calls
 * updateViewLayout. The layout params object comes from the caller, so the new position stays in
 * it.
 */
package com.drarotix.qun.service.access

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

class ItemViewTouchListener(wl: WindowManager.LayoutParams, windowManager: WindowManager) : View.OnTouchListener {
  private var lastRawX = 0
  private var lastRawY = 0
  private val layoutParams: WindowManager.LayoutParams = wl//外部传入的WindowManager.LayoutParams对象
  private val windowManager: WindowManager = windowManager
  @SuppressLint("ClickableViewAccessibility")
  override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
    when (motionEvent.action) {
      MotionEvent.ACTION_DOWN -> {
        lastRawX = motionEvent.rawX.toInt()
        lastRawY = motionEvent.rawY.toInt()
      }
      MotionEvent.ACTION_MOVE -> {
        val nowRawX = motionEvent.rawX.toInt()//当前x位置
        val nowRawY = motionEvent.rawY.toInt() //当前y位置
        val movedX = nowRawX - lastRawX //x位置平移距离
        val movedY = nowRawY - lastRawY //y位置平移距离
        lastRawX = nowRawX
        lastRawY = nowRawY

        //动态更新当前window的显示位置
        layoutParams.x += movedX //更新x位置
        layoutParams.y += movedY //更新y位置
        windowManager.updateViewLayout(view, layoutParams) //刷新显示
      }
    }
    // Returning false leaves the event unconsumed, so the view's own click handling still runs on
    // a tap.
    return false
  }
}
