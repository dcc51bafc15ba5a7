/*
 * Single callback for announcing that a video fragment has been shown.
 */
package com.drarotix.qun.activity.live.live.presenter

interface OnFragmentVideoListener {
    fun onVideoFragmentShown()
}
