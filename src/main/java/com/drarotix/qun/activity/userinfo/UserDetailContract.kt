/*
 * Holds the callbacks a host activity provides so UserDetailFragment can set the title and more
 * button. onMemberSelected has an empty default.
 */
package com.drarotix.qun.activity.userinfo

import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.activity.userinfo.model.MyUserBean

class UserDetailContract {

    interface ICallback {

        fun showTitle(title: String)

        fun bindMoreButton(myUserBean: MyUserBean)

        fun onMemberSelected(member: Member) {}
    }
}
