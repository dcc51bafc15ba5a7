/*
 * Runs a batch upload of local videos with at most three uploads in flight at once. uploadPictures
 * starts a looper thread on first use and posts the path list to CompressHandler, which calls
 * enqueueVideos on that thread. There, each path gets a VideoUploadBean in the model under a fresh
 * stable ID and an UploadSingleVideoMgr that either starts at once or waits in pendingMgrs. Each
 * uploader reports back through progressListener, which updates the model, forwards to the outside
 * listener and, when an item ends or fails, frees its slot and starts the lowest waiting ID.
 * enqueueVideos and the listener's synchronized methods share the progressListener lock.
 */
package com.drarotix.qun.activity.room.note.teacher2.control

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.note.teacher2.model.VideoUploadBean
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFBottomVideoModel
import com.drarotix.qun.activity.room.supplier.SparseSupplierManager
import com.drarotix.qun.utils.T
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch

class VideoUploadSetMgr(private val activity: BaseActivity) {

    /**
     * Callbacks keyed by the stable ID that enqueueVideos hands out; the manager implements it
     * internally and forwards each call to the listener set from outside.
     */
    interface OnVideoProgressListener {
        /** key = 稳定ID */
        fun onItemChanged(key: Int, bean: VideoUploadBean?)

        fun onProgress(key: Int, progress: Int)

        fun onUploadResult(key: Int, status: Int, message: String?)

        fun onStart()
    }

    /**
     * Receives a failed item's key and its degree value from resumeUploads so the caller can ask
     * for a retry.
     */
    interface OnRetryRequestShareListener {
        fun onRetryRequest(key: Int, count: Int)
    }

    /**
     * Handler bound to the looper thread made in uploadPictures; it is null until the first call
     * and is reused by later calls.
     */
    private var handler: Handler? = null
    /**
     * Uploads in flight, keyed by stable ID; every put is guarded by a size below 3 check, so at
     * most three sit here.
     */
    private val supplierManager = SparseSupplierManager<UploadSingleVideoMgr>()
    /**
     * Uploads waiting for a slot; SparseArray keeps its keys sorted, so releaseSlot drains them
     * lowest ID first, which is enqueue order.
     */
    private val pendingMgrs = SparseArray<UploadSingleVideoMgr>()
    private val model = RCFBottomVideoModel()

    /**
     * Written to each bean's groupId and raised once per enqueueVideos call, so the beans from one
     * list share a value.
     */
    private var batchId = 1

    /** 稳定ID 起始值 */
    private var nextId = 1000

    /**
     * Outside listener; each internal callback forwards to it when it is set.
     */
    private var progressListenerExternal: OnVideoProgressListener? = null

    private var retryListener: OnRetryRequestShareListener? = null

    /** 提供给外部：上传进度监听 */
    fun setProgressListener(listener: OnVideoProgressListener) {
        progressListenerExternal = listener
    }

    fun setRetryListener(listener: OnRetryRequestShareListener?) {
        retryListener = listener
    }

    /** ---------------- 并发上传回调 ---------------- */
    private val progressListener: OnVideoProgressListener = object : OnVideoProgressListener {

        // Stores the reported bean, forwards what the model then holds for that key, and frees the
        // slot; being synchronized on this object, it cannot interleave with enqueueVideos.
        @Synchronized
        override fun onItemChanged(key: Int, bean: VideoUploadBean?) {

            model.updateBean(key, bean)

            progressListenerExternal?.onItemChanged(key, model.getBean(key))

            releaseSlot(key)
        }

        // Frees the finished upload's slot; callers hold this listener's lock.
        private fun releaseSlot(key: Int) {
            // 释放执行槽
            supplierManager.remove(key)

            // 补位调度
            val remain = 3 - supplierManager.size()
            // Example: with five videos, IDs 1000 to 1002 start and 1003 and 1004 wait; when 1000
            // ends the size drops to 2, remain is 1, and 1003 (index 0, the smallest key) is moved
            // into the slots and started.
            if (remain > 0) {
                for (i in 0 until remain) {
                    if (pendingMgrs.size() > 0) {
                        val k = pendingMgrs.keyAt(0)
                        val mgr = pendingMgrs.valueAt(0)
                        // Taken out of the queue before it starts, so the same uploader cannot be
                        // picked twice.
                        pendingMgrs.remove(k)
                        if (k > 0 && mgr != null) {
                            supplierManager.put(k, mgr)
                            mgr.start()
                        }
                    }
                }
            }
        }

        // Records progress in the model before forwarding; the slot stays held until a change or a
        // result arrives.
        @Synchronized
        override fun onProgress(key: Int, progress: Int) {
            model.setProgress(key, progress)
            progressListenerExternal?.onProgress(key, progress)
        }

        @Synchronized
        override fun onUploadResult(key: Int, status: Int, message: String?) {
            // Only the uploader's errors arrive here, so the item is marked failed.
            model.markFailed(key)
            progressListenerExternal?.onUploadResult(key, status, message)
            releaseSlot(key)
        }

        // Not synchronized; enqueueVideos calls it while already holding the lock.
        override fun onStart() {
            progressListenerExternal?.onStart()
        }
    }

    /**
     * Handler for the upload looper thread; the no-argument Handler constructor binds it to the
     * looper of the thread that creates it, which is why uploadPictures builds it after
     * Looper.prepare().
     */
    class CompressHandler(mgr: VideoUploadSetMgr?) : Handler() {

        /**
         * Weak, so messages still queued on the looper thread do not keep the manager alive.
         */
        private var mgrRef: WeakReference<VideoUploadSetMgr?>? = null

        init {
            if (null != mgr) {
                this.mgrRef = WeakReference(mgr)
            }
        }

        override fun handleMessage(msg: Message) {
            // Drops the message once the manager has been collected.
            if (mgrRef == null || mgrRef!!.get() == null) {
                return
            }
            val mgr = if (mgrRef != null) mgrRef!!.get() else null

            when (msg.what) {
                // What 1 carries the path list posted by uploadPictures, which is enqueued on this
                // thread.
                1 -> {
                    val item: Any? = msg.obj
                    if (item is ArrayList<*> && mgr != null) {
                        mgr.enqueueVideos(item as ArrayList<String>)
                    }
                }

                // What 2 ends the loop of the thread handling the message, after messages already
                // due have run.
                2 ->  Looper.myLooper()?.quitSafely()
            }
        }

        companion object
    }

    /**
     * Runs under the progressListener lock so that a finishing upload cannot take a slot between
     * the size check and the put. A null list does nothing; an empty list fires no onStart but
     * still raises batchId. onStart fires once per call, on the first path, whichever branch that
     * path takes.
     */
    private fun enqueueVideos(videoList: ArrayList<String>?) {
        videoList?.let { synchronized(progressListener) {
            var started = false

            // ======= 1) 创建 Bean + Mgr =======
            for (i in videoList.indices) {

                val bean = VideoUploadBean().apply {
                    localPath = videoList[i]
                    position = nextId
                    groupId = batchId
                    order = i
                    status = 1
                }

                model.putBean(nextId, bean)

                val mgr = UploadSingleVideoMgr(activity, bean, nextId, progressListener)

                if (supplierManager.size() < 3) {
                    supplierManager.put(nextId, mgr)
                    if (!started) {
                        started = true
                        progressListener.onStart()
                    }
                    mgr.start()
                } else {
                    if (!started) {
                        started = true
                        progressListener.onStart()
                    }
                    pendingMgrs.put(nextId, mgr)
                }

                // IDs are never reset, so across calls a key always names one bean.
                nextId++
            }

            batchId++
        } }
    }

    fun startUpload() {
        // The next uploaded video that is not shared yet is reported again, so the listener
        // shares it.
        val next = model.findNextReady()
        if (next != null) {
            progressListenerExternal?.onItemChanged(next.position, next)
        }
    }

    /** 恢复未完成的上传 */
    fun resumeUploads() {

        // Nothing to do when the model is empty or idle.
        if (model.count() <= 0 || model.isIdle()) return

        for (i in 0 until model.count()) {

            val bean = model.getBeanAt(i)!!

            when {
                // Waiting items with a path get a new uploader under their old key and take a free
                // slot or the pending queue as in enqueueVideos, but without onStart.
                bean.isWaiting -> {
                    if (bean.localPath == null) continue
                    bean.status = 1
                    val mgr =
                        UploadSingleVideoMgr(activity, bean, bean.position, progressListener)
                    if (supplierManager.size() < 3) {
                        supplierManager.put(bean.position, mgr)
                        mgr.start()
                    } else pendingMgrs.put(bean.position, mgr)
                }

                bean.isUploading -> {
                    // 上传中的任务保持不变
                }

                // A failed item with status 0 and a negative degree is reset to 0 so it is offered
                // again; any other negative degree is skipped, and the rest go to retryListener
                // with their degree.
                bean.isFailed -> {
                    if (bean.status == 0 && bean.degree < 0) bean.degree =
                        0
                    if (bean.degree < 0) continue
                    retryListener?.onRetryRequest(
                        bean.position,
                        bean.degree
                    )
                }
            }
        }
    }

    fun getHandler(): Handler? {
        return handler
    }

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    /**
     * Only running uploaders are cancelled; queued ones were never started and are just dropped,
     * and the flag is then handed to the model.
     */
    fun release(keepViaError: Boolean) {
        for (i in 0 until supplierManager.size()) {
            supplierManager.getValueAt(i)?.cancel()
        }
        supplierManager.clear()
        pendingMgrs.clear()
        model.discardOrMarkFailed(keepViaError)
    }

    fun getModel(): RCFBottomVideoModel {
        return model
    }

    /**
     * Synchronized so that two first calls cannot both start a looper thread. The first call
     * starts a thread that prepares a looper, builds CompressHandler there and opens the latch,
     * and await() holds this call until handler is set. A second thread waits 100 ms and posts the
     * list as message 1, which Looper.loop() then handles. Later calls post straight to the saved
     * handler; a null or empty list posts nothing.
     */
    @Synchronized
    fun uploadPictures(originalUrls: ArrayList<String>?) {

        if (handler == null) {
            val ready = CountDownLatch(1)
            Thread {
                Looper.prepare()
                val handler = CompressHandler(this@VideoUploadSetMgr)
                setHandler(handler)
                ready.countDown()
                Thread {
                    try {
                        Thread.sleep(100L)
                    } catch (_: Exception) {
                    }

                    if (T.isNonEmptyArrayList(originalUrls)) {
                        val msg = Message.obtain()
                        msg.what = 1
                        msg.obj = originalUrls
                        val h = getHandler()
                        h?.sendMessage(msg)
                    }
                }.start()
                Looper.loop()
            }.start()
            ready.await()
        } else {
            if (T.isNonEmptyArrayList(originalUrls)) {
                val msg = Message.obtain()
                msg.what = 1
                msg.obj = originalUrls
                handler?.sendMessage(msg)
            }
        }
    }

    companion object
}
