/*
 * Chooses which cover image to show over the video and publishes it through the shared
 * CoverVideoLiveData. It indexes note remarks that carry a cover into time ranges, rebuilt
 * whenever the repository state changes. On each position it looks up the matching range or falls
 * back to the activity's own cover. On pause, when the live model sets a screenshot mode, it
 * dispatches a snapshot request. postCover crops a detected region from a bitmap and posts it
 * tagged with this class, and onSnapshot puts that bitmap into the live data. showCover renders
 * either an XImageData or a Bitmap into an AsyncImageView.
 */
package com.drarotix.qun.activity.room.note.control.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.model.getCoverImage
import com.drarotix.qun.activity.room.note.livedata.CoverVideoLiveData
import com.drarotix.qun.activity.room.note.livedata.showModeLiveData
import com.drarotix.qun.activity.room.point.data.fromActivity
import com.drarotix.qun.activity.room.replay.widget.dispatchSnapShot
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import kotlin.math.max

class CoverManager(private val view: View) {
    /**
     * Ranges built by updateMap. findCover expects them ordered by start.
     */
    private val beanList: ArrayList<CoverBean> = ArrayList<CoverBean>()
    private val screenshotMode: Int
    private var showMode: Int = 0
    /**
     * Fallback image from the activity, used when no range matches.
     */
    private var currentImage: XImageData? = null

    init {
        // Falls back to 0 when the activity or live model is missing, which turns off pause
        // snapshots.
        val mode = ViewUtility.findActivity(view)?.getLiveModel()?.videoScreenshotMode?: 0
        screenshotMode = mode
        showMode = ViewUtility.findActivity(view)?.showModeLiveData?.value
            ?: 21.also {
                ViewUtility.findActivity(view)?.showModeLiveData?.observe(ViewUtility.findOwner(view)!!) {
                    showMode = it
                }
            }
        // Clears the shared live data so no cover set before this manager existed stays visible.
        CoverVideoLiveData.value = null
        ViewUtility.findOwner(view)?.let {
            ViewUtility.findActivity(view)?.fromActivity()?.stateLiveData?.apply {
                observe(it) { updateMap(view) }
            }
        }
    }

    private fun findCover(ms:Long, isFullScreen: Boolean): XImageData? {
        // In mode 10 or full screen, use the cover of the remark whose range contains ms
        if(showMode == 10 || isFullScreen) {
            for (bean in beanList) {
                // Stops at the first range starting after ms, and both ends are inclusive. For
                // example, with ranges 1000..3000 and 5000..6000 and ms 4000, the loop breaks at
                // the second range and falls back to currentImage.
                if (ms < bean.mediaStartMs) break
                if (ms in bean.mediaStartMs..bean.mediaEndMs) return bean.image
            }
        }
        return currentImage
    }

    private fun hasCoverMode(): Boolean {
        return screenshotMode > 0
    }

    companion object {
        private const val TAG: String = "CoverManager"
        private fun log(msg: String) {
            if (!AppLife.getLogEnabled()) return
            Log.d(TAG, msg)
            SdLogUtils.writeLog(TAG, msg)
        }

        private fun calcRect(bitmap: Bitmap?, picMode: Int): Rect? {
            return bitmap?.let { ImagePattern().detectRect(it, picMode) }
        }

        private fun setBitmapView(view: AsyncImageView, bitmap: Bitmap?) {
            log("setBitmap ")
            if(bitmap == null) {
                // A null bitmap hides the view; a non-null one always replaces the image.
                if(view.visibility == View.VISIBLE) view.visibility = View.INVISIBLE
                return
            }
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setImageBitmap(bitmap)
            view.visibility = View.VISIBLE
        }

        private fun setDataView(view: AsyncImageView, data: XImageData?) {
            log("setShow image=${data?.getPath()} ")
            if(data == null) {
                if(view.visibility == View.VISIBLE) view.visibility = View.INVISIBLE
                return
            }
            // An already visible view keeps its image, so new data shows only after a null has hid
            // the view.
            if(view.visibility != View.VISIBLE) {
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setData(data)
                view.visibility = View.VISIBLE
            }
        }

        fun showCover(ivCover: AsyncImageView, image: Any?) {
            when (image) {
                is XImageData -> {
                    setDataView(ivCover, image)
                }
                is Bitmap -> {
                    setBitmapView(ivCover, image)
                }
                else -> {
                    setDataView(ivCover, null)
                }
            }
        }
        fun postCover(tag: Snapshot4Cover, bmp: Bitmap) {
            val rect = calcRect(bmp, tag.mode)
            log("post4Cover calc $rect bmp w=${bmp.width} h= ${bmp.height} ")
            // A null or zero-width region still posts a flag, but without a bitmap, and onSnapshot
            // ignores that.
            if (rect == null || rect.width() <= 0) {
                EventBusUtils.post(SnapShotFlag(TAG, "", null))
                return
            }
            val correctBmp = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(correctBmp)
            // Black fill covers the side bands left outside dst.
            canvas.drawARGB(255, 0, 0, 0)
            // Maps the region to full height and keeps its aspect. For example, a 1000x500 bitmap
            // with a 400x400 region gives factor max(0.4, 0.8) = 0.8 and 400/0.8 = 500, so x =
            // (1000-500)/2 = 250 and dst spans 250..750 by 0..500.
            val factor = max(rect.width().toFloat() / bmp.width, rect.height().toFloat() / bmp.height)
            val x = (0f.coerceAtLeast(bmp.width - rect.width() / factor)).toInt() / 2
            val dst = Rect(x, 0, bmp.width - x, bmp.height)
            canvas.drawBitmap(bmp, rect, dst, null)
            log("post4Cover drawBitmap $rect to $dst ")
            EventBusUtils.post(SnapShotFlag(TAG, "", correctBmp))
        }

    }


    fun onCurrentPosition(ms: Long, isFullScreen: Boolean) {
        val image = findCover(ms, isFullScreen)
        // Writes only on change, so observers are not notified on every progress tick.
        if (image != CoverVideoLiveData.value) {
            CoverVideoLiveData.value = image
            log("onCurrentPosition ms=$ms isLandScape=$isFullScreen ${image} ")
        }
    }

    fun onPause(ms:Long) {
        if(hasCoverMode()) {
            log("onPause ms=$ms")
            ViewUtility.findActivity(view)?.dispatchSnapShot(Snapshot4Cover(screenshotMode))
        }
    }

    fun onSnapshot(ms:Long, snapShotFlag: SnapShotFlag) {
        log("onSnapshot ms=$ms $snapShotFlag")
        // Accepts only snapshots tagged by postCover. A null bitmap leaves the current cover as it
        // is.
        if(TAG == snapShotFlag.flag) {
            val bmp = snapShotFlag.bitmap
            if(bmp != null) {
                CoverVideoLiveData.value = bmp
                log("onSnapshot set bitmap")
            }
        }
    }


    private fun updateMap(view: View) {
        // Cleared up front, so a missing activity leaves no ranges.
        beanList.clear()
        val act = ViewUtility.findActivity(view)?: return
        val act2 = act.fromActivity()
        val list = act2?.getNotes(1)
        list?.forEach {
            if(it is Remark) {
                // Skips paused remarks and remarks without a cover. Each range runs from
                // positionMs to positionMs plus coverMs.
                if (it.getCoverImage() != null && !it.isPause()) {
                    beanList.add(
                        CoverBean(
                            it.positionMs,
                            it.positionMs + it.remark!!.coverMs,
                            it.getCoverImage()!!
                        )
                    )
                }
            }
        }
        currentImage = act.findCoverImage()
        log("updateMap mCover=$currentImage $view")
        // Republishes at position 0, treating landscape as full screen, so the new ranges and
        // fallback apply before the next progress tick.
        onCurrentPosition(0, ScreenUtils.isLandscape(act))
    }

}
