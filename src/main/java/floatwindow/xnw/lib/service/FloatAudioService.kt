/*
 * Runs a background service that owns a FloatWindowManager and relays floating-window commands to
 * it. onCreate initialises the manager with this service and then registers the service as the
 * callback with FloatActionController. onDestroy removes the window, releases the manager and
 * unregisters the callback. Every setter forwards to the manager's layout through a safe call, so
 * a call made while that layout is null does nothing.
 */
package floatwindow.xnw.lib.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import floatwindow.xnw.lib.FloatActionController
import floatwindow.xnw.lib.FloatCallBack
import floatwindow.xnw.lib.FloatWindowManager
import floatwindow.xnw.lib.util.SpUtil
import floatwindow.xnw.lib.view.OnClickListeners

class FloatAudioService : Service(), FloatCallBack {

    private val windowManager = FloatWindowManager()

    private fun attachWindow() {
        windowManager.init(this)
    }

    override fun showWindow() {
        windowManager.show()
    }

    override fun hideWindow() {
        windowManager.hide()
    }

    override fun onCreate() {
        super.onCreate()
        // The manager is initialised before the service registers as callback, so callbacks routed
        // here reach an initialised manager.
        attachWindow()
        FloatActionController.registerCallBack(this)
        SpUtil.log(" FloatAudioService.onCreate ${windowManager.layout}")
    }

    override fun onDestroy() {
        super.onDestroy()
        SpUtil.log(" FloatAudioService.onDestroy ${windowManager.layout}")
        windowManager.removeFloatWindow()
        windowManager.release()
        FloatActionController.unregisterCallBack()
    }

    override fun setImageUrl(imageUrl: String) {
        windowManager.layout?.setImageUrl(imageUrl)
    }

    override fun setAnimationState(isAnimation: Boolean) {
        windowManager.layout?.setAnimationState(isAnimation)
    }

    override fun setPlayVisible(isVisible: Boolean) {
        windowManager.layout?.setPlayVisible(isVisible)
    }

    override fun setPlayProgress(progress: Int) {
        windowManager.layout?.setPlayProgress(progress)
    }

    override fun setClickListeners(listener: OnClickListeners) {
        windowManager.layout?.setClickListeners(listener)
        SpUtil.log(" FloatAudioService.setClickListener ${windowManager.layout}")
    }

    /**
     * Returning null means the service cannot be bound; it is only used as a started service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
