/*
 * Binds a received-notice row without a holder object: views are looked up through findCachedView,
 * which keeps them in a SparseArray stored as the row's tag. bind fills the recipient names, the
 * time, and an unread marker with bold text. It then shows either a deleted-notice message or
 * content built from an optional whole-school label, WeiboDataUtil's spannable, and the title and
 * HTML content.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeRecvItem6 {

    public static class ViewHolder {
        /**
         * The row's tag belongs to this cache, and any other object stored there makes the cast
         * fail. The first lookup of each id walks the view tree, and later lookups are a map hit.
         */
        public static View findCachedView(View parent, int id) {
            @SuppressWarnings("unchecked")
            SparseArray<View> tag = (SparseArray<View>) parent.getTag();
            if (tag == null) {
                tag = new SparseArray<View>();
                parent.setTag(tag);
            }
            View v = tag.get(id);
            if (v == null) {
                v = parent.findViewById(id);
                tag.put(id, v);
            }
            return v;
        }
    }


    public static void bind(View convertView, JSONObject item, int type) {
        // A null or empty notice leaves the recycled row's old text in place.
        if (ValueUtil.isNonEmptyJsonObject(item) == false) {
            return;
        }

        Context context = convertView.getContext();
        TextView contentView = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_content);
        View mBtnUnread = ViewHolder.findCachedView(convertView, R.id.btn_unread);
        TextView nameView = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_names);
        TextView dateView = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_date);

        String names = null;
        // For type 4 the name is that of the first receiving group, then the notice's own group,
        // then an empty string; other types use NoticeHelper.getNames.
        if (4 == type) {
            JSONArray receiver_qun_list = SafeJson.getJSONArray(item, "receiver_qun_list");
            if (ValueUtil.isNonEmptyJsonArray(receiver_qun_list) && ValueUtil.isNonEmptyJsonObject(receiver_qun_list.optJSONObject(0))) {
                names = SafeJson.getString(receiver_qun_list.optJSONObject(0), "name");
            } else {
                JSONObject qun = SafeJson.getJSONObject(item, "qun");
                if (ValueUtil.isNonEmptyJsonObject(qun)) {
                    names = SafeJson.getString(qun, "name");
                } else {
                    names = "";
                }
            }
        } else {
            names = NoticeHelper.getNames(item);
        }

        nameView.setText(names);
        dateView.setText(TimeUtil.getTimeDisplay(item.optLong("ctime")));

        // Both branches set the bold state and the dot, so a recycled row never keeps the previous
        // notice's state.
        if (NoticeHelper.isUnread(item)) {
            contentView.getPaint().setFakeBoldText(true);
            mBtnUnread.setVisibility(View.VISIBLE);
        } else {
            contentView.getPaint().setFakeBoldText(false);
            mBtnUnread.setVisibility(View.GONE);
        }

        if (NoticeHelper.isDeleted(item)) {
            contentView.setText(context.getString(R.string.the_notice_deleted));
        } else {

            SpannableStringBuilder contentSb = new SpannableStringBuilder();
            contentSb.clear();

            // 全校通知标签
            if (NoticeHelper.isWholeSchoolNotice(item)) {
                contentSb.append(context.getString(R.string.whole_school_notice));
                contentSb.append(" ");
            }

            contentSb.append(WeiboDataUtil.buildSpannable(item, context));

            // 内容
            String title = SafeJson.getString(item, "title");
            String htmlContent = SafeJson.getString(item, "content");
            if (ValueUtil.isNotEmpty(title)) {
                // The title is joined in front of the content before HTML parsing, so markup in
                // either is parsed together. For example, title "A" and content "<b>x</b>" give
                // "A" followed by bold "x".
                htmlContent = title + htmlContent;
            }
            Spanned content = Html.fromHtml(htmlContent, null, null);
            content = TextUtil.linkifyWithOptions(content, context, false, false, true);
            contentSb.append(content);

            contentView.setText(contentSb);
        }
    }


}
