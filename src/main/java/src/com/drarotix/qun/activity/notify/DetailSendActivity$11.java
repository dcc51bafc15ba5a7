package com.drarotix.qun.activity.notify;

import com.drarotix.qun.activity.weibo.NotifySMSPrompter;

// 短信提醒确认后重新发送短信
class DetailSendActivity$11 implements NotifySMSPrompter.OnNotifySMSListener {
    /**
     * Holds the activity that owns this listener.
     */
    DetailSendActivity activity;

    /**
     * Once the SMS prompt is confirmed, the SMS is resent for this notice.
     */
    @Override
    public void onNotified() {
        DetailSendActivity.resendSmsStatic(activity);
    }
}
