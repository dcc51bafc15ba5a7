package com.drarotix.qun.activity.portal.invite

/**
 * The portal's invitations: the list screen and what it asks of its presenter.
 */
class InviteContract {
    interface View {
        fun showEmptyView()
        fun showInvite(bean: InviteBean)
        fun showInvites(inviteList: MutableList<InviteBean>)
    }

    interface Presenter
}
