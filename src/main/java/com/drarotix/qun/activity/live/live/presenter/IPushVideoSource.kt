/*
 * Supplies the current bitmap, or null, from which pushed video frames are built.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.graphics.Bitmap

interface IPushVideoSource {
    fun getBitmap(): Bitmap?
}
