/*
 * Holds a homepage-selected flag and an optional, possibly null list of selections.
 */
package com.drarotix.qun.activity.weibo.model

data class OutputQunSelected(
      val isHomepageSelected: Boolean,
      val qunList: ArrayList<QunSelectBean>?)
