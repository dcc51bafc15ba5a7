/*
 * Lets an activity supply its possibly null FullScreenControl to dialog helpers.
 */
package com.drarotix.qun.activity.live.live.controller

interface IGetFullScreenControl {
    fun getFullScreenControl(): FullScreenControl?
}
