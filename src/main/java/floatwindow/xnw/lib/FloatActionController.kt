/*
 * Process-wide singleton that starts and stops FloatAudioService and forwards show, hide, cover,
 * play-state and progress calls to whichever FloatCallBack is currently registered. While no
 * callback is registered, every forwarding call does nothing, so calls made before registration
 * are dropped rather than queued. registerCallBack also fires the OnStartService listener, which
 * lets a caller react once a callback exists.
 */
package floatwindow.xnw.lib

import android.content.Context
import android.content.Intent
import floatwindow.xnw.lib.service.FloatAudioService
import floatwindow.xnw.lib.util.SpUtil
import floatwindow.xnw.lib.view.OnClickListeners

object FloatActionController {
    /**
     * Only one callback is held at a time, and registering a new one replaces the previous one.
     */
    private var callBack: FloatCallBack? = null
    private var startListener: OnStartService? = null

    fun setOnStartService(listener: OnStartService) {
        startListener = listener
    }

    fun startFloatService(context: Context) {
        // startService can throw IllegalStateException, for example when Android blocks a
        // background service start. That exception is caught and logged rather than crashing.
        try {
            context.startService(Intent(context, FloatAudioService::class.java))
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun stopFloatService(context: Context) {
        context.stopService(Intent(context, FloatAudioService::class.java))
    }

    fun registerCallBack(callLittleMonk: FloatCallBack) {
        callBack = callLittleMonk
        startListener?.onStart()
        SpUtil.log(" $callBack registerCallLittleMonk $startListener")
    }

    fun unregisterCallBack() {
        // The start listener is kept, so a later registration will still notify it.
        callBack = null
        SpUtil.log(" unregisterCallLittleMonk $startListener")
    }


    fun setVisible(visible: Boolean) {
        callBack?.setVisible(visible)
    }

    /**
     * 显示悬浮窗，未注册回调时先启动服务
     */
    fun showFloat(context: Context) {
        // startService returns before the service runs, so when no callback is registered yet, the
        // show() call below does nothing on this call.
        if (!hasCallBack()) {
            startFloatService(context)
        }
        callBack?.show()
    }

    fun hasCallBack(): Boolean {
        return callBack != null
    }

    /**
     * 隐藏悬浮窗
     */
    fun dismissFloat() {
        callBack?.dismiss()
    }

    /**
     * 设置点击监听
     */
    fun setClickListener(listener: OnClickListeners) {
        callBack?.setClickListener(listener)
        SpUtil.log(" $callBack setClickListener $listener")
    }


    /**
     * 设置封面地址
     */
    fun setCoverUrl(coverUrl: String) {
        callBack?.setCoverUrl(coverUrl)
    }

    /**
     * 更新播放状态
     *
     * @param isPlaying true:播放  false：暂停/停止
     */
    fun setPlaying(isPlaying: Boolean) {
        callBack?.setPlaying(isPlaying)
    }


    fun setProgress(progress: Int) {
        callBack?.setProgress(progress)
    }

    interface OnStartService {
        fun onStart()
    }
}
