package com.drarotix.qun.activity.room.note.edit.presenter

/**
 * Marker interface with no members.
 */
interface IEditInfo
