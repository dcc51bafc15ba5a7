package com.drarotix.qun.weiboviewholder;

import android.app.Dialog;
import android.view.View;

    /**
     * Close handler for the dialog; it does nothing but dismiss it.
     */
    class SearchByUserMgr$2 implements View.OnClickListener {
     Dialog dialog;

     @Override
     public void onClick(View view) {
         dialog.dismiss();
     }
 }
