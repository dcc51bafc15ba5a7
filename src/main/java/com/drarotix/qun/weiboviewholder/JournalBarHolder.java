/*
 * Builds, fills and handles taps on the five-slot journal bar under a weibo item: forward,
 * comment, be-read, up (praise) and favourite. initJournalViews caches the slot views, attaches
 * one listener and tags the bar with its holder; bindJournalData fills counts and icons by weibo
 * type and tags the slots' parent with the item's JSON. The listener reads that JSON back: forward
 * and comment taps go through ClickDelay, which recomputes the static forbid flags along the
 * rt_weibo chain before choosing what to open. An up tap sends an up or cancel request and, on a 0
 * or 3 result, flips the icon and updates the count.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

import org.json.JSONObject;

public final class JournalBarHolder {

    /**
     * journalBar is tagged with this holder so findJournalHolder can recover it from any tapped
     * slot; readOnly is stored on each bind and also read by the up-tap handler.
     */
    public static class Holder {
        public RelativeLayout journalBar;
        public RelativeLayout forwardLayout;
        TextView forwardCountView;
        RelativeLayout commentLayout;
        TextView commentCountView;
        RelativeLayout beReadLayout;
        TextView beReadCountView;
        RelativeLayout upLayout;
        TextView upCountView;
        RelativeLayout favLayout;
        TextView favCountView;
        View divider1, divider2, divider3, divider4;
        boolean readOnly;
    }

    /**
     * Shared by every bar in the process; ClickDelay resets and recomputes them just before using
     * them.
     */
    private static boolean forbidComment;
    private static boolean forbidRt;

    /**
     * A single instance passed to every ClickDelay through CC.DelayTask.
     */
    private static final CC.LastTask lastTask = new CC.LastTask();

    /**
     * Walks up from the tapped view's parent through every View ancestor and returns the first tag
     * that is a Holder; it returns null once an ancestor is not a View or the root is passed.
     */
    private static Holder findJournalHolder(View v) {
        View parent = (View) v.getParent();
        while (null != parent) {
            Object tag = parent.getTag();
            if (null != tag && tag instanceof Holder) {
                return (Holder) tag;
            }
            ViewParent parent1 = parent.getParent();
            if (null != parent1 && parent1 instanceof View) {
                parent = (View) parent1;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * One listener for all five slots; the item JSON comes from the tag bindJournalData puts on
     * the slots' parent, so a tap before binding has no object and ends in the catch below.
     */
    public static View.OnClickListener createJournalClickListener(final Context context) {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final JSONObject weiboObj;
                final long uidFrom, rtWid;
                try {
                    weiboObj = (JSONObject) ((View) v.getParent()).getTag();
                    uidFrom = weiboObj.optLong("id");
                    rtWid = weiboObj.optLong("rt_wid");
                    // Forward and comment taps are both routed to ClickDelay, which picks the
                    // target from viewId.
                    switch (v.getId()) {
                        case R.id.rl_forward_list:
                            new ClickDelay(context, weiboObj, v).execute();
                            break;
                        case R.id.rl_comment_list:
                            new ClickDelay(context, weiboObj, v).execute();
                            break;
                        case R.id.rl_be_read_list:
                            StartActivityUtils.openWeibo(context, weiboObj, 3);
                            break;
                        case R.id.rl_up_list:
                            // The praised state is read before the request, so the result handler
                            // knows which way the toggle went even though the JSON changes only
                            // afterwards.
                            final boolean praised = isPraised(weiboObj);
                            final String weiboId = weiboObj.optString("id");
                            // A footprint is recorded only for a positive id.
                            if (uidFrom > 0) {
                                addWeiboFootprint.addFootprint(context, uidFrom, rtWid);
                            }
                            playEnlargeAnimation(context, ((RelativeLayout) v).getChildAt(0));

                            // Sends cancel_weibo_up when already praised and weibo_up otherwise;
                            // the UI is updated only in onPostExecute.
                            new CC.QueryTask(context) {

                                @Override
                                protected Integer doInBackground(Void... params) {
                                    if (praised) {
                                        return get(WeiBoData.queryWeiboInfo("" + AppUtils.getLoginUid(), "/v1/weibo/cancel_weibo_up", weiboId));
                                    } else {
                                        return get(WeiBoData.queryWeiboInfo("" + AppUtils.getLoginUid(), "/v1/weibo/weibo_up", weiboId));
                                    }
                                }

                                @Override
                                protected void onPostExecute(final Integer result) {
                                    super.onPostExecute(result);
                                    TextView upCountView = v.findViewById(R.id.tv_up_count);
                                    // Only results 0 and 3 change the JSON and the bar; any other
                                    // result leaves both as they were.
                                    if (result == 0 || 3 == result) {
                                        int count;
                                        int idRes;
                                        // Example: up 5, not praised, gives incrementUpCount 6
                                        // with yizan 1, the praise_click icon and yellow text; the
                                        // praised path drops the count by one and restores
                                        // praise_normal.
                                        if (praised) {
                                            idRes = R.drawable.praise_normal;
                                            count = decrementUpCount(weiboObj);
                                        } else {
                                            idRes = R.drawable.praise_click;
                                            count = incrementUpCount(weiboObj);
                                        }
                                        int color = praised ? R.color.tabbottom_text : R.color.yellow_ffaa33;
                                        upCountView.setTextColor(ContextCompat.getColor(context, color));
                                        // Read-only bars also get the selector as the right
                                        // drawable; when no holder is found there is none.
                                        Holder holder = findJournalHolder(v);
                                        BaseActivityUtils.setDrawablesWithScale(upCountView, idRes, 0, 0,
                                                (null != holder && holder.readOnly) ? R.drawable.selector_4to1_btn: 0);
                                        upCountView.setText(WeiboViewHolderUtils.getSayGoodTipText(context, count));

                                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.praise_1_scale);
                                        upCountView.setAnimation(animation);
                                        animation.start();
                                    }
                                }

                            }.execute();
                            break;
                        // Tapping the fav slot does nothing here.
                        case R.id.rl_fav_list:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Run once per row view before binding; a missing slot view makes the listener wiring stop at
     * that point with a printed stack trace.
     */
    public static void initJournalViews(View convertView, Holder holder, View.OnClickListener clickListener) {
        BaseActivityUtils.applyFontScale((LinearLayout) convertView.findViewById(R.id.ll_rizhi_bottom_bar), null);
        holder.journalBar = convertView.findViewById(R.id.rl_journal_bar);
        holder.forwardLayout = convertView.findViewById(R.id.rl_forward_list);
        holder.forwardCountView = convertView.findViewById(R.id.tv_forward_count);
        holder.commentLayout = convertView.findViewById(R.id.rl_comment_list);
        holder.commentCountView = convertView.findViewById(R.id.tv_comment_count);
        holder.beReadLayout = convertView.findViewById(R.id.rl_be_read_list);
        holder.beReadCountView = convertView.findViewById(R.id.tv_be_read_count);
        holder.upLayout = convertView.findViewById(R.id.rl_up_list);
        holder.upCountView = convertView.findViewById(R.id.tv_up_count);
        holder.favLayout = convertView.findViewById(R.id.rl_fav_list);
        holder.favCountView = convertView.findViewById(R.id.tv_fav_count);
        holder.divider1 = (View) convertView.findViewById(R.id.v_dep1);
        holder.divider2 = (View) convertView.findViewById(R.id.v_dep2);
        holder.divider3 = (View) convertView.findViewById(R.id.v_dep3);
        holder.divider4 = (View) convertView.findViewById(R.id.v_dep4);

        try {
            holder.forwardLayout.setOnClickListener(clickListener);
            holder.commentLayout.setOnClickListener(clickListener);
            // Be-read and up slots start visible; bindJournalData may hide them again depending on
            // type and qid.
            holder.beReadLayout.setVisibility(View.VISIBLE);
            holder.upLayout.setVisibility(View.VISIBLE);
            holder.beReadLayout.setOnClickListener(clickListener);
            holder.upLayout.setOnClickListener(clickListener);
            holder.favLayout.setOnClickListener(clickListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The holder tag is what findJournalHolder looks for when handling an up tap.
        if (null != holder.journalBar) {
            holder.journalBar.setTag(holder);
        }
    }

    /**
     * False for a null object; true only when yizan is exactly 1.
     */
    public static boolean isPraised(JSONObject weiboObj) {
        return null != weiboObj && weiboObj.optInt("yizan") == 1;
    }

    @SuppressWarnings("unused")
    public static int incrementFavCount(JSONObject weiboObj) {
        int currentCount = 0;
        try {
            weiboObj.put("is_fav", 1);
            currentCount = weiboObj.optInt("fav_count", 0) + 1;
            weiboObj.put("fav_count", currentCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentCount;
    }

    @SuppressWarnings("unused")
    public static int decrementFavCount(JSONObject weiboObj) {
        int currentCount = 0;
        try {
            weiboObj.put("is_fav", 0);
            currentCount = weiboObj.optInt("fav_count", 0) - 1;
            weiboObj.put("fav_count", currentCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentCount;
    }

    /**
     * Example: up 5 becomes 6 with yizan set to 1; a missing up becomes 1.
     */
    public static int incrementUpCount(JSONObject weiboObj) {
        int currentCount = 0;
        try {
            weiboObj.put("yizan", 1);
            currentCount = weiboObj.optInt("up", 0) + 1;
            weiboObj.put("up", currentCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentCount;
    }

    /**
     * Clears yizan and subtracts one from up with no floor, so a missing up becomes -1.
     */
    public static int decrementUpCount(JSONObject weiboObj) {
        int currentCount = 0;
        try {
            weiboObj.put("yizan", 0);
            currentCount = weiboObj.optInt("up", 0) - 1;
            weiboObj.put("up", currentCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentCount;
    }

    /**
     * A null view is a no-op; in large-screen mode the animation is shortened to 100 ms.
     */
    public static void playEnlargeAnimation(Context context, View view) {
        if (null == view) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.enlarge_image_at80);
        if (BaseActivityUtils.isLargeScreenMode()) {
            animation.setDuration(100);
        }
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * Fills the bar for one item; it needs initJournalViews first and reads the JSON only through
     * optional getters, so missing keys give 0 counts.
     */
    public static void bindJournalData(Context context, Holder holder,
                                       JSONObject weiboObj, int tipCountType, boolean readOnly) {
        // Stored before the try block, so the up-tap handler sees the new value even if binding
        // stops early.
        holder.readOnly = readOnly;

        try {
            int commentCount = weiboObj.optInt("comment_count");
            // A missing or zero qid means noQid, which later hides the up slot as INVISIBLE so it
            // keeps its space.
            long qid = weiboObj.optLong("qid", 0);
            boolean noQid = qid == 0;
            int type = WeiboViewHolderUtils.getWeiboType(weiboObj);
            switch (type) {
                case 4: {
                    // apply-limited weibo: the forward slot shows the apply count
                    int applyLimit = SJ.getInt(weiboObj, "apply_limit", 0);
                    int appliedTotal = SJ.getInt(weiboObj, "applied_total", 0);

                    if (null != holder.divider2) {
                        holder.divider2.setVisibility(View.GONE);
                    }
                    holder.forwardCountView.setText(WeiboViewHolderUtils.getApplyTipText(context,
                            applyLimit, appliedTotal));
                    holder.beReadLayout.setVisibility(View.GONE);
                    break;
                }
                case 6: {
                    // favourite-count weibo: the fav slot replaces the forward slot
                    int favCount = weiboObj.has("fav_count") ? SJ.getInt(weiboObj, "fav_count",
                            0) : 0;
                    holder.forwardLayout.setVisibility(View.GONE);
                    holder.favLayout.setVisibility(View.VISIBLE);
                    String tip = context.getResources().getString(R.string.fav_tip);
                    holder.favCountView.setText(WeiboViewHolderUtils.appendCount(tip, favCount, false));
                    holder.beReadCountView.setText(WeiboViewHolderUtils.getBeReadTipText(context, weiboObj.optInt("footprint_count"), holder.readOnly));
                    holder.divider1.setVisibility(View.GONE);
                    holder.divider4.setVisibility(View.VISIBLE);
                    break;
                }
                // Restores the forward slot, fav slot and dividers to the arrangement that case 6
                // switches away from.
                default: {
                    if (null != holder.divider2) {
                        holder.divider2.setVisibility(View.VISIBLE);
                    }
                    holder.forwardLayout.setVisibility(View.VISIBLE);
                    holder.favLayout.setVisibility(View.GONE);
                    holder.divider1.setVisibility(View.VISIBLE);
                    holder.divider4.setVisibility(View.GONE);
                    int rtCount = weiboObj.optInt("rt_count");
                    holder.forwardCountView.setText(WeiboViewHolderUtils.getRepostTipText(context, rtCount));
                    holder.commentCountView.setText(WeiboViewHolderUtils.getMsgCommentText(context, commentCount));
                    // The be-read slot, up slot and third divider all follow qid; the read count
                    // is written only when a qid exists.
                    holder.beReadLayout.setVisibility(noQid ? View.INVISIBLE : View.VISIBLE);
                    holder.upLayout.setVisibility(noQid ? View.INVISIBLE : View.VISIBLE);
                    holder.divider3.setVisibility(noQid ? View.INVISIBLE : View.VISIBLE);
                    if (!noQid) {
                        holder.beReadCountView.setText(WeiboViewHolderUtils.getBeReadTipText(
                                context, weiboObj.optInt("footprint_count"), holder.readOnly));
                    }

                    // tip count type 2 puts the note detail marker on the right of the read count
                    if (2 == tipCountType) {
                        // Keeps the existing left, top and bottom drawables and swaps only the
                        // right one.
                        Drawable drawables[] = holder.beReadCountView.getCompoundDrawables();
                        Drawable rightDrawable = ContextCompat.getDrawable(context, (2
                                == tipCountType) ? R.drawable.note_detail_cur_b0
                                : R.drawable.selector_4to1_btn);
                        holder.beReadCountView.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
                                drawables[1], rightDrawable, drawables[3]);
                    }
                    break;
                }
            }

            // Runs for every type, so cases 4 and 6 get their comment text only here and the
            // default case has it written twice with the same value.
            holder.commentCountView.setText(WeiboViewHolderUtils.getMsgCommentText(context, commentCount));
            // The up slot is shown or hidden by qid for every type, including cases 4 and 6.
            holder.upLayout.setVisibility(noQid ? View.INVISIBLE : View.VISIBLE);
            if (!noQid) {
                holder.upCountView.setText(WeiboViewHolderUtils.getSayGoodTipText(context, weiboObj.optInt("up")));

                boolean praised = isPraised(weiboObj);
                int resId = praised ? R.drawable.praise_click : R.drawable.praise_normal;
                // Read-only bars skip the praise icon and always use the selector color; otherwise
                // a praised item gets orange text.
                if (!holder.readOnly) {
                    BaseActivityUtils.setDrawablesWithScale(holder.upCountView, resId, 0, 0, 0);
                }
                if (!holder.readOnly && praised) {
                    holder.upCountView.setTextColor(ContextCompat.getColor(context, R.color.orange));
                } else {
                    holder.upCountView.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_journal_toolbar_text));
                }
            }

            // The tap listener reads this tag from each slot's parent; it is set last, after all
            // counts are written.
            View v = (View) holder.forwardLayout.getParent();
            v.setTag(weiboObj);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds with tip count type 0, so the read count's right drawable is left as it is.
     */
    public static void bindJournalDataSimple(Context context, Holder holder,
                                             JSONObject weiboObj, boolean readOnly) {
        bindJournalData(context, holder, weiboObj, 0, readOnly);
    }

    /**
     * ORs forbid_rt and forbid_comment down the rt_weibo chain; a flag once true stays true.
     * Example: outer forbid_rt 0 and nested forbid_rt 1 leave forbidRt true; nested 0 cannot clear
     * an outer 1.
     */
    private static void updateForbidFlags(JSONObject weiboBase) {
        if (null != weiboBase) {
            if (!forbidRt) {
                forbidRt = weiboBase.optInt("forbid_rt", 0) == 1;
            }
            if (!forbidComment) {
                forbidComment = weiboBase.optInt("forbid_comment", 0) == 1;
            }
            if (weiboBase.has("rt_weibo")) {
                updateForbidFlags(weiboBase.optJSONObject("rt_weibo"));
            }
        }
    }

    /** Same as initJournalViews. */
    public static void init(View convertView, Holder holder, View.OnClickListener clickListener) {
        initJournalViews(convertView, holder, clickListener);
    }

    /** Same as bindJournalDataSimple. */
    public static void bind(Context context, Holder holder, JSONObject weiboObj, boolean readOnly) {
        bindJournalDataSimple(context, holder, weiboObj, readOnly);
    }

    /** Same as bindJournalData. */
    public static void bindWithType(Context context, Holder holder, JSONObject weiboObj,
                                    int tipCountType, boolean readOnly) {
        bindJournalData(context, holder, weiboObj, tipCountType, readOnly);
    }

    /** Same as incrementFavCount. */
    public static int addFav(JSONObject weiboObj) {
        return incrementFavCount(weiboObj);
    }

    /** Same as incrementFavCount. */
    public static int addFavorite(JSONObject weiboObj) {
        return incrementFavCount(weiboObj);
    }

    /** Same as decrementFavCount. */
    public static int removeFav(JSONObject weiboObj) {
        return decrementFavCount(weiboObj);
    }

    /** Same as decrementFavCount. */
    public static int removeFavorite(JSONObject weiboObj) {
        return decrementFavCount(weiboObj);
    }

    /** Same as incrementUpCount. */
    public static int addPraise(JSONObject weiboObj) {
        return incrementUpCount(weiboObj);
    }

    /** Same as decrementUpCount. */
    public static int cancelPraise(JSONObject weiboObj) {
        return decrementUpCount(weiboObj);
    }

    /**
     * Deferred handling of forward and comment taps; viewId is copied so the view itself is not
     * kept.
     */
    public static class ClickDelay extends CC.DelayTask {
        private final Context context;
        private final JSONObject weiboObj;
        private final int viewId;

        public ClickDelay(Context context, JSONObject weiboObj, View v) {
            // Passes the shared lastTask to the base delay task.
            super(context, null, false, lastTask);
            this.context = context;
            this.weiboObj = weiboObj;
            viewId = v.getId();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A non-zero result from the base task cancels the action and returns -1.
            if (super.doInBackground(params) != 0) {
                return -1;
            }

            // The flags are cleared first, because updateForbidFlags only ever sets them to true.
            forbidComment = false;
            forbidRt = false;
            updateForbidFlags(weiboObj);

            try {
                long uid = weiboObj.optLong("id");
                // forbid is true only when status exists and is not 1. Example: status 0 forbids;
                // a missing status does not.
                boolean forbid = weiboObj.has("status") && weiboObj.optInt("status", 1) != 1;
                switch (viewId) {
                    case R.id.rl_comment_list:
                        // A forbidden item opens the item view in comment mode; an allowed item
                        // with no comments goes straight to writing one; otherwise the item view
                        // opens in comment mode.
                        if (forbidComment || forbid || weiboObj.optInt("forbid_comment", 0) != 0) {
                            StartActivityUtils.openWeibo(context, weiboObj, 2);
                        } else if (weiboObj.optInt("comment_count", 0) == 0) {
                            StartActivityUtils.openWriteCommentById(context, uid);
                        } else {
                            StartActivityUtils.openWeibo(context, weiboObj, 2);
                        }
                        break;
                    case R.id.rl_forward_list:
                        // Type 7, any forbid flag or a non-zero rt_count opens the item view in
                        // forward mode; only an allowed, never-forwarded item goes to the write
                        // screen, which is passed its forbid_comment value.
                        if (SJ.getInt(weiboObj, "type") == 7) {
                            StartActivityUtils.openWeibo(context, weiboObj, 1);
                        } else if (forbidRt || forbid || weiboObj.optInt("forbid_rt", 0) != 0 || weiboObj.optInt("rt_count", 0) != 0) {
                            StartActivityUtils.openWeibo(context, weiboObj, 1);
                        } else {
                            StartActivityUtils.openWriteWeiboForbidComment(
                                    context, uid,
                                    SJ.getBoolean(weiboObj, "forbid_comment"));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
