package com.drarotix.qun.activity.crop

/**
 * Written from its callers (CropImageActivity and its BackgroundJob): the crop screen tells its one
 * listener when it is created, shown, hidden and finished.
 */
interface LifeCycleListener {
    fun onCreated()
    fun onFinish()
    fun onShow()
    fun onHide()
}

/**
 * Empty implementation, so a listener overrides only the callbacks it needs.
 */
open class LifeCycleAdapter : LifeCycleListener {
    override fun onCreated() {}
    override fun onFinish() {}
    override fun onShow() {}
    override fun onHide() {}
}
