package com.drarotix.qun.activity.homework.event

/**
 * Event that asks an open homework detail to reload its committed works.
 */
class HomeWorkRefreshEvent
