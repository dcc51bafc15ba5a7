/*
 * Drives a personal case, which supports no seeking and loads segments by chapter and user id.
 */
package com.drarotix.qun.activity.room.cases.control

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.room.cases.CaseDataSourceImpl

@StabilityInferred(parameters = 0)
class PersonalManager(private val dataSource: CaseDataSourceImpl) : ICaseTypeManager {
    override fun seekTo(seekId: Long): Boolean {
        return false
    }

    /**
     * On code 10 it selects the first media, if any, and then always signals ready.
     */
    override fun onChanged(code: Int) {

        when (code) {
            10 -> {
                dataSource.getFirstMedia()?.apply { dataSource.selectMedia(this) }
                dataSource.notifyReady()
            }
        }
    }



    override fun refreshCase() {
        // A chapter id of zero or less skips the segment request and signals ready at once.
        if (dataSource.getChapterId() > 0) {
            dataSource.getSegmentDataSource().setChapterAndUid(
                dataSource.getChapterId(),
                dataSource.getUserId()
            )
            dataSource.getSegmentDataSource().requestList()
        } else {
            dataSource.notifyReady()
        }
    }



}
