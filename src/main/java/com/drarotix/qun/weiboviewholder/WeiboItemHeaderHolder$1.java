package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.utils.StartActivityUtils;

/**
 * Click handler that opens the user page with the captured id, name and extra text.
 */
class WeiboItemHeaderHolder$1 implements View.OnClickListener {
    Context val$context;
    long val$id;
    String val$name;
    String val$extra;

    @Override
    public void onClick(View v) {
        StartActivityUtils.startUserPage(val$context, Long.toString(val$id), null, val$name, val$extra);
    }
}
