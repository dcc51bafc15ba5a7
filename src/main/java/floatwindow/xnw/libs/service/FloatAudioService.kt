/*
 * Unbound service that serves as the FloatCallBack for FloatActionController: it registers in
 * onCreate, and in onDestroy it hides the floating view and then unregisters. Each callback passes
 * straight on to the FloatingView singleton or to its layout view. Layout calls are skipped while
 * getFloatLayoutView() returns null. onBind returns null, so the service runs only through
 * startService and stopService.
 */
package floatwindow.xnw.libs.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import floatingview.xnw.libs.FloatCallBack
import floatingview.xnw.libs.FloatingView
import floatingview.xnw.libs.OnClickListeners
import floatingview.xnw.libs.utils.SpUtil
import floatwindow.xnw.libs.FloatActionController

class FloatAudioService : Service(), FloatCallBack {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        FloatActionController.register(this)
        SpUtil.logDebug(" FloatAudioService.onCreate ${FloatingView.getInstance().getFloatLayoutView()}")
    }

    override fun onDestroy() {
        super.onDestroy()
        SpUtil.logDebug(" FloatAudioService.onDestroy ${FloatingView.getInstance().getFloatLayoutView()}")
        // Hides the view while still registered, because after unregister() the controller has no
        // way to reach it.
        FloatingView.getInstance().setVisible(false)
        FloatActionController.unregister()
    }

    override fun setImageUrl(imageUrl: String) {
        FloatingView.getInstance().getFloatLayoutView()?.setImageUrl(imageUrl)
    }

    override fun setAnimationState(state: Boolean) {
        FloatingView.getInstance().getFloatLayoutView()?.setPlayVisibility(state)
    }

    /**
     * Maps to the layout's setAnimationState, whereas setAnimationState above maps to
     * setPlayVisibility; FloatActionController.setAnimationState reaches this method.
     */
    override fun setPlayVisible(state: Boolean) {
        FloatingView.getInstance().getFloatLayoutView()?.setAnimationState(state)
    }

    override fun onCloseClick() {
        // FloatActionController.show() calls this, so here it shows the floating view.
        FloatingView.getInstance().setVisible(true)
    }

    override fun onPlayClick() {
        // FloatActionController.hide() calls this to hide the floating view.
        FloatingView.getInstance().setVisible(false)
    }

    override fun setClickListeners(listener: OnClickListeners) {
        FloatingView.getInstance().getFloatLayoutView()?.setClickListeners(listener)
        SpUtil.logDebug(" FloatAudioService.setClickListener ${FloatingView.getInstance().getFloatLayoutView()}")
    }

    override fun setPlayProgress(progress: Int) {
        FloatingView.getInstance().getFloatLayoutView()?.setPlayProgress(progress)
    }
}
