/*
 * Binds each Writting to a row with its joined answer text and a formatted time, reusing recycled
 * rows through a ViewHolder. The list is the one WrittingDetailsActivity appends to before it
 * calls notifyDataSetChanged.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.questionnaire.model.Writting;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

public final class WrittingDetailsAdapter extends XnwBaseAdapter {
    private final Context context;
    private final List items;

    public WrittingDetailsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_writing, null);
            holder = new ViewHolder();
            holder.contentView = view.findViewById(R.id.tv_content);
            holder.timeView = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // getTags() must be non-null. Type 3 adds a space after each answer, so ["red","blue"]
        // shows "red blue ". Type 4 concatenates the answers. Any other type shows an empty row.
        int size = ((Writting) items.get(position)).getTags().length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            //拼出作答内容
            if (((Writting) items.get(position)).getWordCount() == 3) {
                builder.append(((Writting) items.get(position)).getTags()[i] + " ");
            } else if (((Writting) items.get(position)).getWordCount() == 4) {
                builder.append(((Writting) items.get(position)).getTags()[i]);
            }
        }

        holder.contentView.setText(builder.toString());

        // text holds ctime as a decimal string that must parse as a long before TimeUtil formats
        // it.
        if (((Writting) items.get(position)).getText() != null) {
            holder.timeView.setText(TimeUtil.formatTime(Long.valueOf(((Writting) items.get(position)).getText())));
        }

        return view;
    }

    /**
     * Caches the content and time views of one inflated item_writing row.
     */
    class ViewHolder {
        TextView contentView;
        TextView timeView;
    }
}
