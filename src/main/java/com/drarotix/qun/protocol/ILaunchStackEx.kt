/*
 * Passes launch order and orientation between activities in the intent extras launch_order and
 * launch_orient. increaseOrder fills both on the outgoing Intent from the launcher. putFixOrient
 * rewrites the orientation in an activity's own intent, so later launches inherit it.
 * applyLaunchOrient reads the value back, and applyFixOrient locks the screen for 1 or 2.
 */
@file:JvmName("ILaunchStackKt")

package com.drarotix.qun.protocol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.drarotix.qun.activity.base.BaseActivity

fun BaseActivity.applyLaunchOrient() {
    val fixOrient = launchOrient
    applyFixOrient(fixOrient)
}

// 每个页面首次启动时获取：方向和堆栈顺序
val Activity.launchOrient: Int
    get() = intent.getIntExtra("launch_orient", 0)

val Activity.launchOrder: Int
    get() = intent.getIntExtra("launch_order", 0)

val Context.stackOrder: Int
    get() {
        val res = this
        return if (res is ILaunchStack) {
            val ord = res.order
            Quit2Stack.log("getLaunchOrder $ord ${ord}@getLaunchOrder ")
            ord
        } else -1
    }

// 启动到下一个页面时，设置页面方向和堆栈顺序
/**
 * @param launcher 从此页面启动到下一个页面，如果实现了 ILaunchStack 接口，下一个页面的 堆栈Order=当前页面的Order+1，默认1
 */
fun Intent.increaseOrder(launcher: Context) {
    // A launcher without ILaunchStack gives -1, which is clamped to 0, so the order is 1; a
    // launcher with order 3 gives 4.
    val order = 1 + Math.max(0, launcher.stackOrder)
    putExtra("launch_order", order)
    val orient = if (launcher is Activity) launcher.launchOrient else 0
    putExtra("launch_orient", orient)
    Quit2Stack.log("increaseOrderAndSet order=$order orient=$orient from $launcher")
}

// 固定方向的页面，压入启动到下一个页面的方向
fun Activity.putFixOrient(fixOrient: Int) {
    intent.putExtra("launch_orient", fixOrient)
    Quit2Stack.log("putFixOrient fixOrient=$fixOrient at $this")
}

fun BaseActivity.applyFixOrient(fixOrient: Int) {
    // Other values, including the default 0, leave the orientation unchanged.
    when (fixOrient) {
        1 -> {
            setFixOrientation()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        2 -> {
            setFixOrientation()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }
}
