/*
 * Contract shared by both pull-down headers: the host feeds drag deltas and releases, reads state
 * and visible height, and ends a refresh.
 */
package com.drarotix.qun.widget.recycle;

import android.view.View;
import android.view.ViewParent;

public interface IDropRefreshChatHeader {
    void onDrag(float dlt);

    boolean onRelease();

    void finishRefresh();

    View getItemView();

    ViewParent getMyParent();

    int getState();

    int getVisibleHeight();

    void setHeaderBackgroundColor(int color);

    void setHeaderBackgroundResourceColor(int colorId);

    void setState(int state);

    void setVisibleHeight(int height);
}
