/*
 * Binds a sent-notice row through the same tag-based view cache as the received row. It fills the
 * recipient names, then content built from an optional whole-school label, WeiboDataUtil's
 * spannable, and the title and HTML content. Unlike the received row, it has no unread marker or
 * deleted state, and for type 4 it lists every receiving group rather than only the first.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.WeiboDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeSentItem6 {

    public static class ViewHolder {
        /**
         * The row's tag holds the SparseArray of looked-up views, so nothing else may be stored
         * there. The first lookup per id searches the view tree, and later lookups hit the map.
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
        // A null or empty notice returns at once, leaving the previous texts.
        if (ValueUtil.isNonEmptyJsonObject(item) == false) {
            return;
        }

        Context context = convertView.getContext();
        TextView nameView = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_names);
        TextView dateView = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_date);

        StringBuffer names = new StringBuffer();
        if (4 == type) {
            JSONArray receiver_qun_list = SafeJson.getJSONArray(item, "receiver_qun_list");
            // For example, groups named "A", "", "B" give "A、B". A missing or empty list falls
            // back to the notice's own group name, or to an empty text.
            if (ValueUtil.isNonEmptyJsonArray(receiver_qun_list)) {
                for (int i = 0; i < receiver_qun_list.length(); i++) {
                    try {
                        String stringName = SafeJson.getString(receiver_qun_list.optJSONObject(i), "name");
                        // Empty names are skipped; separators go only between shown names.
                        if (TextUtils.isEmpty(stringName)) continue;
                        if (names.length() > 0) {
                            names.append("、");
                        }
                        names.append(stringName);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //如果接口返回为空 就默认在群中发送的
                JSONObject qun = SafeJson.getJSONObject(item, "qun");
                if (ValueUtil.isNonEmptyJsonObject(qun)) {
                    String s = SafeJson.getString(qun, "name");
                    names.append(s);
                }
            }
        } else {
            names.append(NoticeHelper.getNames(item));
        }
        // trim drops surrounding whitespace, such as any that NoticeHelper.getNames returns.
        nameView.setText(names.toString().trim());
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
        // The title goes before the content ahead of HTML parsing, so both are parsed as one HTML
        // string.
        if (ValueUtil.isNotEmpty(title)) {
            htmlContent = title + htmlContent;
        }
        Spanned content = Html.fromHtml(htmlContent, null, null);
        content = TextUtil.linkifyWithOptions(content, context, false, false, true);
        contentSb.append(content);

        ((TextView) ViewHolder.findCachedView(convertView, R.id.tv_content)).setText(contentSb);
    }


}
