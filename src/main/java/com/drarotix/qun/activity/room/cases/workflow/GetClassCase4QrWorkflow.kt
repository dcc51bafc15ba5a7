/*
 * Loads a case's detail from the server and, on success, builds a QR display for it before passing
 * the response on. requestCaseDetail starts the call with callback. callback builds a case JSON
 * from the response and combines it with the case URL into a display URL. QrDisplay handles that
 * URL against the fragment's activity, and the optional listener is then notified.
 */
package com.drarotix.qun.activity.room.cases.workflow

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.fragment.outline.CaseHelper
import com.drarotix.qun.activity.room.cases.CaseDetailResponse
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.protocol.scheme.CaseDetail
import com.drarotix.qun.protocol.scheme.QrDisplay
import com.drarotix.qun.utils.BaseActivityUtils

class GetClassCase4QrWorkflow(private val fragment: BaseFragment, private val caseId: Long, private var listener: BaseOnApiModelListener<CaseDetailResponse>?) {
    private var qrDisplay: QrDisplay? = null
    private val callback: BaseOnApiModelListener<CaseDetailResponse> =
        object : BaseOnApiModelListener<CaseDetailResponse>() {
            override fun onErrorMessage(response: CaseDetailResponse?, code: Int, message: String?) {
                super.onErrorMessage(response, code, message)
                // The base listener handles every error first, and only code 555 is passed on to
                // the listener.
                if (code == 555 && listener != null) listener!!.onErrorMessage(response, code, message)
            }

            override fun onSuccess(data: CaseDetailResponse) {
                BaseActivityUtils.resetTooFastTimer()
                val caseBean = data.case
                // The QR display is built only when the response contains a case, but the listener
                // gets onSuccess either way.
                if (caseBean != null) {
                    val title = caseBean.name

                    // A missing user or class name becomes an empty string rather than null in the
                    // JSON.
                    val userName = caseBean.user?.name ?: ""

                    val className = caseBean.classQun?.name ?: ""
                    val json = CaseHelper.buildCaseJson(title, userName, className, caseBean.commentStartTime, caseBean.commentEndTime)
                    buildQrDisplay(caseId, json)
                }
                if (listener != null) listener!!.onSuccess(data)
            }
        }

    private fun buildQrDisplay(caseId: Long, json: String) {
        val url = CaseDetail.caseUrl(caseId)
        val displayUrl = QrDisplay.buildDisplayUrl(url, null, "case", json)
        val qrDisplay = QrDisplay()
        // requireActivity throws if the fragment is no longer attached when the response arrives.
        qrDisplay.handle(fragment.requireActivity(), displayUrl)
        this.qrDisplay = qrDisplay
    }

    fun requestCaseDetail() {
        val builder = ApiEnqueue.Builder("/v2/teaching/case/detail")
        builder.addLong("id", caseId)
        builder.addInt("base", 1)
        ApiWorkflow.request(fragment, builder, callback, false, false)
    }
}
