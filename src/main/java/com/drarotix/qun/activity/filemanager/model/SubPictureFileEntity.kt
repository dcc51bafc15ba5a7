/*
 * Builds the two-group picture list and copies picture selection from another instance.
 * loadEntries fills the inherited entries list with header items whose children are the device and
 * downloaded picture lists. syncSelection copies selection flags by position and rebuilds the
 * inherited files list from the items left selected.
 */
package com.drarotix.qun.activity.filemanager.model

import android.content.Context

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.ValueUtil

import kotlinx.parcelize.Parcelize

@Parcelize
data class SubPictureFileEntity(
    @JvmField var mobileFiles: ArrayList<FileEntity> = ArrayList(),
    @JvmField var downloadFiles: ArrayList<FileEntity> = ArrayList()
) : SubBaseEntity() {
    override fun loadEntries(context: Context?, isReload: Boolean): List<FileEntity> {
        val currentContext = context ?: Xnw.getInstance()
        // Cached entries are reused unless they are empty or isReload is true; the device group is
        // added even when mobileFiles is empty, but the downloaded group appears only when
        // downloadFiles has items, so entries ends with one or two headers.
        if (!ValueUtil.isNonEmptyList(entries) || isReload) {
            entries.clear()
            // group of pictures on the device, always shown
            val pictureFileEntity = FileEntity()
            pictureFileEntity.typeClassify = 1
            pictureFileEntity.uiType = 0
            // The title falls back to an empty string when neither the given context nor
            // Xnw.getInstance() yields one.
            pictureFileEntity.title = currentContext?.getString(R.string.mobile_picture) ?: ""
            pictureFileEntity.childEntitys = mobileFiles
            entries.add(pictureFileEntity)
            if (ValueUtil.isNonEmptyArrayList(downloadFiles)) {
                // group of downloaded pictures
                val downloadEntity = FileEntity()
                downloadEntity.typeClassify = 2
                downloadEntity.uiType = 0
                downloadEntity.title = currentContext?.getString(R.string.downloaded_picture) ?: ""
                downloadEntity.childEntitys = downloadFiles
                entries.add(downloadEntity)
            }
        }
        return entries
    }

    /**
     * Finds the position in mobileFiles by equality, or -1 when absent; indexInDownloads does the
     * same for downloadFiles.
     */
    fun indexInMobile(entity: FileEntity?): Int{
        return mobileFiles.indexOf(entity)
    }

    fun indexInDownloads(entity: FileEntity?): Int{
        return downloadFiles.indexOf(entity)
    }

    fun syncSelection(subPictureFileEntity: SubPictureFileEntity) {
        // files is rebuilt from scratch, so it only lists items that are selected after this call.
        this.files.clear()
        // Flags are matched by index, so the source list must not be longer than this one; e.g. a
        // source of [unselected, selected] clears mobileFiles[0], then selects mobileFiles[1] and
        // adds it to files.
        if(ValueUtil.isNonEmptyArrayList(subPictureFileEntity.mobileFiles)){
            repeat(subPictureFileEntity.mobileFiles.size){
                if (subPictureFileEntity.mobileFiles[it].isSelected){
                    mobileFiles[it].isSelected = true
                    files.add(mobileFiles[it])
                }else{
                    mobileFiles[it].isSelected = false
                }
            }
        }else{
            // When the source list is empty, the flags already on this list are kept and its
            // selected items are collected.
            mobileFiles.forEach { item->
                if(item.isSelected){
                    files.add(item)
                }
            }
        }
        if(ValueUtil.isNonEmptyArrayList(subPictureFileEntity.downloadFiles)){
            repeat(subPictureFileEntity.downloadFiles.size){
                if (subPictureFileEntity.downloadFiles[it].isSelected){
                    downloadFiles[it].isSelected = true
                    files.add(downloadFiles[it])
                }else{
                    downloadFiles[it].isSelected = false
                }
            }
        }else{
            downloadFiles.forEach { item->
                if(item.isSelected){
                    files.add(item)
                }
            }
        }
    }

}
