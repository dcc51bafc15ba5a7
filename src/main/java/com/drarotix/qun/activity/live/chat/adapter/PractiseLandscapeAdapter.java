/*
 * Feeds a RecyclerView of landscape practice exam cards from an AdapterDelegate, showing zero rows
 * and null items while no delegate is set. Every row is built as a PractiseLandscapeExamHolder on
 * the double-video exam layout, whatever view type the delegate's answer mode yields. When a
 * holder is created it gets the delegate as its live-model getter and both listeners, so the
 * setters should be called before rows are first laid out. Binding hands each holder its item and
 * the item just before it.
 */
package com.drarotix.qun.activity.live.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.practiseholder.PractiseLandscapeExamHolder;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.chat.listener.OnItemClickListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;

public final class PractiseLandscapeAdapter extends RecyclerView.Adapter<PractiseLandscapeExamHolder> {

    private AdapterDelegate delegate;
    private OnClickPracticeListener practiceListener;
    private OnItemClickListener itemClickListener;

    private final Context context;

    public PractiseLandscapeAdapter(Context activity) {
        this.context = activity;
    }


    /**
     * Supplies the row count, the items and the mode; because it extends IGetLiveModel, it can
     * also serve as each holder's live-model getter.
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
        // The delegate is read here without a null check, so a delegate must be set whenever the
        // list has rows.
        if(delegate.isAnswerMode()) {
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
    public void onBindViewHolder(@NonNull PractiseLandscapeExamHolder holder, int position) {
        // At position 0 the previous item is requested from the delegate at index -1.
        holder.bind(getItem(position),getItem(position-1));
    }

    @NonNull
    @Override
    public PractiseLandscapeExamHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 1 comes from answer mode and type 2 from any other mode; either way the holder gets
        // the delegate and listeners current at creation, and later setter calls do not reach it.
        if(viewType == 1) {
            View mView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_exam,viewGroup,false);
            PractiseLandscapeExamHolder  holder = new PractiseLandscapeExamHolder(context ,mView);
            holder.setLiveModelGetter(delegate);
            holder.setPractiseListener(practiceListener);
            holder.setItemClickListener(itemClickListener);
            return holder;
        }else {
            View mView = LayoutInflater.from(context).inflate(R.layout.live_chat_double_video_mode_exam,viewGroup,false);
            PractiseLandscapeExamHolder  holder = new PractiseLandscapeExamHolder(context ,mView);
            holder.setLiveModelGetter(delegate);
            holder.setPractiseListener(practiceListener);
            holder.setItemClickListener(itemClickListener);
            return holder;
        }
    }
}
