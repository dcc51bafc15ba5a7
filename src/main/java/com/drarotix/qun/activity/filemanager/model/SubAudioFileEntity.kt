/*
 * Holds an audio category's files in two lists, mobile and download, supplies the entries to
 * display, and copies selection state from another instance. loadEntries fills the inherited
 * entries list from downloadFiles only while that list is empty, then hands back the same list.
 * updateSelection rebuilds the inherited files list from the selected items of both lists, mobile
 * first, copying flags by position when the other instance's list has items.
 */
package com.drarotix.qun.activity.filemanager.model

import android.content.Context
import com.drarotix.qun.utils.ValueUtil
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubAudioFileEntity(
    @JvmField var mobileFiles: ArrayList<FileEntity> = ArrayList(),
    @JvmField var downloadFiles: ArrayList<FileEntity> = ArrayList(),
) : SubBaseEntity() {
    /**
     * Neither context nor isReload is read, so once entries holds anything later calls return it
     * unchanged.
     */
    override fun loadEntries(context: Context?, isReload: Boolean): List<FileEntity> {
        if (!ValueUtil.isNonEmptyList(entries)) {
            entries.addAll(downloadFiles)
        }
        return entries
    }

    // 从另一个实体复制子文件项的选中状态，并收集选中的子文件项
    fun updateSelection(that: SubAudioFileEntity) {
        // Clearing first means files ends up holding only what is selected after this call.
        files.clear()
        // Flags are matched by index, so that.mobileFiles must line up item-for-item with
        // this.mobileFiles and be no longer than it.
        if (ValueUtil.isNonEmptyArrayList(that.mobileFiles)) {
            val len = that.mobileFiles.size
            for (i in 0 until len) {
                if (that.mobileFiles[i].isSelected) {
                    this.mobileFiles[i].isSelected = true
                    this.files.add(this.mobileFiles[i])
                } else {
                    this.mobileFiles[i].isSelected = false
                }
            }
        } else {
            // With nothing to copy from, this instance's own flags decide what goes into files.
            val len = this.mobileFiles.size
            for (i in 0 until len) {
                if (this.mobileFiles[i].isSelected) {
                    this.files.add(this.mobileFiles[i])
                }
            }
        }
        if (ValueUtil.isNonEmptyArrayList(that.downloadFiles)) {
            val len = that.downloadFiles.size
            for (i in 0 until len) {
                // Same index-based copy as the mobile loop, done as one assignment before the
                // check.
                this.downloadFiles[i].isSelected = that.downloadFiles[i].isSelected
                if (this.downloadFiles[i].isSelected) {
                    this.files.add(this.downloadFiles[i])
                }
            }
        } else {
            val len = this.downloadFiles.size
            for (i in 0 until len) {
                if (this.downloadFiles[i].isSelected) {
                    this.files.add(this.downloadFiles[i])
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
