/*
 * Bundles conversation-wide values into one mutable object with public fields: the target's type,
 * id and icon, a group-chat flag, myGid, and the activity, list, handler, display metrics,
 * unread-tip layout and context.
 */
package com.drarotix.qun.adapter.deliverparams;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarotix.qun.activity.MessageListActivity;

public class MsgAdapterPortParamBean {

	public int targetType;
	public long targetId;
	public boolean isQunChat;
	public String targetIcon;
	public MessageListActivity messageListActivity;
	public ListView msgList;
	public Handler handler;
	public DisplayMetrics dm;
	public long myGid;
	public RelativeLayout rl_unread_msg_tip;
	public Context context;
}
