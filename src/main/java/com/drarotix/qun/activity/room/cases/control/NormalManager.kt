/*
 * Drives a regular case by selecting a media item and loading its segments. When there is nothing
 * to load, it signals ready at once.
 */
package com.drarotix.qun.activity.room.cases.control

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.room.cases.CaseDataSourceImpl
import com.drarotix.qun.activity.room.cases.CaseMediaBean

@StabilityInferred(parameters = 0)
class NormalManager(private val dataSource: CaseDataSourceImpl) : ICaseTypeManager {

    override fun seekTo(seekId: Long): Boolean {
        dataSource.findMediaById(seekId)
            ?.let { applyMedia(dataSource, it); return true }
        return false
    }

    /**
     * Code 10 only signals ready, and other codes are ignored.
     */
    override fun onChanged(code: Int) {
        when (code) {
            10 -> {
                dataSource.notifyReady()
            }

        }
    }

    override fun refreshCase() {
        dataSource.getFirstTypedMedia()?.apply {
            applyMedia(dataSource, this)
        } ?: run {
            dataSource.notifyReady()
        }
    }

    /**
     * The segment list is requested under the media id only when the media has a non-empty list.
     * Otherwise ready is signalled right after selection.
     */
    private fun applyMedia(impl: CaseDataSourceImpl, media: CaseMediaBean) {
        impl.selectMedia(media)
        val list = media.list
        if (null == list || list.isEmpty()) {
            impl.notifyReady()
        } else {
            impl.getSegmentDataSource().apply {
                setChapterId(media.id)
                requestList()
            }
        }
    }

}
