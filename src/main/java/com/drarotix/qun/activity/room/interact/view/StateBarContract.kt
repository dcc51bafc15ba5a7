/*
 * Defines the contract between the interaction state bar's view, its presenter and an outside
 * listener. The view exposes setters for button visibility, status text and local video on top of
 * the inherited mic-volume members. The presenter turns clicks, channel messages and room state
 * into view updates. The callback receives start, end, mic and camera notifications. IGetInstance
 * lets a holder hand out its presenter, which may be null.
 */
package com.drarotix.qun.activity.room.interact.view

import org.json.JSONObject

class StateBarContract {

    interface IView : MicVolumeContract.IView {

        fun setConnectButtonVisibility(visible: Boolean)

        fun setShareScreenButtonVisibility(visible: Boolean)

        fun setCancelButtonVisibility(visible: Boolean)

        fun setPresenter(presenter: IPresenter)

        /**
         * left defaults to 0; for state 5 the presenter's timer passes elapsed seconds here.
         */
        fun showStateText(state: Int, left: Int = 0)

        fun setVisibility(visible:Boolean)

        fun setShareScreenState(shared:Boolean)

        fun setLocalVideo(on: Boolean)

        fun setVirtualButtonVisibility(visible: Boolean)

        fun setVideoButtonVisibility(visible: Boolean)

        fun setCameraButtonVisibility(visible: Boolean)

    }

    interface IPresenter:MicVolumeContract.IPresenter {

        fun showVirtualFragment()

        fun onClickInteract()

        fun isInteractive():Boolean

        fun onClickCancel()

        fun stopScreenShare()

        fun showBackDialog()

        fun showBar(toShow: Boolean): Boolean

        fun startInteract(defaultCase: Boolean)

        fun onMessage(json: JSONObject)

        fun toggleCamera()

        fun showWaiting()

        fun unregisterEvents()

        fun setInteractState(isInteract: Boolean)

        fun setCallback(callback: ICallback)

        fun showEndDialog()

        fun setInteractFlag(defaultState: Boolean)

        fun updateButtons(connectButtonVisibility: Boolean)

        fun onConfirmEnd()

        fun showRequesting()

    }

    interface IGetInstance {
        /**
         * Returns null when the holder has no presenter to give.
         */
        fun getStateBarPresenter(): IPresenter?
    }

    interface ICallback {

        fun onInteractStart()

        fun onInteractEnd()

        fun onMicOff()

        fun onMicOn()

        fun start3()

        fun onCameraOff()

        fun onCameraOn()
    }
}
