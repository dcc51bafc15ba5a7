/*
 * Singleton that forwards display commands to whichever FloatCallBack is registered;
 * FloatAudioService registers itself when created and unregisters when destroyed. show() starts
 * that service when nothing is registered and then asks the callback to make the floating view
 * visible, while hide() asks it to hide the view. Each forwarding method does nothing while no
 * callback is registered, so calls made before the service exists are dropped, not queued. The
 * OnStartService listener, if one is set, is told on each registration, which is when forwarding
 * starts to take effect.
 */
package floatwindow.xnw.libs

import android.content.Context
import android.content.Intent
import floatingview.xnw.libs.FloatCallBack
import floatingview.xnw.libs.OnClickListeners
import floatingview.xnw.libs.utils.SpUtil
import floatwindow.xnw.libs.service.FloatAudioService

object FloatActionController {

    private var callback: FloatCallBack? = null

    private var startListener: OnStartService? = null

    /**
     * Set true by show(), set false by hide() or stopAudioService(); the service never changes it.
     */
    private var shown: Boolean = false

    fun isShown(): Boolean {
        return shown
    }


    fun register(callLittleMonk: FloatCallBack) {
        this.callback = callLittleMonk
        // Runs after the callback is stored, so the listener can forward calls at once.
        startListener?.onStart()
        SpUtil.logDebug(" $callback registerCallLittleMonk $startListener")
    }

    fun unregister() {
        callback = null
        SpUtil.logDebug(" unregisterCallLittleMonk $startListener")
    }

    fun isRegistered(): Boolean {
        return callback != null
    }

    fun setOnStartListener(listener: OnStartService) {
        this.startListener = listener
    }

    fun startAudioService(context: Context) {
        try {
            context.startService(Intent(context, FloatAudioService::class.java))
        } catch (e: IllegalStateException) {
            // Android can refuse to start a service, for example from the background; the error is
            // only printed, and shown is left as it was.
            e.printStackTrace()
        }
    }

    fun stopAudioService(context: Context) {
        context.stopService(Intent(context, FloatAudioService::class.java))
        shown = false
    }

    fun setAnimationState(state: Boolean) {
        callback?.setPlayVisible(state)
    }

    fun setClickListener(listener: OnClickListeners) {
        callback?.setClickListeners(listener)
        SpUtil.logDebug(" $callback setClickListener $listener")
    }

    fun setPlayProgress(progress: Int) {
        callback?.setPlayProgress(progress)
    }

    fun setImageUrl(coverUrl: String) {
        callback?.setImageUrl(coverUrl)
    }

    fun setLayoutEnabled(isPlay: Boolean) {
        callback?.setAnimationState(isPlay)
    }

    fun show(context: Context) {
        if (!isRegistered()) {
            // startService returns before the service's onCreate runs, so on this pass the
            // callback is still null and the next step does nothing.
            startAudioService(context)
        }
        callback?.onCloseClick()
        shown = true
    }

    fun hide() {
        callback?.onPlayClick()
        shown = false
    }

    interface OnStartService {
        fun onStart()
    }
}
