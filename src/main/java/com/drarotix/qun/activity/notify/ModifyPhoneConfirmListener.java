/*
 * Confirm-button handler for the phone-change prompt: it closes the dialog first, then starts
 * ModifyUserPhoneActivity through the context that the given DetailReceiveActivity keeps, reached
 * through its package-level accessor.
 */
package com.drarotix.qun.activity.notify;

import android.content.DialogInterface;
import android.content.Intent;

import com.drarotix.qun.activity.settings.ModifyUserPhoneActivity;

class ModifyPhoneConfirmListener
  implements DialogInterface.OnClickListener
{
  DetailReceiveActivity activity;

  ModifyPhoneConfirmListener(DetailReceiveActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    DetailReceiveActivity.getContextOf(this.activity).startActivity(new Intent(this.activity, ModifyUserPhoneActivity.class));
  }
}
