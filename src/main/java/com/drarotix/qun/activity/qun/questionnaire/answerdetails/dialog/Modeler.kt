/*
 * Holds the sheet's params and sends the top and favorite requests. It flips the matching flag in
 * params only after the server reports success, then tells the presenter. Params is the same
 * object the presenter and the caller hold, so each flip is seen through model.params. The
 * presenter must be assigned before any request succeeds.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.DetailWorkflowSet
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.SiteHelper
import org.json.JSONObject

class Modeler(
    param: SurveyBottomParams,
) : IModel {

    override val params: SurveyBottomParams = param

    /**
     * Set by PresenterImpl right after construction; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: IPresenter

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            params.isTopped = !params.isTopped
            presenter.onTopChanged(params.isTopped)
        }
    }

    /**
     * Example: wid 42 gives the web base URL followed by /h5v3/questionnaire/detail/42.
     */
    override fun getShareUrl(): String =
        SiteHelper.getWebBaseUrl() + "/h5v3/questionnaire/detail/" + params.wid

    override fun toggleTop(activity: BaseActivity) {
        toggleTopRequest(activity)
    }

    /**
     * The endpoint follows the current state: with isTopped false it calls top_channel_weibo, and
     * on success the listener above sets the flag to true and reports onTopChanged(true).
     */
    private fun toggleTopRequest(activity: BaseActivity) {
        val url =
            if (params.isTopped) "/v1/weibo/cancel_top_channel_weibo" else "/v1/weibo/top_channel_weibo"
        val builder = ApiEnqueue.Builder(url).apply {
            addLong("wid", params.wid)
            addString("channel_id", "weibo")
        }
        // The last argument shows the progress dialog while the request runs.
        ApiWorkflow.request(
            activity,
            builder, workflowListener,
            true
        )
    }

    override fun toggleFavorite(activity: BaseActivity) {
        toggleFavoriteRequest(activity)
    }

    /**
     * Sends the current state as 1 or 0, so isFavored true sends 1; on success the flag flips to
     * false and onFavoriteChanged(false) is called. A failed request leaves the flag unchanged.
     */
    private fun toggleFavoriteRequest(activity: BaseActivity) {
        val isFavored = if (params.isFavored) 1 else 0
        val workflow = DetailWorkflowSet.WeiboFavoriteSetWorkflow(
            true,
            activity,
            params.wid.toString(), isFavored
        )
        workflow.setSuccessListener {
            params.isFavored = !params.isFavored
            presenter.onFavoriteChanged(params.isFavored)
        }
        workflow.execute()
    }

}
