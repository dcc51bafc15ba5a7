/*
 * Adds nothing to the exam base holder; its constructor only forwards the context and item view.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;

public final class LiveChatRightItemExamHolder extends
		LiveChatItemExamBaseHolder {
	public LiveChatRightItemExamHolder(Context context, View itemView) {
		super(context, itemView);
	}
}
