/*
 * Builds a three-item menu dialog for a phone number that offers to dial it, write an SMS to it,
 * or copy it to the clipboard. The number is captured by the click listener built in the
 * constructor, and show displays the dialog.
 */
package com.drarotix.qun.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

/**手机号菜单：拨号、发短信、复制*/
public final  class MobileNumberMenu {

    public MobileNumberMenu(final Context context, final String phone){
        this.context=context;
        dialogBuilder = new MyAlertDialog.Builder(context);

        dialogBuilder.setItems(R.array.moible_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Positions follow the order of R.array.moible_menu: 0 dials, 1 texts, 2 copies;
                // other positions are ignored.
                switch (which) {
                    case 0://用户点击了第一项
                        onDialItem(phone);
                        break;
                    case 1://用户点击了第二项
                        onSmsItem(phone);
                        break;
                    case 2:
                        onCopyItem(phone);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private  final Context context ;
    private final MyAlertDialog.Builder dialogBuilder;

    private void onDialItem(String number) {
        startDial(number);
    }
    private void onCopyItem(String number){
        copyToClipboard(number);
    }

    private void onSmsItem(String number){
        sendSms(number);
    }

    private void startDial(final String phone) {
        try {
            // Dialing needs an Activity context; otherwise the ClassCastException is printed and
            // nothing happens.
            StartActivityUtils.callPhone((Activity) context, phone);
        }catch (ClassCastException e){
            e.printStackTrace();
        }

    }
    private void copyToClipboard(String phone) {
        // Uses the older text-only clipboard service, which stores the number as plain text.
        ClipboardManager cmb = (ClipboardManager) context.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(phone   );
    }
    private void sendSms(String phone) {
        // For example, 12345 becomes smsto:12345, which ACTION_SENDTO hands to a messaging app
        // with the number as the recipient.
        String uri = "smsto:" + phone;
        Uri uriInstance=Uri.parse(uri);
        Intent it =new Intent(Intent.ACTION_SENDTO,uriInstance);
        context.startActivity(it);
    }

    public void show() {
        if(dialogBuilder!=null) {
            dialogBuilder.show();
        }
    }
}
