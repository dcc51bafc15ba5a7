/*
 * Decides which portal functions are shown, maps each function name to its icons, display name and
 * unread count, and opens the screen or web page behind a function. Lists are filtered in place,
 * and the filter reads the mutable newVersionShown flag, so setNewVersionShown must run before
 * filtering for it to take effect. Icon and name lookups prefer built-in resources keyed by the
 * function name and fall back to server-supplied URLs or titles. Opening a function first checks
 * its required version, then dispatches on the name, and finally falls back to the bean's own http
 * URLs.
 */
package com.drarotix.qun.activity.portal.function

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.c2c.AiStudyActivity
import com.drarotix.qun.activity.evaluation.SolutionManager
import com.drarotix.qun.activity.friends.HomeContactsActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.portal.function.manager.ManagerActivity
import com.drarotix.qun.activity.qun.curriculum.MyCurriculumActivity
import com.drarotix.qun.activity.qun.join.MyCourseH5Activity
import com.drarotix.qun.activity.room.pen.NotebookListActivity
import com.drarotix.qun.activity.score.ScoreWeiboListActivity
import com.drarotix.qun.activity.teams.EvaluationSelectQunActivity
import com.drarotix.qun.activity.weibo.FriendCircleActivity
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.VersionUtil
import com.drarotix.qun.version.UpgradeConfirmer
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog

object FunctionUtil {
    private val defaultFunctions = arrayListOf("my_course", "pretest")
    private val aiFunctions = arrayListOf("tlp", "arith")

    /**
     * Process-wide state read by filterFunctions; while true, class_note_book is kept on non-large
     * screens.
     */
    private var newVersionShown = false

    fun setNewVersionShown(shown: Boolean) {
        newVersionShown = shown
    }

    fun getDefaultFunctions(): ArrayList<String> = defaultFunctions

    /**
     * Mutates the receiver. It drops audit-hidden items and the AI functions, then removes
     * class_note_book unless the screen is large or newVersionShown is set. The returned list is
     * the same instance either way.
     */
    fun MutableList<FunctionBean>.filterFunctions(): List<FunctionBean> {
        AuditAccountUtil.removeHiddenItems(this)
        aiFunctions.forEach { removeFunction(it) }
        return if (BaseActivityUtils.isLargeScreenMode() || newVersionShown) {
            this
        } else {
            removeFunction("class_note_book")
        }
    }

    @DrawableRes
    fun getIconRes(name: String): Int = when (name) {
        "my_course" -> R.drawable.func_set_my_course
        "teaching_study" -> R.drawable.func_case_select
        "notify" -> R.drawable.func_notify
        "class_note_book" -> R.drawable.func_course_note
        "schedule" -> R.drawable.func_schedule
        "friends" -> R.drawable.func_friends
        "contacts" -> R.drawable.func_contacts
        "tlp" -> R.drawable.func_set_ai_exam
        "work" -> R.drawable.func_work
        "arith" -> R.drawable.func_set_arith
        "guide" -> R.drawable.func_guide
        "score" -> R.drawable.func_score
        "evaluation" -> R.drawable.func_evaluation
        "app_more" -> R.drawable.func_app_more
        "mistake_note" -> R.drawable.func_mistake_note
        else -> 0
    }

    @DrawableRes
    private fun getPortalIconRes(name: String): Int = when (name) {
        "my_course" -> R.drawable.p_wdkc
        "teaching_study" -> R.drawable.p_case_select
        "notify" -> R.drawable.p_tz
        "class_note_book" -> R.drawable.p_course_note
        "schedule" -> R.drawable.p_kcb
        "friends" -> R.drawable.p_hydt
        "contacts" -> R.drawable.p_txl
        "work" -> R.drawable.p_zy
        "guide" -> R.drawable.p_xszn
        "score" -> R.drawable.p_cj
        "evaluation" -> R.drawable.p_zhszcp
        "mistake_note" -> R.drawable.p_ctb
        else -> 0
    }

    @DrawableRes
    private fun getSettingIconRes(name: String): Int = when (name) {
        "my_course" -> R.drawable.func_set_my_course
        "teaching_study" -> R.drawable.func_set_case
        "notify" -> R.drawable.func_set_notify
        "class_note_book" -> R.drawable.func_set_course_note
        "schedule" -> R.drawable.func_set_schedule
        "friends" -> R.drawable.func_set_friend
        "contacts" -> R.drawable.func_set_contact
        "tlp" -> R.drawable.func_set_ai_exam
        "work" -> R.drawable.func_set_work
        "arith" -> R.drawable.func_set_arith
        "guide" -> R.drawable.func_set_guide
        "score" -> R.drawable.func_set_score
        "evaluation" -> R.drawable.func_set_evaluation
        "mistake_note" -> R.drawable.func_set_mistake
        else -> 0
    }

    /**
     * Resolution order is built-in drawable, then the remote icon URL loaded with Glide, then the
     * default app drawable.
     */
    fun ImageView.loadIcon(bean: FunctionBean) {
        val localRes = getIconRes(bean.func)
        if (localRes > 0) {
            setImageResource(localRes)
            return
        }

        val iconUrl = bean.icon
        if (!iconUrl.isNullOrEmpty()) {
            Glide.with(this).load(iconUrl).into(this)
            return
        }

        setImageResource(R.drawable.app_default)
    }

    /**
     * Uses the large remote icon and the view's own setPicture loader instead of Glide when no
     * portal drawable matches.
     */
    fun AsyncImageView.loadPortalIcon(bean: FunctionBean) {
        val localRes = getPortalIconRes(bean.func)
        if (localRes > 0) {
            setImageResource(localRes)
            return
        }

        val iconUrl = bean.iconBig
        if (!iconUrl.isNullOrEmpty()) {
            setPicture(iconUrl)
            return
        }

        setImageResource(R.drawable.app_default)
    }

    /**
     * Tries the built-in settings drawable first, then iconPm, then the general icon, and finally
     * the default drawable.
     */
    fun ImageView.loadSettingIcon(bean: FunctionBean) {
        val localRes = getSettingIconRes(bean.func)
        if (localRes > 0) {
            setImageResource(localRes)
            return
        }

        val settingUrl = bean.iconPm
        if (!settingUrl.isNullOrEmpty()) {
            Glide.with(this).load(settingUrl).into(this)
            return
        }

        val iconUrl = bean.icon
        if (!iconUrl.isNullOrEmpty()) {
            Glide.with(this).load(iconUrl).into(this)
            return
        }

        setImageResource(R.drawable.app_default)
    }

    @JvmStatic
    fun getDisplayName(context: Context, bean: FunctionBean): String {
        val resId = when (bean.func) {
            "my_course" -> R.string.my_course
            "teaching_study" -> R.string.listen_discuss_lesson
            "notify" -> R.string.portal_notify
            "class_note_book" -> R.string.course_note
            "schedule" -> R.string.schedule
            "friends" -> R.string.portal_friends
            "contacts" -> R.string.portal_contacts
            "tlp" -> R.string.ai_exam
            "work" -> R.string.portal_work
            "arith" -> R.string.arith_camp
            "guide" -> R.string.str_8_xszn
            "score" -> R.string.portal_score
            "evaluation" -> R.string.str_gqa
            "app_more" -> R.string.foot_more
            "mistake_note" -> R.string.str_8_8_ctb
            else -> 0
        }
        // Built-in strings win over the server title, so a known name always shows the local text.
        if (resId != 0) return context.getString(resId)
        // An empty or null title falls through to the unknown-item string.
        return bean.title?.takeIf { it.isNotEmpty() }
            ?: context.getString(R.string.qr_unknown)
    }

    @SuppressLint("SwitchIntDef")
    fun getUnreadCount(context: Context, name: String): Int = when (name) {
        "activity" -> UnreadMgr.getGroupGameCount(context)
        "notify" -> UnreadMgr.getNotifyCount(context)
        "sysmsg" -> UnreadMgr.getSystemInfoCount(context)
        "friends" -> if (UnreadMgr.getFriendCircleCount(context) == 0) 0 else -1
        "contacts" -> UnreadMgr.getDbUnreadWithFans(context)
        "atme" -> UnreadMgr.getAtmeCount(context)
        "note" -> if (UnreadMgr.getQunLogAllCount(context) == 0) 0 else -1
        "vote" -> UnreadMgr.getVoteCount(context)
        "work" -> UnreadMgr.getWorkCount(context)
        "score" -> UnreadMgr.getScoreCount(context)
        else -> 0
    }

    fun openFunction(context: BaseActivity, item: FunctionBean) {
        // The function needs a newer app version than the installed one
        val currentVersion = VersionUtil.getAppVersionName(context)
        // Only a result of exactly 1 blocks opening. The dialog's positive button starts the
        // upgrade check, and the function is not opened in either case.
        if (VersionUtil.compareVersions(item.version, currentVersion) == 1) {
            showNewVersionDialog(context) { _, _ -> confirmUpgrade(context) }
            return
        }

        // Each handled name returns after launching; names not matched here fall through to the
        // bean's own URLs below.
        when (item.func) {
            "my_course" -> {
                MyCourseH5Activity.launch(context)
                return
            }
            "teaching_study" -> {
                val url = SiteHelper.getWebBaseUrl() + "/h5v3/m/research/case/review/list?title=0"
                WebWeiboActivity.start(context, url)
                return
            }
            "notify" -> {
                StartActivityUtils.openNoticeList(context)
                return
            }
            "class_note_book" -> {
                NotebookListActivity.start(context)
                return
            }
            "schedule" -> {
                context.startActivity(Intent(context, MyCurriculumActivity::class.java))
                return
            }
            "friends" -> {
                FriendCircleActivity.launch(context)
                return
            }
            "contacts" -> {
                context.startActivity(Intent(context, HomeContactsActivity::class.java))
                return
            }
            "tlp" -> {
                AiStudyActivity.start(context)
                return
            }
            "work" -> {
                StartActivityUtils.openHomeWorkList(context)
                return
            }
            "arith" -> {
                WebWeiboActivity.start(context, PathH5Util.getArithUrl())
                return
            }
            "guide" -> {
                StartActivityUtils.openWebWeibo(
                    context,
                    SiteHelper.getWebBaseUrl() + "/h5v3/m/single/guide/list"
                )
                return
            }
            "score" -> {
                context.startActivity(Intent(context, ScoreWeiboListActivity::class.java))
                return
            }
            "evaluation" -> {
                // Opens the selection screen only when at least one solution matches; otherwise it
                // shows a toast.
                val count = SolutionManager.countMatchedSolutions()
                if (count > 0) {
                    context.startActivity(Intent(context, EvaluationSelectQunActivity::class.java))
                } else {
                    ToastUtil.showToastWithDuration(context.getString(R.string.str_nmykqzpdq), 1)
                }
                return
            }
            "app_more" -> {
                context.startActivity(Intent(context, ManagerActivity::class.java))
                return
            }
            "mistake_note" -> {
                WebWeiboActivity.start(context, PathH5Util.getQuestionCourseListUrl())
                return
            }
        }
        openFallbackUrl(item, context)
    }

    fun openFunctionByName(context: Context, name: String) {
        // Works for names missing from the stored list too, since findByName returns a bare bean
        // whose fallback URLs are null.
        val item = FunctionStore.findByName(name)
        // Does nothing when no activity can be unwrapped from the context.
        BaseActivityUtils.unwrapActivity(context)?.let { openFunction(it as BaseActivity, item) }
    }

    /**
     * Removes only the first bean with that name and returns the same list so calls can be
     * chained.
     */
    fun MutableList<FunctionBean>.removeFunction(func: String): MutableList<FunctionBean> {
        find { it.func == func }?.let { remove(it) }
        return this
    }

    private fun openFallbackUrl(item: FunctionBean, context: Context) {
        // On large screens the pad URL is tried first, and the phone URL is used only if it is
        // missing or not http.
        if (BaseActivityUtils.isLargeScreenMode()) {
            item.openUrlPad?.takeIf { PathUtil.isHttpUrl(it) }?.let {
                WebWeiboActivity.start(context, it)
                return
            }
        }
        item.openUrl?.takeIf { PathUtil.isHttpUrl(it) }?.let {
            WebWeiboActivity.start(context, it)
            return
        }
        // Reached when neither URL is a usable http address.
        ToastUtil.showToastById(R.string.qr_unknown)
    }

    @SuppressLint("CheckResult")
    private fun showNewVersionDialog(
        context: Context,
        positive: DialogInterface.OnClickListener?
    ) {
        MyAlertDialog.Builder(context)
            .setTitle(R.string.fun_new_version_title)
            .setMessage(R.string.fun_new_version_message)
            .setPositiveButton(R.string.fun_new_version_positive, positive)
            .setNegativeButton(R.string.fun_new_version_negative, null)
            .create()
            .show()
    }

    private fun confirmUpgrade(context: BaseActivity) {
        UpgradeConfirmer.confirmUpdate(context)
    }
}
