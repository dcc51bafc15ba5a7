/*
 * Holds one CaseDataSourceImpl from the time its request starts until CaseMediaActivity takes it.
 * requestCaseData starts a request on the UI thread, and consumeDataSource hands the source over
 * once.
 */
package com.drarotix.qun.activity.room.cases

import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity

/**
 * Description：缓存数据
 */
object DataCenter {

    private var caseDataSource: CaseDataSourceImpl? = null
    private val tooFastUtil = TooFastUtil()


    fun requestCaseData(activity: BaseActivity, caseId: Long, listener: CaseDataSourceImpl.OnReadyListener) {
        // Calls that come too fast are dropped silently, so their listener is never notified.
        if (tooFastUtil.isTooFast) return
        activity.runOnUiThread {
            loadCaseDataSource(activity, listener, caseId)
        }
    }

    private fun loadCaseDataSource(
        activity: BaseActivity,
        listener: CaseDataSourceImpl.OnReadyListener,
        caseId: Long
    ) {
        // Replaces any source that was not yet consumed.
        caseDataSource = CaseDataSourceImpl(activity)
        caseDataSource!!.setReadyListener(listener)
        caseDataSource!!.requestCase(caseId)
    }

    fun consumeDataSource(): CaseDataSourceImpl? {
        // The cached value is returned and then cleared, so a second call returns null.
        return try {
            caseDataSource
        } finally {
            caseDataSource = null
        }
    }
}
