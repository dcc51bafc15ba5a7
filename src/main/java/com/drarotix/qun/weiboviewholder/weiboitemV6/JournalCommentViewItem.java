/*
 * Binds an ordinary comment row. convert fills the head and content views from the item, tags the
 * root view with it and attaches a long-click listener. A long press reaches showCommentDialog
 * through a weakly referenced listener, which opens a comment dialog for users with permission in
 * the comment's qun or for either author id. onUpdateItem changes the like fields in place for
 * comment events whose id matches, and reports deletions with their own code.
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

public final class JournalCommentViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Context of the last converted row; showCommentDialog casts it to BaseActivity, and the
     * permission check reads it.
     */
    private Context context;
    /**
     * Shared by all rows; the weak reference keeps views holding the listener from keeping the
     * binder alive.
     */
    private final LongClickListener longClickListener = new LongClickListener(this);

    private void showCommentDialog(JSONObject item) {
        if (T.isNonEmptyJsonObject(item)) {
            FragmentManager mgr = ((BaseActivity) context).getSupportFragmentManager();
            FragmentTransaction ft = mgr.beginTransaction();
            // Removing a fragment already under the "dialog" tag leaves only one comment dialog
            // under that tag.
            Fragment prev = mgr.findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev).commit();
            }
            if (T.isNonEmptyJsonObject(item)) {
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

        // The long-click listener finds the comment through this tag.
        rootView.setTag(item);
        rootView.setOnLongClickListener(longClickListener);
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        // Accepts every item, so any row that reaches this binder is drawn as an ordinary comment.
        return true;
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
                    // Value 3 returns 1003 without changing any field, unlike the pinned binder,
                    // which returns 1002 for it.
                    case 3:
                        rv = 1003;
                        break;
                    // Value 5 removes the like and value 4 adds one; both return 1002. Example: up
                    // 4 with value 5 becomes yizan 0, up 3.
                    case 5: {
                        updateLikeCount(item, false);
                        rv = 1002;
                        break;
                    }
                    case 4: {
                        updateLikeCount(item, true);
                        rv = 1002;
                        break;
                    }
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
        return R.layout.journal_comment_item;
    }

    /**
     * Sets yizan to 1 or 0 and shifts up by one in that direction.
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

    private static class LongClickListener implements View.OnLongClickListener {
        private final WeakReference<JournalCommentViewItem> itemRef;

        public LongClickListener(JournalCommentViewItem item) {
            this.itemRef = new WeakReference<JournalCommentViewItem>(item);
        }

        @Override
        public boolean onLongClick(View v) {
            JournalCommentViewItem kernal = itemRef.get();
            if (kernal == null) {
                // If the binder has been collected, the long press does nothing.
                return false;
            }
            JSONObject item = (JSONObject) v.getTag();
            final JSONObject qunObj = SJ.getJSONObject(item, "qun");
            // Any one of three checks is enough: permission in the comment's qun, or the login uid
            // matching w_uid or uid.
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
     * Lets the static listener reach the binder's private dialog method.
     */
    static void triggerDialog(JournalCommentViewItem kernal, JSONObject item) {
        kernal.showCommentDialog(item);
    }
}
