/*
 * Shows bind and unbind buttons for the WeChat, QQ and Weibo accounts linked to the current user.
 * On view creation it fetches the linked list from the server, marks matching entries in
 * platformBeans and restyles the buttons. Tapping an unlinked button runs a ShareSDK authorization
 * through AuthPresenter, and its completion posts the platform's token data to the bind endpoint.
 * Tapping a linked one asks for confirmation in a dialog and then posts an unbind. Both paths
 * change the stored state only in their success callbacks and then redraw every button.
 */
package com.drarotix.qun.activity.login3.auth

import android.content.DialogInterface
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.view.common.MyAlertDialog

class ThirdBindFragment : BaseFragment() {
    // indexed in the same order as platformBeans
    private lateinit var buttons:Array<Button>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_third_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created before the click handlers are bound, and platformListener is
        // already initialized as a property, so a tap can start authorization at once.
        presenter = AuthPresenter(activity as BaseActivity,platformListener)

        // The order must match platformBeans: index 0 is weixin, 1 is qq, 2 is sina.
        buttons = arrayOf(requireView().findViewById<Button>(R.id.btn_weixin), requireView().findViewById<Button>(R.id.btn_qq), requireView().findViewById<Button>(R.id.btn_weibo))
        bindButtonClicks()

        loadThirdList()
    }

    private fun bindButtonClicks() {
        buttons.forEachIndexed { index, button ->
            button.setOnClickListener {
                // The tapped entry is remembered so unBindListener knows which bean to clear once
                // the server answers.
                selectedBean = platformBeans[index]
                selectedBean!!.apply {
                    if (state!!) {
                        buildUnbindDialog(type!!)
                    } else {
                        // The type strings here must be the same ones toShareType produces, or a
                        // bind response would not find its bean.
                        when (type!!) {
                            "weixin" -> presenter?.authWechat()
                            "qq" -> presenter?.authQq()
                            "sina" -> presenter?.authWeibo()
                        }
                    }
                }
            }
        }
    }

    /**
     * These fixed entries hold the local bound state behind the buttons; server list items are
     * only matched against them by type.
     */
    private val platformBeans = arrayOf(
            PlatformBean("weixin"),
            PlatformBean("qq"),
            PlatformBean("sina")
    )

    /**
     * The same class serves as local button state and as the Gson shape of each item in the
     * server's third_list.
     */
    data class PlatformBean(@SerializedName("token_type") var type: String? = "",
                            @SerializedName("state") var state: Boolean? = false)

    private var selectedBean: PlatformBean? = null
    /**
     * Set when a bind request is sent and read by bindListener, separately from selectedBean,
     * which only the unbind path reads.
     */
    private var bindingBean: PlatformBean? = null
    private var presenter: AuthPresenter? = null

    private val listListener = object : BaseOnApiModelListener<ListResponse>() {
        override fun onSuccess(model: ListResponse) {
            handleList(model)
        }

        private fun handleList(model: ListResponse) {
            // This only ever sets state to true, so types missing from the list keep their current
            // value and unknown types are ignored. A null list still leads to updateButtons.
            model.list?.forEach { bean ->
                platformBeans.forEach {
                    if (bean.type == it.type) {
                        it.state = true
                    }
                }
            }
            updateButtons()
        }
    }

    private fun loadThirdList() {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_third_list")
        ApiWorkflow.request(activity as BaseActivity, builder, listListener)
    }

    data class ListResponse(@SerializedName("third_list") val list: List<PlatformBean>? = listOf()) : ApiResponse()

    private fun updateButtons() {
        buttons.forEachIndexed { index, button ->
            val isBind = platformBeans[index].state!!
            // Each pass shows the button and picks its label, text colour and border from the
            // bound state: bound uses the unbind label with the _999999 resources, unbound the
            // bind label with the _ffaa33 resources.
            button.visibility = View.VISIBLE
            button.text = getString(if (isBind) com.drarotix.qun.R.string.str_unbind else com.drarotix.qun.R.string.str_bind)
            val color = when (isBind) {
                true -> R.color.txt_999999
                false -> R.color.txt_ffaa33
            }
            button.setTextColor(ContextCompat.getColor(requireActivity(), color))
            val drawable = when (isBind) {
                true -> R.drawable.shape_round_50_solid_white_stroke_999999
                false -> R.drawable.shape_round_50_solid_white_stroke_ffaa33
            }
            button.setBackgroundResource(drawable)
        }
    }

    private val platformListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
            // Called when showUser finishes, with a platform whose db holds the user id, token,
            // expiry, name and icon read below.
            sendBindRequest(platform!!)
        }

        override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        }

        override fun onCancel(platform: Platform?, i: Int) {
        }
    }


    private fun sendBindRequest(platform: Platform) {
        val builder = ApiEnqueue.Builder("/v1/weibo/bind_third_account")
        // The token_type comes from the platform that answered, not from the bean tapped last.
        val type = AuthPresenter.toShareType(platform.name)
        builder.put("token_type", type)
                .put("r_uid", platform.db.userId)
                .put("u_uid", platform.db.get("unionid"))
                .put("access_token", platform.db.token)
                .put("expire_time", platform.db.expiresTime)
                .put("nickname", platform.db.userName)
                .put("icon_url", platform.db.userIcon)
        // If the host is not a BaseActivity, the request is dropped before bindingBean changes.
        val host = activity as? BaseActivity ?: return
        // For example, QQ.NAME maps to "qq", which selects platformBeans[1]; a name outside the
        // three leaves bindingBean null, so success changes nothing.
        bindingBean = platformBeans.firstOrNull { it.type == type }
        ApiWorkflow.request(host, builder, bindListener,true)
    }

    private val bindListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            // The UI is updated only after the server confirms the change, so a failed request
            // leaves the button unchanged. It marks the bean whose type was sent.
            bindingBean?.state = true
            updateButtons()
        }
    }

    private fun buildUnbindDialog(type: String) {
        // An unknown type gives an empty app name in the dialog message.
        val app = when (type) {
            "sina" -> getString(R.string.XNW_ThirdLoginActivity_1)
            "qq" -> getString(R.string.str_qq)
            "weixin" -> getString(R.string.wei_xin)
            else -> ""
        }
        val string = String.format(getString(R.string.str_8_2_11), app)
        MyAlertDialog.Builder(requireActivity())
                .setMessage(string)
                .setNegativeButton(R.string.str_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .setPositiveButton(R.string.str_unbind_jiechu, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // The dialog closes before the request is sent, and the button stays bound
                    // until unBindListener runs.
                    sendUnbindRequest(type)
                })
                .create()
                .show()
    }

    private fun sendUnbindRequest(type: String) {
        val builder = ApiEnqueue.Builder("/v1/weibo/unbind_third_account")
        builder.put("token_type", type)
        ApiWorkflow.request(activity as BaseActivity, builder, unBindListener)
    }

    private val unBindListener = object : BaseOnApiModelListener<ListResponse>() {
        override fun onSuccess(model: ListResponse) {
            // The response body is not read; the bean cleared is the one tapped to open the
            // dialog.
            selectedBean?.state = false
            updateButtons()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
