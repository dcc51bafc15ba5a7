package com.drarotix.qun.activity.room.interact.view

import org.json.JSONObject

class StateBarContract {

    /**
     * Besides the bar's own buttons, this view also takes the mic volume calls it inherits from
     * MicVolumeContract.IView.
     */
    interface IView : MicVolumeContract.IView {

        fun setConnectButtonVisibility(b: Boolean)

        fun setShareScreenButtonVisibility(b: Boolean)

        fun setCancelButtonVisibility(b: Boolean)

        fun setPresenter(presenter: IPresenter)

        /**
         * The second argument is elapsed seconds, used by state 5 to show talk time; other states
         * pass 0.
         */
        fun showStateText(state: Int, left: Int = 0)

        fun setVisibility(visible:Boolean)

        fun setShareScreenState(visical:Boolean)

        fun setLocalVideo(on: Boolean)

        fun setVirtualButtonVisibility(b: Boolean)

        fun setVideoButtonVisibility(visible: Boolean)

        fun setCameraButtonVisibility(b: Boolean)

    }

    interface IPresenter:MicVolumeContract.IPresenter {

        fun showVirtualFragment()

        fun onClickInteract()

        fun isInteractive():Boolean

        fun onClickCancel()

        fun stopScreenShare()

        fun showBackDialog()

        /**
         * Returns true only when the bar may be shown and toShow was true.
         */
        fun showBar(b: Boolean): Boolean

        fun startInteract(defaultCase: Boolean)

        fun onMessage(json: JSONObject)

        fun toggleCamera()

        fun showWaiting()

        fun unregisterEvents()

        fun setInteractState(b: Boolean)

        fun setCallback(callback: ICallback)

        fun showEndDialog()

        fun setInteractFlag(b: Boolean)

        fun updateButtons(b: Boolean)

        fun onConfirmEnd()

        fun showRequesting()

    }

    interface IGetInstance {
        fun getStateBarPresenter(): IPresenter?
    }

    interface ICallback {

        fun onInteractStart()

        fun onInteractEnd()

        fun onMicOff()

        fun onMicOn()

        /**
         * Called when the interact button is clicked while the camera is on.
         */
        fun start3()

        fun onCameraOff()

        fun onCameraOn()
    }
}
