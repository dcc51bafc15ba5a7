/*
 * Marker row shown above the image rows, with viewType 2.
 */
package com.drarotix.qun.activity.complain.model

class ImgSectionItemData : BaseItemData()
