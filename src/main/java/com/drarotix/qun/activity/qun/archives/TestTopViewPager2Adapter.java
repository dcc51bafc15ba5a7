/*
 * Shows a list of TestItem entries as cards in a RecyclerView, one card per entry, with the test
 * name, chapter progress, the user's score, the average, the max/min scores and the test time.
 * onCreateViewHolder inflates the card layout and the holder caches its seven text views.
 * onBindViewHolder hands the entry at the position to the holder, which builds the strings from
 * string resources plus the entry's getters and sets them. The list is the caller's own object, so
 * the adapter shares it rather than owning a copy.
 */
package com.drarotix.qun.activity.qun.archives;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil;
import com.drarotix.qun.activity.qun.archives.model.TestItem;

import java.util.ArrayList;
import java.util.List;

public final class TestTopViewPager2Adapter extends RecyclerView.Adapter<TestTopViewPager2Adapter.HorizontalVpViewHolder> {
    /**
     * The caller's list, kept by reference; changes made to it outside need a notify call before
     * they show.
     */
    private final List<TestItem> items;

    public TestTopViewPager2Adapter(ArrayList<TestItem> homework) {
        this.items = homework;
    }

    /**
     * Caches all seven text views of one card so each rebind only sets text.
     */
    static class HorizontalVpViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView chapterView;
        private final TextView scoreView;
        private final TextView avgScoreView;
        private final TextView zgfView;
        private final TextView maxMinView;
        private final TextView timeView;


        HorizontalVpViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            chapterView = itemView.findViewById(R.id.tv_chapter);
            scoreView = itemView.findViewById(R.id.tv_score);
            avgScoreView = itemView.findViewById(R.id.tv_avg_score);
            zgfView = itemView.findViewById(R.id.tv_zgf);
            maxMinView = itemView.findViewById(R.id.tv_max_min);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        private void bindData(int position, TestItem c) {
            final Context ctx = itemView.getContext();
            final String name = ctx.getString(R.string.str_auto_0010) + ":" + c.getName();
            // Joins the current chapter and the chapter count with a slash after a localized
            // label, for example current 3 and count 12 give "label:3/12".
            final String chapter = ctx.getString(R.string.week_no) + ":" + c.getCurrentChapter() + "/" + c.getChapterCount();
            // The score and the average are shown exactly as the entry returns them, with no label
            // or formatting added.
            final String score = c.getUserScore();
            final String avg = c.getAverageScore();
            // The header puts max first, then min, and the value line below follows the same
            // order, for example 98/60.
            final String zgf = ctx.getString(R.string.str_max_score) + "/" + ctx.getString(R.string.str_min_score);
            final String maxMinScore = c.getMaxScore() + "/" + c.getMinScore();
            // A null creation time becomes 0 before formatting, so a missing time does not fail on
            // unboxing.
            final String mTime = HomeworkUtil.INSTANCE.formatTime02(ctx,
                    c.getCtime() == null ? 0 : c.getCtime());
            final String time = ctx.getString(R.string.kssj_s) + ":" + mTime;

            nameView.setText(name);
            chapterView.setText(chapter);
            scoreView.setText(score);
            avgScoreView.setText(avg);
            // zgfView holds only the fixed header, while maxMinView below holds the matching
            // values.
            zgfView.setText(zgf);
            maxMinView.setText(maxMinScore);
            timeView.setText(time);
        }

        /**
         * Static entry point called from onBindViewHolder; it forwards to the instance binder.
         */
        static void bindHolder(HorizontalVpViewHolder holder, int position, TestItem c) {
            holder.bindData(position, c);
        }
    }


    public interface OnPageLongClickListener {
    }

    public interface OnPageClickListener {
    }

    @Override
    public void onBindViewHolder(HorizontalVpViewHolder holder, int position) {
        // The position stays within 0 to getItemCount() - 1, so it indexes the shared list
        // directly.
        HorizontalVpViewHolder.bindHolder(holder, position, items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public HorizontalVpViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates using the parent's layout parameters but does not attach the view, since
        // RecyclerView adds item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_test_viewpager_item, viewGroup, false);
        return new HorizontalVpViewHolder(view);
    }
}
