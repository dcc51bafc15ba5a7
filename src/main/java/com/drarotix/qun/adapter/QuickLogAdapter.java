/*
 * Renders timeline entries held as JSON objects in one of four row layouts, picked per position
 * from the weibo type that WeiboViewHolderUtils reports for the entry. getView asks
 * getItemViewType for the row kind and hands the entry to the matching bind method. Each bind
 * method inflates its layout only when no view is recycled, keeps the child views in a holder set
 * as the view's tag, and fills that holder from the entry. The constructor writes the inherited
 * filterIndices and items fields directly. Mode 1 turns on single mode, which changes both the
 * type mapping and whether the source name and label show.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.weiboviewholder.GroupGameListItem;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;
import com.drarotix.qun.weiboviewholder.QuestionnaireItem;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams") public final class QuickLogAdapter extends FilteredAdapter {
    private final Context context;
    /**
     * Worked out once in the constructor from mode, so type 6 rows and the source labels follow
     * the mode given at construction.
     */
    private final boolean isSingleMode;
    private int mode;

    public QuickLogAdapter(Context context, List filterIndices, List items, int mode) {
        this.context = context;
        this.filterIndices = filterIndices;
        this.items = items;
        this.mode = mode;
        this.isSingleMode = mode == 1;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType may return 3 in either mode
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: weibo type 4 gives 1 (group game), 14 gives 3 (questionnaire), 6 gives 2 (weibo
        // layout), or 0 in single mode, and every other type gives 0 (quick log). For example, a
        // type 6 entry with mode 1 is drawn by bindQuickLogView.
        JSONObject item = (JSONObject) getItem(position);
        int weiboType = WeiboViewHolderUtils.getWeiboType(item);
        if (weiboType != 4) {
            if (weiboType != 6) {
                return weiboType != 14 ? 0 : 3;
            }
            return this.isSingleMode ? 0 : 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        JSONObject item = (JSONObject) getItem(position);
        int itemViewType = getItemViewType(position);
        // Type 0 falls through to the quick-log binder at the end, and 1, 2 and 3 go to their own
        // binders. Any other value returns the supplied view untouched.
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                if (itemViewType == 2) {
                    itemView = bindWeiboView(item, view);
                } else if (itemViewType != 3) {
                    return view;
                } else {
                    itemView = bindQuestionnaireView(item, view);
                }
            } else {
                itemView = bindGroupGameView(item, view);
            }
            return itemView;
        }
        return bindQuickLogView(item, view);
    }

    /**
     * Binds a quick-log row. The source name and label visibility is set only when the view is
     * first inflated, because it depends only on the fixed single mode. Any NullPointerException
     * raised while binding is printed, and the partly bound view is still returned.
     */
    private View bindQuickLogView(JSONObject item, View view) {
        WeiboItem.Holder holder;
        int visibility = View.VISIBLE;
        if (view == null) {
            holder = new WeiboItem.Holder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.quicklog_timeline_item, null);
            WeiboItem.initJournalViews(view, holder, 0, JournalBarHolder.createJournalClickListener(this.context));
            // The two source views are optional in the layout, so they are changed only when both
            // exist.
            if (!(holder.qunSourceName == null || holder.qunSourceLabel == null)) {
                holder.qunSourceName.setVisibility(this.isSingleMode ? View.VISIBLE : View.INVISIBLE);
                holder.qunSourceLabel.setVisibility(this.isSingleMode ? View.VISIBLE : View.INVISIBLE);
            }
            view.setTag(holder);
        } else {
            holder = (WeiboItem.Holder) view.getTag();
        }
        try {
            if (item != null) {
                WeiboItem.bindJournalItem(this.context, holder, item);
                // optLong yields 0 for a missing or non-numeric "id", so such entries show no send
                // time.
                if (item.optLong("id") <= 0) {
                    holder.sendTime.setVisibility(View.GONE);
                } else {
                    holder.sendTime.setVisibility(View.VISIBLE);
                }
            }
            // An entry whose "type" is 1 never shows the journal bar. Otherwise the bar shows only
            // for a positive "qid".
            if (SJ.getInt(item, "type") == 1) {
                (holder.journalBar.journalBar).setVisibility(View.GONE);
            } else {
                View journalBarView = holder.journalBar.journalBar;
                if (item.optLong("qid") <= 0) {
                    visibility = View.GONE;
                }
                journalBarView.setVisibility(visibility);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Works like bindQuickLogView but uses the weibo_item layout and always hides the source name
     * and label. The journal bar depends only on "qid" here.
     */
    private View bindWeiboView(JSONObject item, View view) {
        WeiboItem.Holder holder;
        if (view == null) {
            holder = new WeiboItem.Holder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.weibo_item, null);
            WeiboItem.initJournalViews(view, holder, 0, JournalBarHolder.createJournalClickListener(this.context));
            if (!(holder.qunSourceName == null || holder.qunSourceLabel == null)) {
                holder.qunSourceName.setVisibility(View.INVISIBLE);
                holder.qunSourceLabel.setVisibility(View.INVISIBLE);
            }
            view.setTag(holder);
        } else {
            holder = (WeiboItem.Holder) view.getTag();
        }
        try {
            if (item != null) {
                WeiboItem.bindJournalItem(this.context, holder, item);
                if (item.optLong("id") <= 0) {
                    holder.sendTime.setVisibility(View.GONE);
                } else {
                    holder.sendTime.setVisibility(View.VISIBLE);
                }
            }
            (holder.journalBar.journalBar).setVisibility(item.optLong("qid") <= 0 ? View.GONE : View.VISIBLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Delegates view lookup and data binding to GroupGameListItem. No exception is caught here,
     * unlike the other binders.
     */
    private View bindGroupGameView(JSONObject item, View view) {
        GroupGameListItem.GroupGameHolder groupGameHolder;
        if (view == null) {
            groupGameHolder = new GroupGameListItem.GroupGameHolder();
            view = BaseActivityUtils.inflate(this.context, R.layout.group_game_timeline_item, null);
            GroupGameListItem.bindViews(view, groupGameHolder, JournalBarHolder.createJournalClickListener(this.context));
            view.setTag(groupGameHolder);
        } else {
            groupGameHolder = (GroupGameListItem.GroupGameHolder) view.getTag();
        }
        GroupGameListItem.bindData(this.context, groupGameHolder, item);
        return view;
    }

    /**
     * Reuses the recycled view only when its tag is a QuestionHolder. A missing view or a tag of
     * any other kind leads to a fresh inflate.
     */
    private View bindQuestionnaireView(JSONObject item, View view) {
        QuestionnaireItem.QuestionHolder questionHolder;
        if (view == null) {
            questionHolder = null;
        } else {
            Object tag = view.getTag();
            questionHolder = (tag == null || !(tag instanceof QuestionnaireItem.QuestionHolder)) ? null : (QuestionnaireItem.QuestionHolder) tag;
        }
        if (questionHolder == null) {
            questionHolder = new QuestionnaireItem.QuestionHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.questionnaire_old_weibo_item, null);
            QuestionnaireItem.bindViews(view, questionHolder, JournalBarHolder.createJournalClickListener(this.context));
            view.setTag(questionHolder);
        }
        QuestionnaireItem.bind(this.context, questionHolder, item);
        return view;
    }
}
