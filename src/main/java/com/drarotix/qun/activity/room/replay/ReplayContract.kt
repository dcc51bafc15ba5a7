package com.drarotix.qun.activity.room.replay

class ReplayContract {
    /**
     * Fragment-facing callbacks for switching full screen and going back.
     */
    interface FragmentListener {
        /**
         * 切换全屏
         *
         * @param isShown   是否显示标题栏
         * @param isForIgnoreNetworkBar   是否不显示网络状态栏
         *
         * Nothing calls it: the replay fragments follow the configuration change instead, so it
         * does nothing unless a fragment overrides it.
         */
        fun switchFullScreen(isShown: Boolean, isLandScape: Boolean, isForIgnoreNetworkBar: Boolean) = Unit

        fun onBack()

        /**
         * Network state from the replay screen; the audio replay shows no network prompt, so the
         * default does nothing.
         */
        fun onNetworkChanged(isOnline: Boolean, isNetworkAvailable: Boolean, showDialog: Boolean) = Unit
    }
}
