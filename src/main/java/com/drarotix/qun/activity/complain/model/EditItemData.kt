/*
 * Row holding the complaint text, which EditPresenter's watcher caps at 200 characters.
 */
package com.drarotix.qun.activity.complain.model

class EditItemData : BaseItemData() {
    var content: String = ""
}
