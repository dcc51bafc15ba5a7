/*
 * Sets up a web page activity in two calls: onPreCreate before loading and onCreate once the
 * WebView exists. onPreCreate first lets the registered IScene handlers claim the orientation. If
 * none does, it applies the URL's orientation or the launch orientation, then runs the note scene
 * rules. onCreate runs the scene handlers and the close-button, multi-color and chapter-observing
 * helpers, builds a ThrowBackScene for result URLs, empties the handler list, then applies status
 * bar, title and back-stack settings read from the URL plus any xnwa-prefixed extra data.
 */
package com.drarotix.qun.activity.h5.scene

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.protocol.applyFixOrient
import com.drarotix.qun.protocol.applyLaunchOrient
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.view.XnwWebView

class SceneManager(private val activity: BaseActivity,
                   private val extraData: String?) {

    private val scenes: ArrayList<IScene> = ArrayList()
    /**
     * Keeps a reference to the ThrowBackScene built in onCreate for result URLs; it stays null for
     * other pages.
     */
    private var currentScene: Any? = null

    init {
        addDefaultScenes()
    }

    /**
     * 针对网页中交互进行处理
     */
    private fun applyStatusBar(url: String) {
        var curUrl = url
        extraData?.let {
            if (!isNotXnwa(it)) {
                // Extra data of the form xnwa:... loses its prefix and is appended to the URL, so
                // xnwa:&status_bar=0 becomes visible to the query parsing below.
                curUrl += extractExtra(it)
            }
        }

        val uri = Uri.parse(curUrl)
        if (PathH5Util.hasHiddenTitle(uri)) {
            val rlTitle = activity.findViewById<View>(R.id.rl_title)
            rlTitle?.visibility = View.GONE
        }

        //设置状态栏的显示方式
        val portraitMode = when (uri.getQueryParameter("status_bar")) {
            "0" -> {
                1
            }
            "2" -> {
                3
            }
            else -> {
                0
            }
        }
        // Both parameters map the same way: "0" gives mode 1, "2" gives mode 3, and anything else,
        // including an absent parameter, gives 0.
        val landscapeMode = when (uri.getQueryParameter("status_bar_hor")) {
            "0" -> {
                1
            }
            "2" -> {
                3
            }
            else -> {
                0
            }
        }
        // setMode runs only if at least one parameter was recognised, and takes the landscape mode
        // first; status_bar=2 on its own calls setMode(0, 3).
        if (portraitMode == 0 &&
                landscapeMode == 0) {
            // ignore not supported config
        } else {
            activity.orientPresenter.statusBarUtil?.setMode(landscapeMode, portraitMode)
        }


        //批量回退activity
        BackStackScene.handleBackUrl(activity, curUrl)
    }

    private fun addDefaultScenes() {
        scenes.add(ArithCampScene())
    }

    private fun clearScenes() {
        scenes.clear()
    }

    fun onCreate(url: String, webView: XnwWebView) {
        log(" onCreate " + extraData + " " + url + " ")

        for (item in scenes) {
            item.handleCreate(activity, url, extraData, webView)
        }

        CloseButtonStyle.applyCloseButtonStyle(activity, url)

        //根据多色标识设置返回按钮
        SceneMultiColor.applyMultiColor(activity)
        // 主要用于记录笔记处理
        ChapterNoteScene.observeChapter(activity, extraData, url, webView)

        //课程回忆
        if (ThrowBackScene.isResultUrl(url)) {
            val llRight = activity.findViewById<LinearLayout>(R.id.ll_right)
            val scene = ThrowBackScene(activity, llRight, webView)
            scene.parseArguments(url)
            currentScene = scene
        }

        // From here on the handler list is empty, so an onPreCreate after onCreate goes straight
        // to the default orientation rules.
        clearScenes()
        applyStatusBar(url)
    }

    fun onPreCreate(url: String) {
        log(" preCreate " + extraData + " " + url + " ")

        // The first handler that returns true ends onPreCreate, skipping the URL orientation and
        // both note-scene rules below.
        for (item in scenes) {
            //如果内置了协议，就不再调用系统默认的横竖屏协议了
            if (item.handlePreCreate(activity, url, extraData)) return
        }

        // Portrait URLs force orientation 1 and other pages use the launch orientation; the note
        // scene calls that follow can then apply their own orientation.
        if (PathH5Util.isPortraitUrl(url)) {
            activity.applyFixOrient(1)
        } else {
            activity.applyLaunchOrient()
        }

        ChapterNoteScene.onPreCreate(activity, extraData)

        NoteExamScene.onPreCreate(activity, extraData)
    }


    companion object {
        /**
         * Only extra data starting with xnwa takes part in URL parsing; encodeExtra produces that
         * form.
         */
        private fun isNotXnwa(extra: String): Boolean = !extra.startsWith("xnwa")

        /**
         * @return 删除前面的 xnwa: 标识符
         */
        private fun extractExtra(extra: String): String? =
                if (isNotXnwa(extra)) null else extra.substring("xnwa:".length)

        fun log(text: String) {
            // Logging is off unless AppLife enables it; when it is on, each message goes to logcat
            // and to SdLogUtils under the tag WebScene.
            if (!AppLife.getLogEnabled()) return
            val tag = "WebScene"
            Log.d(tag, text)
            SdLogUtils.writeLog(tag, text)
        }

        @JvmStatic
        fun encodeExtra(extra: String): String {
            // encodeExtra("&status_bar=0") gives xnwa:&status_bar=0, which applyStatusBar strips
            // back to &status_bar=0.
            return "xnwa:$extra"
        }

        //刷新在线数据
        @JvmStatic
        fun refreshOnlineData(url: String?) {
            // Only course365 card URLs trigger a login attempt, and only when an OnlineData
            // instance already exists.
            if (url != null && PathH5Util.isCourse365CardUrl(url)) {
                OnlineData.getInstanceOrNull()?.also { onlineData ->
                    onlineData.tryLogin(Xnw.getApp())
                }
            }
        }
    }
}
