/*
 * Lists the people addressed by the post in notifyInfo, one JSON object per person, showing
 * avatar, name, a note label and a status icon. The adapter also handles the list's item clicks. A
 * tap opens the person's committed work when there is one, shows a toast when the row's id equals
 * notifyId, opens the user page for weibo type 4, and otherwise offers a menu to chat, call or
 * text. PerReceiptTask sends a receipt request for one person and, on success, broadcasts the
 * change and removes that person from the shared items list.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({"InflateParams"})
public final class NotifyReceiptAdapter extends XnwBaseAdapter implements
        AdapterView.OnItemClickListener {

    private final Context context;
    // The caller's list is held and edited in place, because PerReceiptTask removes entries from
    // it.
    private final List items;
    private final JSONObject notifyInfo;
    private boolean selectable;
    // Compared with each tapped row's "id"; a match shows a toast instead of the menu.
    private final long notifyId;

    public NotifyReceiptAdapter(final Context context, final List items, final long notifyId,
                                final JSONObject notifyInfo) {
        this.context = context;
        this.items = items;
        this.notifyInfo = notifyInfo;
        this.notifyId = notifyId;
        selectable = false;
    }

    // Returns false, so the menu drops the first entry of the string array and the dialog adds 1
    // to each choice to map it back.
    private boolean isFirstItemHidden() {
        return false;
    }

    // Maps score types 401–404 to their drawables. Any other value gives 0, which means no icon
    // when passed to setCompoundDrawablesWithIntrinsicBounds.
    private int getScoreIcon(final int scoreType) {
        int rid = 0;
        if (scoreType > 0) {
            switch (scoreType) {
                default:
                    break;
                case 401:
                    rid = R.drawable.zp_marked_score_401;
                    break;
                case 402:
                    rid = R.drawable.zp_marked_score_402;
                    break;
                case 403:
                    rid = R.drawable.zp_marked_score_403;
                    break;
                case 404:
                    rid = R.drawable.zp_marked_score_404;
                    break;
            }
        }
        return rid;
    }

    // Maps note codes 1–4 to string resources; any other code gives an empty string.
    private String getNoteText(final int note) {
        String noteText = "";
        switch (note) {
            case 1:
                noteText = context.getResources().getString(R.string.notify_note1);
                break;
            case 2:
                noteText = context.getResources().getString(R.string.notify_note2);
                break;
            case 3:
                noteText = context.getResources().getString(R.string.notify_note3);
                break;
            case 4:
                noteText = context.getResources().getString(R.string.notify_note4);
                break;
        }
        return noteText;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Out-of-range positions give null instead of throwing, which covers the negative index
        // onItemClick computes for a tapped header view.
        return ((position < 0) || (position >= items.size())) ? null : items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if ((items != null) && (items.size() > 0)) {
            ViewHolder holder = null;

            // A recycled view is reused only when its tag holds a ViewHolder; otherwise a fresh
            // row is inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder == null) {

                View inflate = BaseActivityUtils.inflate(context, R.layout.homework_student_remenber_item, null);
                convertView = inflate;
                holder = new ViewHolder();
                holder.iconView = convertView.findViewById(R.id.setqunmsg_icon);
                holder.nameView = convertView.findViewById(R.id.tv_qunmsg_name);
                holder.backgroundLayout = convertView.findViewById(R.id.rl_qunmsg_bg);
                holder.flagImage = convertView.findViewById(R.id.iv_qunmsg);
                holder.receiptView = convertView.findViewById(R.id.tv_receipt);
                holder.reviewView = convertView.findViewById(R.id.tvReview);
                convertView.setTag(holder);
            }

            final JSONObject item = (JSONObject) getItem(position);
            final String id = item.optString("id");
            final String icon = item.optString("icon");
            final String nickName = item.optString("nickname");
            final int already_send = item.optInt("already_send");
            final String note = item.optString("note");
            final int score_type = item.optInt("score_type");

            // The status icon is settled in up to three steps, and the last one applied wins: the
            // score icon, then the overdue rule for type 3, then the new-submission marker.
            int rid = getScoreIcon(score_type);

            // For weibo type 3, the score icon is replaced by the overdue icon when committed_time
            // is after the deadline, and by no icon otherwise.
            if (3 == WeiboViewHolderUtils.getWeiboType(notifyInfo)) {
                final long realTime = SJ.getLong(notifyInfo, "deadline");
                final long committedTime = SJ.optLong(item, "committed_time", 0);
                rid = (committedTime > realTime) ? R.drawable.homework_overdue : 0;
            }
            holder.reviewView.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);

            final long ctime = SJ.optLong(item, "ctime", 0);
            final long utime = SJ.optLong(item, "utime", 0);
            final long committedTime = SJ.optLong(item, "committed_time", 0);

            // For example, ctime 100, utime 120 and committed_time 150 show the red marker over
            // any earlier icon, while committed_time 90 keeps the earlier one.
            if ((ctime > 0) && (utime > 0) && (committedTime > ctime)) {
                holder.reviewView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_new_red, 0, 0, 0);
            }

            // Rows with an id get the avatar, flag and normal styling; rows without one hide both
            // and use the other background and color. Both branches restyle fully because rows are
            // recycled.
            if (T.isNotEmpty(id)) {
                holder.iconView.setImageUrl(icon, R.drawable.user_default);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.backgroundLayout.setBackgroundResource(R.drawable.qun_set_bg);
                holder.nameView.setPadding(10, 10, 10, 10);
                holder.nameView.setTextColor(Color.BLACK);
                holder.flagImage.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
                final int color = context.getResources().getColor(R.color.qunmsg_color);
                holder.nameView.setTextColor(color);
                holder.nameView.setPadding(10, 10, 10, 10);
                holder.flagImage.setVisibility(View.GONE);
                holder.backgroundLayout.setBackgroundResource(R.drawable.square_top_bg);
            }
            if (T.isNotEmpty(note)) {
                // The note is parsed as an int, so a non-numeric note throws
                // NumberFormatException, and an unknown numeric code shows an empty but visible
                // label.
                final String temp = getNoteText(Integer.parseInt(note));
                holder.receiptView.setText(temp);
                holder.receiptView.setVisibility(View.VISIBLE);
            } else {
                holder.receiptView.setVisibility(View.GONE);
            }

            holder.nameView.setText(DisplayNameUtil.getDisplayName(item));
        } else {
            return null;
        }

        return convertView;
    }

    public void setSelectable(final boolean select) {
        selectable = select;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        final ListView listView = (ListView) parent;
        // List positions include header views, so their count is subtracted to reach the items
        // index.
        final JSONObject item = (JSONObject) getItem(position - listView.getHeaderViewsCount());

        if (!T.isNonEmptyJsonObject(item)) {
            return;
        }

        final long cwid = item.optLong("committed_wid");

        // A positive committed_wid opens that submission and ends the click.
        if (cwid > 0) {
            StartActivityUtils.openCommittedDetailWithJson(context, cwid, notifyInfo);
            return;
        }
        final String userId = item.optString("id");
        // An empty or non-numeric id reads as 0 here.
        if (item.optLong("id") == notifyId) {
            AppUtils.showToast(context, T.getStringById(R.string.XNW_NotifyReceiptAdapter_1), false);
            return;
        }

        final int type = WeiboViewHolderUtils.getWeiboType(notifyInfo);
        // Type 4 goes straight to the user page instead of the menu.
        if (4 == type) {
            StartActivityUtils.openUserDetailIfNotSelf(context, userId);
            return;
        }

        final String icon = item.optString("icon");
        final String nickName = item.optString("nickname");
        final String mobile = item.optString("mobile");
        final List<String> itemList = new ArrayList<String>();
        final String[] menu_items;
        // Without a mobile number, the menu array without phone entries is used.
        if (T.isNotEmpty(mobile)) {
            menu_items = context.getResources().getStringArray(R.array.receipt_items);
        } else {
            menu_items = context.getResources().getStringArray(R.array.receipt_items_no_phone);
        }
        // Starts at 1 while isFirstItemHidden is false, so the dialog lists the array from its
        // second entry onward.
        for (int i = isFirstItemHidden() ? 0 : 1; i < menu_items.length; i++) {
            itemList.add(menu_items[i]);
        }
        CharSequence[] arrays = new CharSequence[0];
        new MyAlertDialog.Builder(context).setTitle(nickName)
                .setItems(itemList.toArray(arrays), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Turns the dialog index back into the array index: with the first entry
                        // skipped, which 0 becomes 1, the chat action.
                        int newWhich = which;
                        if (!isFirstItemHidden()) {
                            newWhich += 1;
                        }
                        switch (newWhich) {
                            case 0:
                                // fall back to the id when there is no wid
                                String wid = notifyInfo.optString("wid");
                                if (!T.isNotEmpty(wid)) {
                                    wid = notifyInfo.optString("id");
                                }
                                new PerReceiptTask(context, wid, userId).execute();
                                break;
                            case 1:

                                UserTitleBean bean = new UserTitleBean();
                                bean.setChecked(true);
                                long idtmp = 0;
                                try {
                                    // A non-numeric id leaves 0 in the bean.
                                    idtmp = Long.valueOf(userId);
                                } catch (NumberFormatException e) {
                                }
                                bean.setId(idtmp);
                                bean.setIcon(icon);
                                bean.setRemark("");
                                bean.setNickname(nickName);
                                bean.setNick("");
                                bean.setAccount("");

                                JumpPersonChatUtil.openChat(context, bean, false, null);
                                break;
                            case 2:
                                // Without a mobile number, this entry only closes the dialog.
                                if (T.isNotEmpty(mobile)) {
                                    try {
                                        // Calling needs an Activity; with any other Context the
                                        // cast fails and the exception is only printed.
                                        StartActivityUtils.callPhone((Activity) context, mobile);
                                    } catch (ClassCastException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                                break;
                            case 3:
                                if (T.isNotEmpty(mobile)) {
                                    // The smsto: URI with ACTION_SENDTO addresses a message to the
                                    // number.
                                    final Uri uri = Uri.parse("smsto:" + mobile);
                                    final Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                                    context.startActivity(it);
                                } else {
                                    dialog.dismiss();
                                }
                                break;
                            case 4:
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                }).create().show();
    }

    private final class ViewHolder {

        AsyncImageView iconView;
        TextView nameView;
        RelativeLayout backgroundLayout;
        ImageView flagImage;
        TextView receiptView;
        TextView reviewView;
    }

    // Sends a receipt request for person itemId on post sourceId, as the logged-in user.
    private final class PerReceiptTask extends CC.QueryTask {

        String sourceId;
        String itemId;

        public PerReceiptTask(final Context context, final String srcId, final String itemId) {
            super(context, R.string.receipt_notify_tip, true);
            sourceId = srcId;
            this.itemId = itemId;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            final int type = WeiboViewHolderUtils.getWeiboType(notifyInfo);
            // Type 3 posts use the sign_work endpoint, and all other types use sign_notify.
            final String url = type == 3 ? "/v1/weibo/sign_work" : "/v1/weibo/sign_notify";
            final String apiPath = WeiBoData.signWeibo(Long.toString(AppUtils.getLoginUid()), url,
                    sourceId, itemId);

            // The code returned here reaches onPostExecute, where 0 counts as success.
            return get(apiPath);
        }

        @Override
        protected void onPostExecute(final Integer code) {
            super.onPostExecute(code);

            // On success, a broadcast tells other screens, and the first row whose id equals
            // itemId is removed. Returning right after the removal avoids walking the shifted
            // list.
            if (code == 0) {
                mContext.sendBroadcast(new Intent(Constants.RECEIPT_CHANGED_ACTION));
                for (int i = 0; i < items.size(); i++) {
                    final JSONObject item = (JSONObject) items.get(i);
                    if (itemId.equals(item.optString("id"))) {
                        items.remove(i);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
