package com.drarotix.qun.weiboviewholder;

import android.view.View;

/**
 * Click handler that does nothing.
 */
class WeiboItemImageHolder$1 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
