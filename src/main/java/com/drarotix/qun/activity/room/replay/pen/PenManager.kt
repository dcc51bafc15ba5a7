/*
 * Maps pen key presses to replay control: up seeks to the next point, B to the previous point, and
 * down toggles play/pause. onKeyEvent returns true only for these three keys. It returns false
 * without acting while tooFastUtil reports too fast.
 */
package com.drarotix.qun.activity.room.replay.pen

import android.view.KeyEvent

import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.room.replay.widget.IMediaController

/**
 * 压感笔事件处理
  KEYCODE_DPAD_UP,//19 ->段落
  KEYCODE_B,//30 ->段落
  KEYCODE_DPAD_DOWN,//20 下->播放/暂停
 */
class PenManager(private val player:IMediaController) {

  interface IPoint {
    fun prevPoint(pos: Int): Int
    fun nextPoint(pos: Int): Int
  }

  private val tooFastUtil = TooFastUtil()

  private fun seekPrevPoint() {
    // Points are in whole seconds: a position of 65400 ms is passed as 65, and a returned 70 seeks
    // to 70000 ms. A negative result or a missing iPoint leaves playback unchanged.
    player.iPoint?.prevPoint(player.currentPosition.toInt() / 1000)?.takeIf {
      0 <= it
    }?.run {
      player.seekTo(this * 1000L)
    }
  }
  private fun seekNextPoint() {
    player.iPoint?.nextPoint(player.currentPosition.toInt() / 1000)?.takeIf {
      0 <= it
    }?.run {
      player.seekTo(this * 1000L)
    }
  }

  private fun togglePlayPause() {
    if (player.isPlaying) player.pause() else player.start()
  }

  fun onKeyEvent(keyCode: Int): Boolean {
    if (tooFastUtil.isTooFast) return false
    when(keyCode) {
      KeyEvent.KEYCODE_DPAD_UP -> { seekNextPoint() }
      KeyEvent.KEYCODE_DPAD_DOWN -> { togglePlayPause() }
      KeyEvent.KEYCODE_B -> { seekPrevPoint() }
      else -> return false
    }
    return true
  }
}
