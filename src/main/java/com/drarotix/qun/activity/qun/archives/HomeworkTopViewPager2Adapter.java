/*
 * Shows a list of Homework entries as cards in a RecyclerView, one card per entry, with course
 * name, submission status, score and time. onCreateViewHolder inflates the card layout and wraps
 * it in a holder that looks up its four text views once. onBindViewHolder passes the entry at the
 * given position to that holder, which builds each display string through HomeworkUtil and the
 * app's string resources and then sets the texts. The adapter reads from the caller's list
 * directly, so it has no state of its own beyond that list.
 */
package com.drarotix.qun.activity.qun.archives;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.model.Homework;
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil;

import java.util.ArrayList;
import java.util.List;

public final class HomeworkTopViewPager2Adapter
        extends RecyclerView.Adapter<HomeworkTopViewPager2Adapter.HorizontalVpViewHolder> {
    /**
     * Holds the same list object the constructor received, not a copy, so the caller's later edits
     * show up only after the adapter is notified of them.
     */
    private final List<Homework> items;


    public HomeworkTopViewPager2Adapter(ArrayList<Homework> homework) {
        this.items = homework;
    }

    /**
     * Looks up the card's text views once per inflated view so that rebinding on scroll does no
     * further view searches.
     */
    static class HorizontalVpViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView commitView;
        private final TextView scoreView;
        private final TextView timeView;


        HorizontalVpViewHolder(final View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            commitView = itemView.findViewById(R.id.tv_commit);
            scoreView = itemView.findViewById(R.id.tv_score);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        private void bindData(int position, Homework c) {
            final Context ctx = itemView.getContext();
            // Shows a localized label, a colon and the course, for example "label:Math".
            final String mName = ctx.getString(R.string.km_str) + ":" + c.getCourse();
            final String mCommit = HomeworkUtil.INSTANCE.getCommittedType(ctx, c);
            final String mScore = HomeworkUtil.INSTANCE.getScoreType(ctx, c);
            // A null creation time is replaced by 0 before the call, so an entry without a time is
            // formatted from zero instead of failing when the value is unboxed.
            final String mTime = HomeworkUtil.INSTANCE.formatTime02(ctx,
                    c.getCtime() == null ? 0 : c.getCtime());
            final String time = ctx.getString(R.string.XNW_AddQuickLogActivity_14) + ":" + mTime;

            nameView.setText(mName);
            commitView.setText(mCommit);
            scoreView.setText(mScore);
            timeView.setText(time);
        }

        /**
         * Static entry point used by onBindViewHolder; it only forwards to the instance binder.
         */
        static void bindHolder(HorizontalVpViewHolder holder, int position, Homework c) {
            holder.bindData(position, c);
        }
    }

    public interface OnPageClickListener {
    }

    public interface OnPageLongClickListener {
    }

    @Override
    public void onBindViewHolder(HorizontalVpViewHolder holder, int position) {
        // The position always lies in 0 to getItemCount() - 1, so it indexes the shared list
        // directly.
        HorizontalVpViewHolder.bindHolder(holder, position, items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public HorizontalVpViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout parameters but without attaching it, because
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_homework_viewpager_item, viewGroup, false);
        return new HorizontalVpViewHolder(view);
    }
}
