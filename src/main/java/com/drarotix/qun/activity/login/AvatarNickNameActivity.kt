/*
 * Lets a user pick an avatar and a nickname after login, then opens the main screen. Tapping the
 * avatar opens the picture choice dialog, and once an upload finishes, the two returned file ids
 * update the preview and go to the modify_icon endpoint. The nickname field is capped at 16
 * characters, and its button is enabled only while the trimmed text is non-empty. Submitting posts
 * the nickname, and only a successful reply jumps to MainActivity.
 */
package com.drarotix.qun.activity.login

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.activity.utils.SelectCropUploadPictureUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityAvatarNickNameBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.CqObjectUtils
import org.json.JSONObject

class AvatarNickNameActivity : BaseActivity() {

    private lateinit var binding: ActivityAvatarNickNameBinding

    private val selectPictureListener = object : SelectCropUploadPictureUtil.Listener {
        override fun onUploaded(captureFileId: String?, croppedFileId: String?) {
            // Both ids are needed for the modify_icon request, so if either is null the upload is
            // ignored and neither the preview nor the server changes.
            if (captureFileId == null || croppedFileId == null) return
            updateAvatar(captureFileId, croppedFileId)
        }
    }

    /**
     * Built during construction with the activity as owner, but its dialog is only shown later
     * from selectPicture.
     */
    private val pictureUtil = SelectCropUploadPictureUtil(this, selectPictureListener)

    private fun selectPicture() {
        pictureUtil.showChoiceDialog()
    }

    private fun goMainActivity() {
        MainActivity.jump(this)
        // Finishing after the jump removes this screen from the back stack, so pressing back in
        // the main screen does not return here.
        finish()
        log2sd("goMainActivity")
    }

    private fun submitNickName() {
        // Trimmed, so "  Tom " is sent as "Tom", matching the check that enables the button.
        val nickName = binding.etName.text.toString().trim()
        val builder = ApiEnqueue.Builder("/v1/weibo/modify_nickname")
        builder.addString("nickname", nickName)
        ApiWorkflow.request(this, builder, modifyNickNameListener)
    }

    private val modifyNickNameListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Navigation happens only on success, so a failed request leaves the user on this
            // screen.
            goMainActivity()
        }
    }

    private val modifyIconListener = object : OnWorkflowListener() {
        // The reply is ignored because the preview was already set before the request.
        override fun onSuccessInUiThread(json: JSONObject) {
        }
    }

    fun updateAvatar(captureFileId: String, croppedFileId: String) {
        // upload success
        val url = CqObjectUtils.getCachedImageUrl(croppedFileId)
        // The preview shows the cropped image before the server confirms the change.
        binding.ivAvatar.setPicture(url)

        val builder = ApiEnqueue.Builder("/v1/weibo/modify_icon")
        builder.addString("photo_fileid", captureFileId)
        builder.addString("icon_fileid", croppedFileId)
        ApiWorkflow.request(this, builder, modifyIconListener)
    }

    private val editTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val text = binding.etName.text.toString().trim()
            // Whitespace such as "   " trims to empty, which keeps the button disabled.
            binding.btnJump.isEnabled = text.isNotEmpty()
        }

    }

    private fun onAvatarClick(v: View) {
        selectPicture()
    }

    private fun onSubmitClick(v: View) {
        submitNickName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAvatarNickNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.flAvatar.setOnClickListener { onAvatarClick(it) }
        binding.btnJump.setOnClickListener { onSubmitClick(it) }
        binding.etName.addTextChangedListener(editTextWatcher)
        // Assigning the array replaces any filters set in the layout.
        binding.etName.filters = arrayOf(InputFilter.LengthFilter(16))

        val popImgUrl = AccountCache(this).getAccountList()
        // Falls back to the layout's image when no cached account exists; otherwise the first
        // account's avatar is shown, with s_avatar passed as the default.
        if (popImgUrl.isNotEmpty()) {
            binding.ivAvatar.setImageUrl(popImgUrl[0].avatar, R.drawable.s_avatar)
        }
    }
}
