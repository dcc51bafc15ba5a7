package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;

/**
 * Left-side (received) exam message row; all binding lives in the base holder.
 */
public final class LiveChatLeftItemExamHolder extends
		LiveChatItemExamBaseHolder {
	public LiveChatLeftItemExamHolder(Context context, View itemView) {
		super(context, itemView);
	}
}
