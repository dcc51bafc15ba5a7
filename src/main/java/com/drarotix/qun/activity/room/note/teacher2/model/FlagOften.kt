package com.drarotix.qun.activity.room.note.teacher2.model

/**
 * 常用点名称
 */

class FlagOften(val oftenData: OftenData?)
