/*
 * Callback for a clicked photo, given the clicked view and its photo data.
 */
package com.drarotix.qun.activity.live.chat.listener

import android.view.View
import com.drarotix.qun.activity.live.model.ChatPhotoData

interface OnClickPhotoListener {
    fun onPhotoClick(view: View, photo: ChatPhotoData)
}
