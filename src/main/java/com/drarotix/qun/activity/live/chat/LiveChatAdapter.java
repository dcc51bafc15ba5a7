/*
 * Recycler adapter for the live chat list. getItemViewType sorts each message by whether its
 * sender id equals pageEntity.mGid and by its data type. createHolder builds the left-side or
 * right-side text, exam or file holder for that code, and bindHolder passes each message to its
 * holder together with the one before it. setPageEntity must be called before the list lays out,
 * because getItemViewType reads pageEntity for every row.
 */
package com.drarotix.qun.activity.live.chat;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatItemBaseHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatLeftItemExamHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatLeftItemFileHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatLeftItemTextHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRightItemExamHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRightItemFileHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatRightItemTextHolder;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;

import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter {

    private final LiveChatFragment.OnListFragmentInteractionListener listener;
    /**
     * The list passed to the constructor. getItemCount and binding read it directly, so its
     * current contents decide what is shown.
     */
    private List<ChatBaseData> items;
    private Context context;
    private LiveChatPageEntity pageEntity;
    private LiveChatManager manager;
    private LiveChatFragment.OnAdapterListener adapterListener;

    public LiveChatAdapter(Context context, List<ChatBaseData> items,
                           LiveChatFragment.OnListFragmentInteractionListener listener, LiveChatFragment.OnAdapterListener adapterListener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.adapterListener = adapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * View codes 3, 5 and 7 get left-side holders, and 4, 6 and 8 get right-side ones. Codes 1 and
     * 2 share the text holders, and any other code falls back to the right-side text holder.
     */
    public LiveChatItemBaseHolder createHolder(ViewGroup parent, int viewType) {
        LiveChatItemBaseHolder holder;
        switch (viewType) {
            case 1:
            case 3:
                holder = new LiveChatLeftItemTextHolder(context, R.layout.live_chat_left_item_text, adapterListener);
                break;
            case 2:
            case 4:
                holder = new LiveChatRightItemTextHolder(context, R.layout.live_chat_right_item_text, adapterListener);
                break;
            case 5:
                holder = new LiveChatLeftItemExamHolder(context, R.layout.live_chat_left_item_exam, adapterListener);
                break;
            case 6:
                holder = new LiveChatRightItemExamHolder(context, R.layout.live_chat_right_item_exam, adapterListener);
                break;
            case 7:
                holder = new LiveChatLeftItemFileHolder(context, R.layout.live_chat_left_item_f, adapterListener);
                break;
            case 8:
                holder = new LiveChatRightItemFileHolder(context, R.layout.live_chat_right_item_f, adapterListener);
                break;
            default:
                holder = new LiveChatRightItemTextHolder(context, R.layout.live_chat_right_item_text, adapterListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        ChatBaseData data = items.get(position);
        // Messages from any sender other than mGid go to the left-side codes. For example, a type
        // 3 message from another user gives 7 (left file), and the same message from mGid gives 8
        // (right file). Types 2 and 4 both map to the exam layouts, and unknown types fall back to
        // text.
        if (data.sender.id != pageEntity.mGid) {
            switch (data.type) {
                case 0:
                case 1:
                    return 3;
                case 2:
                case 4:
                    return 5;
                case 3:
                    return 7;
                default:
                    return 3;
            }
        } else {
            switch (data.type) {
                case 0:
                case 1:
                    return 4;
                case 2:
                case 4:
                    return 6;
                case 3:
                    return 8;
                default:
                    return 4;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
        LiveChatItemBaseHolder holder = (LiveChatItemBaseHolder) holder2;
        bindHolder(holder, position);
    }

    public void bindHolder(final LiveChatItemBaseHolder holder, final int position) {
        ChatBaseData data = items.get(position);
        ChatBaseData beforeData;
        // The first row has no predecessor, so its holder gets null as the previous message.
        if (position > 0) {
            beforeData = items.get(position - 1);
        } else {
            beforeData = null;
        }
        // A ClassCastException from the holder is printed and the row is left as it was, so one
        // mismatched message does not stop the list from binding.
        try {
            holder.bind(data, beforeData);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setManager(LiveChatManager manager) {
        this.manager = manager;
    }

    public void setPageEntity(LiveChatPageEntity mPageEntity) {
        this.pageEntity = mPageEntity;
    }
}
