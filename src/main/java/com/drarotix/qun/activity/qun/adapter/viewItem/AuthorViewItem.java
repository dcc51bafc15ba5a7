/*
 * Builds one author row in search results. putAuthorParams writes "qid" and "labels_item", and
 * isForViewType claims any item that has "labels_item". convert looks up the icon, name and total
 * views, stores them in fields, tags the root view with the item and calls bindAuthor. The click
 * handler then reads the tag back to open that author's weibo list. The view fields are shared by
 * every row this object binds and are overwritten on each convert, so bindAuthor is only valid
 * right after those lookups.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.fragment.KeywordLiveData;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.HighlightTextUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthorViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {

    private AsyncImageView iconView;
    private TextView nameView;
    private TextView totalView;
    private final KeywordLiveData keywordLiveData;

    public AuthorViewItem(KeywordLiveData keywordLiveData) {
        this.keywordLiveData = keywordLiveData;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.search_weibo_headerview_item;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return item.has("labels_item");
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        final View rootView = holder.getRootView();
        Context ctx = rootView.getContext();
        iconView = (AsyncImageView) holder.getViewById(R.id.author_icon);
        nameView = (TextView) holder.getViewById(R.id.author_name);
        totalView = (TextView) holder.getViewById(R.id.author_total);
        rootView.setOnClickListener(this);
        rootView.setTag(item);
        bindAuthor(ctx, item);
    }

    public static void putAuthorParams(JSONObject object, long qid, String labelsItem) {
        try {
            object.put("qid", qid);
            // A null label is stored as "" so that the key still exists and isForViewType keeps
            // matching the item.
            object.put("labels_item", labelsItem == null ? "" : labelsItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindAuthor(Context context, JSONObject authorInfo) {
        // DisplayNameUtil picks the shown name from the "nickname" and "account" fields.
        final String name = DisplayNameUtil.getDisplayName(SJ.getString(authorInfo, "nickname"), SJ.getString(authorInfo, "account"));
        // The keyword comes from the shared KeywordLiveData at bind time, so rows bound after a
        // new search highlight the new keyword.
        final String keyword = keywordLiveData.getValue();
        final CharSequence sequence;
        // Before any keyword is set, the plain name is shown; after that, HighlightTextUtil marks
        // the keyword inside the name.
        if (keyword != null) {
            sequence = HighlightTextUtil.highlightText(context, name, keyword);
        } else {
            sequence = name;
        }
        nameView.setText(sequence);
        iconView.setImageUrl(SJ.getString(authorInfo, "icon"), R.drawable.user_default);
        // The count is passed as a String, so the format_total_weibo resource must take it through
        // a string specifier.
        final String total = String.format(Locale.getDefault(), ValueUtil.getStringById(R.string.format_total_weibo), SJ.getString(authorInfo, "weibo_total"));
        totalView.setText(total);
    }

    @Override
    public void onClick(View v) {
        // The tag is the item set in convert; a null tag makes the click do nothing, and a tag of
        // any other type throws ClassCastException.
        JSONObject item = (JSONObject) v.getTag();
        if (item != null) {
            String nickname = item.optString("nickname");
            String account = item.optString("account");
            String name = DisplayNameUtil.getDisplayName(nickname, account);
            // The account doubles as the string user id, while "qid" supplies the numeric id.
            String userId = account;
            long userNumId = SJ.getLong(item, "qid");
            Context context = v.getContext();
            StartActivityUtils.openAuthorWeibo(context, userNumId, userId, name);
        }
    }

    @Override
    public int onUpdateItem(JSONObject item, Object payload) {
        return 1000;
    }
}
