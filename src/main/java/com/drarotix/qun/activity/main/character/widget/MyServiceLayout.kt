package com.drarotix.qun.activity.main.character.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.noober.background.view.BLLinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.portal.function.FunctionStore
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.databinding.LayoutMyServiceBinding
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.ToastUtil

class MyServiceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BLLinearLayout(context, attrs, defStyle) {

    private var binding: LayoutMyServiceBinding? = null

    init {
        // Orientation is set in code before inflating, so the children inflated into this view
        // stack vertically.
        orientation = VERTICAL
        val v = LayoutInflater.from(context).inflate(R.layout.layout_my_service, this)
        binding = LayoutMyServiceBinding.bind(v)
        initListeners()
    }

    /**
     * Each entry opens a web page or the assistant chat using this view's context.
     */
    private fun initListeners() {
        binding?.myArithText?.setOnClickListener {
            WebWeiboActivity.start(context, PathH5Util.getArithUrl())
        }
        binding?.myReportText?.setOnClickListener {
            WebWeiboActivity.start(context, PathH5Util.getWeeklyReportListUrl())
        }
        binding?.myCustomText?.setOnClickListener {
            JumpPersonChatUtil.openXnwAssistantChat(context)
        }
        binding?.myRedeemText?.setOnClickListener {
            // The exchange URL can be null. In that case a toast is shown and no page is opened.
            val url = FunctionStore.getExchange()
            if (url != null) {
                WebWeiboActivity.start(context, url)
            } else {
                ToastUtil.showToastById(R.string.err_param_is_null)
            }
        }
    }
}
