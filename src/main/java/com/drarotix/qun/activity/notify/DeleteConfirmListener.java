/*
 * Confirm-button handler for deleting a notice: it asks the linked DetailReceiveActivity to send
 * its delete request, then dismisses the dialog.
 */
package com.drarotix.qun.activity.notify;

import android.content.DialogInterface;

class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  DetailReceiveActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    DetailReceiveActivity.requestDelete(this.activity);
    dialog.dismiss();
  }
}
