/*
 * Marker row placed after the image rows, with viewType 4.
 */
package com.drarotix.qun.activity.complain.model

class LineSectionItemData : BaseItemData()
