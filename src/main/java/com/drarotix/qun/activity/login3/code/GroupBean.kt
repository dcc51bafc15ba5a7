/*
 * One header label with the ChildBean entries that CodeAdapter lists beneath it.
 */
package com.drarotix.qun.activity.login3.code

data class GroupBean(
        var lable: String,
        var list: List<ChildBean>
)
