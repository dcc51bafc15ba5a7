/*
 * Renders a notice of type 2 authored by the current user into a list row, and applies NoticeFlag
 * updates to its JSON. convert builds the receiver label, date and content; unlike the received
 * row it has no unread state. In qunMode it joins every group name from "receiver_qun_list" and
 * falls back to the single "qun" object. onUpdateItem returns 1001, 1002 or 1000 and may set
 * "send_sms_time" in place.
 */
package com.drarotix.qun.activity.notify;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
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

public final class SendNoticeItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Chosen at construction; it selects group names over NoticeHelper.getNames for the receiver
     * label.
     */
    private final boolean qunMode;

    public SendNoticeItem(boolean qunMode) {
        this.qunMode = qunMode;
    }

    /**
     * Writes 1 into "send_sms_time" on the given object in place; a JSONException is only printed.
     */
    private void markSmsSent(JSONObject json) {
        try {
            json.put("send_sms_time", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isForViewType(JSONObject json, int viewType) {
        return WeiboViewHolderUtils.getWeiboType(json) == 2
                && WeiboViewHolderUtils.isOwnWeibo(json, AppUtils.getCurrentUid());
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject json, int index) {
        // On a null or empty object the recycled row's views are left as they were.
        if (!T.isNonEmptyJsonObject(json)) {
            return;
        }
        Context context = holder.getRootView().getContext();
        TextView tvNames = (TextView) holder.getViewById(R.id.tv_names);
        TextView tvDate = (TextView) holder.getViewById(R.id.tv_date);

        StringBuffer receiverNames = new StringBuffer();

        // The list is tried before the "qun" object, the reverse of the received row's order. For
        // example, names ["A", "", "B"] give "A、B", because empty names are skipped.
        if (qunMode) {
            JSONArray qunArray = SJ.getJSONArray(json, "receiver_qun_list");
            if (T.isNonEmptyJsonArray(qunArray)) {
                for (int i = 0; i < qunArray.length(); i++) {
                    try {
                        String name = SJ.getString(qunArray.optJSONObject(i), "name");
                        if (!TextUtils.isEmpty(name)) {
                            // Separators go only between shown names.
                            if (receiverNames.length() > 0) {
                                receiverNames.append("、");
                            }
                            receiverNames.append(name);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                JSONObject qunObj = SJ.getJSONObject(json, "qun");
                if (T.isNonEmptyJsonObject(qunObj)) {
                    receiverNames.append(SJ.getString(qunObj, "name"));
                }
            }

        } else {
            receiverNames.append(NoticeHelper.getNames(json));
        }

        // Trimmed because NoticeHelper.getNames or a group name may carry surrounding whitespace.
        tvNames.setText(receiverNames.toString().trim());
        tvDate.setText(TimeUtil.formatTime(json.optLong("ctime")));
        FontSizeTextView tvContent = (FontSizeTextView) holder.getViewById(R.id.tv_content);
        // The sender still sees a deleted notice's full content when isVisibleToSender holds; the
        // placeholder appears only when it is deleted and not visible.
        if (NoticeHelper.isDeleted(json) && !NoticeHelper.isVisibleToSender(json)) {
            tvContent.setText(context.getString(R.string.the_notice_deleted));
        } else {
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.clear();
            if (NoticeHelper.isWholeSchoolNotice(json)) {
                text.append(context.getString(R.string.whole_school_notice));
                text.append(" ");
            }
            text.append(WeiboDataUtil.buildSpannable(json, context));

            String title = SJ.getString(json,"title");
            String content = SJ.getString(json,"content");
            // Title and content are joined with no separator; an empty title yields only the
            // content.
            String show = T.isNotEmpty(title)?(title + content):content;
            Spanned spannable = Html.fromHtml(show,null,null);
            text.append(TextUtil.linkifyWithOptions(spannable, context, false, false,true));
            tvContent.setText(text);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.notice_sent_item6;
    }

    @Override
    public int onUpdateItem(JSONObject json, Object obj) {
        if (obj instanceof NoticeFlag) {
            NoticeFlag flag = (NoticeFlag) obj;
            if (flag.id == SJ.getLong(json, "id")) {
                if (flag.type == 5) {
                    return 1001;
                } else if (flag.type == 6) {
                    markSmsSent(json);
                }
                return 1002;
            }
        }

        return 1000;
    }
}
