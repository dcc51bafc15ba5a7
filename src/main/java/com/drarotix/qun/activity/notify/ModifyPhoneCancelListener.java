/*
 * Cancel-button handler for the phone-change prompt that only dismisses the dialog.
 */
package com.drarotix.qun.activity.notify;

import android.content.DialogInterface;

class ModifyPhoneCancelListener
  implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
