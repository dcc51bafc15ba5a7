/*
 * Binds a pinned comment row. convert fills the comment head and content from the item, shows
 * either the tip line or the plain divider depending on top_last_item, then tags the root view and
 * attaches a long-click listener. A long press reaches showCommentDialog through a weakly
 * referenced listener, which replaces any fragment tagged "dialog" with a new comment dialog, but
 * only for users with permission in the comment's qun or for either author id. onUpdateItem edits
 * the like fields in place for comment events whose id matches.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.WeiboCommentLongClickDialog;
import com.drarotix.qun.widget.weibo.CommentItemContentView;
import com.drarotix.qun.widget.weiboItem.JournalCommentHeadVivew;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class JournalCommentTopViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Taken from the last converted row; showCommentDialog casts it to BaseActivity, so rows must
     * sit in such an activity.
     */
    private Context context;
    /**
     * One listener for all rows of this binder. It holds the binder only weakly, so views that
     * keep the listener do not keep the binder alive.
     */
    private final LongClickListener longClickListener = new LongClickListener(this);

    private void showCommentDialog(JSONObject item) {
        if (T.isNonEmptyJsonObject(item)) {
            FragmentManager mgr = ((BaseActivity) context).getSupportFragmentManager();
            FragmentTransaction ft = mgr.beginTransaction();
            // Any earlier fragment under the "dialog" tag is removed first, so at most one comment
            // dialog is open under that tag.
            Fragment prev = mgr.findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev).commit();
            }
            if (T.isNonEmptyJsonObject(item)) {
                // The dialog receives the comment serialized as a JSON string, not the object
                // itself.
                WeiboCommentLongClickDialog.newInstance(item.toString()).show(mgr, "dialog");
            }
        }
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        View rootView = holder.getRootView();
        context = rootView.getContext();

        JournalCommentHeadVivew journalCommentHeadVivew = (JournalCommentHeadVivew) holder.getViewById(R.id.journalCommentHeadView);
        CommentItemContentView contentView = (CommentItemContentView) holder.getViewById(R.id.itemContentView);

        journalCommentHeadVivew.setData(item);
        contentView.bindData(item, true);

        View view_line = holder.getViewById(R.id.view_line);
        View ll_top_tip_line = holder.getViewById(R.id.ll_top_tip_line);

        // Only the last pinned comment shows the tip line in place of the divider. Both views are
        // set on every bind because rows are reused from other positions.
        boolean isLastTop = SJ.getBoolean(item, "top_last_item");
        if (isLastTop) {
            ll_top_tip_line.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
            ll_top_tip_line.setVisibility(View.GONE);
        }


        // The listener finds the comment through this tag, so the tag must hold the JSONObject.
        rootView.setTag(item);
        rootView.setOnLongClickListener(longClickListener);
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        // Rows whose item has top_item true use this binder.
        return SJ.getBoolean(item, "top_item");
    }

    @Override
    public int onUpdateItem(JSONObject item, Object object) {
        // Stays 1000 unless a NormalCommentFlag names this comment's id.
        int rv = 1000;
        if (object instanceof NormalCommentFlag) {
            NormalCommentFlag data = (NormalCommentFlag) object;
            final long id = SJ.getLong(item, "id");
            if (data.commentId == id) {
                switch (data.value) {
                    // Value 5 removes the user's like and returns 1002.
                    case 5: {
                        updateLikeCount(item, false);
                        rv = 1002;
                        break;
                    }
                    // Value 4 adds a like and then falls into case 3, so both return 1002; value 3
                    // alone leaves the counts unchanged. Example: up 7 with value 4 becomes yizan
                    // 1, up 8.
                    case 4: {
                        updateLikeCount(item, true);
                    }
                    // falls through
                    case 3:
                        rv = 1002;
                        break;
                    // Any other value on a matching comment returns 1009.
                    default:
                        rv = 1009;
                        break;
                }
            }

        }
        return rv;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.journal_comment_top_item;
    }

    /**
     * Sets yizan to 1 or 0 and moves up by one in the same direction; for example up 3 with isAdd
     * false becomes 2.
     */
    private void updateLikeCount(JSONObject item, boolean isAdd) {
        try {
            item.put("yizan", isAdd ? 1 : 0);
            final long totalCount = SJ.getLong(item, "up");
            item.put("up", isAdd ? totalCount + 1 : totalCount - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it holds no strong link to the binder; it reaches the binder only through itemRef.
     */
    private static class LongClickListener implements View.OnLongClickListener {
        private final WeakReference<JournalCommentTopViewItem> itemRef;

        public LongClickListener(JournalCommentTopViewItem item) {
            this.itemRef = new WeakReference<JournalCommentTopViewItem>(item);
        }

        @Override
        public boolean onLongClick(View v) {
            JournalCommentTopViewItem kernal = itemRef.get();
            // The binder may already have been collected, and then the long press does nothing.
            if (kernal == null) {
                return false;
            }
            JSONObject item = (JSONObject) v.getTag();
            final JSONObject qunObj = SJ.getJSONObject(item, "qun");
            // Any one of three checks opens the dialog: permission in the comment's qun, or the
            // login uid matching w_uid, or the login uid matching uid.
            if (StartActivityUtils.getQunPermission(kernal.context, qunObj).allowed
                    || AppUtils.getLoginUid() == item.optLong("w_uid")
                    || AppUtils.getLoginUid() == item.optLong("uid")) {
                triggerDialog(kernal, item);
            }
            // Returns false on every path, so the long press is reported as not consumed.
            return false;
        }
    }

    /**
     * Lets the static listener call the binder's private showCommentDialog.
     */
    static void triggerDialog(JournalCommentTopViewItem kernal, JSONObject item) {
        kernal.showCommentDialog(item);
    }
}
