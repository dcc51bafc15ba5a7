/*
 * Builds and binds list rows for comments on a weibo, and runs their up-vote, reply, modify and
 * delete actions. initHolderViews finds the row's views once and attaches the listener from
 * createActionListener. bindComment then fills the holder for each JSON item and stores that item
 * as the tag of the up button's parent, which the listener reads back at click time. A click on
 * the up button toggles the praise through a background query and updates the count and icon,
 * while a click on the more button opens showCommentMenu, whose delete item goes through
 * deleteComment.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public final class CommentItem extends WeiboItem {

    /**
     * Both menus in showCommentMenu call this to delete; it only forwards to the task builder.
     */
    static void deleteComment(Context context, long commentId) {
        startDeleteCommentTask(context, commentId);
    }

    private static void startDeleteCommentTask(Context context, long commentId) {
        // Local task class that carries the comment id into doInBackground.
        class MyDeleteCommentTask extends CC.QueryTask {
            private final long commentId;

            public MyDeleteCommentTask(Context context, long id) {
                super(context, "");
                this.commentId = id;
            }

            @Override
            protected Integer doInBackground(Void... params) {
                // The login uid and the comment id are sent as decimal strings, and the code
                // returned by get() reaches onPostExecute.
                return get(WeiBoData.deleteComment(AppUtils.getLoginUid() + "", "/v1/weibo/delete_comment", commentId + ""));
            }

            @Override
            protected void onPostExecute(Integer v) {
                super.onPostExecute(v);
                // Only code 0 counts as success: it sends the ACTION_COMMENT_DELETED broadcast so
                // other screens can react, and the toast shows the first string for 0 and the
                // second for any other code.
                if (v == 0) {
                    mContext.sendBroadcast(new Intent(Constants.ACTION_COMMENT_DELETED));
                }
                Toast.makeText(mContext, ValueUtil.getStringById((v == 0 ? R.string.XNW_CommentItem_1 : R.string.XNW_CommentItem_2)), Toast.LENGTH_SHORT).show();
            }
        }
        new MyDeleteCommentTask(context, commentId).execute();
    }

    public static View.OnClickListener createActionListener(final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Both buttons read the comment JSON from their parent's tag, which
                    // bindComment sets on the up button's parent, so the more button must share
                    // that parent to get the item. Only a NullPointerException thrown during this
                    // click is caught; the task body runs later, outside this try.
                    final JSONObject tag = (JSONObject) ((View) v.getParent()).getTag();

                    switch (v.getId()) {
                        case R.id.tv_up: {
                            // The praise state is read once before the task starts, so the request
                            // and the later UI update both use the state at click time.
                            final boolean praised = JournalBarHolder.isPraised(tag);
                            new CC.QueryTask(context, ValueUtil.getStringById(R.string.XNW_CommentItem_3)) {
                                @Override
                                protected Integer doInBackground(final Void... params) {
                                    final String id = tag.optString("id");
                                    // Both paths use the same WeiBoData call: a praised comment
                                    // cancels its up vote, and an unpraised one adds it.
                                    return get(praised ?
                                        WeiBoData.deleteComment(AppUtils.getLoginUid() + "", "/v1/weibo/cancel_comment_up", id)
                                    :   WeiBoData.deleteComment(AppUtils.getLoginUid() + "", "/v1/weibo/comment_up", id)
                                        );
                                }

                                @Override
                                protected void onPostExecute(final Integer v2) {
                                    super.onPostExecute(v2);
                                    // Codes 0 and 3 both update the UI; any other code leaves the
                                    // count and the icon unchanged.
                                    if (3 == v2 || v2 == 0) {
                                        final TextView tv = (TextView) v;
                                        // The new count comes from JournalBarHolder, working on
                                        // the same tag object. The icon shows the state after the
                                        // toggle: praise_click after adding and praise_normal
                                        // after cancelling.
                                        final int n = praised ?
                                                JournalBarHolder.decrementUpCount(tag)
                                            :   JournalBarHolder.incrementUpCount(tag);
                                        tv.setCompoundDrawablesWithIntrinsicBounds(
                                            praised ? R.drawable.praise_normal : R.drawable.praise_click, 0, 0, 0);

                                        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.praise_1_scale);
                                        tv.setAnimation(anim);
                                        anim.start();

                                        // 更新界面上的计数
                                        tv.setText(n > 0 ? ("" + n) : " ");
                                    }
                                }
                            }.execute();
                        } break;

                        case R.id.tv_more:
                            showCommentMenu(context, tag);
                            break;
                    }
                } catch (NullPointerException e) { e.printStackTrace(); }
            }
        };
    }

    /**
     * Finds the comment-specific views after the shared WeiboItem ones and wires both buttons to
     * the given listener. With a null listener both buttons are hidden.
     */
    public static void initHolderViews(final View convertView, final Holder holder, final View.OnClickListener listener) {
        WeiboItem.initViews(convertView, holder, 0);
        holder.upButton = convertView.findViewById(R.id.tv_up);
        holder.upButton.setOnClickListener(listener);
        holder.moreButton = convertView.findViewById(R.id.tv_more);
        holder.moreButton.setOnClickListener(listener);

        if (listener == null) {
            holder.upButton.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
        }

        // The top card is shown by default here, and bindComment hides it again for each row whose
        // flag is false.
        holder.topCardLayout.setVisibility(View.VISIBLE);

        holder.topIcon.setVisibility(View.GONE);
        holder.topTypeTag.setVisibility(View.GONE);

        // findViewById yields null when the layout lacks these ids; bindComment checks
        // topWeiboBodyView for null before using it.
        holder.commentContainer = convertView.findViewById(R.id.ll_comment_item);
        holder.topWeiboBodyView = convertView.findViewById(R.id.v_top_weibo_body);

    }

    /**
     * Shows a two-item menu whose first item depends on the author: other users get reply, and the
     * comment's author gets modify. In both cases the second item deletes the comment. The ids
     * come from the comment JSON and its nested "weibo" object, and optLong gives 0 for absent
     * keys.
     */
    public static void showCommentMenu(final Context context, final JSONObject data) {
        final long id   = data.optLong("id");
        final JSONObject weibo = data.optJSONObject("weibo");
        final long weiboId = weibo.optLong("id");
        final long qunId = weibo.optLong("qid");
        final long userId = data.optLong("uid");

        // Compares the logged-in uid with the comment's "uid" field.
        if (AppUtils.getLoginUid() != userId) {

            final String[] items2 = new String[] {
                    ValueUtil.getStringById(R.string.XNW_WithCommentActivity_2),
                    ValueUtil.getStringById(R.string.XNW_AddQuickLogActivity_4)
            };

            new MyAlertDialog.Builder(context)
                    .setItems(items2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // The reply screen gets the weibo id and comment id as
                                    // strings, plus the qun id and the whole comment JSON.
                                    StartActivityUtils.openWriteCommentReply(context, Long.toString(weiboId), id + "", qunId, data);
                                    break;
                                case 1:
                                    CommentItem.deleteComment(context, id);
                                    break;
                            }
                        }
                    }).create().show();
        } else {
            final String[] items = new String[] {
                    ValueUtil.getStringById(R.string.modify),
                    ValueUtil.getStringById(R.string.XNW_AddQuickLogActivity_4)
            };

            new MyAlertDialog.Builder(context)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Modify reopens the comment editor with the existing comment
                                    // JSON and its weibo id.
                                    StartActivityUtils.openWriteComment(context, data, weiboId);
                                    break;
                                case 1:
                                    CommentItem.deleteComment(context, id);
                                    break;
                            }
                        }
                    }).create().show();
        }
    }


    /**
     * Binds one comment row: first the shared weibo fields, then the gray backgrounds, the
     * optional top card and the up button. With bindComment true the parent weibo under "weibo" is
     * bound into the top card; with false the card is hidden. Last, it stores data as the tag of
     * the up button's parent for the click listener.
     */
    public static void bindComment(
            final Context context, final Holder holder, final JSONObject data, boolean bindComment) {

        WeiboItem.bindWeiboItem(context, holder, data);

        //转发的微博移除
        if (null != holder.rtWeiboLayout) {
            holder.rtWeiboLayout.setVisibility(View.GONE);
        }

        // The parent of the top body layout is painted as well, so the gray covers the whole
        // comment area and not only the inner layouts.
        final View commentParenLayout= (View) holder.topBodyLayout.getParent();
        commentParenLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f8));
        holder.topBodyLayout.setBackgroundColor(
                ContextCompat.getColor(context, R.color.gray_f8));
        holder.topContextLayout.setBackgroundColor(
                ContextCompat.getColor(context, R.color.gray_f8));

        final JSONObject weibo = data.optJSONObject("weibo");
        if (bindComment) {
            WeiboItem.bindTopWeibo(context, holder, weibo);
        } else {
            holder.topCardLayout.setVisibility(View.GONE);
        }

        // An up count of 0 or less gives an empty label; for example, up 3 shows "3".
        final int up = data.optInt("up");
        holder.upButton.setText(up > 0 ? ("" + up) : "");
        // Praised comments get the clicked icon and orange text, and the others get the normal
        // icon and the toolbar selector color.
        final boolean praised = JournalBarHolder.isPraised(data);
        final int icon = praised ? R.drawable.praise_click : R.drawable.praise_normal;
        holder.upButton.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        final int upColor = ContextCompat.getColor(
                context, (praised ? R.color.orange : R.color.selector_journal_toolbar_text));
        holder.upButton.setTextColor(upColor);
        if(null != holder.topWeiboBodyView){
            holder.topWeiboBodyView.setVisibility(View.GONE);
        }
        ((View) holder.upButton.getParent()).setTag(data);
    }

    /**
     * Adds the comment row's up and more buttons, comment container and top weibo body view to the
     * shared holder; initHolderViews sets all four.
     */
    public static class Holder extends WeiboItem.BaseHolder {
        public TextView upButton;
        public TextView moreButton;
        public LinearLayout commentContainer;
        public View topWeiboBodyView;
    }
}
