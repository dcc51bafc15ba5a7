/*
 * Turns files picked in the file list screen, delivered as an EventBus event, into MusicBeans and
 * starts one UploadSingleMusicMgr per file. Each upload gets a local id from a counter starting at
 * 1000. The bean and the manager are stored under that same key. Upload callbacks pass through an
 * internal listener that updates the stored bean and then forwards to the outside listener. Events
 * arrive only between registerEventBus and unregisterEventBus.
 */
package com.drarotix.qun.activity.room.live.mix.data

import android.util.SparseArray
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.filemanager.model.FileListActivityFlag
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean
import com.drarotix.qun.activity.room.supplier.SparseSupplierManager
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicUploadDataSource(private val activity: BaseActivity) {
    interface IMusicProgressListener{
        fun onUploadFail(localId:Int, code: Int, message: String?)
        fun onUploadSuccess(localId:Int, bean: MusicBean)
        fun onProgress(localId:Int, progress:Int)
    }

    private val supplierManager = SparseSupplierManager<UploadSingleMusicMgr>()

    private val beans = SparseArray<MusicBean>()

    private var progressListener : IMusicProgressListener? = null
    // local ids handed out to files being uploaded
    private var nextLocalId: Int = 1000
    /**
     * Synchronized methods keep concurrent callbacks from interleaving; an unknown localId only
     * skips the bean update.
     */
    private val internalListener = object : IMusicProgressListener{
        @Synchronized
        override fun onUploadFail(localId: Int, code: Int, message: String?) {
            beans[localId]?.status = MusicBean.UPLOAD_STATUS_FAIL
            progressListener?.onUploadFail(localId, code, message)
        }

        @Synchronized
        override fun onUploadSuccess(localId: Int, bean: MusicBean) {
            beans[localId]?.update(bean)
            progressListener?.onUploadSuccess(localId, bean)
            // Only success drops the manager, so a failed upload keeps its entry.
            supplierManager.remove(localId)
        }

        @Synchronized
        override fun onProgress(localId: Int, progress: Int) {
            beans[localId]?.progress = progress
            progressListener?.onProgress(localId, progress)
        }
    }

    /**
     * Returns the live array, not a copy, so callers see later status and progress changes.
     */
    fun getBeans(): SparseArray<MusicBean> {
        return beans
    }

    fun findUploadedBean():MusicBean?{
        if(beans.size() > 0){
            // A SparseArray is sorted by key, so scanning down from the top returns the finished
            // upload with the largest local id.
            for(pos in beans.size()-1 downTo 0){
                val bean = beans.valueAt(pos)
                if(bean.status == MusicBean.UPLOAD_STATUS_UPSUCCESS &&
                        T.isNotEmpty(bean.fileid)){
                    return bean
                }
            }
        }
        return null
    }

    fun setProgressListener(listener: IMusicProgressListener){
        this.progressListener = listener
    }

    fun registerEventBus(){
        EventBusUtils.register(this)
    }

    fun unregisterEventBus(){
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: FileListActivityFlag){
        if(T.isNonEmptyList(flag.files)){
            for(entity in flag.files){

                // Each picked file becomes a bean with no server id or file id, marked as
                // uploading.
                val bean = MusicBean()
                bean.id = 0
                bean.duration = 0
                bean.fileid = ""
                bean.localPath = entity.path
                bean.duration = entity.duration
                bean.localId = nextLocalId.toLong()
                bean.filename = entity.title
                bean.status = MusicBean.UPLOAD_STATUS_UPLOADING
                beans.put(nextLocalId, bean)

                val mgr = UploadSingleMusicMgr(activity, entity.path, nextLocalId, internalListener)
                supplierManager.put(nextLocalId, mgr)
                mgr.startUpload()
                // Incrementing after each file keeps local ids unique within this instance; for
                // example, two files get 1000 and 1001.
                ++nextLocalId
            }
        }
    }
}
