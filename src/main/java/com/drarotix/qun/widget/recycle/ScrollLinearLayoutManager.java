package com.drarotix.qun.widget.recycle;

import android.content.Context;

final public class ScrollLinearLayoutManager extends MyLinearLayoutManager {
    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Scrolling is enabled by default.
     */
    public void setScrollEnabled(boolean b) {
      this.scrollEnabled = b;
    }

    private boolean scrollEnabled = true;

    /**
     * Returns false whenever scrolling is disabled, whatever the manager would allow.
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
