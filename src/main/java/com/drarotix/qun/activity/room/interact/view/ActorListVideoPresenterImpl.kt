/*
 * Shows the actor list's video or avatar in two views at once: the iButton given at construction
 * and a view attached later. videoPrefered remembers whether video or avatar was chosen last.
 * updateVideo replays that choice, while hideVideo and onStop clear the display without changing
 * it.
 */
package com.drarotix.qun.activity.room.interact.view

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract.IPresenter
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract.IView
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier

class ActorListVideoPresenterImpl(private val mModel: EnterClassModel, private val iButton: IView) : IPresenter {
    private var mView: IView? = null
    private var videoPrefered = true

    /**
     * The checks run in order: a fixed interact area leaves everything as it is, an empty
     * small-video list hides both views, and only then is the remembered preference applied.
     */
    override fun updateVideo(prefered: Boolean) {
        if (LearnMethod.isInteractAreaFixed(mModel)) {
            return
        }

        if (ActorVideoDataSource.getSmallList().isEmpty()) {
            hideVideo()
            return
        }

        if (mModel.isLiveMode && RoomLiveInteractScreenParamSupplier.isParamValid) {
            if (videoPrefered) {
                iButton.showVideo()
                getView()?.showVideo()
            } else {
                iButton.showAvatar()
                getView()?.showAvatar()
            }
        } else {
            if (videoPrefered) {
                iButton.showVideo()
                getView()?.showVideo()
            } else {
                iButton.showAvatar()
                getView()?.showAvatar()
            }
        }
    }

    override fun switchToAvatar() {
        videoPrefered = false
        iButton.showAvatar()
        getView()?.showAvatar()
    }

    /**
     * Links the view back to this presenter. It then shows video, which also resets the preference
     * to video, when the area is not fixed and the small list has entries.
     */
    override fun attachView(view: IView) {
        this.setView(view)

        getView()?.apply {
            setPresenter(this@ActorListVideoPresenterImpl)
        }

        if (!LearnMethod.isInteractAreaFixed(mModel) && !ActorVideoDataSource.getSmallList().isEmpty()) {
            showVideo()
        }
    }

    override fun hideVideo() {
        iButton.hideVideo()
        getView()?.hideVideo()
    }

    override fun showVideo() {
        videoPrefered = true
        iButton.showVideo()
        getView()?.showVideo()
    }

    fun getView(): IView? {
        return mView
    }

    fun setView(view: IView?) {
        mView = view
    }

    override fun onStop() {
        iButton.hideVideo()
        getView()?.hideVideo()
        // After detaching, later calls reach only iButton until attachView is called again.
        setView(null)
    }
}
