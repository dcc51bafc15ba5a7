/*
 * Shows a QR code for a string passed in the launching intent and lets the user share, save or
 * forward an image of it. openPage starts the activity only when QrJumpUtils accepts the type and
 * params. onCreate reads the extras before building views because initView depends on title, type
 * and params, and onStart renders the code. The three buttons capture llSaveContainer into a
 * compressed bitmap, then send it to WeChat, save it to the gallery, or write it to a cache file
 * for forwarding in chat. A type of "case" adds a description block built from params.
 */
package com.drarotix.qun.activity.scanner

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.portal.PortalFlag
import com.drarotix.qun.activity.room.cases.widget.CaseDescLayout
import com.drarotix.qun.activity.scanner.Utils.QrJumpUtils
import com.drarotix.qun.activity.scanner.encode.EncodingHandler
import com.drarotix.qun.databinding.ActivityDisplayQrcodeBinding
import com.drarotix.qun.dialog.TranspondMsgDialogMgr
import com.drarotix.qun.utils.DcimUtils
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.share.ShareUtil
import java.io.File

class DisplayQRCodeActivity : BaseActivity() {
    private var title = ""
    private var code = ""
    private var type = ""
    private var params = ""

    private lateinit var binding: ActivityDisplayQrcodeBinding

    companion object {
        private val imageFormat = Bitmap.CompressFormat.JPEG

        fun captureView(view: View): Bitmap {
            // The bitmap takes the view's laid-out width and measured height at 4 bytes per pixel
            // (ARGB_8888). For example, 1080 by 1600 is about 6.9 MB, which is why callers catch
            // OutOfMemoryError.
            val fp = view.measuredHeight
            val bmp = Bitmap.createBitmap(view.width, fp, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            view.draw(c)
            return bmp
        }

        @JvmStatic
        fun openPage(context: Context, code: String, title: String?, type: String?, params: String?) {
            if (QrJumpUtils.checkQrCase(type, params)) {
                val intent = Intent(context, DisplayQRCodeActivity::class.java).putExtra(
                    "title", title
                ).putExtra(
                    "code", code
                ).putExtra(
                    "type", type
                ).putExtra("params", params)
                context.startActivity(intent)
            }
            // PortalFlag is posted whether or not the page was opened.
            EventBusUtils.post(PortalFlag())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDisplayQrcodeBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        readIntentExtras()
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The code is regenerated on every start, including when returning to the page.
        showQrCode()
    }

    private fun addCaseDesc(text: String) {
        // Case codes replace the title text and append the description at full width inside the QR
        // container.
        binding.titleText.setText(R.string.case_qrcode)
        val box = binding.qrcodeContainer
        val case = CaseDescLayout(this)
        case.setData(text)
        box.addView(case, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun showQrCode() {
        // Four fifths of the screen width; for example, 1080 px gives 864.
        val qrcodeWidth = ScreenUtils.getScreenWidth(this) * 4 / 5
        val qrcode = EncodingHandler.createQRCode(code, qrcodeWidth)
        binding.qrImage.setImageBitmap(qrcode)
    }

    private fun captureQrBitmap(): Bitmap? {
        // Returns null on OutOfMemoryError. The WeChat and chat buttons then do nothing, and
        // saving shows the failure toast.
        return try {
            val bitmap = captureView(binding.llSaveContainer)
            MyQRCodeActivity.compressBitmap(bitmap)
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
            null
        }
    }

    private fun initView() {
        // An empty title keeps the layout's own tv_title text.
        if (title.isNotEmpty()) {
            val tvTitle = findViewById<View?>(R.id.tv_title) as TextView?
            if (tvTitle != null) {
                tvTitle.text = title
            }
        }

        if ("case" == type) {
            addCaseDesc(params)
        }

        bindClickListeners()

        val cqicon = ResourcesCompat.getDrawable(this.getResources(), R.drawable.cqicon, null) as BitmapDrawable
        val iconBitmap: Bitmap? = cqicon.getBitmap()
        binding.iconImage.setImageBitmap(iconBitmap)
    }

    private fun bindClickListeners() {
        binding.wechatButton.setOnClickListener {
            val bitmap = captureQrBitmap()
            if (bitmap != null) {
                ShareUtil.shareBitmapToWeChat(this, bitmap)
            }
        }
        binding.saveButton.setOnClickListener { saveQrCode() }
        binding.chatButton.setOnClickListener {
            val bitmap = captureQrBitmap()
            if (bitmap != null) {
                sendQrCode(bitmap)
            }
        }
    }

    private fun readIntentExtras() {
        title = this.getIntent().getStringExtra("title") ?: ""

        val codeExtra = this.getIntent().getStringExtra("code")
        // code is the only required extra. Without it a toast is shown and finish() is called,
        // while the other extras fall back to empty strings.
        if (codeExtra != null) {
            code = codeExtra
        } else {
            ToastUtil.show(R.string.error_params)
            this.finish()
            return
        }

        type = this.getIntent().getStringExtra("type") ?: ""

        params = this.getIntent().getStringExtra("params") ?: ""
    }

    private fun saveBitmap(bitmap: Bitmap?) {
        // The timestamp gives each save its own file name.
        val filename = "XNW_QR_display_" + System.currentTimeMillis()
        if (bitmap == null) {
            showSaveResult(false)
            return
        }

        val succeed = DcimUtils.saveBitmap(this, bitmap, filename)
        // After a successful save, a media-scanner broadcast is sent for the built .png path so
        // the gallery can list the image.
        if (succeed) {
            val dcimDir: String = Environment.getExternalStorageDirectory().toString() + this.getString(R.string.XNW_MyQRCodeActivity_2)
            val imagePath = "$dcimDir/$filename.png"
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$imagePath"))
            this.sendBroadcast(intent)
        }
        showSaveResult(succeed)
    }

    private fun saveQrCode() {
        try {
            val qrcode = captureQrBitmap()
            saveBitmap(qrcode)
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
        }
    }

    private fun sendQrCode(bitmap: Bitmap) {
        // Without write-storage permission the method returns without showing any message.
        if (!RequestPermission.hasWriteStorage(this)) return

        val fullPath: String = DevMountUtils.getCachePath(this) + "/qr_send_" + System.currentTimeMillis() + ".png"
        ImageUtils.saveBitmap(fullPath, bitmap)
        val fi = File(fullPath)
        // The file's existence is the only success check for saveBitmap. The same path is passed
        // as all three media arguments.
        if (fi.exists()) {
            TranspondMsgDialogMgr.startMediaTranspond(this, null, fullPath, fullPath, fullPath)
        } else {
            ToastUtil.show(R.string.err_sent_failed)
        }
    }

    private fun showSaveResult(succeed: Boolean) {
        if (succeed) {
            ToastUtil.show(R.string.save_succeed)
        } else {
            ToastUtil.show(R.string.str_save_try)
        }
    }
}
