/*
 * Backs a list of mixed feed items held as JSON objects, turning each into a row of the matching
 * kind: weibo, comment, homework, notice, note, group game, pinned top weibo, material, course
 * work or questionnaire. getItemViewType classifies an item through WeiboViewHolderUtils into a
 * code, and getView maps that code to a private builder. Each builder reuses the recycled view's
 * holder when its tag fits; otherwise it inflates a layout and sets up a new holder, and then it
 * binds the data. Click listeners for each row kind are created on first use and shared by all
 * rows of that kind. clearCache forces full rebinds, and playingHolder lets a starting voice clip
 * stop the one in the previously playing row.
 */
package com.drarotix.qun.weiboviewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.voice.WeiboVoiceView;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CommonAdapter extends FilteredAdapter
                        implements AdapterView.OnItemClickListener {
    /**
     * Passed as the view mode to WeiboItem when weibo and material rows are set up.
     */
    protected int viewMode = 0;
    /**
     * Passed to WeiboItem and to the notice binders as the list style.
     */
    protected int listStyle = 0;
    protected final Context context;
    /**
     * getItemViewType uses this to tell the user's own notices from received ones.
     */
    protected final long currentUserId;
    /**
     * When true, user icons of weibo and material rows get the "to_homepage" tag.
     */
    protected final boolean homepageEnabled;
    private View.OnClickListener barClickListener;// 点击、评论等按钮的监听
    protected View.OnClickListener commentClickListener;// 评论按钮的监听
    private View.OnClickListener recvBarClickListener;//班级点作业回复按钮的监听
    private View.OnClickListener questionClickListener;//问卷的监听器
    private String sourceTag;
    /**
     * Holder whose voice view last reported playing. It is shared by all rows, so starting a clip
     * in one row stops both voice views of the row held here.
     */
    private WeiboItem.Holder playingHolder;

    private View.OnClickListener sentBarClickListener;// 点作业发送的监听

    /**
     * Without a filter list the adapter shows every item in order, and homepage links stay off.
     */
    public CommonAdapter(final Context context, final List<JSONObject> items, final long currentUserId) {
        this.context = context;
        this.filterIndices = null;
        this.items = items;
        this.currentUserId = currentUserId;
        this.homepageEnabled = false;
        this.barClickListener = null;
    }

    public CommonAdapter(final Context context, final List<JSONObject> items,
                         final long currentUserId, final boolean homepageEnabled) {
        this.context = context;
        this.filterIndices = null;
        this.items = items;
        this.currentUserId = currentUserId;
        this.homepageEnabled = homepageEnabled;
        this.barClickListener = null;
    }

    /** Shows items through filterIndices (null shows them all, in order). */
    public CommonAdapter(final Context context, final List<Integer> filterIndices, final List<JSONObject> items,
                         final long currentUserId, final boolean homepageEnabled) {
        // Runs the four-argument constructor first and then replaces its null filter list.
        this(context, items, currentUserId, homepageEnabled);
        this.filterIndices = filterIndices;
    }


    /**
     * Main and forwarded voice views share the single playingHolder slot. Each listener stops both
     * views of the previous holder.
     */
    private void bindPlayListeners(final WeiboItem.Holder holder) {
        holder.voiceView.setOnIsPlayingListener(new WeiboVoiceView.PlayStatus() {
            @Override
            public void isPlaying() {
                if (null != playingHolder) {
                    playingHolder.voiceView.stopVoice();
                    if (null != playingHolder.rtVoiceView) {
                        playingHolder.rtVoiceView.stopVoice();
                    }
                }
                playingHolder = holder;
            }
        });
        // Rows without a forwarded voice view get only the main listener.
        if (null != holder.rtVoiceView) {
            holder.rtVoiceView.setOnIsPlayingListener(new WeiboVoiceView.PlayStatus() {
                @Override
                public void isPlaying() {
                    if (null != playingHolder) {
                        playingHolder.voiceView.stopVoice();
                        if (null != playingHolder.rtVoiceView) {
                            playingHolder.rtVoiceView.stopVoice();
                        }
                    }
                    playingHolder = holder;
                }
            });
        }
    }

    /**
     * Reuses the recycled view only when its tag is a CommentItem.Holder. Any other tag, or no
     * tag, leads to a new comment_item layout, so a view of another kind is never cast to the
     * wrong holder.
     */
    private View getCommentView(final JSONObject data, View convertView) {
        CommentItem.Holder holder = null;
        if ((convertView != null)) {
            final Object object = convertView.getTag();
            if (object != null && object instanceof CommentItem.Holder) {
                holder = (CommentItem.Holder) object;
            }
        }
        if (null == holder) {
            convertView = LayoutInflater.from(context)
                        .inflate(R.layout.comment_item ,null);
            holder = new CommentItem.Holder();
            // The comment listener is made once and shared by all comment rows.
            if (null == this.commentClickListener) {
                commentClickListener = CommentItem.createActionListener(this.context);
            }
            CommentItem.initHolderViews(convertView, holder, commentClickListener);
            convertView.setTag(holder);
            // Only new holders clear the more button's text and give it the selector_more
            // background; reused holders keep what they already have.
            holder.moreButton.setText("");
            holder.moreButton.setBackgroundResource(R.drawable.selector_more);
        }
        CommentItem.bindComment(context, holder, data, true);
        return convertView;
    }

    /**
     * A failed cast or a null tag leaves holder null, so the recycled view is replaced by a new
     * course_work_recv_item layout.
     */
    private View getCourseRecvView(final JSONObject data, View convertView) {
        HomeworkCourseRecvItem.Holder holder = null;
        if (convertView != null) {
            try {
                holder = (HomeworkCourseRecvItem.Holder) convertView.getTag();
            } catch (final Exception e) {
            }
        }
        if (null == holder) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.course_work_recv_item, null);
            holder = new HomeworkCourseRecvItem.Holder();
            if (recvBarClickListener == null) {
                recvBarClickListener = HomeworkRecvBarHolder.createClickListener(
                        this.context);
            }
            HomeworkCourseRecvItem.bindViews(convertView, holder, recvBarClickListener);
            // Each new receive holder hands the adapter's sourceTag to HomeworkRecvBarHolder.
            HomeworkRecvBarHolder.setCourseSource(getSourceTag());
            convertView.setTag(holder);

        }
        HomeworkCourseRecvItem.fillData(context, holder, data);
        return convertView;
    }

    private String getSourceTag() {
        return sourceTag;
    }

    /**
     * Uses the same reuse rule as course receive rows, with the send listener shared with homework
     * send rows.
     */
    private View getCourseSentView(final JSONObject data, View convertView) {
        HomeworkCourseSentItem.Holder holder = null;
        if (convertView != null) {
            try {
                holder = (HomeworkCourseSentItem.Holder) convertView.getTag();
            } catch (final Exception e) {
            }
        }
        if (null == holder) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.course_work_sent_item, null);
            holder = new HomeworkCourseSentItem.Holder();
            if (sentBarClickListener == null) {
                sentBarClickListener = HomeworkSentBarHolder.createBarClickListener(
                        this.context);
            }
            HomeworkCourseSentItem.bindViews(convertView, holder, sentBarClickListener);
            convertView.setTag(holder);
        }
        HomeworkCourseSentItem.fillData(context, holder, data);
        return convertView;
    }


    /**
     * Each new group game holder gets a freshly created journal click listener, unlike the shared
     * listeners of the other kinds.
     */
    private View getGroupGameView(final JSONObject data, View convertView) {
        GroupGameListItem.GroupGameHolder holder = null;
        if ((convertView != null)) {
            final Object object = convertView.getTag();
            if (object != null && object instanceof GroupGameListItem.GroupGameHolder) {
                holder = (GroupGameListItem.GroupGameHolder) object;
            }
        }
        if (null == holder) {
            holder = new GroupGameListItem.GroupGameHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_game_item, null);
            GroupGameListItem.bindViews(convertView,holder,JournalBarHolder.createJournalClickListener(context));
            convertView.setTag(holder);
        }
        GroupGameListItem.bindData(context, holder, data);
        return convertView;
    }

    /**
     * Material rows follow the same localid and qid rules as getWeiboView, but without the bar
     * listener or voice listeners.
     */
    private View getMaterialView(JSONObject data, View convertView) {
        WeiboItem.Holder holder = null;
        if (convertView != null) {
            try {
                holder = (WeiboItem.Holder) convertView.getTag();
            } catch (final Exception e) {
            }
        }
        if (null == holder) {
            convertView = LayoutInflater.from(context).inflate(R.layout.material_list_item, null);
            holder = new WeiboItem.Holder();
            holder.weiboCtime = 0;
            WeiboItem.initViewsWithType(convertView, holder, viewMode, this.listStyle);
            if (homepageEnabled) {
                holder.userIcon.setTag(R.id.tag_user_icon, "to_homepage");
            }
            convertView.setTag(holder);
        }

        if (data.has("localid")) {
            final long ctime = data.optLong("localid", 0);
            if (holder.weiboCtime == ctime && 0 != ctime) {
                WeiboItem.bindUploadState(holder, data, ctime);
            } else {
                WeiboItem.bindJournalItem(context, holder, data);
                holder.weiboCtime = ctime;
            }
        } else {
            WeiboItem.bindJournalItem(context, holder, data);
            holder.weiboCtime = 0;
        }

        try {
            final View journalBtnBar = holder.journalBar.journalBar;
            final long qid = data.optLong("qid");
            journalBtnBar.setVisibility(qid > 0 ? View.VISIBLE : View.GONE);
        } catch (final NullPointerException e) {
        }
        return convertView;
    }


    /**
     * Reuses any non-null convertView and casts its tag without a check, relying on the list
     * offering only views of the same type. The layout is inflated with the font scale applied.
     */
    private View getNoteView(final JSONObject data, View convertView) {
        MyNoteItem.ViewHolder holder = null;
        if (null == convertView) {
            holder = new MyNoteItem.ViewHolder();
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.my_note_list_item, null);
            MyNoteItem.bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (MyNoteItem.ViewHolder) convertView.getTag();
        }

        MyNoteItem.bind(context, holder, data);
        return convertView;
    }

    /**
     * Inflates against the parent without attaching, so the row gets its layout params from the
     * list. A recycled view is passed straight to NoticeRecvItem6.bind, since the list offers only
     * views of the same type, 5 or 7.
     */
    private View getNoticeRecvView(final JSONObject data, View convertView, ViewGroup parentView,int position) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_recv_item6, parentView,false);
        }

        NoticeRecvItem6.bind(convertView, data, listStyle);
        return convertView;
    }

    /**
     * Works like the receive-notice builder, for own notices (type 4) and the notice_sent_item6
     * layout.
     */
    private View getNoticeSentView(final JSONObject data, View convertView, ViewGroup parentView,int position) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_sent_item6, parentView,false);
        }

        NoticeSentItem6.bind(convertView, data, listStyle);
        return convertView;
    }

    /**
     * Uses the same instanceof reuse rule as comment rows.
     */
    private View getQuestionView(final JSONObject data, View convertView) {

        QuestionnaireItem.QuestionHolder holder = null;
        if ((convertView != null)) {
            final Object object = convertView.getTag();
            if (object != null && object instanceof QuestionnaireItem.QuestionHolder) {
                holder = (QuestionnaireItem.QuestionHolder) object;
            }
        }
        if (null == holder) {
            holder = new QuestionnaireItem.QuestionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.questionnaire_weibo_item, null);
            QuestionnaireItem.bindViews(convertView,holder, questionClickListener);
            convertView.setTag(holder);
        }
        QuestionnaireItem.bind(context,holder,data);
        return convertView;
    }

    /**
     * Pinned top items get their own layout and holder setup and are bound only with bindTopWeibo;
     * no listeners are attached here.
     */
    private View getWeiboTopView(final JSONObject data, View convertView) {
        WeiboItem.Holder holder = null;
        if (convertView != null) {
            try {
                holder = (WeiboItem.Holder) convertView.getTag();
            } catch (final Exception e) {
            }
        }
        if (null == holder) {
            convertView = LayoutInflater.from(context).inflate(R.layout.weibo_top_list_item, null);
            holder = new WeiboItem.Holder();
            WeiboItem.initTopViews(convertView, holder);
            convertView.setTag(holder);
        }
        WeiboItem.bindTopWeibo(context, holder, data);
        return convertView;
    }

    /**
     * Default builder, also used for null data and for codes 0 and 14. New holders get the shared
     * journal bar listener and the voice listeners from bindPlayListeners.
     */
    private View getWeiboView(final JSONObject data, View convertView) {
        WeiboItem.Holder holder = null;
        if (convertView != null) {
            try {
                holder = (WeiboItem.Holder) convertView.getTag();
            } catch (final Exception e) {
            }
        }
        if (null == holder) {
            convertView = LayoutInflater.from(context).inflate(R.layout.weibo_item, null);
            holder = new WeiboItem.Holder();
            holder.weiboCtime = 0;
            if (null == this.barClickListener) {
                barClickListener = JournalBarHolder.createJournalClickListener(this.context);
            }
            WeiboItem.initJournalViewsWithType(convertView, holder,
                    viewMode, barClickListener, this.listStyle);
            bindPlayListeners(holder);
            if (homepageEnabled) {
                holder.userIcon.setTag(R.id.tag_user_icon, "to_homepage");
            }
            convertView.setTag(holder);
        }

        // When the holder already shows the same non-zero localid, only bindUploadState runs;
        // otherwise the full item is bound and its localid stored. For example, localid 42 on a
        // fresh holder binds in full and stores 42, and the next call with 42 only calls
        // bindUploadState.
        if (data.has("localid")) {
            final long ctime = data.optLong("localid", 0);
            if (holder.weiboCtime == ctime && 0 != ctime) {
                WeiboItem.bindUploadState(holder, data, ctime);
            } else {
                WeiboItem.bindJournalItem(context, holder, data);
                holder.weiboCtime = ctime;
            }
        } else {
            // Items without a localid always bind in full and reset weiboCtime to 0, so a later
            // item with a localid is never taken for the one shown.
            WeiboItem.bindJournalItem(context, holder, data);
            holder.weiboCtime = 0;
        }

        // The button bar is shown only for items with a positive qid. A holder without a journal
        // bar throws NullPointerException here, which is ignored.
        try {
            final View journalBtnBar = holder.journalBar.journalBar;
            final long qid = data.optLong("qid");
            journalBtnBar.setVisibility(qid > 0 ? View.VISIBLE : View.GONE);
        } catch (final NullPointerException e) {
        }
        return convertView;
    }

    private View getHomeworkRecvView(final JSONObject data, View convertView) {
        HomeworkRecvItem.Holder holder = null;
        if (convertView != null) {
            try {
                holder = (HomeworkRecvItem.Holder) convertView.getTag();
            } catch (final Exception e) {
            }
        }
        if (null == holder) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_recv_item, null);
            holder = new HomeworkRecvItem.Holder();
            if (recvBarClickListener == null) {
                recvBarClickListener = HomeworkRecvBarHolder.createClickListener(this.context);
            }
            HomeworkRecvItem.bindViews(convertView, holder, recvBarClickListener);
            HomeworkRecvBarHolder.setCourseSource(getSourceTag());
            convertView.setTag(holder);

        }
        HomeworkRecvItem.fillData(context, holder, data);
        return convertView;
    }


    private View getHomeworkSentView(final JSONObject data, View convertView) {
        HomeworkSentItem.Holder holder = null;
        if (convertView != null) {
            try {
                holder = (HomeworkSentItem.Holder) convertView.getTag();
            } catch (final Exception e) {
            }
        }
        if (null == holder) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_sent_item, null);
            holder = new HomeworkSentItem.Holder();
            if (sentBarClickListener == null) {
                sentBarClickListener = HomeworkSentBarHolder.createBarClickListener(this.context);
            }
            HomeworkSentItem.bindSentViews(convertView, holder, sentBarClickListener);
            convertView.setTag(holder);
        }
        HomeworkSentItem.bindSentData(context, holder, data);
        return convertView;
    }

    @Override
    public int getCount() {
        // With a filter list the count comes from FilteredAdapter. Otherwise it is the item count,
        // or 0 when ValueUtil.isNonEmptyList rejects items.
        if (null != filterIndices) {
            return super.getCount();
        }
        if (ValueUtil.isNonEmptyList(items)) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        // Negative and out-of-range positions give null, which getView passes to getWeiboView.
        if (position < 0) {
            return null;
        }

        if (null != filterIndices){
            return super.getItem(position);
        }

        if (ValueUtil.isNonEmptyList(items)) {
            if(position < items.size()){
                return items.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * The top check comes first and gives 9 whatever the weibo type. Otherwise weibo types map as
     * follows: 1 gives 1 (comment), 2 gives 4, 5 or 7 (notice), 3 and 8 give 2 or 3 (homework), 4
     * gives 8 (group game), 7 gives 10 (material), 11 gives 11 or 12 (course work), 13 gives 13
     * (questionnaire) and 14 gives 14. Any other type, or any exception, gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        int ret = 0;
        try {
            final JSONObject data = (JSONObject) getItem(position);
            if (WeiboViewHolderUtils.isTop(data)) {
                ret = 9;
            } else {
                int type = WeiboViewHolderUtils.getWeiboType(data);
                switch (type) {
                    case 1:
                        ret = 1;
                        break;
                    case 2:
                        // For example, a type 2 item from another user with signed 1 gives 5, and
                        // an unsigned one gives 7; both use the notice receive row.
                        if (WeiboViewHolderUtils.isOwnWeibo (data, currentUserId)) {
                            ret = 4;
                        } else if (data.optInt("signed", 0) == 1) {
                            ret = 5;
                        } else {
                            ret = 7;
                        }
                        break;
                    case 3:
                    case 8:
                        // Members that pass isManageableQunMember get the send-side row (2) and
                        // the others the receive side (3).
                        if (WeiboViewHolderUtils.isManageableQunMember(data)) {
                            ret = 2;
                        } else {
                            ret = 3;
                        }break;
                    case 4:
                        ret = 8;
                        break;
                    case 7:
                        ret = 10;
                        break;
                    case 11:
                        if (WeiboViewHolderUtils.isManageableQunMember(data)) {
                            ret = 11;
                        } else {
                            ret = 12;
                        }
                        break;
                    case 13:
                        ret = 13;
                        break;
                    case 14:
                        ret = 14;
                        break;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /** Holders already made to rebind since the last clearCache(). */
    private final java.util.Set<Object> reboundHolders =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Object, Boolean>());
    /**
     * Once set, every recycled holder is reset at most once per clearCache call, tracked in
     * reboundHolders. That set holds holders weakly, so holders of discarded views can still be
     * garbage collected.
     */
    private boolean cacheCleared;

    /**
     * Makes each row bind again in full from its JSON the next time it is shown: WeiboItem skips
     * the rebind of a row whose holder already shows the same id and utime, so an edited count
     * (e.g. fav_count) would otherwise not show.
     */
    public void clearCache() {
        cacheCleared = true;
        reboundHolders.clear();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final JSONObject data = (JSONObject) getItem(position);

        // add returns true only the first time a holder is seen after clearCache, so each holder
        // has weiboId and utime zeroed once and then binds in full. Later reuses keep WeiboItem's
        // skip.
        if (cacheCleared && convertView != null && convertView.getTag() instanceof WeiboItem.BaseHolder
                && reboundHolders.add(convertView.getTag())) {
            WeiboItem.BaseHolder holder = (WeiboItem.BaseHolder) convertView.getTag();
            holder.weiboId = 0;
            holder.utime = 0;
        }

        // A null item from a bad position still yields a weibo row, bound with null data.
        if (data == null) {
            return getWeiboView(data, convertView);
        }

        // Codes 5 and 7 share the notice receive row, while 0, 14 and any unmatched code fall to
        // the weibo row.
        switch (getItemViewType(position)) {
            case 1:
                return getCommentView(data, convertView);
            case 2:
                return getHomeworkSentView(data, convertView);
            case 3:
                return getHomeworkRecvView(data, convertView);
            case 4:
                return getNoticeSentView(data, convertView,parent,position);
            case 5:
            case 7:
                return getNoticeRecvView(data, convertView,parent,position);
            case 6:
                return getNoteView(data, convertView);
            case 8:
                return getGroupGameView(data,convertView);
            case 9:
                return getWeiboTopView(data, convertView);
            case 10:
                return getMaterialView(data, convertView);
            case 11:
                return getCourseSentView(data, convertView);
            case 12:
                return getCourseRecvView(data, convertView);
            case 13:
                return getQuestionView(data, convertView);
            default:
                return getWeiboView(data, convertView);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed 14, the largest code getItemViewType returns, because the list indexes its
        // recycle bins by these codes.
        return 15;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            final WeiboItem.Holder holder = (WeiboItem.Holder) view.getTag();
            JSONObject data =  holder.journalData;
            if (null == data) {
                final View v = holder.journalBar.journalBar;
                data = (JSONObject) v.getTag();
            }
            if ((data.has("localid") && data.optLong("localid") > 0))
                return;
            StartActivityUtils.openWeiboByType(context, data);
            Log.i("onCLick", "onItemClick");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
