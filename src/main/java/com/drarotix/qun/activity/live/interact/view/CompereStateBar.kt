/*
 * A host-side bar view that inflates its own layout, handles clicks on its mic-connect and
 * hand-raise buttons, and reflects an EnterClassModel in their visibility and labels. Call
 * setModel before any click or updateRoleCount, because both read the lateinit model. Call
 * setOutputListener before a connection can succeed. A mic click checks the user limit, shows a
 * spinning loader, runs InteractWorkFlow and forwards the click outward on success. A hand click
 * switches the hand-raise setting through SwitchHandupWorkFlow, then recounts requests into the
 * tip text.
 */
package com.drarotix.qun.activity.live.interact.view

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.room.interact.datasource.SwitchHandupWorkFlow
import com.drarotix.qun.activity.live.interact.model.UserListBean
import com.drarotix.qun.activity.live.live.InteractWorkFlow
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.getMaxInteract
import com.drarotix.qun.engine.net.OnWorkflowListener

import org.json.JSONObject

class CompereStateBar : FrameLayout, View.OnClickListener{

    private lateinit var model: EnterClassModel
    /**
     * The views already exist when this runs, because every constructor inflates them before
     * returning.
     */
    fun setModel(model: EnterClassModel) {
        this.model = model
        refreshState()
    }

    /**
     * Receives the original mic click only after the connect workflow succeeds, so the outer
     * screen never sees a failed attempt.
     */
    private lateinit var myOnClickListener: View.OnClickListener
    fun setOutputListener(onClickListener: View.OnClickListener){
        myOnClickListener = onClickListener
    }

    private var holdMicText: TextView? = null
    private var loadingImage: ImageView? = null
    private var handText: TextView? = null
    private var tipText: TextView? = null

    constructor(context: Context): super(context){
        initView(context)
    }
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet){
        initView(context)
    }
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context, attributeSet, defStyleAttr){
        initView(context)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if(id == R.id.tv_hold_mic){ //连麦
            val count = model.liveStudentPageEntity.allUser.size
            // Refuses when the user list already holds the limit or more, e.g. 4 users with a
            // limit of 4 shows the toast and sends no request.
            if(count >= getMaxInteract(model)){
                Xnw.showShortToast(context, R.string.hint_connect_mic_limit)
            }else {
                // Shows the loader and hides the mic button, so it cannot be tapped again while
                // the request runs.
                setLoadingState(true, visible = true, statusFailed = false)
                InteractWorkFlow(false, context as Activity, model, 6, object : OnWorkflowListener(){
                    override fun onSuccessInUiThread(json: JSONObject) {
                        model.setHasConnectSuccess(true)
                        setLoadingState(false, visible = false, statusFailed = false)
                        myOnClickListener.onClick(v)
                    }

                    override fun onFailedInUiThread(obj: JSONObject?, i: Int, str: String?) {
                        model.setHasConnectSuccess(false)
                        // On failure the loader stops and the mic button reappears so the host can
                        // retry.
                        setLoadingState(false, visible = false, statusFailed = true)
                    }
                }).execute()
            }
        }else if(id == R.id.tv_hand){ //举手
            // Captures enableHandUp() before the switch. The request sends type 1 when it is true
            // and 2 when false, and the success label is picked from this captured value.
            val isForbid = model.enableHandUp()
            SwitchHandupWorkFlow(
                "",
                mActivity = context as Activity,
                model = model,
                type =  if (isForbid) 1 else 2,
                listener =  object : OnWorkflowListener() {
                                override fun onSuccessInUiThread(json: JSONObject) {
                                    // After success the label is the opposite of the one
                                    // refreshState shows for the same captured value.
                                    handText?.setText(if (isForbid) R.string.allow_hand else R.string.forbid_hand)
                                    updateRoleCount(model.liveStudentPageEntity.allUser)
                                }
                            }
            ).execute()
        }
    }

    private fun refreshState(){
        // Once the model records a successful connection, the mic button stays hidden.
        holdMicText!!.visibility = if (model.hasConnectSuccess) View.GONE else View.VISIBLE
        handText!!.visibility = View.VISIBLE
        val isForbid = model.enableHandUp()
        handText!!.setText(if(isForbid) R.string.forbid_hand else R.string.allow_hand)
    }

    fun setHoldMicVisible(visible: Boolean){
        holdMicText!!.visibility = if(visible) View.VISIBLE else View.GONE
    }

    private fun initView(context: Context) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_live_host_compere_bar, this)

        holdMicText = view.findViewById(R.id.tv_hold_mic)
        loadingImage = view.findViewById(R.id.iv_loading)
        handText = view.findViewById(R.id.tv_hand)
        tipText = view.findViewById(R.id.tv_tip)

        holdMicText?.setOnClickListener(this)
        handText?.setOnClickListener(this)
    }

    /**
     * status starts or stops the rotation, and visible shows the loader. statusFailed alone sets
     * the mic button, so every non-failure call hides it.
     */
    private fun setLoadingState(status: Boolean, visible: Boolean, statusFailed: Boolean) {
        loadingImage!!.visibility = if(visible) View.VISIBLE else View.GONE
        holdMicText!!.visibility = if(statusFailed) View.VISIBLE else View.GONE
        if (status) {
            loadingImage!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pulldown_top_right_loading1))
            val operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_common)
            loadingImage!!.startAnimation(operatingAnim)
        } else {
            // Clearing both the animation and the drawable leaves the hidden loader ready for the
            // next start.
            loadingImage!!.clearAnimation()
            loadingImage!!.setImageDrawable(null)
        }
    }

    fun updateRoleCount(listBeans: ArrayList<UserListBean>) {
        // With hand-up disabled, a fixed message replaces the counts.
        if(!model.enableHandUp()){
            tipText?.setText(context.getString(R.string.host_bar_forbid_role_count))
        }else {
            var handupCount = 0
            var invite = 0
            val count = listBeans.size
            for (i in 0 until count) {
                val listBean = listBeans[i]
                // Each user counts at most once. A student_interact entry with status 6 is a
                // raised hand, and otherwise an unconnected teacher invite counts as invited.
                if (listBean.interactType != null && "student_interact" == listBean.interactType!!.type && listBean.interactType!!.status == 6) {
                    handupCount++
                } else if (listBean.isTeacherInvite && !listBean.isConnect) {
                    invite++
                } else if (listBean.isConnect) {
                }
                // A compere whose id matches an entry's gid is already in the list, so the mic
                // button is hidden.
                if (model.isCompere) {
                    if (model.userBean.id.toString() == listBean.gid) {
                        holdMicText!!.visibility = View.GONE
                    }
                }
            }
            // Example: 2 invites and 3 raised hands format host_bar_role_count with 2 then 3. Zero
            // of both shows the no-request text instead.
            if (handupCount == 0 && invite == 0) {
                tipText!!.text = context.getString(R.string.host_bar_no_role_count)
            } else {
                val text = context.getString(R.string.host_bar_role_count)
                tipText!!.text = String.format(text, invite, handupCount)
            }
        }
    }
}
