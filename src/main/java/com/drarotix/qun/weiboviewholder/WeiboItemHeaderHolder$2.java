package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

class WeiboItemHeaderHolder$2 implements View.OnClickListener {
    long val$id;
    String val$idText;
    Context val$context;
    String val$name;
    String val$extra;

    @Override
    public void onClick(View v) {
        // Acts only when both ids are set and differ. A non-numeric idText throws from parseLong.
        if (val$id > 0 && T.isValid(val$idText) && val$id != Long.parseLong(val$idText)) {
            // The view tag picks the destination: the home page for "to_homepage", otherwise user
            // info.
            if ("to_homepage".equals(v.getTag())) {
                StartActivityUtils.startHomePage(val$context, val$idText, val$name, val$extra);
            } else {
                StartActivityUtils.startUserInfo(val$context, val$idText);
            }
        }
    }
}
