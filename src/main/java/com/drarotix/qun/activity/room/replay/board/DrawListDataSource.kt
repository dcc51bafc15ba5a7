/*
 * Declares no members; DrawListDataSourceImpl implements it as the fragment's playback drawing
 * source.
 */
package com.drarotix.qun.activity.room.replay.board

interface DrawListDataSource
