/*
 * Renders a notice of type 2 that the current user did not author into a list row, and applies
 * update flags to that notice's JSON. The list calls isForViewType to pick this row type, then
 * convert fills the receiver label, date, unread badge and content from the JSON. onUpdateItem
 * matches a NoticeFlag or NoticeOnRecycleBinFlag against the notice's "id". It returns 1001, 1002
 * or 1000, and may set "signed" on the JSON in place. The qunMode flag, fixed at construction,
 * decides whether the label comes from group data or from NoticeHelper.
 */
package com.drarotix.qun.activity.notify;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
import com.drarotix.qun.activity.notify.model.NoticeOnRecycleBinFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.FontSizeTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiveNoticeItem implements IWeiboItemKernal<JSONObject> {

    /**
     * When true, the label is the name from the "qun" object, else the first entry of
     * "receiver_qun_list", else an empty string.
     */
    private final boolean qunMode;

    public ReceiveNoticeItem(boolean qunMode) {
        this.qunMode = qunMode;
    }

    /**
     * Mutates the given object in place, so a later convert of the same object sees signed = 1; a
     * JSONException is only printed.
     */
    private void markSigned(JSONObject json) {
        try {
            json.put("signed", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isForViewType(JSONObject json, int viewType) {
        return WeiboViewHolderUtils.getWeiboType(json) == 2
                && !WeiboViewHolderUtils.isOwnWeibo(json, AppUtils.getCurrentUid());
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject json, int index) {
        // On a null or empty object the views are not touched, so a recycled row keeps what it
        // last showed.
        if (!T.isNonEmptyJsonObject(json)) {
            return;
        }

        Context context = holder.getRootView().getContext();

        FontSizeTextView tvContent = (FontSizeTextView) holder.getViewById(R.id.tv_content);
        View btnUnread = holder.getViewById(R.id.btn_unread);
        TextView tvNames = (TextView) holder.getViewById(R.id.tv_names);
        TextView tvDate = (TextView) holder.getViewById(R.id.tv_date);

        String receiverNames;
        // Only one group name is ever shown here, even when "receiver_qun_list" holds several.
        if (qunMode) {
            JSONObject qunObj = SJ.getJSONObject(json, "qun");
            if (T.isNonEmptyJsonObject(qunObj)) {
                receiverNames = SJ.getString(qunObj, "name");
            } else {
                JSONArray qunArray = SJ.getJSONArray(json, "receiver_qun_list");
                if (T.isNonEmptyJsonArray(qunArray) && T.isNonEmptyJsonObject(qunArray.optJSONObject(0))) {
                    receiverNames = SJ.getString(qunArray.optJSONObject(0), "name");
                } else {
                    receiverNames = "";
                }
            }

        } else {
            receiverNames = NoticeHelper.getNames(json);
        }


        tvNames.setText(receiverNames);
        tvDate.setText(TimeUtil.formatTime(json.optLong("ctime")));

        // Both branches set the bold state and the badge, so a recycled row never keeps the
        // previous notice's unread look.
        if (NoticeHelper.isUnread(json)) {
            tvContent.getPaint().setFakeBoldText(true);
            btnUnread.setVisibility(View.VISIBLE);
        } else {
            tvContent.getPaint().setFakeBoldText(false);
            btnUnread.setVisibility(View.GONE);
        }


        // A deleted notice shows only the placeholder string; the whole-school prefix and the
        // title are dropped too.
        if (NoticeHelper.isDeleted(json)) {
            tvContent.setText(context.getString(R.string.the_notice_deleted));
        } else {
            // The text is built in a fixed order: an optional whole-school label plus a space,
            // then WeiboDataUtil's spannable, then the linkified HTML of title and content.
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.clear();
            if (NoticeHelper.isWholeSchoolNotice(json)) {
                text.append(context.getString(R.string.whole_school_notice));
                text.append(" ");
            }
            text.append(WeiboDataUtil.buildSpannable(json, context));

            String title = SJ.getString(json,"title");
            String content = SJ.getString(json,"content");
            // No separator is inserted. For example, title "Exam" and content "<p>Tomorrow</p>"
            // give "Exam<p>Tomorrow</p>"; an empty title leaves only the content.
            String show = T.isNotEmpty(title)?(title + content):content;
            Spanned spannable = Html.fromHtml(show,null,null);
            text.append(TextUtil.linkifyWithOptions(spannable, context, false, false,true));
            tvContent.setText(text);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.notice_recv_item6;
    }

    @Override
    public int onUpdateItem(JSONObject json, Object obj) {
        if (obj instanceof NoticeFlag) {
            NoticeFlag flag = (NoticeFlag) obj;
            if (flag.id == SJ.getLong(json, "id")) {
                if (flag.type == 5) {
                    return 1001;
                } else if (flag.type == 1) {
                    markSigned(json);
                }
                return 1002;
            }

        } else if (obj instanceof NoticeOnRecycleBinFlag) {
            NoticeOnRecycleBinFlag flag = (NoticeOnRecycleBinFlag) obj;
            // The recycle-bin flag keys on its timestamp field, compared with the notice's "id";
            // its type 1 and type 2 behave like NoticeFlag's 5 and 1.
            if (flag.timestamp == SJ.getLong(json, "id")) {
                if (flag.type == 1) {
                    return 1001;
                } else if (flag.type == 2) {
                    markSigned(json);
                }
                return 1002;
            }
        }

        return 1000;
    }
}
