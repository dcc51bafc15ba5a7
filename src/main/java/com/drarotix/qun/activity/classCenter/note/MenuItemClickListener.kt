/*
 * Forwards each adapter row click to the item listener held in a MenuView's params.
 */
package com.drarotix.qun.activity.classCenter.note

import android.view.View
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class MenuItemClickListener: MyRecycleAdapter.OnItemClickListener {

    /**
     * Must be assigned before the first click; reading an unset lateinit throws.
     */
    lateinit var menuView: MenuView

    override fun onItemClick(view: View?, position: Int) {
        // The view is asserted non-null, and the click is silently dropped when params has no
        // listener.
        menuView.params.itemClickListener?.onItemClick(view!!, position)
    }
}
