/*
 * Marker type with no members, implemented by the jump helper.
 */
package com.drarotix.qun.activity.live.test.wrong.utils

interface OnClickItemListener
