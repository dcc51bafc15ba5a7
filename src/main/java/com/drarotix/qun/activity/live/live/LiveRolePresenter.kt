/*
 * Declares a marker interface that has no members.
 */
package com.drarotix.qun.activity.live.live

interface LiveRolePresenter
