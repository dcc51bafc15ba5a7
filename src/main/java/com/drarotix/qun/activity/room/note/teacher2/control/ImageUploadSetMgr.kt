/*
 * Uploads batches of picture paths with at most three uploads running at once. uploadNewPictures
 * posts each batch to a background looper thread, where createUploads compresses every picture,
 * records an ImageBean in the shared RCFBottomModel under a rising key, and either starts its
 * UploadSingleImageMgr or parks it in pendingMgrs. Each upload reports back through
 * internalListener, which updates the model and forwards the event to the caller's listener. On
 * completion or error it also frees the slot and starts queued uploads in key order. createUploads
 * and the listener share one lock, the internalListener object, over both upload maps.
 */
package com.drarotix.qun.activity.room.note.teacher2.control

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.note.teacher2.model.ImageBean
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFBottomModel
import com.drarotix.qun.activity.room.supplier.SparseSupplierManager
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.ValueUtil
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch

/**
 * 图片上传管理类
 */
class ImageUploadSetMgr(private val activity: BaseActivity) {
    private var handler: Handler? = null
    private var progressListener: OnImageProgressListener? = null
    private var retryListener: OnRetryRequestShareListener? = null
    /**
     * Running uploads keyed by model key. Its size is the count that is held to three.
     */
    private val supplierManager: SparseSupplierManager<UploadSingleImageMgr> = SparseSupplierManager()
    /**
     * Uploads waiting for a free slot. A SparseArray keeps its keys sorted ascending, so index 0
     * is the smallest and therefore earliest-created key, which makes this a first-in-first-out
     * queue.
     */
    private val pendingMgrs: SparseArray<UploadSingleImageMgr> = SparseArray()
    private val model = RCFBottomModel()

    /**
     * Key shared by the model and both upload maps. It starts at 1000 and only grows, so a batch
     * of two gets 1000 and 1001, and a following batch of three gets 1002, 1003 and 1004.
     */
    private var nextKey = 1000
    /**
     * Stored as groupId on each bean. It grows after every createUploads call with a non-null
     * list, even an empty one.
     */
    private var batchCount = 1

    interface OnImageProgressListener {
        fun onProgress(index: Int, progress: Int)
        fun onImageCompleted(index: Int, bean: ImageBean?)
        fun onImageError(index: Int, errorCode: Int, errorReason: String?)
        // 每批上传开始时回调一次
        fun onBatchStart()
    }

    interface OnRetryRequestShareListener {
        fun onRetryRequested(index: Int, traceId: Int)
    }

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    fun setProgressListener(listener: OnImageProgressListener) {
        this.progressListener = listener
    }

    fun setRetryListener(listener: OnRetryRequestShareListener?) {
        this.retryListener = listener
    }

    fun getHandler(): Handler? = handler
    fun getModel(): RCFBottomModel = model

    /**
     * Inside this object, synchronized(this) locks the listener itself. That is the same monitor
     * createUploads takes, so upload callbacks and new batches do not interleave their changes to
     * the slots and the queue.
     */
    private val internalListener: OnImageProgressListener = object : OnImageProgressListener {
        override fun onProgress(index: Int, progress: Int) {
            synchronized(this) {
                model.setProgress(index, progress)
                progressListener?.onProgress(index, progress)
            }
        }

        override fun onImageCompleted(index: Int, bean: ImageBean?) {
            synchronized(this) {
                model.updateBean(index, bean)
                // The caller receives the bean the model holds after updateBean, not the partial
                // bean the upload built.
                progressListener?.onImageCompleted(index, model.getBean(index))
                releaseSlot(index)
            }
        }

        // A failed upload is removed from supplierManager, so its slot is refilled from the queue.
        override fun onImageError(index: Int, errorCode: Int, errorReason: String?) {
            synchronized(this) {
                model.markFailed(index)
                progressListener?.onImageError(index, errorCode, errorReason)
                releaseSlot(index)
            }
        }

        // Frees the finished upload's slot; called under this listener's lock.
        private fun releaseSlot(index: Int) {
            supplierManager.remove(index)
            // 从等待队列补足同时上传的任务
            val needed = 3 - supplierManager.size()
            when {
                needed > 0 -> {
                    for (index in 0 until needed) {
                        if (pendingMgrs.size() > 0) {
                            val key = pendingMgrs.keyAt(0)
                            val mgr = pendingMgrs.valueAt(0)
                            pendingMgrs.remove(key)
                            // An entry with a non-positive key or a null value is dropped from the
                            // queue without being started.
                            if (key > 0 && mgr != null) {
                                supplierManager.put(key, mgr)
                                mgr.start()
                            }
                        }
                    }
                }
            }
        }

        override fun onBatchStart() {
            progressListener?.onBatchStart()
        }
    }

    /**
     * Runs on the looper thread through CompressHandler, so compression stays off the caller's
     * thread. Every picture gets a bean in the model before its upload exists. onBatchStart fires
     * once per batch, at the first picture, whether that picture starts or is queued.
     */
    private fun createUploads(pictures: ArrayList<String>?) {
        pictures ?: return
        val count = pictures.size
        var needResetProgress = false
        for (i in 0 until count) {
            val sourcePath = pictures[i]

            val bean = ImageBean()
            val localImage = XImageData.create(sourcePath)
            bean.imageData = localImage
            bean.position = nextKey
            bean.groupId = batchCount // batch
            bean.order = i // index
            bean.status = 1
            model.putBean(nextKey, bean)
            val uploadImagePath = ImageUtils.compressImageData(localImage, 1)
            // When compressImageData returns the string "same", the original image data is
            // uploaded. Otherwise the returned path is wrapped with degree 0.
            val fixedImage = if ("same" != uploadImagePath)
                XImageData.createWithDegree(uploadImagePath, 0) else localImage
            // fixedImage!! throws if createWithDegree returned null.
            val mgr = UploadSingleImageMgr(activity, fixedImage!!, nextKey, internalListener)
            // 最多同时上传 3 张
            synchronized(internalListener) {
                if (supplierManager.size() < 3) {
                    supplierManager.put(nextKey, mgr)
                    if (!needResetProgress) {
                        // 控制只调用一次
                        needResetProgress = true
                        internalListener.onBatchStart()
                    }
                    mgr.start()
                } else {
                    if (!needResetProgress) {
                        // 控制只调用一次
                        needResetProgress = true
                        internalListener.onBatchStart()
                    }
                    pendingMgrs.put(nextKey, mgr)
                }
            }
            nextKey++
        }
        batchCount++
    }

    fun reset(exitQun: Boolean) {
        val size = supplierManager.size()
        for (i in 0 until size) {
            val mgr = supplierManager.getValueAt(i) as UploadSingleImageMgr?
            mgr?.cancel()
        }
        supplierManager.clear()
        pendingMgrs.clear()
        model.discardOrMarkFailed(exitQun)
    }

    fun dispatchNext() {
        // The next uploaded bean that is not shared yet is reported as completed again, so the
        // listener shares it.
        val next = model.findNextReady()
        if (next != null) {
            progressListener?.onImageCompleted(next.position, next)
        }
    }

    /**
     * Walks every bean in the model, and does nothing when the model is empty or idle. Waiting
     * beans are uploaded again from their stored imageData, without a second compression, under
     * the same three-slot cap. Waiting beans without image data are skipped.
     */
    fun resumeUploads() {
        if (model.count() > 0 && !model.isIdle()) {
            val count = model.count()
            for (i in 0 until count) {
                // Throws if the model returns null for an index below count().
                val bean = model.getBeanAt(i)!!
                if (bean.isWaiting) {
                    // 开始上传该图片
                    val localImage = bean.imageData ?: continue
                    bean.status = 1
                    val mgr = UploadSingleImageMgr(activity, localImage, bean.position, internalListener)
                    if (supplierManager.size() < 3) {
                        supplierManager.put(bean.position, mgr)
                        mgr.start()
                    } else {
                        pendingMgrs.put(bean.position, mgr)
                    }
                } else if (!bean.isDone) {
                    if (bean.isFailed) {
                        // A negative share id is raised to 0, so those failures are always offered
                        // for retry.
                        if (bean.degree < 0) {
                            bean.degree = 0
                        }
                        if (bean.degree >= 0) {
                            retryListener?.onRetryRequested(bean.position, bean.degree)
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized on this manager, so a second call waits until the first has created the handler
     * and cannot start another looper thread.
     */
    @Synchronized
    fun uploadNewPictures(images: ArrayList<String>?) {
        // On the first call a looper thread is started to create the handler, and this call waits
        // until it is set; the second thread still waits 50 ms before sending.
        if (handler == null) {
            // The latch makes this call block until the new thread has prepared its looper and
            // stored the handler.
            val ready = CountDownLatch(1)
            Thread {
                Looper.prepare()
                // CompressHandler is built on this thread after Looper.prepare, so its no-argument
                // Handler constructor binds to this thread's looper and every message is handled
                // here.
                setHandler(CompressHandler(this))
                ready.countDown()
                Looper.loop()
            }.start()
            try {
                ready.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
            Thread {
                try {
                    Thread.sleep(50)
                } catch (e: Exception) {
                    // ignored
                }
                if (ValueUtil.isNonEmptyArrayList(images)) {
                    val message = Message.obtain()
                    // 压缩并上传新图片
                    message.what = 1
                    message.obj = images
                    // The handler is set before this thread starts, so getHandler() is not null
                    // here.
                    getHandler()?.sendMessage(message)
                }
            }.start()
        } else {
            if (ValueUtil.isNonEmptyArrayList(images)) {
                val message = Message.obtain()
                // 压缩并上传新图片
                message.what = 1
                message.obj = images
                handler?.sendMessage(message)
            }
        }
    }

    class CompressHandler(mgr: ImageUploadSetMgr?) : Handler() {
        /**
         * Holds the manager weakly so the looper thread does not keep it alive. Once the manager
         * is collected, messages are ignored.
         */
        private var mgrRef: WeakReference<ImageUploadSetMgr>? = null

        init {
            if (null != mgr) {
                mgrRef = WeakReference(mgr)
            }
        }

        override fun handleMessage(msg: Message) {
            val ref = mgrRef ?: return
            val mgr = ref.get() ?: return
            when (msg.what) {
                // 压缩并上传新图片
                1 -> if (msg.obj is ArrayList<*>) {
                    mgr.createUploads(msg.obj as ArrayList<String>)
                }
                // 结束压缩线程
                2 -> {
                    // Stops the background thread once the messages already due have been handled.
                    Looper.myLooper()?.quitSafely()
                }
            }
        }
    }
}
