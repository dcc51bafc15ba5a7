/*
 * Tells whether a pushed control bean is a control message by comparing its type with "control".
 */
package com.drarotix.qun.activity.live.model

fun LiveControlPushBean.isMatch(): Boolean = "control" == this.type
