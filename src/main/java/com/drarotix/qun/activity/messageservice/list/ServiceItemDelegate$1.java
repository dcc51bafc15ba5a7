package com.drarotix.qun.activity.messageservice.list;

import android.view.View;

/**
 * Click handler bound to one item; position and owner must be set before a click arrives.
 */
class ServiceItemDelegate$1 implements View.OnClickListener {
    int position;
    ServiceItemDelegate owner;

    @Override
    public void onClick(View v) {
        // A click with no listener registered is ignored.
        if (ServiceItemDelegate.getListener(owner) != null) {
            ServiceItemDelegate.getListener(owner).onItemClick(position);
        }
    }
}
