/*
 * Binds rows of a chat message cursor to list item views. Each message is drawn either as a plain
 * text row or as a card with top, middle and bottom sections. newView builds only the row shell
 * and its ViewsHolder. The card layout is inflated the first time a row needs it, added inside the
 * row and kept in ViewsHolder.contentView, with its own ViewItemHolder stored as the card's tag.
 * bindView reads a ChatData through the shared ChatSendMgr, picks text or card, and setActiveView
 * toggles which one is visible, so a recycled row can switch between the two forms.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.chat.deliverparams.MsgAdapterPortParamBean;
import com.drarotix.qun.activity.classCenter.chat.utils.ItemMiddleInnerViewUtil;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONException;

@SuppressLint("InflateParams")
class ChatAdapter extends XnwCursorAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final ChatSendMgr sendMgr;
    private ChatData currentData;
    /**
     * The first parent passed to newView; later calls do not replace it.
     */
    private ViewGroup parentGroup;
    /**
     * Each card captures this listener once, when it is inflated, so setting a new listener later
     * does not reach cards that were already built.
     */
    private View.OnClickListener itemClickListener;

    /**
     * Context and send manager come from the bean; a null bean.sendMgr makes getCount report zero
     * rows.
     */
    ChatAdapter(Cursor c, MsgAdapterPortParamBean bean) {
        super(bean.context, c, true);
        context = bean.context;
        inflater = LayoutInflater.from(context);
        sendMgr = bean.sendMgr;
        currentData = null;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        // A JSONException leaves data null, and the check below turns that into a logged early
        // return, so the recycled view keeps whatever it showed before.
        ChatData data = null;
        try {
            data = sendMgr.readChatData(cursor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The position is read before any binding so bindTime can tell row 0 from later rows.
        int i = cursor.getPosition();

        if (data == null) {
            AppUtils.logError("Qun", getClass().getName() + " data is null");
            return;
        }
        // A view that newView did not build carries no ViewsHolder tag and is left unbound.
        ViewsHolder holder = view != null ? (ViewsHolder) view.getTag() : null;
        if (holder == null) {
            return;
        }

        // This fresh holder is filled only when the card is inflated for the first time; otherwise
        // getOrCreateItemHolder returns the holder stored on the card and this object is dropped.
        ViewItemHolder itemHolder = new ViewItemHolder();

        // Types 13 and 14 always use the card view. Any other type with sendGid <= 0, or with a
        // "recall" content type, is drawn as a plain text row. Other types with a positive sendGid
        // fall through to the card view, which is inflated and shown as for types 13 and 14.
        long sendGid = data.getSendGid();
        // Example: type 5 with sendGid 0 becomes a text row; type 5 with sendGid 7 and contentType
        // "text" becomes a card bound by bindUnknownItem; type 14 with sendGid 0 still gets the
        // full sectioned card.
        int type = data.getType();
        if (type == 13) {
            itemHolder = getOrCreateItemHolder(holder, itemHolder);
            setActiveView(holder, holder.contentView);
        } else if (type == 14) {
            itemHolder = getOrCreateItemHolder(holder, itemHolder);
            setActiveView(holder, holder.contentView);
        } else {
            if (sendGid <= 0 || "recall".equals(data.contentType)) {
                bindTextItem(view, data, holder);
                return;
            }
            itemHolder = getOrCreateItemHolder(holder, itemHolder);
            setActiveView(holder, holder.contentView);
        }
        // Every path that reaches here has filled itemHolder through getOrCreateItemHolder, so
        // bindTime and the binders below can use its fields.
        bindTime(cursor, data, i, itemHolder);
        // Only type 14 gets top, middle and bottom sections from its fields; type 13 and other
        // card types show just their raw content.
        if (type == 14) {
            bindItemContent(data, itemHolder);
        } else {
            bindUnknownItem(data, itemHolder);
        }
    }

    @Override
    public int getCount() {
        // The row count comes from the send manager, which is given the current cursor, so it can
        // differ from the cursor's own row count.
        return null == sendMgr ? 0 : sendMgr.getCountWithPending(getCursor());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        if (parentGroup == null) {
            parentGroup = parent;
        }
        View view = null;
        try {
            // A null cursor gives a null view. If an exception is caught after inflation, the view
            // is returned without a tag and bindView skips it.
            if (cursor == null) {
                AppUtils.logError("Qun", getClass().getName() + " data is null");
                return null;
            }
            // Inflated without a parent, so layout attributes on the layout's root are not applied
            // and the list supplies default layout params; only the row shell is built here.
            view = inflater.inflate(R.layout.msg_send_list_center_item, null);
            final ViewsHolder holder = new ViewsHolder();
            holder.rootLayout = view.findViewById(R.id.rl_root);
            holder.timeView = view.findViewById(R.id.msg_show_sendtime);
            holder.systemLayout = view.findViewById(R.id.ll_system_msg);
            holder.textView = view.findViewById(R.id.msg_show_text);
            // The text row scales its font against the list, while the card views are scaled with
            // no parent in applyFontSize.
            BaseActivityUtils.applyFontScale(holder.textView, parent);
            holder.lastTime = 0;
            view.setTag(holder);
        } catch (NullPointerException | IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Call this before rows are first bound as cards, because each card copies the listener when
     * it is inflated.
     */
    void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The top section is shown when any one of the three top strings is non-empty.
     */
    private boolean hasTopContent(ChatData data) {
        return ValueUtil.isNotEmpty(data.topTitle)
                || ValueUtil.isNotEmpty(data.topTime)
                || ValueUtil.isNotEmpty(data.topRight);

    }

    /**
     * middleSubTitle alone does not count: a card with only a subtitle hides the whole middle
     * block.
     */
    private boolean hasMiddleContent(ChatData data) {
        return ValueUtil.isNotEmpty(data.middleTitle)
                || ValueUtil.isNonEmptyArrayList(data.middleInnerList);
    }

    /**
     * Twelve bizType values make a card clickable; an empty bizType and any other value return
     * false.
     */
    private boolean isClickableType(ChatData data) {
        if (ValueUtil.isNotEmpty(data.bizType)) {
            switch (data.bizType) {
                case "trial":
                case "course":
                case "activity":
                case "course_unit":
                case "course_chapter":
                case "series_course":
                case "quan_delivery":
                case "quan_lose":
                case "send_study_report":
                case "send_study_report_detail":
                case "comment":
                case "unit_buy_remind":
                    return true;
            }
        }
        return false;
    }

    /**
     * The card fills the row's width and wraps its content height.
     */
    private void addItemView(ViewGroup root, View itemView) {
        root.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bindTextItem(View view, ChatData message, ViewsHolder holder) {
        // Passing null shows the system text layout and hides this row's card, if it has one.
        setActiveView(holder, null);
        String sendTimeText = TimeUtil.getChatTimeTip(message.getSendTime());
        // An empty time tip hides the time line instead of showing a blank one.
        if (!"".equals(sendTimeText)) {
            holder.timeView.setText(sendTimeText);
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        String msgText = message.getContent();
        boolean isRecallMsg = "recall".equals(message.contentType);
        // Only a recall sent by the logged-in user is replaced with the recall_a_msg text; a
        // recall from anyone else shows its content as stored.
        if (isRecallMsg && message.sendGid == AppUtils.getLoginUid()) {
            msgText = context.getResources().getString(R.string.recall_a_msg);
        }
        holder.textView.setText(msgText);

        // Only text rows write lastTime, using the message's server id.
        holder.lastTime = message.getSrvId();
        if (view != null) {
            view.setTag(holder);
        }
    }

    private void bindItemContent(final ChatData data, final ViewItemHolder itemHolder) {
        bindItemSections(data, itemHolder);
    }

    /**
     * Each section's visibility is set on every bind, because a card is reused and may still show
     * sections from the row it showed before.
     */
    private void bindItemSections(final ChatData data, final ViewItemHolder itemHolder) {
        if (hasTopContent(data)) {
            itemHolder.topLayout.setVisibility(View.VISIBLE);
            bindTopSection(data, itemHolder);
        } else {
            itemHolder.topLayout.setVisibility(View.GONE);
        }
        if (hasMiddleContent(data)) {
            itemHolder.middleLayout.setVisibility(View.VISIBLE);
            bindMiddleSection(data, itemHolder);
        } else {
            itemHolder.middleLayout.setVisibility(View.GONE);
        }
        if (isClickableType(data)) {
            itemHolder.bottomLayout.setVisibility(View.VISIBLE);
            bindClickTag(data, itemHolder);
        } else {
            // The action tag is reset to an empty string; otherwise a reused card that was
            // clickable before would keep its jump marker.
            itemHolder.itemLayout.setTag(R.id.launch_product_query, "");
            itemHolder.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This runs whenever hasTopContent is true, so the title view is shown even when only time or
     * right text exists. The unknown-content view is hidden because bindUnknownItem may have shown
     * it on this card.
     */
    private void bindTopSection(final ChatData data, final ViewItemHolder itemHolder) {
        itemHolder.topTitleView.setVisibility(View.VISIBLE);
        itemHolder.topUnknownView.setVisibility(View.GONE);
        itemHolder.topTitleView.setText(data.topTitle);
        if (ValueUtil.isNotEmpty(data.topTime)) {
            itemHolder.topTimeView.setVisibility(View.VISIBLE);
            itemHolder.topTimeView.setText(data.topTime);
        } else {
            itemHolder.topTimeView.setVisibility(View.GONE);
        }
        if (ValueUtil.isNotEmpty(data.topRight)) {
            itemHolder.topRightView.setVisibility(View.VISIBLE);
            itemHolder.topRightView.setText(data.topRight);
        } else {
            itemHolder.topRightView.setVisibility(View.GONE);
        }
    }

    private void bindMiddleSection(final ChatData data, final ViewItemHolder itemHolder) {
        if (!ValueUtil.isNotEmpty(data.middleTitle)) {
            itemHolder.middleTitleView.setVisibility(View.GONE);
        } else {
            itemHolder.middleTitleView.setVisibility(View.VISIBLE);
            itemHolder.middleTitleView.setText(data.middleTitle);
        }
        if (!ValueUtil.isNotEmpty(data.middleSubTitle)) {
            itemHolder.middleSubTitleView.setVisibility(View.GONE);
        } else {
            itemHolder.middleSubTitleView.setVisibility(View.VISIBLE);
            itemHolder.middleSubTitleView.setText(data.middleSubTitle);
        }

        // The inner rows are handed to ItemMiddleInnerViewUtil together with the card's inner
        // container.
        ItemMiddleInnerViewUtil.bindMiddleInner(data, itemHolder.middleInnerLayout);
    }

    /**
     * The keyed tag marks the action and the plain tag carries the ChatData. Both sit on
     * itemLayout, the view that holds itemClickListener, so a click handler can read them from the
     * clicked view.
     */
    private void bindClickTag(final ChatData data, final ViewItemHolder itemHolder) {
        itemHolder.itemLayout.setTag(R.id.launch_product_query, "jump_course_or_activity_detail");
        itemHolder.itemLayout.setTag(data);
    }

    /**
     * The send time is shown on every card whose layout has the time view; it is not compared with
     * neighbouring rows.
     */
    private void bindTime(Cursor cursor, final ChatData data, int i, ViewItemHolder itemHolder) {
        final long currentSendTime = data.getSendTime();

        if (null != itemHolder.sendTimeView) {
            // step back and forth again, leaving the cursor where it was
            if (i > 0 && cursor.moveToPrevious()) {
                cursor.moveToNext();
            }

            itemHolder.sendTimeView.setVisibility(View.VISIBLE);
            itemHolder.sendTimeView.setText(TimeUtil.getChatTime(currentSendTime));
        }
    }

    /**
     * Shows only the raw content text in the top area and hides every other view. The action tag
     * is cleared, so the card carries no jump target even though the click listener stays
     * attached.
     */
    private void bindUnknownItem(ChatData message, ViewItemHolder itemHolder) {
        itemHolder.topLayout.setVisibility(View.VISIBLE);
        itemHolder.middleLayout.setVisibility(View.GONE);
        itemHolder.bottomLayout.setVisibility(View.GONE);
        itemHolder.topUnknownView.setVisibility(View.VISIBLE);
        itemHolder.topTitleView.setVisibility(View.GONE);
        itemHolder.topUnknownView.setText(message.content);
        itemHolder.topTimeView.setVisibility(View.GONE);
        itemHolder.topRightView.setVisibility(View.GONE);
        itemHolder.itemLayout.setTag(R.id.launch_product_query, "");
    }

    private void setActiveView(ViewsHolder holder, View view) {
        // timeView belongs to the text form and is hidden whenever a card is shown; with a null
        // view its visibility is left for bindTextItem to set.
        if (null != view) {
            holder.timeView.setVisibility(View.GONE);
        }
        holder.systemLayout.setVisibility(null == view ? View.VISIBLE : View.GONE);
        // Before a row's first card bind, contentView is null and only the system layout is
        // toggled.
        if (holder.contentView != null) {
            if (view == holder.contentView) {
                holder.contentView.setVisibility(View.VISIBLE);
            } else {
                holder.contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the card at most once per row view: it is inflated, added to rootLayout, its views
     * are looked up, and the holder is stored as the card's tag. Later calls return that stored
     * holder and ignore the argument.
     */
    private ViewItemHolder getOrCreateItemHolder(final ViewsHolder holder, ViewItemHolder itemHolder) {
        if (holder.contentView == null) {
            holder.contentView = inflater.inflate(R.layout.msg_send_list_left_item_class_center, null);
            addItemView(holder.rootLayout, holder.contentView);

            itemHolder.historyTipView = holder.contentView.findViewById(R.id.in_history_msg_tip);
            itemHolder.sendTimeView = holder.contentView.findViewById(R.id.msg_show_sendtime);
            itemHolder.itemLayout = holder.contentView.findViewById(R.id.ll_item_chat_class_center);
            itemHolder.topLayout = holder.contentView.findViewById(R.id.rl_top_layout);
            itemHolder.middleLayout = holder.contentView.findViewById(R.id.rl_middle_layout);
            itemHolder.bottomLayout = holder.contentView.findViewById(R.id.rl_bottom_layout);
            itemHolder.middleInnerLayout = holder.contentView.findViewById(R.id.ll_middle_inner_layout);
            itemHolder.topTitleView = holder.contentView.findViewById(R.id.tv_top_title);
            itemHolder.topUnknownView = holder.contentView.findViewById(R.id.tv_top_unknown_content);
            itemHolder.topRightView = holder.contentView.findViewById(R.id.tv_top_right);
            itemHolder.topTimeView = holder.contentView.findViewById(R.id.tv_top_time);
            itemHolder.middleTitleView = holder.contentView.findViewById(R.id.tv_middle_title);
            itemHolder.middleSubTitleView = holder.contentView.findViewById(R.id.tv_middle_sub_title);
            itemHolder.bottomTitleView = holder.contentView.findViewById(R.id.tv_bottom_title);

            // The listener is captured here, at inflation, and is not refreshed when
            // setItemClickListener is called later.
            itemHolder.itemLayout.setOnClickListener(itemClickListener);
            applyFontSize(itemHolder);
            holder.contentView.setTag(itemHolder);
            return itemHolder;
        } else {
            return (ViewItemHolder) holder.contentView.getTag();
        }
    }

    /**
     * Runs once per card, at inflation, so font scaling is not applied again on rebinds.
     */
    private void applyFontSize(ViewItemHolder itemHolder) {
        BaseActivityUtils.applyFontScale(itemHolder.sendTimeView, null);
        BaseActivityUtils.applyFontScale(itemHolder.topTitleView, null);
        BaseActivityUtils.applyFontScale(itemHolder.topUnknownView, null);
        BaseActivityUtils.applyFontScale(itemHolder.topRightView, null);
        BaseActivityUtils.applyFontScale(itemHolder.middleTitleView, null);
        BaseActivityUtils.applyFontScale(itemHolder.middleSubTitleView, null);
        BaseActivityUtils.applyFontScale(itemHolder.middleInnerLayout, null);
        BaseActivityUtils.applyFontScale(itemHolder.bottomTitleView, null);
    }

    /**
     * Per-row state, stored as the row view's tag by newView; contentView stays null until the row
     * first shows a card.
     */
    private final class ViewsHolder {
        RelativeLayout rootLayout;
        TextView timeView;
        TextView textView;

        LinearLayout systemLayout;

        View contentView;

        long lastTime;
    }

    /**
     * Views of the card layout, looked up once at inflation and stored as the card view's tag.
     */
    private final class ViewItemHolder {
        View historyTipView;
        TextView sendTimeView;
        RelativeLayout topLayout;
        RelativeLayout middleLayout;
        LinearLayout itemLayout;
        RelativeLayout bottomLayout;
        LinearLayout middleInnerLayout;
        TextView topTitleView;
        TextView topUnknownView;
        TextView topRightView;
        TextView topTimeView;
        TextView middleTitleView;
        TextView middleSubTitleView;
        TextView bottomTitleView;
    }
}
