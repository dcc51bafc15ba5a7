/*
 * Callback the item holders use for a tap on a bound view.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view);
}
