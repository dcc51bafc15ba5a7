/*
 * Header entry placed before the image rows, given viewType 2 by ModelImpl.
 */
package com.drarotix.qun.activity.feedback.edit.model

class ImgSectionItemData : BaseItemData()
