/*
 * Builds a two-item menu dialog for a contact: the first item starts a phone call to the number,
 * and the second opens a person chat using the contact's id, icon, names and account. All values
 * are captured by the click listener built in the constructor, and show displays the dialog.
 */
package com.drarotix.qun.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

/**手机号菜单：拨打电话或发起私聊*/
public final  class MobileImMenu {

    public MobileImMenu(final Context context, final String phone, final String uid,
                        final String icon,final String nickname,final String remark,final String account){
        this.context=context;
        dialogBuilder = new MyAlertDialog.Builder(context);

        dialogBuilder.setItems(R.array.mobile_im_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Positions follow the order of R.array.mobile_im_menu; any other position does
                // nothing.
                switch (which) {
                    case 0://用户点击了第一项
                        onFirstItem(phone);
                        break;
                    case 1://用户点击了第二项
                        onSecondItem(uid,icon,nickname,remark,account );
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private  final Context context ;
    private final MyAlertDialog.Builder dialogBuilder;

    private void onFirstItem(String phone1) {
        startTargetActivity(phone1);
    }
    private void onSecondItem(String uid,String icon, String nickname,String remark,String account){
        openUserChat(uid,icon,nickname,remark,account);
    }


    private void startTargetActivity(final String phone) {
        try {
            // Calling needs an Activity; with any other context the cast throws
            // ClassCastException, which is only printed, so nothing happens.
            StartActivityUtils.callPhone((Activity) context, phone);
        }catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a checked user entry from the strings passed to the constructor and opens the chat
     * for it.
     */
    private void openUserChat(final String uid,final String icon,final String nickname,final String remark,final String account ) {
            UserTitleBean user=new UserTitleBean();
        user.setChecked(true);
        long id=0;
        // A uid that is null or not a number, such as "abc", leaves the id at 0 instead of
        // failing; "12345" gives 12345.
        try{
            id= Long.valueOf(uid);
        }catch (NumberFormatException e){

        }
        user.setId(id);
        user.setIcon(icon);
        user.setRemark(remark);
        user.setNickname(nickname);
        user.setNick(  "");
        user.setAccount(account);
        JumpPersonChatUtil.openChat(context,user,false,null);
    }

    public void show() {
        if(dialogBuilder!=null) {
            dialogBuilder.show();
        }
    }

}
