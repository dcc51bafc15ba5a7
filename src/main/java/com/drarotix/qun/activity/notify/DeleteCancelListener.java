/*
 * Dialog button handler that only dismisses its own dialog, with no other effect.
 */
package com.drarotix.qun.activity.notify;

import android.content.DialogInterface;

class DeleteCancelListener
  implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
