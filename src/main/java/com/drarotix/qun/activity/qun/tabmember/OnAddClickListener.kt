/*
 * Declares an empty interface that has no methods to implement.
 */
package com.drarotix.qun.activity.qun.tabmember

interface OnAddClickListener
