/*
 * Shows one bind/unbind button for each of the "weixin", "qq" and "sina" platform types and keeps
 * each button's label and style in step with a local bound flag. When the view is created it
 * fetches the server's list of bound accounts and marks the matching entries. Tapping a bound
 * entry asks the user to confirm and then sends an unbind request; tapping an unbound entry starts
 * authorization through AuthPresenter. When authorization completes, the platform's credentials go
 * out in a bind request, and each successful reply flips one flag and redraws every button. The
 * buttons array and platformBeans are paired by index, so both must keep the same order.
 */
package com.drarotix.qun.activity.login.auth

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat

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

// 第三方账号绑定页面
class ThirdBindFragment : BaseFragment() {
    /**
     * Created in onViewCreated with platformListener, so authorization results come back to this
     * fragment; reset when the view is destroyed.
     */
    private var authPresenter: AuthPresenter? = null
    /**
     * Index i pairs with platformBeans[i]: weixin, qq, then the weibo button for the sina entry.
     */
    private lateinit var buttons: Array<Button>
    /**
     * Bean of the most recently tapped button; the unbind success handler clears this bean's flag.
     */
    private var selectedBean: PlatformBean? = null
    /**
     * Set just before a bind request to the bean whose type matches the authorized platform; null
     * when no entry matches.
     */
    private var bindingBean: PlatformBean? = null

    /**
     * Local bound state per platform, all false until the server list arrives; state is read with
     * !! in updateButtons and onPlatformClicked, so it must stay non-null.
     */
    private val platformBeans: Array<PlatformBean> = arrayOf(
        PlatformBean("weixin", false),
        PlatformBean("qq", false),
        PlatformBean("sina", false)
    )

    private val listListener = object : BaseOnApiModelListener<ListResponse>() {
        override fun onSuccess(model: ListResponse) {
            // Only each returned item's type is compared, and any match sets the local flag to
            // true whatever that item's own state is. A null list leaves every flag as it was, and
            // this handler never sets a flag back to false.
            model.list?.forEach { item ->
                platformBeans.forEach { bean ->
                    if (item.type == bean.type)
                        bean.state = true
                }
            }

            updateButtons()
        }
    }

    private val platformListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform?, i: Int, map: HashMap<String, Any>?) {
            // Hands the authorized platform on to bindPlatform; a null platform throws here.
            handlePlatformComplete(this@ThirdBindFragment, platform!!)
        }

        override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        }

        override fun onCancel(platform: Platform?, i: Int) {
        }
    }

    private val bindRequestListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            // Marks the bean whose type was sent in the last bind request.
            bindingBean?.state = true
            updateButtons()
        }
    }

    private val unBindListener = object : BaseOnApiModelListener<ListResponse>() {
        override fun onSuccess(model: ListResponse) {
            // The flag cleared belongs to whichever button was tapped last, not to a type taken
            // from the reply.
            selectedBean?.state = false
            updateButtons()
        }
    }

    class ListResponse : ApiResponse() {
        @SerializedName("third_list")
        var list: List<PlatformBean>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ListResponse) return false
            if (list != other.list) return false
            return true
        }

        override fun hashCode(): Int {
            return list?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ListResponse(list=$list)"
        }
    }

    /**
     * Deserialized from the server list and also used as the local per-platform state; equality
     * and hash cover both fields.
     */
    class PlatformBean(
        @SerializedName("token_type")
        var type: String?,

        @SerializedName("state")
        var state: Boolean?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlatformBean) return false
            if (type != other.type) return false
            if (state != other.state) return false
            return true
        }

        override fun hashCode(): Int {
            // Kotlin's nullable hashCode gives 0 for null, so a bean with a null type and a null
            // state hashes to 31 * 0 + 0 = 0.
            var result = type.hashCode()
            result = 31 * result + state.hashCode()
            return result
        }

        override fun toString(): String {
            return "PlatformBean(type=$type, state=$state)"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_third_auth, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        authPresenter?.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authPresenter = AuthPresenter(activity as BaseActivity, platformListener)

        // Order must match platformBeans, because updateButtons and onPlatformClicked use the same
        // index for both arrays.
        buttons = arrayOf(
            view.findViewById(R.id.btn_weixin),
            view.findViewById(R.id.btn_qq),
            view.findViewById(R.id.btn_weibo)
        )

        // Click listeners are attached before the list request goes out; the buttons keep their
        // layout appearance until the list reply arrives and updateButtons runs.
        initView()
        fetchThirdList()
    }

    private fun fetchThirdList() {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_third_list")
        ApiWorkflow.request(activity as BaseActivity, builder, listListener, false)
    }

    private fun initView() {
        for (i in buttons.indices) {
            // The loop index is captured separately for each button, so tapping the second button
            // selects platformBeans[1], the qq entry.
            buttons[i].setOnClickListener { v -> onPlatformClicked(this@ThirdBindFragment, i, v) }
        }
    }

    private fun onPlatformClicked(fragment: ThirdBindFragment, i: Int, v: View?) {
        fragment.selectedBean = fragment.platformBeans[i]
        // A bound entry leads to the confirmation dialog; an unbound one starts authorization for
        // its type, and the result comes back through platformListener.
        if (fragment.selectedBean!!.state!!) {
            // 解除绑定
            fragment.showUnbindDialog(fragment.selectedBean!!.type!!)
        } else {
            // 绑定
            when (fragment.selectedBean!!.type!!) {
                "weixin" -> authPresenter?.authWechat()
                "qq" -> authPresenter?.authQq()
                "sina" -> authPresenter?.authSinaWeibo()
            }
        }
    }

    private fun showUnbindDialog(typeStr: String) {
        var type = ""
        // Maps the type string to a localized display name used only for the dialog title.
        when (typeStr) {
            "weixin" -> type = getString(R.string.wei_xin)
            "qq" -> type = getString(R.string.str_qq)
            "sina" -> type = getString(R.string.XNW_ThirdLoginActivity_1)
        }
        // The display name fills the placeholder in the title; only the positive button sends the
        // unbind request, for the type string passed in.
        val message = String.format(getString(R.string.str_8_2_11), type)
        MyAlertDialog.Builder(requireActivity())
            .setTitle(message)
            .setNegativeButton(R.string.str_cancel) { dialog, which -> onDialogCancel(dialog, which) }
            .setPositiveButton(R.string.str_unbind_jiechu) { dialog, which -> onUnbindConfirmed(this@ThirdBindFragment, typeStr, dialog, which) }
            .create()
            .show()
    }

    private fun unbindPlatform(type: String) {
        val builder = ApiEnqueue.Builder("/v1/weibo/unbind_third_account")
        builder.addString("token_type", type)
        // No local state changes here; unBindListener updates the flag once the server reports
        // success.
        ApiWorkflow.request(activity as BaseActivity, builder, unBindListener)
    }

    private fun updateButtons() {
        for (i in buttons.indices) {
            // Each call redraws all three buttons from the current flags and also makes every
            // button visible.
            val isBound = platformBeans[i].state!!
            buttons[i].visibility = View.VISIBLE
            buttons[i].text = getString(if (isBound) R.string.str_unbind else R.string.str_bind)
            // 未绑定使用橘黄色按钮样式，已绑定使用灰色按钮样式
            buttons[i].setTextColor(ContextCompat.getColor(requireActivity(), if (isBound) R.color.txt_999999 else R.color.txt_ffaa33))
            buttons[i].setBackgroundResource(
                if (isBound) R.drawable.shape_round_50_solid_white_stroke_999999 else R.drawable.shape_round_50_solid_white_stroke_ffaa33
            )
        }
    }

    private fun bindPlatform(platform: Platform) {
        val builder = ApiEnqueue.Builder("/v1/weibo/bind_third_account")
        // The type comes from the platform that finished authorization, not from the button tapped
        // last, which may have changed while the authorization was running.
        val type = AuthPresenter.toServerShareType(platform.name)
        // Sends the token type plus the user id, unionid, token, expiry time, nickname and icon
        // that the platform's db holds after authorization.
        builder.addString("token_type", type)
            .addString("r_uid", platform.db.userId)
            .addString("u_uid", platform.db.get("unionid"))
            .addString("access_token", platform.db.token)
            .addLong("expire_time", platform.db.expiresTime)
            .addString("nickname", platform.db.userName)
            .addString("icon_url", platform.db.userIcon)

        // Without a BaseActivity host the method returns before bindingBean is set, so no request
        // is sent.
        val host = activity as? BaseActivity ?: return
        bindingBean = platformBeans.firstOrNull { it.type == type }
        ApiWorkflow.request(host, builder, bindRequestListener, true)
    }

    companion object {
        /**
         * Companion helpers take the fragment explicitly and forward to its instance methods.
         */
        private fun handlePlatformComplete(fragment: ThirdBindFragment, platform: Platform) {
            fragment.bindPlatform(platform)
        }

        private fun onDialogCancel(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

        private fun onUnbindConfirmed(fragment: ThirdBindFragment, type: String, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            fragment.unbindPlatform(type)
        }
    }

}
