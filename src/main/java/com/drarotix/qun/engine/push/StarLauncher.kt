/*
 * Screen-bound listener that registers with PushDataMgr on construction and shows classroom star
 * pushes through its own StarDelegate, led by LessonTimeWork built from the class model. It
 * handles only pushes that are matched and in the classroom, the ones PushStarManager leaves
 * alone. unregister undoes the registration made in init.
 */
package com.drarotix.qun.engine.push

import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.engine.push.star.AnswerWrongWork
import com.drarotix.qun.engine.push.star.LessonTimeWork
import com.drarotix.qun.engine.push.star.Star0Work
import com.drarotix.qun.engine.push.star.StarExtraWork
import com.drarotix.qun.engine.push.star.StarNumberWork
import com.drarotix.qun.push.model.StarData
import org.json.JSONObject

/**
 * 星星推送启动器：构建并持有 StarDelegate，订阅 PushDataMgr，
 * 收到推送时解析 StarData，match 且在课堂内时分发给各 Work。
 */
public class StarLauncher (private val activity: BaseActivity, private val model: EnterClassModel) : OnPushLiveShowListener {

    /**
     * The priority here differs from PushStarManager's: LessonTimeWork comes first and
     * StarNumberWork last.
     */
    private val delegate: StarDelegate = StarDelegate().apply {
        addWork(LessonTimeWork(model))
        addWork(AnswerWrongWork())
        addWork(StarExtraWork())
        addWork(Star0Work())
        addWork(StarNumberWork())
    }

    init {
        PushDataMgr.addLiveShowListener(this)
    }

    /** 解除订阅 */
    fun unregister() {
        PushDataMgr.removeLiveShowListener(this)
    }

    override fun onRawPush(raw: String, json: JSONObject) {
    }

    override fun onPushMessage(raw: String, json: JSONObject) {
        StarData.parse(raw)?.let { data ->
            if (!data.isMatch() || !data.isClassRoom()) return
            fun dispatch() {
                activity.runOnUiThread { delegate.dispatch(activity, data) }
            }
            // While this screen is paused, the push goes to the current top activity, with up to
            // three tries one second apart. If none is found, it falls through and is dispatched
            // on this activity.
            if (activity.isPaused) {
                PushStarManager.log("StarLauncher.onPush isMatch $data")
                val xw = activity.application as Xnw
                for (i in 1..3) {
                    xw.currentActivity?.let { topActivity ->
                        topActivity.runOnUiThread { delegate.dispatch(topActivity, data) }
                        // Returns from onPushMessage, so the dispatch to this activity below is
                        // skipped.
                        return
                    }
                    Thread.sleep(1000)
                }
            }
            dispatch()
        }
    }
}
