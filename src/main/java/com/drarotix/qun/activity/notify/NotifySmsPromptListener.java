/*
 * Callback for NotifySMSPrompter: when onNotified is called, it forwards to the held
 * DetailReceiveActivity, which sends the resend-SMS request.
 */
package com.drarotix.qun.activity.notify;

import com.drarotix.qun.activity.weibo.NotifySMSPrompter;

class NotifySmsPromptListener
  implements NotifySMSPrompter.OnNotifySMSListener
{
  DetailReceiveActivity activity;

  NotifySmsPromptListener(DetailReceiveActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onNotified()
  {
    DetailReceiveActivity.requestResendSms(this.activity);
  }
}
