package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;

/**
 * Left-side (received) text message row; all binding lives in the base holder.
 */
public final class LiveChatLeftItemTextHolder extends
		LiveChatItemTextBaseHolder {
	public LiveChatLeftItemTextHolder(Context context, View itemView) {
		super(context, itemView);
	}

}
