/*
 * Builds and fills the four-slot bottom bar of a sent homework item and routes taps on it.
 * initBarViews looks up the slot views once, forces the third and fourth slots visible and
 * attaches one shared click listener. bindBarData writes the receipted and unreceipted totals into
 * the first two slots and the commit totals into the last two, then tags the bar's parent view
 * with the item's JSON. The listener from createBarClickListener reads that tag back to open the
 * item, so calls must go init, then bind, then click.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

import org.json.JSONObject;

public final class HomeworkSentBarHolder {

    /**
     * View cache filled by initBarViews and written by bindBarData without further lookups;
     * needCommit keeps the flag computed for the item bound last.
     */
    public static class Holder {
        RelativeLayout forwardLayout;
        TextView forwardCountView;
        RelativeLayout commentLayout;
        TextView commentCountView;
        RelativeLayout beReadLayout, upLayout;
        TextView beReadCountView, upCountView;
        View divider;
        boolean needCommit;
    }

    /**
     * One listener serves all four slots: it takes the JSON from the tag that bindBarData set on
     * the clicked slot's parent, and each slot id maps to its own mode number for openWeibo. Any
     * other id does nothing, and a NullPointerException ends the click with no action.
     */
    public static View.OnClickListener createBarClickListener(final Context context) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    JSONObject weiboObj = (JSONObject) ((View) v.getParent()).getTag();
                    switch (v.getId()) {
                        case R.id.rl_forward_list:
                            StartActivityUtils.openWeibo(context, weiboObj, 1);
                            break;
                        case R.id.rl_comment_list:
                            StartActivityUtils.openWeibo(context, weiboObj, 2);
                            break;
                        case R.id.rl_be_read_list:
                            StartActivityUtils.openWeibo(context, weiboObj, 3);
                            break;
                        case R.id.rl_up_list:
                            StartActivityUtils.openWeibo(context, weiboObj, 4);
                            break;
                    }
                } catch (NullPointerException e) {
                }
            }
        };
    }

    /**
     * Must run before bindBarData, which reads these fields unchecked; the font scale is applied
     * to the whole bottom bar container, not slot by slot.
     */
    public static void initBarViews(View convertView, Holder holder, View.OnClickListener clickListener) {
        holder.forwardLayout = convertView.findViewById(R.id.rl_forward_list);
        holder.forwardCountView = convertView.findViewById(R.id.tv_forward_count);
        holder.commentLayout = convertView.findViewById(R.id.rl_comment_list);
        holder.commentCountView = convertView.findViewById(R.id.tv_comment_count);
        holder.beReadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_be_read_list);
        holder.beReadCountView = (TextView) convertView.findViewById(R.id.tv_be_read_count);
        holder.upLayout = (RelativeLayout) convertView.findViewById(R.id.rl_up_list);
        holder.upCountView = (TextView) convertView.findViewById(R.id.tv_up_count);
        holder.divider = convertView.findViewById(R.id.v_dep3);
        BaseActivityUtils.applyFontScale(convertView.findViewById(R.id.ll_rizhi_bottom_bar), null);
        try {
            // Both slots stay visible and clickable from here on; bindBarData only hides their
            // count text, never the slot layouts.
            convertView.findViewById(R.id.rl_be_read_list).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.rl_up_list).setVisibility(View.VISIBLE);
            holder.forwardLayout.setOnClickListener(clickListener);
            holder.commentLayout.setOnClickListener(clickListener);
            holder.beReadLayout.setOnClickListener(clickListener);
            holder.upLayout.setOnClickListener(clickListener);
        } catch (NullPointerException e) {
        }
    }

    /**
     * The forward and comment slots carry the receipted and unreceipted totals; optInt turns a
     * missing key into 0, so an empty object shows zero counts.
     */
    public static void bindBarData(Context context, Holder holder, JSONObject weiboObj) {
        try {
            int receipted = weiboObj.optInt(HomeworkSentItem.SIGNED_TOTAL);
            int unreceipted = weiboObj.optInt(HomeworkSentItem.UNSIGNED_TOTAL);
            holder.forwardCountView.setText(WeiboViewHolderUtils.getReceiptedTipText(context, receipted));
            holder.commentCountView.setText(WeiboViewHolderUtils.getUnreceiptedTipText(
                    context, unreceipted));

            // Commit counts show when need_commit is 1 or a committed key exists at all, since the
            // -1 default only comes back when it is missing. Example: {"committed":0} gives optInt
            // 0, not -1, so needCommit becomes true.
            holder.needCommit = weiboObj.optInt(HomeworkSentItem.NEED_COMMIT, 0) == 1;
            holder.needCommit |= weiboObj.optInt(HomeworkSentItem.COMMITTED, -1) != -1;

            // INVISIBLE keeps each view's space, so the bar does not reflow between items; when
            // needCommit is false the hidden texts are not rewritten and keep the previous item's
            // values.
            holder.beReadCountView.setVisibility(holder.needCommit ? View.VISIBLE : View.INVISIBLE);
            holder.upCountView.setVisibility(holder.needCommit ? View.VISIBLE : View.INVISIBLE);
            holder.divider.setVisibility(holder.needCommit ? View.VISIBLE : View.INVISIBLE);
            if (holder.needCommit) {
                int committed = weiboObj.optInt(HomeworkSentItem.COMMITTED_TOTAL);
                int uncommitted = weiboObj.optInt(HomeworkSentItem.UNCOMMITTED_TOTAL);
                holder.beReadCountView.setText(WeiboViewHolderUtils.getCommittedTipText(
                        context, committed));
                holder.upCountView.setText(WeiboViewHolderUtils.getUncommittedTipText(
                        context, uncommitted));
            }

            // Tagging is the last step; the click listener looks this tag up on each clicked
            // slot's parent, which presumes the slots share forwardLayout's parent.
            View v = (View) holder.forwardLayout.getParent();
            v.setTag(weiboObj);
        } catch (NullPointerException e) {
        }
    }

    /** Same as initBarViews. */
    public static void init(View convertView, Holder holder, View.OnClickListener clickListener) {
        initBarViews(convertView, holder, clickListener);
    }

    /** Same as bindBarData. */
    public static void bind(Context context, Holder holder, JSONObject weiboObj) {
        bindBarData(context, holder, weiboObj);
    }
}
