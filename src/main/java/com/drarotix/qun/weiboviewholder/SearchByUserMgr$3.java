package com.drarotix.qun.weiboviewholder;

import android.app.Dialog;
import android.view.View;

    /**
     * Confirm handler: reports the account to the manager's listener, then closes the dialog.
     */
    class SearchByUserMgr$3 implements View.OnClickListener {
     String account;
     Dialog dialog;
     com.drarotix.qun.weiboviewholder.SearchByUserMgr manager;

     @Override
     public void onClick(View view) {
         if (manager.listener != null) {
             manager.listener.onAccountSelected(account);
         }
         // The dialog is dismissed whether or not a listener is set.
         dialog.dismiss();
     }
 }
