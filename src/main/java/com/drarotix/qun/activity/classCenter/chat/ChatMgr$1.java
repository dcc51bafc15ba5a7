/*
 * Timer task that, when fired, hands its four stored fields to ChatMgr.startChatSend.
 */
package com.drarotix.qun.activity.classCenter.chat;

import java.util.TimerTask;

class ChatMgr$1 extends TimerTask {
	ChatSendMgr sendMgr;
	long groupId;
	int targetType;
	long targetId;


	@Override
	public void run() {
		// Fields are read only when the timer fires, so set them before scheduling.
		ChatMgr.startChatSend(sendMgr,groupId, targetType, targetId);
	}
}
