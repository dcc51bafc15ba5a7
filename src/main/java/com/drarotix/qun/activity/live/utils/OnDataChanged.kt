/*
 * Declares OnDataChanged, an empty interface with no members.
 */
package com.drarotix.qun.activity.live.utils

interface OnDataChanged
