/*
 * Lets the user set an avatar and a nickname, then opens the main screen. Tapping the avatar opens
 * the picture helper. Its upload callback passes both file ids to modifyIcon, which previews the
 * cropped image and posts both ids to the server. Typing a name enables the jump button, and
 * tapping it posts the trimmed nickname. Only a successful nickname reply leads to goMainActivity;
 * the avatar reply changes nothing on screen.
 */
package com.drarotix.qun.activity.login3

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.activity.utils.SelectCropUploadPictureUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.view.AsyncImageView
import org.json.JSONObject

class AvatarNickNameActivity : BaseActivity() {

    /**
     * Created with the activity, since it registers result launchers, which must happen before
     * the activity is started.
     */
    private val selectPictureUtil = SelectCropUploadPictureUtil(this,
        object : SelectCropUploadPictureUtil.Listener {
            // If either id is null, nothing is previewed and no request is sent.
            override fun onUploaded(picture: String?, cropDst: String?) {
                if (picture != null && cropDst != null) {
                    modifyIcon(picture, cropDst)
                }
            }
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avatar_nick_name)
        findViewById<View>(R.id.fl_avatar).setOnClickListener { selectPicture() }
        findViewById<View>(R.id.btn_jump).setOnClickListener { modifyNickname() }
        findViewById<EditText>(R.id.et_name).addTextChangedListener(editTextWatcher)
        // Caps the raw input at 16 characters, spaces included. Trimming happens only when the
        // text is read, so the name that is sent can be shorter than 16 characters after trim.
        findViewById<EditText>(R.id.et_name).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        // Prefills the avatar from the first cached account, if there is one. An empty list leaves
        // iv_avatar unchanged.
        val list = AccountCache(this).getAccountList()
        if (list.size > 0) {
            val bean = list[0]
            findViewById<AsyncImageView>(R.id.iv_avatar).setImageUrl(bean.avatar, R.drawable.s_avatar)
        }
    }

    /**
     * Property initialisers run at construction, before onCreate attaches this watcher, so it is
     * already set when it is used there.
     */
    private val editTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Re-reads the field instead of using s and enables the button only for a non-blank
        // trimmed name. For example, "  " trims to length 0 and disables the button.
        override fun afterTextChanged(s: Editable?) {
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            findViewById<Button>(R.id.btn_jump).isEnabled = name.length > 0
        }
    }

    private fun selectPicture(){
        selectPictureUtil.showChoiceDialog()
    }

    fun modifyIcon(captureFileId: String, croppedFileId:String){
        // Shows the cropped file at once, without waiting for the request below to finish.
        val iconUrl=CqObjectUtils.getUrlByFileId(croppedFileId)
        findViewById<AsyncImageView>(R.id.iv_avatar).setPicture(iconUrl)
        val builder = ApiEnqueue.Builder("/v1/weibo/modify_icon")
        builder.put("photo_fileid",captureFileId) //原图
        builder.put("icon_fileid",croppedFileId) //裁剪后的图
        ApiWorkflow.request(this, builder, modifyIconListener)
    }

    private fun modifyNickname() {
        // Leading and trailing spaces are never sent. The watcher keeps the button disabled while
        // the trimmed name is empty.
        val nickname: String = findViewById<EditText>(R.id.et_name).text.toString().trim()
        val builder = ApiEnqueue.Builder("/v1/weibo/modify_nickname")
        builder.put("nickname", nickname)
        ApiWorkflow.request(this, builder, modifyNickNameListener)
    }

    private fun goMainActivity() {
        val i = Intent()
        i.setClass(this, MainActivity::class.java)
        startActivity(i)
        // finish removes this screen, so pressing back from MainActivity does not return here.
        finish()
        log2sd("goMainActivity")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picture helper registers its own result launchers, so nothing is forwarded here.
    }


    /**
     * Success is ignored: an avatar change neither moves on nor updates anything. Navigation
     * depends only on the nickname request.
     */
    private val modifyIconListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
        }
    }


    private val modifyNickNameListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            goMainActivity()
        }
    }
}
