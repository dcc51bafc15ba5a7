/*
 * Caches the time text, content text and left icon of one row.
 */
package com.drarotix.qun.weiboviewholder;

import android.widget.ImageView;
import android.widget.TextView;

class WeiboItemHolder {

	TextView timeText;

	TextView contentText;

    ImageView leftIcon;

}
