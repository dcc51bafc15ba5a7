/*
 * Groups the inputs for one message-list row: its recycled and item views, the previous, current
 * and next chat entries, its position, its list and the activity.
 */
package com.drarotix.qun.adapter.deliverparams;

import android.view.View;
import android.widget.ListView;

import com.drarotix.qun.activity.MessageListActivity;
import com.drarotix.qun.domain.ChatData;

public class MsgAdapterParamBean {

    public View   convertView;
    public ChatData preData;
    public ChatData currentData;
    public ChatData nextData;
    public ListView msgList;
    public int position;
    public View itemView;
    public MessageListActivity messageListActivity;
}
