/*
 * A StudentHolder subclass whose bind override only calls the base bind, so its rows are filled
 * exactly as StudentHolder fills them.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.content.Context
import android.view.View
import com.drarotix.qun.activity.room.interact.model.LiveUserBean

class StudentHolderLandscape(
    context: Context,
    adapter: StudentAdapter,
    view: View
) : StudentHolder(context, adapter, view), View.OnClickListener {

    override fun bind(user: LiveUserBean, position: Int) {
        super.bind(user, position)
    }
}
