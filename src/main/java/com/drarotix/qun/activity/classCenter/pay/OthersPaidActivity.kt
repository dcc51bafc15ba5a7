/*
 * Shows a screen where someone else can pay for an order, and offers a QR code and a share sheet
 * for sending the payment link. onCreate reads the order code, pcode id and receipt from the
 * intent and sizes the QR code. onPostCreate then asks the server for help-pay info. The workflow
 * listener passes the JSON to parseHelpPayInfo, which fills in the price and course text, stores
 * the share fields and draws the QR code. Tapping the bottom bar builds a share dialog from those
 * stored fields. While the activity lives, it listens for pushes and closes when its own order
 * reports status 1 or 10.
 */
package com.drarotix.qun.activity.classCenter.pay

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.scanner.encode.EncodingHandler
import com.drarotix.qun.common.task.LoadImageTask
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.utils.share.BottomShareDialog
import org.json.JSONObject
import java.io.ByteArrayOutputStream

class OthersPaidActivity : BaseActivity(), OnPushLiveShowListener {
    /**
     * requestPayInfo posts to this endpoint. The order code is always sent; pcode_id and
     * user_receipt are sent only when the intent carried them.
     */
    private val apiPath = "/v2/get_help_pay_info"
    private var orderCode: String? = null
    private var priceView: TextView? = null
    private var courseView: AppCompatTextView? = null
    private var qrImageView: ImageView? = null
    /**
     * Side of the QR bitmap in pixels, set in onCreate from 230dp; it is zero before then.
     */
    private var qrSizePx: Int = 0
    /**
     * The four share fields are set only from the response's "share" object. A tap on the bottom
     * bar before the response arrives passes nulls into ShareInfo.
     */
    private var shareUrl: String? = null
    private var shareDesc: String? = null
    private var shareIcon: String? = null
    private var shareTitle: String? = null
    private var pcodeId: String? = null
    private var receipt: String? = null

    private fun requestPayInfo() {
        val builder = ApiEnqueue.Builder(apiPath)
        // Throws if the intent had no "code" extra. start always supplies one.
        builder.addString("order_code", orderCode!!)
        pcodeId?.run {
            builder.addString("pcode_id", this)
        }
        receipt?.run {
            builder.addString("user_receipt", this)
        }

        // The reply comes back through workflowListener on the UI thread.
        ApiWorkflow.request(this, builder, workflowListener, true)
    }

    private fun parseHelpPayInfo(obj: JSONObject) {
        // If the "data", "course" or "share" object is missing, its block is skipped and the
        // earlier text and fields stay as they were.
        SJ.getJSONObject(obj, "data")?.let {
            SJ.getJSONObject(it, "course")?.let { course ->
                val price = SJ.getString(course, "price")
                val name = SJ.getString(course, "name")
                priceView!!.text = "$price"
                courseView!!.text = "${getString(R.string.kc_str)}：$name"
            }
            SJ.getJSONObject(it, "share")?.let { share ->
                shareIcon = SJ.getString(share, "icon")
                shareDesc = SJ.getString(share, "desc")
                shareUrl = SJ.getString(share, "url")
                shareTitle = SJ.getString(share, "title")

                // The QR code holds the share url at qrSizePx square. The margin was set in
                // onCreate before this runs.
                val qrCodeBitmap = EncodingHandler.createQRCode(shareUrl, qrSizePx)
                qrImageView!!.setImageBitmap(qrCodeBitmap)
            }
        }
    }

    private fun initViews() {
        priceView = findViewById(R.id.tvPrice)
        courseView = findViewById(R.id.tv_course)
        qrImageView = findViewById(R.id.iv_qr_image)
        findViewById<View>(R.id.tv_bottom_bg).setOnClickListener {
            if (T.isNotEmpty(shareIcon)) {
                // The share icon is loaded at 150x150 before sharing. If it fails to load, bitmap
                // is null and the share goes out without image data.
                object : LoadImageTask(this, shareIcon, 150, 150) {
                    override fun onImageLoaded(bitmap: Bitmap?) {
                        super.onImageLoaded(bitmap)
                        if (bitmap != null) {
                            // Both the bundled logo and the loaded icon are encoded to PNG bytes
                            // so their sizes can be compared. For example, an icon of 40,000 bytes
                            // is over 32,768, so the logo bytes are sent instead.
                            val data = BitmapFactory.decodeResource(resources, R.drawable.share_logo)
                            val output = ByteArrayOutputStream()
                            data.compress(Bitmap.CompressFormat.PNG, 32, output)
                            val imageData = output.toByteArray()

                            val output2 = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.PNG, 32, output2)
                            val imageData2 = output2.toByteArray()
                            // 图标数据不小于32KB时改用默认logo
                            val imageData3 = if (imageData2.size < 32 * 1024) imageData2 else imageData
                            val info = ShareInfo(shareUrl, shareTitle, shareDesc, imageData3)
                            // All three share branches offer the same targets: QQ, WeChat and Sina
                            // Weibo.
                            BottomShareDialog.show(this@OthersPaidActivity, arrayListOf(APPInfo.QQ, APPInfo.WeChat, APPInfo.SinaWeibo), info, null)
                        } else {
                            val info = ShareInfo(shareUrl, shareTitle, shareDesc)
                            BottomShareDialog.show(this@OthersPaidActivity, arrayListOf(APPInfo.QQ, APPInfo.WeChat, APPInfo.SinaWeibo), info, null)
                        }
                    }
                }.load()
            } else {
                val info = ShareInfo(shareUrl, shareTitle, shareDesc)
                BottomShareDialog.show(this, arrayListOf(APPInfo.QQ, APPInfo.WeChat, APPInfo.SinaWeibo), info, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, ahead of layout inflation.
        setAlwaysPortrait()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_others_paid)

        orderCode = intent.getStringExtra("code")
        pcodeId = intent.getStringExtra("pcode_id")
        receipt = intent.getStringExtra("receipt")
        qrSizePx = DensityUtil.dip2px(this, 230f)
        // With qrSizePx at 230dp, the white margin is one sixteenth of it. For example, 690px on a
        // 3x screen gives 43, since integer division drops the remainder.
        EncodingHandler.margin = qrSizePx / 16
        initViews()
        // Paired with the removal in onDestroy, so the push manager no longer calls this activity
        // after it is destroyed.
        PushDataMgr.addLiveShowListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        PushDataMgr.removeLiveShowListener(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Requested only after onCreate has set orderCode, qrSizePx and the views, all of which
        // the request and parseHelpPayInfo depend on.
        requestPayInfo()
    }

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            parseHelpPayInfo(json)
        }
    }

    override fun onPushMessage(json: String, jsonObject: JSONObject) {
        val code = SJ.getString(jsonObject, "order_code")
        val status = SJ.getInt(jsonObject, "status")
        // Pushes for other orders are ignored. For this order, only status 1 or 10 closes the
        // screen.
        if (TextUtils.equals(orderCode, code)) {
            if (status == 1 || status == 10) {
                finish()
            }
        }
    }

    /**
     * Raw pushes are not used here.
     */
    override fun onRawPush(raw: String, json: JSONObject) {}

    companion object {
        /**
         * All three arguments are non-null, so onCreate always finds its extras when the screen is
         * opened this way.
         */
        fun start(context: Context, orderCode: String, pcodeId: String, receipt: String) {
            val intent = Intent(context, OthersPaidActivity::class.java)
            intent.putExtra("code", orderCode)
            intent.putExtra("pcode_id", pcodeId)
            intent.putExtra("receipt", receipt)
            context.startActivity(intent)
        }
    }
}
