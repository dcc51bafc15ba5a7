/*
 * Lets the user pick an account from a search result list. bindLongClick gives each row whose tag
 * is a WeiboItem.BaseHolder a long-click handler. That handler reads the row's JSON from the
 * adapter, takes user.account and passes a non-empty value to the ISearchByUser listener. The two
 * static click listeners do the dialog side: one dismisses, the other forwards its account and
 * then dismisses.
 */
package com.drarotix.qun.weiboviewholder;

import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class SearchByUserMgr {

    /**
     * Receives the account string chosen by a long press or a dialog confirm.
     */
    public interface ISearchByUser {

        void onAccountSelected(String account);
    }

    // 根据用户帐号查找时使用的Adapter
    private BaseAdapter adapter;

    ISearchByUser listener;

    public SearchByUserMgr() {
    }

    /**
     * Rows whose tag is null or not a BaseHolder keep whatever long-click handler they already
     * had.
     */
    public void bindLongClick(final int position, View view) {
        final Object holder = view.getTag();
        if (holder == null
                || !(holder instanceof WeiboItem.BaseHolder)) {
            return;
        }
        // The holder is the row's tag (WeiboItem.initViews), so the view is the row itself.
        final View itemView = view;
        if (itemView != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    notifyAccountSelected(position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Nothing happens when the row is null or the account is empty, and nothing happens without a
     * listener.
     */
    private void notifyAccountSelected(int position) {
        JSONObject json = (JSONObject) adapter.getItem(position);
        if (json != null) {
            JSONObject user = json.optJSONObject("user");
            String account = SJ.getString(user,
                    "account");
            if (T.isNotEmpty(account)) {
                if (listener != null) {
                    listener.onAccountSelected(account);
                }
            }
        }
    }


    // (the first commit's anonymous class SearchByUserMgr$2)
    static class DialogCloseListener implements View.OnClickListener {
        Dialog dialog;

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    // (the first commit's anonymous class SearchByUserMgr$3)
    static class DialogConfirmListener implements View.OnClickListener {
        String account;
        Dialog dialog;
        /**
         * The listener is read at click time, so a listener set after the dialog opened is still
         * reached.
         */
        com.drarotix.qun.weiboviewholder.SearchByUserMgr manager;

        @Override
        public void onClick(View view) {
            if (manager.listener != null) {
                manager.listener.onAccountSelected(account);
            }
            // The dialog is dismissed whether or not a listener received the account.
            dialog.dismiss();
        }
    }
}
