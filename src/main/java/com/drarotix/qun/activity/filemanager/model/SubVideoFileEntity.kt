/*
 * Builds the video file list in up to two groups and copies video selection from another instance.
 * loadEntries fills the inherited entries list with header items whose children are the device and
 * downloaded video lists. syncSelection copies selection flags by position and rebuilds the
 * inherited files list from the items left selected.
 */
package com.drarotix.qun.activity.filemanager.model

import android.content.Context

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.ValueUtil

import kotlinx.parcelize.Parcelize

@Parcelize
data class SubVideoFileEntity(
    @JvmField var mobileFiles: ArrayList<FileEntity> = ArrayList(),
    @JvmField var downloadFiles: ArrayList<FileEntity> = ArrayList()
) : SubBaseEntity() {
    override fun loadEntries(context: Context?, isReload: Boolean): List<FileEntity> {
        val currentContext = context ?: Xnw.getInstance()
        // Cached entries are reused unless they are empty or isReload is true; each group is added
        // only when its list has items, so with no videos at all entries stays empty and the next
        // call rebuilds it.
        if (!ValueUtil.isNonEmptyList(entries) || isReload) {
            entries.clear()
            if (ValueUtil.isNonEmptyArrayList(mobileFiles)) {
                // group of videos on the device
                val mobileEntity = FileEntity()
                mobileEntity.typeClassify = 1
                mobileEntity.uiType = 0
                mobileEntity.title = currentContext?.getString(R.string.mobile_video) ?: ""
                mobileEntity.childEntitys = mobileFiles
                entries.add(mobileEntity)
            }
            if (ValueUtil.isNonEmptyArrayList(downloadFiles)) {
                // group of downloaded videos
                val downloadEntity = FileEntity()
                downloadEntity.typeClassify = 2
                downloadEntity.uiType = 0
                downloadEntity.title = currentContext?.getString(R.string.download_video) ?: ""
                downloadEntity.childEntitys = downloadFiles
                entries.add(downloadEntity)
            }
        }
        return entries
    }

    /**
     * files is cleared first and then filled only with items selected after the flags are copied,
     * so it never keeps picks from an earlier sync.
     */
    fun syncSelection(subVideoFileEntity: SubVideoFileEntity) {
        this.files.clear()
        // Flags are matched by index, so the source list must not be longer than this one; e.g. a
        // source of [selected, unselected] selects and collects mobileFiles[0] and clears
        // mobileFiles[1].
        if(ValueUtil.isNonEmptyArrayList(subVideoFileEntity.mobileFiles)){
            repeat(subVideoFileEntity.mobileFiles.size){
                if (subVideoFileEntity.mobileFiles[it].isSelected){
                    mobileFiles[it].isSelected = true
                    files.add(mobileFiles[it])
                }else{
                    mobileFiles[it].isSelected = false
                }
            }
        }else{
            // When the source list is empty, the flags already on this list are kept and its
            // selected items are collected.
            repeat(mobileFiles.size){
                if(mobileFiles[it].isSelected){
                    files.add(mobileFiles[it])
                }
            }
        }
        // Download flags follow the same positional rule, and selected downloads are added to
        // files after the device items.
        if(ValueUtil.isNonEmptyArrayList(subVideoFileEntity.downloadFiles)){
            repeat(subVideoFileEntity.downloadFiles.size){
                if (subVideoFileEntity.downloadFiles[it].isSelected){
                    downloadFiles[it].isSelected = true
                    files.add(downloadFiles[it])
                }else{
                    downloadFiles[it].isSelected = false
                }
            }
        }else{
            repeat(downloadFiles.size){
                if(downloadFiles[it].isSelected){
                    files.add(downloadFiles[it])
                }
            }
        }
    }

}
