/*
 * Drives two actor-list video views together, the constructor's iButton and an optional attached
 * view, switching both between placeholder, video-on and video-off.
 * LearnMethod.isInteractAreaFixed(model) decides whether setVideoEnabled takes effect. onStop
 * shows video off on both views and drops the attached one, while iButton stays.
 */
package com.drarotix.qun.activity.room.interact.presenter

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.interact.ActorListVideoContract
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier

class ActorListVideoPresenterImpl(
    private val model: EnterClassModel,
    private val iButton: ActorListVideoContract.IView
) : ActorListVideoContract.IPresenter {

    private var videoOn = true
    /**
     * Nullable and replaced by attachView; every call on it is null-guarded.
     */
    var view: ActorListVideoContract.IView? = null

    override fun start() {
        videoOn = false

        iButton.showPlaceholder()
        view?.showPlaceholder()
    }

    override fun attachView(iVideo: ActorListVideoContract.IView) {
        view = iVideo
        view?.setPresenter(this)
        // When the interaction area is not fixed, attaching immediately switches both views to
        // video on through detachView.
        if (!LearnMethod.isInteractAreaFixed(model)) {
            detachView()
        }
    }

    override fun detachView() {
        videoOn = true
        iButton.showVideoOn()
        view?.showVideoOn()
    }

    override fun setVideoEnabled(enabled: Boolean) {

        // While the area is fixed, enable and disable requests are ignored.
        if (LearnMethod.isInteractAreaFixed(model)) {
            return
        }

        // true shows video on both views, false shows the placeholder, in full-screen live mode
        // and otherwise.
        videoOn = enabled
        if (model.isLiveMode
            && RoomLiveInteractScreenParamSupplier.isFullScreen()
        ) {
            if (videoOn) {
                iButton.showVideoOn()
                view?.showVideoOn()
            } else {
                iButton.showPlaceholder()
                view?.showPlaceholder()
            }
        } else {
            if (videoOn) {
                iButton.showVideoOn()
                view?.showVideoOn()
            } else {
                iButton.showPlaceholder()
                view?.showPlaceholder()
            }
        }
    }

    override fun onStop() {
        iButton.showVideoOff()
        view?.showVideoOff()
        view = null
    }
}
