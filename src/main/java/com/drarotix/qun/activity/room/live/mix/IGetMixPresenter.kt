package com.drarotix.qun.activity.room.live.mix

/**
 * 获取混合音乐的presenter
 */
interface IGetMixPresenter {
    /**
     * Lets the holder of the mix dialog hand its presenter to others; null before the mix is set up.
     */
    fun getMixPresenter(): MixContract.IPresenter?
}
