package com.drarotix.qun.activity.room.live

/**
 * A lesson room activity that hands out its environment.
 */
interface IContext {
    fun getEnvironment(): IEnvironment?
}
