/*
 * Sends one host_interact request that applies an operation code (type) to one user, then mirrors
 * the result locally. The class data comes either from an EnterClassModel, wrapped into a bean on
 * demand, or from a ready EnterClassBean. On success, codes 1 to 5 are posted as InviteType events
 * and the code is sent to the matching pending user as an action. On failure it is sent as a
 * status instead, and the actor list is refreshed. The optional listener is called last on both
 * paths.
 */
package com.drarotix.qun.activity.room.interact.datasource

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.model.InviteType
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.dialog.IHideProgressAnimation
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.stat.StatBuilderEx
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

/**
 *  描述：互动操作
 **/
class HostInteractWorkFlow : ApiWorkflow {
    private lateinit var activity: Activity
    private var enterClassModel: EnterClassModel? = null
    private var enterClassBean: EnterClassBean? = null

    /**
     * 操作类型，作为 type 参数提交，成功后以同值发出 InviteType
     */
    private var type: Int = 0



    //目标用户 id
    private lateinit var suid: String
    private var listener: OnWorkflowListener? = null
    /**
     * When false, execute adds interact_mode=1 to the request; the bean constructor always sets it
     * to true.
     */
    private var interactMode:Boolean=false
    private var flag:Boolean=false

    /**
     * isSheet only chooses the first argument passed to ApiWorkflow; mode becomes interactMode.
     */
    constructor(activity: Activity, model: EnterClassModel, type: Int, suid: String,mode:Boolean,isSheet: Boolean) : super(if(isSheet) "" else null,false,activity) {
        this.activity=activity
        enterClassModel=model
        this.type=type
        this.suid=suid
        interactMode=mode
    }

    constructor(activity: Activity, model: EnterClassBean, type: Int, suid: String,flag:Boolean=false) : super("",false,activity) {
        this.activity=activity
        enterClassModel=null
        enterClassBean=model
        this.type=type
        this.suid=suid
        interactMode=true
        this.flag=flag
    }

    /**
     * Each constructor sets exactly one of the two sources, so the !! branch is reached only after
     * the bean constructor; the model branch builds a new bean on every call, four times per
     * execute.
     */
    private fun getEnterClassBean(): EnterClassBean {
        return if (enterClassModel != null) {
            EnterClassBean(enterClassModel!!)
        } else {
            enterClassBean!!
        }
    }

    fun setListener(listener: OnWorkflowListener?) {
        this.listener = listener
    }

    /**
     * Scans the student page's pending users in order and returns the first whose userId matches,
     * or null, in which case both update helpers do nothing.
     */
    private fun findLiveUser(inputUserId: String): LiveUserBean? {
        val studentList = InteractApplySupplier.getStudentPage().pendingUsers
        studentList.forEach {
            val userBean = it as LiveUserBean
            if(userBean.userId==inputUserId){
                return it
            }
        }
        return null
    }

    /**
     * The toast is skipped when liveActivity is null.
     */
    private fun showToast(resId: Int) {
        if (this.liveActivity != null) {
            ToastUtil.show(resId)
        }
    }

    private fun updateUserType(inputUserId:String,userType:Int){
        val user = findLiveUser(inputUserId)
        user?.also {
            it.dispatchInteractStatus(userType)
        }
    }

    private fun updateUserMode(inputUserId:String,userMode:Int){
        val user = findLiveUser(inputUserId)
        user?.also {
            it.dispatchInteractAction(userMode)
        }
    }

    override fun execute() {
        super.execute()
        // While the activity reports a hide-progress animation, execute returns before building
        // the request, so nothing is sent and neither callback runs.
        if(activity is IHideProgressAnimation){
            if((activity as IHideProgressAnimation).isHideProgressAnimating()){
                return
            }
        }

        val builder = ApiEnqueue.Builder("/v1/live/host_interact")
        builder.addLong("qid", getEnterClassBean().qunId)
        builder.addLong("course_id", getEnterClassBean().courseId)
        builder.addLong("chapter_id", getEnterClassBean().chapterId)
        builder.addString("token", getEnterClassBean().token)
        builder.addInt("type", type)
        builder.addString("suid", suid)
        if(!interactMode){
            builder.addInt("interact_mode",1)
        }
        // The request is pushed only when liveActivity is non-null; otherwise execute ends without
        // a call.
        this.liveActivity?.also {
            StatBuilderEx.appendCommonParams(it,builder)
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
        }

    }

    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)
        when (type) {
            1 -> {
                EventBusUtils.post(InviteType(suid,1))
            }
            2 -> {
                EventBusUtils.post(InviteType(suid,2))
            }
            3 -> {
                EventBusUtils.post(InviteType(suid,3))
            }
            4 -> {
                EventBusUtils.post(InviteType(suid, 4))
            }
            5 -> {
                // The user is removed from the student page before the event is posted, so
                // subscribers run after the removal.
                InteractApplySupplier.getStudentPage().removeUser(suid)
                EventBusUtils.post(InviteType(suid, 5))
            }
        }

        // Runs for every type, including codes outside 1 to 5 that post no event.
        updateUserMode(suid,type)
        listener?.onSuccessInUiThread(json)
    }

    override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
        super.onFailedInUiThread(json, code, errMsg)
        // Only type 3 shows a failure toast; other codes fail without one.
        when (type) {
            3 -> {
                showToast(R.string.str_live_interact_end_fail)
            }
        }
        // The attempted type is dispatched as the user's interact status rather than as an action,
        // and the actor list is refreshed after that.
        updateUserType(suid,type)
        ActorListEventHandler.refreshInteractStatus(this.liveActivity as BaseActivity?)
        listener?.onFailedInUiThread(json, code, errMsg)
    }

}
