/*
 * Callback that asks a list to scroll to the given adapter position.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr;

public interface OnScrollToListener {
    void onScrollTo(int position);
}
