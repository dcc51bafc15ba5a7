/*
 * Holds files of an uncategorised kind in mobile and download lists of nullable items, supplies
 * entries for display, and copies selection state from another instance. loadEntries fills the
 * inherited entries list from downloadFiles only while it is empty. updateSelection clears the
 * inherited files list and refills it from both lists, mobile first, copying flags by index from
 * the other instance when its list has items. Otherwise it keeps this instance's flags.
 */
package com.drarotix.qun.activity.filemanager.model

import android.content.Context
import com.drarotix.qun.utils.ValueUtil
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubOtherFileEntity(
    @JvmField var mobileFiles: List<FileEntity?> = ArrayList(),
    @JvmField var downloadFiles: List<FileEntity?> = ArrayList(),
) : SubBaseEntity() {
    /**
     * Neither context nor isReload is read; a filled entries list is returned as it stands.
     */
    override fun loadEntries(context: Context?, isReload: Boolean): List<FileEntity> {
        if (!ValueUtil.isNonEmptyList(entries)) {
            // The cast to a non-null element type is not checked at runtime, so items are added
            // exactly as stored.
            @Suppress("UNCHECKED_CAST")
            entries.addAll(downloadFiles as Collection<FileEntity>)
        }
        return entries
    }

    override fun describeContents(): Int {
        return 0
    }

    fun updateSelection(that: SubOtherFileEntity) {
        files.clear()
        // Flags are matched by index, so the other list must be no longer than this one.
        if (ValueUtil.isNonEmptyList(that.mobileFiles)) {
            val len = that.mobileFiles.size
            for (i in 0 until len) {
                // Each !! throws NullPointerException if either list holds null at that index.
                if (that.mobileFiles[i]!!.isSelected) {
                    mobileFiles[i]!!.isSelected = true
                    files.add(mobileFiles[i]!!)
                } else {
                    mobileFiles[i]!!.isSelected = false
                }
            }
        } else {
            // With nothing to copy from, this instance's own flags decide what is collected.
            val len = mobileFiles.size
            for (i in 0 until len) {
                if (mobileFiles[i]!!.isSelected) {
                    files.add(mobileFiles[i]!!)
                }
            }
        }
        // Download items follow the same by-index copy, so they land in files after all mobile
        // items.
        if (ValueUtil.isNonEmptyList(that.downloadFiles)) {
            val len = that.downloadFiles.size
            for (i in 0 until len) {
                if (that.downloadFiles[i]!!.isSelected) {
                    downloadFiles[i]!!.isSelected = true
                    files.add(downloadFiles[i]!!)
                } else {
                    downloadFiles[i]!!.isSelected = false
                }
            }
        } else {
            val len = downloadFiles.size
            for (i in 0 until len) {
                if (downloadFiles[i]!!.isSelected) {
                    files.add(downloadFiles[i]!!)
                }
            }
        }
    }
}
