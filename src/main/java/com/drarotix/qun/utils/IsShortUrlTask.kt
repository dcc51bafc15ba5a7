/*
 * Resolves a short link through the server and opens the matching screen. execute() goes on only
 * for links containing the expected host. It then posts the link to the surl-info endpoint with
 * the workflow's callback. When that succeeds, openResult runs on the UI thread and uses
 * content_type and info to open a homework submission, a vote, a post detail or a web page. For
 * any other type, an optional StartActivityHelper gets the first chance to handle the returned
 * url.
 */
package com.drarotix.qun.utils

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.homework.SubmittedDetailActivity
import com.drarotix.qun.activity.scanner.common.StartActivityHelper
import com.drarotix.qun.activity.vote.VoteDetailActivity
import com.drarotix.qun.activity.weibo.DetailActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import org.json.JSONObject

@StabilityInferred(parameters = 0)
internal class IsShortUrlTask : ApiWorkflow {
    private val shortUrl: String
    /**
     * Optional scene passed to WebWeiboActivity.startWithScene; null opens the plain web page
     * instead.
     */
    private val executplace: String?
    private val mStartHelper: StartActivityHelper?

    constructor(activity: Activity, surl: String) : this(activity, surl, null, null)

    constructor(activity: Activity, surl: String, startHelper: StartActivityHelper?) :
            this(activity, surl, null, startHelper)

    /**
     * The two shorter constructors delegate here with a null scene and, for the first, a null
     * helper as well.
     */
    constructor(
        activity: Activity, surl: String, executplace: String?,
        startHelper: StartActivityHelper?
    ) : super("", false, activity) {
        shortUrl = surl
        this.executplace = executplace
        mStartHelper = startHelper
    }

    private fun openResult(`object`: JSONObject) {
        // Nothing opens if the activity is no longer available when the response arrives.
        val act = liveActivity ?: return
        val info = `object`.optJSONObject("info")
        val type: String = SJ.optString(`object`, "content_type")
        if ("work_committed" == type) {
            var work_id: Long = SJ.getLong(info, "work_id")
            val committed_id: Long = SJ.getLong(info, "id")

            SubmittedDetailActivity.start(act, committed_id, work_id, 0)
        } else if ("vote" == type) {
            VoteDetailActivity.launch(
                act, SJ.optString(info, "id"),
                SJ.optString(info, "fwid")
            )
        } else if ("weibo" == type) {
            DetailActivity.start(
                act,
                false,
                SJ.optString(info, "id"),
                SJ.optString(info, "rt_wid"),
                null,
                0,
                0
            )
        } else {
            // For other content types the response's url is offered to the helper first; if the
            // helper handles it, nothing else opens.
            val page = `object`.optString("url")
            if (mStartHelper != null && mStartHelper.dispatchScanResult(page)) {
                return
            }

            // When this check on info is false, the original short link, not page, goes to
            // openUrlIfAllowed; otherwise the link opens in WebWeiboActivity.
            if (T.isNonEmptyJsonObject(info) == false) {
                StartActivityUtils.openUrlIfAllowed(liveActivity!!, shortUrl)
                return
            }
            if (executplace != null) {
                WebWeiboActivity.startWithScene(act, shortUrl, executplace)
            } else {
                WebWeiboActivity.start(act, shortUrl)
            }
        }
    }

    /**
     * 任务开始
     */
    override fun execute() {
        // Links without this host are ignored entirely: no request is sent and super.execute() is
        // not called.
        if (!shortUrl.contains("site.example")) {
            return
        }
        super.execute()

        val builder = ApiEnqueue.Builder("/v1/weibo/get_surl_info")
        builder.addString("surl", shortUrl)

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    /**
     * 请求成功时在主线程中执行之前添加的回调
     *
     * @param json 服务器返回的json数据
     */
    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)

        // The base handling runs first, then the response is turned into navigation.
        openResult(json)
    }
}
