/*
 * Drives a draggable strip of small video streams. Dragging one item onto another swaps their
 * canvas slots through CanvasUtils and swaps the matching uidList entries, while a quick tap on
 * the same spot makes that stream the main one. During a drag, the dragged ImageView is filled by
 * a snapshot loop: takeSnapshot hands a per-uid SnapshotCallback to NeChannelManager, the result
 * arrives in onSnapshot, and another snapshot is scheduled every second until stop clears
 * imageViews. uidList is rebuilt whenever ActorVideoDataSource reports a new size, and callbacks
 * for uids that have left are reset then.
 */
package com.drarotix.qun.activity.room.interact

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.util.NormalFrameUtil
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.interact.adapter.DragListAdapter
import com.drarotix.qun.activity.room.interact.datasource.HostInteractMainWorkFlow
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.DraggableListView
import java.util.Collections

class DragListController(
    private val activity: BaseActivity,
    private val listView: DraggableListView
) :ISnapshotCallback{

    /**
     * One callback per uid, reused across snapshots so that its last good frame survives; entries
     * are pruned in removeStaleCallbacks.
     */
    private val snapshotCallbacks = ArrayList<SnapshotCallback>()
    /**
     * Holds at most one entry, the view being dragged, keyed by uid.toInt(); an empty array is
     * what ends the snapshot loop.
     */
    private val imageViews = SparseArray<ImageView>()
    /**
     * Holds list positions, not uids: refreshUidList fills it with 0..n-1, and drops reorder it by
     * swapping.
     */
    private val uidList = ArrayList<Int>()
    private val adapter = DragListAdapter(activity,uidList)
    /**
     * Set on every drag start and reset to 0 after a click check; checkClick measures the tap
     * duration from it.
     */
    private var dragStartTime: Long = 0
    /**
     * Size of the dragged view, captured at drag start and used to fit snapshot bitmaps.
     */
    private var dragWidth: Int = 0
    private var dragHeight: Int = 0
    /**
     * Time of the last drop or drag stop; drag moves within 500 ms after it are ignored.
     */
    private var lastDropTime = 0L;
    /**
     * Dragging is disabled with at most one small stream, or with exactly two while OnlineData.uid
     * differs from ActorVideoDataSource.getMainId().
     */
    private fun isSingleStream():Boolean{
        return uidList.size<=1 || (uidList.size==2 && OnlineData.uid!=ActorVideoDataSource.getMainId())
    }
    init {
        listView.setAdapter(adapter)

        initDragListener()

        initDropListener()

        initDragStateListener()

        // The !! throws if no lifecycle owner is found for listView at construction.
        val lifecycleOwner = ViewUtility.findLifecycleOwner(listView)!!
        // On each size change, the position list is rebuilt, and callbacks whose uid has left the
        // small list are reset and removed.
        ActorVideoDataSource.getSizeLiveData().observe(lifecycleOwner) { count ->
            logDebug(" observe count=$count")
            refreshUidList()
            removeStaleCallbacks(ActorVideoDataSource.getSmallList())
        }
    }

    private fun initDragListener() {
        // 设置拖拽监听器
        val listener: DraggableListView.DragListener = object : DraggableListView.DragListener {
            override fun onDrag(x: Int, y: Int) {
                logDebug("drag from " + x + " to " + y)
                if(isSingleStream()){
                    return
                }
                // Moves are posted and checked against lastDropTime when they run: with a drop at
                // t=1000, a move running at 1400 is skipped, and one at 1500 or later reaches the
                // adapter.
                listView.post {
                    if(lastDropTime+500>System.currentTimeMillis()) {
                        return@post
                    }
                    adapter.onDragMove(x, y)
                }
            }
        }
        listView.setDragListener(listener)
    }

    private fun initDragStateListener() {
        val stateListener: DraggableListView.DragStateListener =
                object : DraggableListView.DragStateListener{
                    override fun onDragStart(
                        position: Int,
                        imageView: ImageView,
                        width: Int,
                        height: Int
                    ) {
                        logDebug(" dragState start position=$position width=$width height=$height $imageView")
                        // Recorded before the single-stream check, so a tap can still be detected
                        // by checkClick when there is only one stream.
                        dragStartTime = System.currentTimeMillis()
                        if(isSingleStream()){
                            return
                        }
                        val uid = getUidAtPosition(position)
                        if (uid > 0) {
                            // Only the newly dragged view is tracked, so snapshots started for an
                            // earlier drag no longer reach a view.
                            imageViews.clear()
                            imageViews.put(uid.toInt(), imageView)
                            dragWidth = width
                            dragHeight = height

                            val callback = findSnapshotCallback(uid)
                            // The cached last frame gives the drag image content right away,
                            // before the fresh snapshot arrives.
                            if (callback != null) {
                                val bitmap: Bitmap? = callback.lastFrame
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap)
                                    logDebug(" dragState start uid=$uid setImageBitmap ")
                                }
                            }
                            takeSnapshot(uid)
                        }else{
                            logDebug(" dragState start uid==0 ")
                        }
                    }

                    override fun stop() {
                        logDebug(" dragState stop ")
                        // Clearing the views makes the next onSnapshot return early, which ends
                        // the one-second snapshot loop.
                        imageViews.clear()
                        adapter.onDragEnd()
                        lastDropTime = System.currentTimeMillis()
                        adapter.notifyDataSetChanged()
                    }
                }
        listView.setDragStateListener(stateListener)
    }

    private fun initDropListener() {
        // 设置拖动位置事件监听器
        val listener = DraggableListView.DropListener { from, to ->
            logDebug("drop from $from to $to ")
            // Drag state is ended and the drop time recorded before any early return, so every
            // drop suppresses trailing moves.
            adapter.onDragEnd()
            lastDropTime = System.currentTimeMillis();
            // A drop where the drag began is handled as a possible tap, and this check runs before
            // the single-stream check.
            if(from == to) {
                adapter.notifyDataSetChanged()
                checkClick(from)
                return@DropListener
            }
            if(isSingleStream()){
                return@DropListener
            }
            // isSingleStream guarantees at least two entries here, so clamping a drop past the end
            // gives a valid last index; for example, to=5 with 3 entries becomes 2.
            var to = to
            if (to >= uidList.size) {
                to = uidList.size - 1
            }
            // Canvas slots are swapped first, then the matching uidList entries, which keeps both
            // in the same order.
            switchCanvas(from, to)
            Collections.swap(uidList, from, to)
            adapter.notifyDataSetChanged()
        }
        listView.setDropListener(listener)
    }

    private fun refreshUidList(){
        uidList.clear()
        // For a small list of three streams this yields [0, 1, 2].
        for (i in 0..<ActorVideoDataSource.getSmallList().size) {
            uidList.add(i)
        }
        adapter.notifyDataSetChanged()
    }

    private fun removeStaleCallbacks(snapshotUidList: List<Long>) {
        val it = snapshotCallbacks.iterator()
        while (it.hasNext()) {
            val snapshotCallback = it.next()
            if (!snapshotUidList.contains(snapshotCallback.getUid())) {
                // Setting uid to -1 makes this callback ignore any result still delivered to it.
                snapshotCallback.reset()
                it.remove()
            }
        }
    }

    /**
     * Switches the main canvas and posts ChangeMicConnectingFlag; when the activity's model has
     * isTeacher set, it also runs HostInteractMainWorkFlow with the uid as a string.
     */
    private fun setMainUid(uid:Long){
        CanvasUtils.setMainCanvas(uid)
        logDebug("setMain uid=$uid small=${ActorVideoDataSource.getSmallList()}")
        EventBusUtils.post(ChangeMicConnectingFlag())
        if(activity is IGetLiveModel){
            val model = activity.getModel()
            if(model.isTeacher) {
                HostInteractMainWorkFlow(activity,
                    EnterClassBean(model),uid.toString())
                    .execute();
            }
        }
    }

    /**
     * Uids of 0 or below, which getUidAtPosition returns for out-of-range positions, are never
     * snapshotted.
     */
    private fun takeSnapshot(uid: Long){
        logDebug("snapshot uid=$uid ")
        if (uid > 0) {
            NeChannelManager.takeSnapshotWithCallback(uid,getOrCreateSnapshotCallback(uid))
        }
    }

    private fun switchCanvas(x:Int,y:Int){
        logDebug("switch from $x to $y")
        CanvasUtils.swapIndex(x,y)
    }

    private fun updateImage(uid: Long, image: Bitmap?) {
        val v = imageViews[uid.toInt()]
        logDebug(" updateImage uid=$uid drag.w=$dragWidth h=$dragHeight v=$v")
        if (v != null) {
            // The frame is fitted to the size captured at drag start and then applied through a
            // post on the view.
            val cropped: Bitmap = ImageUtils.fitCenterBitmap(image, dragWidth, dragHeight)
            v.post { applyBitmap(uid, cropped) }
        }
    }

    private fun applyBitmap(uid: Long, bmp: Bitmap) {
        // Read again after the post, because the drag may have stopped in between and left no view
        // to update.
        val v = imageViews[uid.toInt()]
        if (v == null) {
            return
        }

        val old: Bitmap?
        val drawable = v.getDrawable()
        if (drawable is BitmapDrawable) {
            old = drawable.bitmap
        } else {
            old = null
        }

        v.setImageBitmap(bmp)

        // Recycles the previous bitmap only when it exists, differs from the new one and is not
        // yet recycled.
        if (old != bmp && (old == null || !old.isRecycled) && old != null) {
            old.recycle()
        }
        logDebug(" updateImage post uid=$uid bmp.w=${bmp.width} h=${bmp.height} ")
    }

    private fun checkClick(position: Int) {
        val t = System.currentTimeMillis()
        // A tap is a drop within 500 ms of drag start: with a start at 10000, a drop at 10400
        // selects the stream and a drop at 10600 does not.
        if (t > dragStartTime + 500) {
            logDebug("checkClick overtime pos=$position")
            return
        }
        val uid = getUidAtPosition(position)
        logDebug("checkClick uid=$uid pos=$position")
        if (uid > 0) {
            setMainUid(uid)
        }
        // Zeroing means a further same-position drop without a new drag start always counts as
        // overtime.
        dragStartTime = 0
    }

    private fun scheduleSnapshot(uid: Long, itemView: ImageView) {
        val runnable = Runnable { takeSnapshot(uid) }
        // Waits one second between snapshots; the delay is posted on the dragged view.
        itemView.postDelayed(runnable, 1000)
    }

    private fun findSnapshotCallback(uid: Long): SnapshotCallback? {
        for (callback in snapshotCallbacks) {
            if (callback.getUid() == uid) {
                return callback
            }
        }
        return null
    }

    private fun getOrCreateSnapshotCallback(uid: Long): NERtcTakeSnapshotCallback {
        var callback = findSnapshotCallback(uid)
        if (callback != null) {
            return callback
        }
        callback = SnapshotCallback(
            uid,
            this
        )
        snapshotCallbacks.add(callback)

        return callback
    }

    private fun getUidAtPosition(position: Int): Long {
        val smallList = ActorVideoDataSource.getSmallList()
        if (position >= 0 && position < smallList.size) {
            return smallList[position]
        }
        // 0 signals no stream; callers act only on uid > 0.
        return 0
    }

    fun hide() {
        logDebug("hide")
        listView.visibility = View.INVISIBLE
    }

    fun show(totalWidth:Int) {
        logDebug("show left=$totalWidth ")
        var marginEnd = 0
        if (activity.isLandScape) {
            // In landscape, the list keeps 3/16 of the frame width and the rest becomes end
            // margin. A frame width of 1600 gives 300, so totalWidth 500 yields margin 200 and
            // width 300, while totalWidth 250 yields margin 0 and width 250.
            var smallWidth = NormalFrameUtil.getFrameWidth(activity)
            smallWidth = smallWidth * 3 / 16
            marginEnd = 0.coerceAtLeast((totalWidth - smallWidth))
            logDebug("show isLandScape w=$smallWidth  marginEnd=$marginEnd ")
        }
        val lp: ViewGroup.LayoutParams = listView.layoutParams
        lp.width = totalWidth-marginEnd
        // The margin is applied only when the params support margins; the width is set either way.
        if(lp is ViewGroup.MarginLayoutParams) {
            lp.marginEnd = marginEnd
        }
        listView.layoutParams = lp
        listView.visibility = View.VISIBLE

    }

    override fun onSnapshot(uid: Long, result: Int, bitmap: Bitmap?) {
        logDebug(" NERtcTakeSnapshotCallback uid=$uid result=$result ")
        // Results for a uid that is no longer being dragged are dropped, which stops rescheduling.
        val v = imageViews[uid.toInt()]
        if (v == null) {
            return
        }
        // On failure, a retry is scheduled only when no bitmap came with the result; if a cached
        // frame was passed in, the loop ends instead.
        if (result != 0) {
            if (bitmap == null) {
                scheduleSnapshot(uid, v)
            }
            return
        }
        if (bitmap != null) {
            logDebug(" NERtcTakeSnapshotCallback image.w=${bitmap.width} h=${bitmap.height} ")
            updateImage(uid, bitmap)
        }
        // After a successful result, the next snapshot is scheduled even if no bitmap came with
        // it.
        scheduleSnapshot(uid, v)
    }

    /**
     * Per-uid bridge from the SDK snapshot callback to ISnapshotCallback that also remembers the
     * last successful frame.
     */
    class SnapshotCallback(
        private var uid: Long,
        private val callback: ISnapshotCallback
    ) : NERtcTakeSnapshotCallback {
        private var bitmap: Bitmap? = null
        fun getUid(): Long {
            return uid
        }

        fun reset() {
            uid = -1
            bitmap = null
        }

        val lastFrame: Bitmap?
            get() = bitmap

        override fun onTakeSnapshotResult(result: Int, image: Bitmap?) {
            if (uid < 0) {
                logDebug("   SnapshotCallback uid<0 ")
                return
            }
            // Only a successful result with an image replaces the cache; the forwarded bitmap
            // falls back to the cached one.
            if (result == 0 && image != null) {
                bitmap = image
            }
            callback.onSnapshot(uid,result,image ?:bitmap)
        }
    }

    companion object {

        /**
         * Writes each message to Logcat and, prefixed by a line break, to SdLogUtils under the
         * same tag.
         */
        fun logDebug(text: String) {
            val TAG = "dragList"
            Log.d(TAG, text)
            SdLogUtils.writeLog(TAG, "\r\n $text")
        }
    }
}
