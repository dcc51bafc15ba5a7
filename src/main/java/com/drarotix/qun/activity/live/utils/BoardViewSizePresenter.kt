/*
 * Loads a board slice's image and sizes both the image view and the LiveBoardView on top of it to
 * the slice's aspect ratio inside the root view. The two views share one width and height, so
 * drawing on the board stays aligned with the picture. When the size applies, it is also broadcast
 * over EventBus as a SliceSize, but only if something subscribes to that event.
 */
package com.drarotix.qun.activity.live.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.drarotix.qun.activity.live.live.board.LiveBoardView
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.EventBus
import kotlin.math.max

class BoardViewSizePresenter(
    private val mContext: Context,
    private val mRootView: View,
    private val mImageView: ImageView,
    private val mBoardView: LiveBoardView
) {

    fun showSlice(slice: Slice?) {
        if (slice == null) return
        mImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        val url = CqObjectUtils.getCachedImageUrl(slice.fileid)
        var targetWidth = 300
        var targetHeight = 300

        if (slice.width != 0 && slice.height != 0) {
            val scale = max(8, max(slice.width, slice.height) / 1080)
            targetWidth = slice.width / scale
            targetHeight = slice.height / scale
        }

        CdnFileIdUtil.buildSizedImageUrl(slice.fileid, targetWidth, targetHeight)
        Glide.with(mContext)
            .load(url)
            .into(mImageView)


        // -1 is MATCH_PARENT. The axis that limits the fit gets the computed size, and the other
        // axis fills the root.
        var imageWidth = -1
        var imageHeight = -1
        if (slice.height != 0 && slice.width != 0) {

            val roomRation = 1f * mRootView.height / mRootView.width
            val sliceRation = 1f * slice.height / slice.width

            // The other side stays -1 (match parent)
            if (sliceRation > roomRation) {
                // Example: with a root of 1080x1920 (ratio 1.78) and a slice of 1920x1080 (ratio
                // 0.56), the else branch runs. The height becomes 0.56*1080, about 607, and the
                // width stays -1.
                imageWidth = (1f * slice.width / slice.height * mRootView.height).toInt()
            } else {
                imageHeight = (1f * slice.height / slice.width * mRootView.width).toInt()
            }

        }

        // A root that is not laid out yet yields 0 here. A zero height makes the width 0, and a
        // zero width makes the height 0. So nothing is applied until the root has a size.
        if (imageWidth == 0 || imageHeight == 0) return

        applyLayoutSize(mImageView, imageWidth, imageHeight)
        applyLayoutSize(mBoardView, imageWidth, imageHeight)
        if (EventBus.getDefault().hasSubscriberForEvent(SliceSize::class.java)) {
            EventBusUtils.post(SliceSize(imageWidth, imageHeight))
        }
    }

    /**
     * The cast requires the view's parent to be a FrameLayout. Layout params are reassigned only
     * when the size changes, which avoids a needless relayout request.
     */
    private fun applyLayoutSize(view: View, width: Int, height: Int) {
        val lp = view.layoutParams as FrameLayout.LayoutParams
        if (width != lp.width || height != lp.height) {
            lp.width = width
            lp.height = height
            lp.gravity = Gravity.CENTER
            view.layoutParams = lp
        }
    }

    data class SliceSize(val width: Int, val height: Int)
}
