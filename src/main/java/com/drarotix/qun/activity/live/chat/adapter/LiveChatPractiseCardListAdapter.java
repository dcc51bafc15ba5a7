/*
 * Feeds a RecyclerView of practice cards whose count and items come entirely from an
 * AdapterDelegate, showing zero rows and null items while no delegate is set. The delegate's
 * answer mode picks one view type for every row: type 1 builds a LiveChatPractiseCardHolder and
 * any other type a LiveChatPractiseCardWorkHolder, both on the same exam layout. Each holder is
 * handed the delegate and both listeners when it is created, so setDelegate and the listener
 * setters should run before the list first lays out rows.
 */
package com.drarotix.qun.activity.live.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatPractiseCardHolder;
import com.drarotix.qun.activity.live.chat.chatholder.LiveChatPractiseCardWorkHolder;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.chat.listener.OnItemClickListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;

/**
 * 演练模式下的adapter
 */
public final class LiveChatPractiseCardListAdapter extends RecyclerView.Adapter<LiveChatPractiseCardHolder> {

    private AdapterDelegate delegate;
    private OnClickPracticeListener practiceListener;
    private OnItemClickListener itemClickListener;

    private final Context context;

    public LiveChatPractiseCardListAdapter(Context activity) {
        this.context = activity;
    }


    /**
     * Supplies the list contents and the mode; because it extends IGetLiveModel, the same object
     * can be handed to each holder through bindModel.
     */
    public interface AdapterDelegate extends IGetLiveModel {
        int getCount();
        boolean isAnswerMode();
        ChatBaseData getItem(int position);
    }

    public void setDelegate(AdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPracticeListener(OnClickPracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if(delegate != null) {
            return delegate.getCount();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so a mode switch affects all rows at once; 1 in
        // answer mode and 2 otherwise select the holder classes in onCreateViewHolder.
        if(delegate != null && delegate.isAnswerMode()) {
            return 1;
        }
        return 2;
    }

    public ChatBaseData getItem(int position) {
        if(delegate != null) {
            return delegate.getItem(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveChatPractiseCardHolder holder, int position) {
        // The item before this one is passed along with the current one; at position 0 the
        // delegate is asked for index -1, and with no delegate both values are null.
        holder.bindData(position,getItem(position), getItem(position-1));
    }

    @NonNull
    @Override
    public LiveChatPractiseCardHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LiveChatPractiseCardHolder holder;
        if(viewType == 1) {
            View mView = LayoutInflater.from(context).inflate(R.layout.live_chat_practise_item_exam,viewGroup,false);
            holder = new LiveChatPractiseCardHolder(context ,mView);
        }else {
            View mView = LayoutInflater.from(context).inflate(R.layout.live_chat_practise_item_exam,viewGroup,false);
            holder = new LiveChatPractiseCardWorkHolder(context ,mView);
        }
        // These values are read only now, so later calls to the setters do not reach holders that
        // were already created.
        holder.bindModel(delegate);
        holder.setOnClickPracticeListener(practiceListener);
        holder.setOnItemClickListener(itemClickListener);
        return holder;
    }
}
