/*
 * Loads up to 50 invitations into a list it also hands to the view, and sends accept or ignore
 * requests for single entries. On success the entry is removed from that list, the view refreshes
 * or, for an accepted group invitation, shows a dialog, and a PushSystemMsgFlag event is posted.
 * selectedBean is the state shared between each request and the two reply handlers.
 */
package com.drarotix.qun.activity.portal.invite

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.push.model.PushSystemMsgFlag
import com.drarotix.qun.utils.eventbus.EventBusUtils

class InvitePresenter(private val activity: BaseActivity,
                      val iView: InviteContract.View):InviteContract.Presenter {

    // 勾选的请求bean
    private var selectedBean:InviteBean? = null
    private val inviteList = mutableListOf<InviteBean>()
    private val requestListListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(model: ResponseBean) {

            // Appends without clearing, and the !! throws if the reply has no list.
            inviteList.addAll(model.list!!)
            iView.showInvites(inviteList)
            iView.showEmptyView()
        }
    }

    /**
     * Acts on selectedBean, which each request's own listener sets to its bean just before
     * delegating here.
     */
    private val agreeListener = object: BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {

            // 如果不是群消息 则接口结束
            if(selectedBean?.type != 3){
                // remove matches by data-class equality over all seven fields and does nothing
                // when no entry is equal; a null type also lands here.
                inviteList.remove(selectedBean!!)
                iView.showEmptyView()
            }else{
                inviteList.remove(selectedBean!!)
                // The list is refreshed only when one of the dialog's buttons calls showEmptyView.
                iView.showInvite(selectedBean!!)
            }
            EventBusUtils.post(PushSystemMsgFlag())


        }
    }

    private val ignoreListener = object: BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            if(selectedBean != null){
                inviteList.remove(selectedBean!!)
            }

            iView.showEmptyView()
            EventBusUtils.post(PushSystemMsgFlag())


        }
    }

    data class ResponseBean(@SerializedName(value = "invitation_list")
                       val list:MutableList<InviteBean>? = mutableListOf(),
                       @SerializedName(value = "total")
                       private  val total: Int? = 0): ApiResponse(){
    }

   fun loadInvitations(){
       val builder = ApiEnqueue.Builder("/v1/portal/get_invitation_list")
       // Only the first page is requested, with limit sent as text.
       builder.put("page", 1).put("limit", "50")
       ApiWorkflow.request(activity, builder, requestListListener)
   }

    fun agree(inviteBean: InviteBean){
        selectedBean = inviteBean
        // Type 3 goes to the group endpoint; any other type, null included, goes to the
        // friend-request one.
        val url = if(inviteBean.type == 3) "/v1/weibo/action_invite" else "/v1/weibo/action_friend_request"
        val builder = ApiEnqueue.Builder(url)
        // Each !! throws before any request is sent if id, qid or uid is null, even for personal
        // requests.
        builder.put("nid", inviteBean.id!!)
        builder.put("qid", inviteBean.qid!!)
        builder.put("uid", inviteBean.uid!!)
        builder.put("action","accept")
        builder.put("method","access")
        // Resetting selectedBean here keeps overlapping replies apart: after agreeing to A then B,
        // A's reply sets it back to A before agreeListener removes it.
        ApiWorkflow.request(activity, builder, object: BaseOnApiModelListener<ApiResponse>() {
            override fun onSuccess(model: ApiResponse) {
                selectedBean = inviteBean
                agreeListener.onSuccess(model)
            }
        })

    }

    fun ignore(inviteBean: InviteBean){
        selectedBean = inviteBean
        val builder = ApiEnqueue.Builder("/v1/portal/ignore_invitation")
        builder.put("id", inviteBean.id!!)
        ApiWorkflow.request(activity, builder, object: BaseOnApiModelListener<ApiResponse>() {
            override fun onSuccess(model: ApiResponse) {
                selectedBean = inviteBean
                ignoreListener.onSuccess(model)
            }
        })
    }


}
