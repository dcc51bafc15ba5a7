/*
 * Handles contact with the head teacher. bindHeadTeacherButton shows the button and routes its
 * click to openWeixinChat, while tryShowAddHeadTeacher offers a dialog capped per user, course and
 * month through shared preferences. openWeixinChat builds a WeChat profile deep link that carries
 * the user id and course id. If the intent cannot start, it opens the unencoded link through
 * openWebWithPassport instead, and it shows a toast when WeChat is not installed. The button text
 * and the dialog gate both depend on wxUser.isAdded being 1.
 */
package com.drarotix.qun.activity.live.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.dialog.AddHeadTeacherDialogFragment
import com.drarotix.qun.activity.live.fragment.model.Course
import com.drarotix.qun.activity.live.fragment.model.WxUser
import com.drarotix.qun.activity.live.widget.CircleImageRightTextButton
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.OtherAppAble
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewVisibility
import java.net.URLEncoder
import java.util.Calendar

object AddHeadTeacherUtil {
    /**
     * 显示加班主任弹窗（同一课程同一用户一月最多显示3次）
     */
    private fun showAddHeadTeacherDialog(context: Context, fm: FragmentManager, wxUrl: String, courseId: Long) {
        val calendar = Calendar.getInstance()
        //SP文件名
        val prefsName = "course_wx"
        //SP Key
        val prefsKey = (OnlineData.getUserId().toString() + "_" + courseId + "_"
                + calendar.get(Calendar.YEAR) + "_"
                + calendar.get(Calendar.MONTH))

        val pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val showCount = pref.getInt(prefsKey, 0)
        // For example, a stored count of 2 shows the dialog and writes 3; the next call reads 3
        // and shows nothing until the month changes the key.
        if (showCount < 3) {
            AddHeadTeacherDialogFragment.newInstance(wxUrl, courseId).show(fm, "addHeadTeacherDialogFragment")
            val editor = pref.edit()
            editor.putInt(prefsKey, showCount + 1)
            editor.apply()
        }
    }

    /**
     * 加/拨班主任按钮点击事件
     */
    private fun onHeadTeacherButtonClick(wxUser: WxUser, button: CircleImageRightTextButton, course: Course, v: View?) {
        // The click does nothing when url is null; the button is used only for its Context.
        wxUser.url?.also {
            openWeixinChat(button.context, it, course.id)
        }
    }

    /**
     * 显示加班主任弹窗（如果wxUser有效）
     */
    fun tryShowAddHeadTeacher(context: Context, fragmentManager: FragmentManager, wxUser: WxUser, courseId: Long) {
        val wxUrl = wxUser.url
        // No dialog is offered when the link is null or empty, or when isAdded equals 1, the same
        // flag that switches the button to its call text.
        if (!wxUrl.isNullOrEmpty() && wxUser.isAdded != 1) {
            showAddHeadTeacherDialog(context, fragmentManager, wxUrl, courseId)
        }
    }

    /**
     * 打开微信
     */
    fun openWeixinChat(context: Context, url: String, course_id: Long) {
        //判断是否安装有微信
        if (OtherAppAble.isWeChatInstalled(context)) {
            val extra = "uid:" + OnlineData.getUserId() + "|" + "src:16|" + "course_id:" + course_id
            //将用户的信息附加到 微信定制链接地址的后面
            val weixinUrl = "$url?customer_channel=$extra"

            // 对链接进行编码
            val finalUrl = "weixin://biz/ww/profile/" + URLEncoder.encode(weixinUrl, "UTF-8")
            AppUtils.logWarn("WEIXIN", finalUrl)

            // 打开微信
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(finalUrl)
                // NEW_TASK lets the intent start from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                AppUtils.logError("WEIXIN", finalUrl + e.message)
                StartActivityUtils.openWebWithPassport(context, weixinUrl)
            }
        } else {
            AppUtils.logDebug("WEIXIN", "wx chat client is not exist.")
            ToastUtil.show(R.string.dot_have_weichat_client, Toast.LENGTH_LONG)
        }
    }

    /**
     * 设置班主任按钮
     */
    fun bindHeadTeacherButton(view: CircleImageRightTextButton, course: Course) {

        val user = course.wxUser
        // Elvis binds tighter than >, so this reads as (uid or 0) > 0, and a null user or a
        // non-positive uid hides the button.
        ViewVisibility.setVisible(view, user?.uid ?: 0 > 0)
        user?.also { wxUser ->
            //班主任图标
            wxUser.icon?.also { view.setImageUrl(it) }
            //文字显示（拨，加）
            val textId = if (wxUser.isAdded == 1) R.string.call_head_teacher else R.string.add_head_teacher
            view.setText(view.context.getString(textId))
            //点击加班主任
            view.setOnClickListener {
                onHeadTeacherButtonClick(wxUser, view, course, it)
            }
        }
    }

}
