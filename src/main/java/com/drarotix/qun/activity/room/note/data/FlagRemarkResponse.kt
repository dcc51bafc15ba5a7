/*
 * Declares an empty response type that carries no data or behavior.
 */
package com.drarotix.qun.activity.room.note.data

class FlagRemarkResponse
