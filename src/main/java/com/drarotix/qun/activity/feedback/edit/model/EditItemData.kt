/*
 * List entry holding the feedback text, which ModelImpl keeps as the last item.
 */
package com.drarotix.qun.activity.feedback.edit.model

class EditItemData : BaseItemData(){

    var content : String = ""
}
