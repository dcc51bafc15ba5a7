/*
 * Lists the users tied to one notice as rows with an avatar, a display name and an optional
 * receipt label, each row a JSONObject from the list given to the constructor. Tapping a row reads
 * its JSONObject back from the view tag and opens a dialog whose entries start a chat, a phone
 * call or an SMS. appendItems adds into that same list object, so a caller holding the list sees
 * the new rows, and the whole list is then redrawn.
 */
package com.drarotix.qun.activity.notify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NoticeReadAdapter extends XnwRecyclerAdapter {

    /**
     * Used for resources, string arrays, the dialog and starting activities; the phone-call entry
     * casts it to Activity.
     */
    private final Context context;
    /**
     * Holds JSONObject rows and may be null, in which case getItemCount reports 0 and appendItems
     * creates a new list.
     */
    private List items;

    public NoticeReadAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Always false here, so the dialog drops the first entry of the receipt string array and
     * shifts every tapped index up by one; see showReceiptDialog.
     */
    private boolean hasHiddenHeader() {
        return false;
    }

    /** 获取回执状态 */
    private String getNoteText(String value) {
        // Values other than "1" to "4" fall through to the empty string, so the label is shown
        // with no text. The value must not be null, since a switch on a null String throws;
        // onBindViewHolder calls this only after a non-empty check.
        String result = "";
        switch (value) {
            case "1":
                result = context.getResources().getString(R.string.notify_note1);
                break;
            case "2":
                result = context.getResources().getString(R.string.notify_note2);
                break;
            case "3":
                result = context.getResources().getString(R.string.notify_note3);
                break;
            case "4":
                result = context.getResources().getString(R.string.notify_note4);
                break;
            default:
        }
        return result;
    }

    /** 依次取昵称、nick、真实姓名、登录帐号 */
    private String getDisplayName(final JSONObject obj) {
        // Each optString yields "" for a missing key, so an absent field counts as empty and the
        // next key is tried; for {"nick":"","account":"a1"} the result is "a1". A null or empty
        // object gives "".
        String nickname = "";
        try {
            if (T.isNonEmptyJsonObject(obj)) {
                nickname = obj.optString("nickname");
                if (!T.isNotEmpty(nickname)) {
                    nickname = obj.optString("nick");
                }

                if (!T.isNotEmpty(nickname)) {
                    nickname = obj.optString("realname");
                }

                if (!T.isNotEmpty(nickname)) {
                    nickname = obj.optString("account");
                }
            }
        } catch (NullPointerException e) {
        }

        return nickname;
    }

    /**
     * An empty or non-numeric "id" reads as 0. Tapping the current user's own row shows a toast
     * instead of the dialog.
     */
    private void showReceiptDialog(final JSONObject object) {
        if (!T.isNonEmptyJsonObject(object)) return;
        final String id = object.optString("id");
        if (object.optLong("id") == AppUtils.getCurrentUid()) {
            AppUtils.showToast(context, T.getStringById(R.string.XNW_NotifyReceiptAdapter_1), false);
            return;
        }
        final String icon = object.optString("icon");
        final String nickname = object.optString("nickname");
        final String mobile = object.optString("mobile");
        List<Object> list = new ArrayList<>();
        // Which array is used depends only on whether "mobile" is non-empty; the click handler
        // below still picks its case by the tapped index, not by the entry text.
        final String[] receiptItems = context.getResources().getStringArray(T.isNotEmpty(mobile) ? R.array.receipt_items : R.array.receipt_items_no_phone);
        int itemCount = receiptItems.length;
        // With skip = 1, an array of five entries yields four dialog rows, taken from indexes 1 to
        // 4.
        int skip = hasHiddenHeader() ? 0 : 1;
        for (int i = skip; i < itemCount; i++) {
            list.add(receiptItems[i]);
        }
        // The empty array only fixes the element type; toArray allocates a new array of the right
        // size.
        CharSequence[] charSequences = {};
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(nickname);
        builder.setItems(list.toArray(charSequences), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Maps the tapped row back to its array index: the first shown row (which = 0)
                // gives item 1 and opens a chat, and the third (which = 2) gives item 3, the SMS
                // entry.
                int item = hasHiddenHeader() ? which : (which + 1);
                switch (item) {
                    case 0:
                        String wid = object.optString("wid");
                        if (!T.isNotEmpty(wid)) {
                            object.optString("id");
                        }
                        break;
                    case 1:
                        UserTitleBean titleBean = new UserTitleBean();
                        titleBean.setChecked(true);
                        long longId = 0;
                        try {
                            longId = Long.valueOf(id);
                        } catch (NumberFormatException e) {
                        }
                        titleBean.setId(longId);
                        titleBean.setIcon(icon);
                        titleBean.setRemark("");
                        titleBean.setNickname(nickname);
                        titleBean.setNick("");
                        titleBean.setAccount("");
                        JumpPersonChatUtil.openChat(context, titleBean, false, null);
                        break;
                    case 2://item=2为拨打电话
                        if (T.isNotEmpty(mobile)) {
                            try {
                                // Needs an Activity context; with any other context the cast
                                // fails, the error is printed and nothing else happens.
                                StartActivityUtils.callPhone((Activity) context, mobile);
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no mobile number this entry only closes the dialog.
                            dialogInterface.dismiss();
                        }
                        break;
                    case 3://发送短信
                        if (T.isNotEmpty(mobile)) {
                            // The smsto: scheme with ACTION_SENDTO asks the system for a messaging
                            // app addressed to this number.
                            String smsTo = "smsto:" + mobile;
                            Uri smsToUri = Uri.parse(smsTo);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            context.startActivity(intent);
                        } else {
                            dialogInterface.dismiss();
                        }
                        break;
                    case 4://item=4为取消
                        dialogInterface.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
        builder.create().show();
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeReadViewHolder viewHolder = (NoticeReadViewHolder) holder;
        // Rows must be JSONObject; any other element type makes this cast throw.
        final JSONObject object = (JSONObject) items.get(position);
        if (T.isNonEmptyJsonObject(object)) {
            viewHolder.avatar.setPicture(object.optString("icon"));
            String nickname = getDisplayName(object);
            viewHolder.nameView.setText(nickname);

            // An empty note hides the label, while any non-empty value shows it with the text from
            // getNoteText.
            String value = SJ.getString(object, "note");
            if (T.isNotEmpty(value)) {
                String receiptText = getNoteText(value);
                viewHolder.receiptView.setText(receiptText);
                viewHolder.receiptView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.receiptView.setVisibility(View.GONE);
            }
        }
        // The tag is set even for a null or empty object. At click time the listener reads the
        // tag, so a recycled view opens the dialog for the row it shows now; a null tag does
        // nothing and an empty object makes showReceiptDialog return early.
        viewHolder.itemView.setTag(object);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    JSONObject object = (JSONObject) tag;
                    showReceiptDialog(object);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_notice_read, parent, false);
        return new NoticeReadViewHolder(view);
    }

    /**
     * Caches the three child views of item_notice_read so that binding does not look them up
     * again.
     */
    public final class NoticeReadViewHolder extends RecyclerView.ViewHolder {

        private final AsyncImageView avatar;
        private final TextView nameView;
        private final TextView receiptView;

        public NoticeReadViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.async_img);
            nameView = itemView.findViewById(R.id.tv_name);
            receiptView = itemView.findViewById(R.id.tv_receipt);
        }
    }

    public void appendItems(List items) {
        // A null list is replaced by a new one, which the caller no longer shares.
        if (null == this.items) this.items = new ArrayList<>();
        this.items.addAll(items);
        // Redraws every row, not just the appended range.
        notifyDataSetChanged();
    }
}
