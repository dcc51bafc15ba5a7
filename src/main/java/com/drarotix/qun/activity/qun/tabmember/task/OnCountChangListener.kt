/*
 * Declares an empty interface with no members, so implementing it requires nothing.
 */
package com.drarotix.qun.activity.qun.tabmember.task

interface OnCountChangListener
