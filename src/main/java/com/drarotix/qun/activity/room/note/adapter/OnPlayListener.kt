/*
 * Declares a marker interface with no members, so implementing it requires no methods.
 */
package com.drarotix.qun.activity.room.note.adapter

interface OnPlayListener
