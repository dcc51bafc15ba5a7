/*
 * Mic section holder; it calls no bindColumns, so its column list stays empty and bind changes
 * nothing.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

import android.view.View
import com.drarotix.qun.activity.room.interact.model.LiveUserBean

class MicSectionHolderPortrait(
    v: View,
    data: LiveConnectingAdapter.AdapterSource,
    lsn: LiveConnectingAdapter.OnAdapterListener
) : LiveConnectingBaseHolder(v, data, lsn) {

    override fun updateColumn(user: LiveUserBean?, holder: ViewHolderInner) {}
}
