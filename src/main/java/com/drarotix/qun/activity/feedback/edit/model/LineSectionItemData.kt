/*
 * Separator entry between the image rows and the text entry, given viewType 4.
 */
package com.drarotix.qun.activity.feedback.edit.model

class LineSectionItemData : BaseItemData()
