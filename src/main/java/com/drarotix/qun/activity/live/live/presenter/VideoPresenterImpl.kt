/*
 * Forwards IVideoControl calls to a video fragment that the activity holds under the tag "video",
 * and creates that fragment in layout_video if it is absent. The fragment is looked up by tag on
 * each call rather than stored, so calls reach whatever fragment the manager holds at that moment
 * and do nothing if none is found. aiMode picks AiVideoFragment or LiveVideoFragment only when a
 * fragment is created, and an existing fragment is reused as it is. The float visibility flag is
 * kept here and reapplied in release2.
 */
package com.drarotix.qun.activity.live.live.presenter

import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.IVideoControl
import com.drarotix.qun.activity.live.live.LiveVideoFragment
import com.drarotix.qun.activity.room.ai.AiVideoFragment
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.engine.behavior.AppLife
import org.json.JSONObject

class VideoPresenterImpl(
    private val activity: BaseActivity,
    aiMode: Boolean
) : IVideoControl, IGetMediaController {

    private var playViewVisible = false

    init {
        val fragment = findVideoFragment()
        if (fragment == null) {
            val ft = activity.supportFragmentManager.beginTransaction()
            val f = if (aiMode) AiVideoFragment.create() else LiveVideoFragment.newInstance()
            ft.add(R.id.layout_video, f, "video")
            // commit is asynchronous, so a lookup by tag can still return null until the
            // transaction runs.
            ft.commit()
            log("init new $f")
        } else {
            log("init exist $fragment")
        }
    }

    /**
     * The tagged fragment must be a BaseFragment, and for findVideoControl also an IVideoControl;
     * these casts throw otherwise, while null passes through.
     */
    private fun findVideoFragment(): BaseFragment? =
        activity.supportFragmentManager.findFragmentByTag("video") as BaseFragment?

    private fun findVideoControl() = findVideoFragment() as IVideoControl?

    override fun handleSnapShot(flag: Any) {
        findVideoControl()?.handleSnapShot(flag)
    }

    override fun handleJson(data: JSONObject) {
        // 无需处理
    }

    override fun isLive(): Boolean {
        return findVideoControl()?.isLive() ?: false
    }

    val isPlayViewVisible: Boolean
        get() = playViewVisible

    fun setPlayViewVisible(visible: Boolean) {
        playViewVisible = visible
    }

    override fun resume() {
        log("hidePlayView ")
        // Resuming the presenter pauses the fragment.
        pause()
    }

    fun getMediaController(): IMediaController? =
        findVideoControl() as? IMediaController

    override fun getPlayController(): IMediaController? = getMediaController()

    override fun release2() {
        findVideoControl()?.let { c ->
            c.setFloatVisible(this.isPlayViewVisible)
            val ft = activity.supportFragmentManager.beginTransaction()
            ft.show(c as BaseFragment)
            ft.commitAllowingStateLoss()
            log("showPlayView $c")
        }
    }

    override fun pause() {
        findVideoControl()?.pause()
    }

    override fun start() {
        findVideoControl()?.start()
    }

    override fun stop() {
        log("stop ")
        findVideoControl()?.stop()
    }

    override fun setFloatVisible(visible: Boolean) {
        // Stored first so release2 can reapply it even when no fragment exists yet.
        setPlayViewVisible(visible)
        findVideoControl()?.setFloatVisible(visible)
    }

    companion object {
        private fun log(text: String) {
            // With logging off, neither logcat nor the file log is written.
            if (!AppLife.getLogEnabled()) {
                return
            }
            Log.d("VideoPresenter", text)
            SdLogUtils.d("VideoPresenter", text)
        }
    }
}
