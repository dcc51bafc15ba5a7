/*
 * Renders a course's chapters as a two-level list that is always expanded, with one numbered
 * header row per chapter and one row per study item under it. Each bind looks up the ChapterItem
 * and its DatumItem by position in the list passed in, resets the recycled row, and then picks the
 * bought or locked layout from isBuy. Bought rows show a detail that depends on the item kind:
 * duration, submission count, download state or file size. They also highlight the item set by
 * setCurrentDatum by comparing ids. Neither setter redraws anything, so callers must notify the
 * adapter after changing isBuy or the highlighted item.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.FileUtils;
import com.drarotix.qun.widget.recycle.BaseExpandAdapter;

import java.util.List;

/**
 * Group rows come from items and child rows from each chapter's getItemList(); positions index
 * straight into those lists, so the lists must not change between a count query and the matching
 * bind without a notify.
 */
public class ChapterAdapter extends BaseExpandAdapter {

    private Context context;
    private List<ChapterItem> items;
    /**
     * Chooses between bindBought and bindLocked for every child row; it is changed through setBuy.
     */
    private boolean isBuy;
    /**
     * Only matters for exam rows on the bought path, where teachers see the submission count and
     * the review hint.
     */
    private boolean isTeacher;
    /**
     * Set by setCurrentDatum and read by isSelected; a null value means no item is highlighted.
     */
    private DatumItem selectedItem;

    /**
     * items is kept by reference, not copied, so the owner can refill it and then call a notify
     * method to redraw.
     */
    public ChapterAdapter(Context context, List<ChapterItem> items, boolean isBuy, boolean isTeacher) {
        this.context = context;
        this.items = items;
        this.isBuy = isBuy;
        this.isTeacher = isTeacher;
    }

    /** Highlights this item (the one playing or shown); null highlights none. */
    public void setCurrentDatum(DatumItem datum) {
        selectedItem = datum;
    }

    /**
     * Does not redraw; the caller has to notify the adapter, as ChapterListFragment.setBuy does.
     */
    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    /**
     * Every chapter is reported as expanded, so all children are always listed and nothing
     * collapses.
     */
    @Override
    public boolean isGroupExpanded(int groupPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Throws if groupPosition is outside items; a chapter with an empty item list contributes
        // no child rows.
        return items.get(groupPosition).getItemList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chapter_group_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        holder.titleText = view.findViewById(R.id.txt);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int childPosition) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chapter_child_item, parent, false);
        ChildViewHolder holder = new ChildViewHolder(view);
        holder.title = view.findViewById(R.id.tx_title_2);
        holder.topLine = view.findViewById(R.id.iv_top_line);
        holder.bottomLine = view.findViewById(R.id.iv_bottom_line);
        holder.icon = view.findViewById(R.id.iv_category_icon);
        holder.durationText = view.findViewById(R.id.tv_item_time);
        holder.describeText = view.findViewById(R.id.tv_describe);
        holder.lockIcon = view.findViewById(R.id.iv_lock);
        holder.freeText = view.findViewById(R.id.tv_free);
        return holder;
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        ChapterItem chapter = items.get(groupPosition);
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        // Numbers chapters from one, so group 0 titled "Intro" reads "1、Intro".
        String text = (groupPosition + 1) + "、" + chapter.getTitle();
        groupHolder.titleText.setText(text);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        ChapterItem chapter = items.get(groupPosition);
        DatumItem datum = chapter.getItemList().get(childPosition);
        ChildViewHolder childHolder = (ChildViewHolder) holder;

        // connector lines between the children of one chapter
        childHolder.topLine.setVisibility(View.INVISIBLE);
        // Rows are recycled, so both lines are hidden first, and a chapter with a single item
        // keeps them hidden. With three items, row 0 shows only the bottom line, row 1 shows both
        // and row 2 shows only the top line, so the lines join into one run.
        childHolder.bottomLine.setVisibility(View.INVISIBLE);
        if (chapter.getItemList().size() > 1) {
            if (childPosition == 0) {
                childHolder.topLine.setVisibility(View.INVISIBLE);
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            } else if (childPosition==chapter.getItemList().size()-1) {
                childHolder.topLine.setVisibility(View.VISIBLE);
                childHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                childHolder.topLine.setVisibility(View.VISIBLE);
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        // Clears every optional view, and the duration text, left over from a recycled row; the
        // bind methods below only turn on what their case needs.
        childHolder.lockIcon.setVisibility(View.GONE);
        childHolder.freeText.setVisibility(View.GONE);
        childHolder.durationText.setVisibility(View.GONE);
        childHolder.durationText.setText("");
        childHolder.describeText.setVisibility(View.GONE);
        if (isBuy) {
            bindBought(chapter, datum, childHolder);
        } else {
            bindLocked(chapter, datum, childHolder);
        }
    }

    /**
     * Layout for a course that is not bought: no duration or details, only the free label or the
     * lock, decided per chapter.
     */
    private void bindLocked(ChapterItem chapter, DatumItem datum, ChildViewHolder holder) {
        setIcon(datum, holder);
        holder.title.setText(datum.getTitle());
        // A chapter with getAllView() == 1 shows the free label and a normal grey title; any other
        // value shows the lock and a light grey title. ChapterListFragment uses the same test to
        // let a tap through.
        if (chapter.getAllView() == 1) {
            holder.freeText.setVisibility(View.VISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.txt_666666));
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.bg_cccccc));
        }
    }

    private void bindBought(ChapterItem chapter, DatumItem datum, ChildViewHolder holder) {
        setIcon(datum, holder);
        holder.title.setText(datum.getTitle());
        // Made visible for every kind; for an exam seen by a non-teacher it stays empty, since
        // only the teacher branch sets text.
        holder.durationText.setVisibility(View.VISIBLE);
        if (DatumUtil.isVideo(datum)) {
            long time = datum.getVideoInfo().getDuration();
            holder.durationText.setText(formatDuration(context, time));
        } else if (DatumUtil.isAudio(datum)) {
            // Missing audio info counts as zero, which formatDuration shows as 0 seconds.
            long time = datum.getAudioInfo() != null ? datum.getAudioInfo().getDuration() : 0;
            holder.durationText.setText(formatDuration(context, time));
        } else if (DatumUtil.isExam(datum)) {
            ExamInfo exam = datum.getExamInfo();
            if (exam != null) {
                int submitCount = exam.getSubmitCount();
                if (isTeacher) {
                    String str = String.format(context.getString(R.string.str_submit_count), String.valueOf(submitCount));
                    holder.durationText.setText(str);
                    // The review hint needs at least one submission of a paper with subjective
                    // questions (those wait for the teacher's marking).
                    if (submitCount > 0 && exam.isHaveSubjective()) {
                        holder.describeText.setVisibility(View.VISIBLE);
                        holder.describeText.setText(R.string.fxztdpg_str);
                    }
                }
            }
        } else {
            // Remaining items are files: the label reads as downloaded when a cached copy exists,
            // and otherwise shows the formatted file size.
            if (FileUtils.isCachedFileExists(datum.getFileUrl(), datum.getFileName())) {
                holder.durationText.setText(R.string.has_down_load);
            } else {
                String fileSize = FileUtils.formatSize(datum.getFileSize());
                holder.durationText.setText(fileSize);
            }
        }

        // The highlighted item gets orange title and detail text; every other row resets both
        // colors, which matters on recycled rows.
        if (isSelected(datum)) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33));
            holder.durationText.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.txt_666666));
            holder.durationText.setTextColor(ContextCompat.getColor(context, R.color.txt_bbbbbb));
        }

        // The tag is set only on bought rows and pairs the row with its chapter and item.
        holder.itemView.setTag(new TagModel(chapter, datum));
    }

    /**
     * Matches by id, so a different instance of the same item still counts. Item ids must be
     * non-null while a selection is set, because equals is called on them.
     */
    private boolean isSelected(DatumItem datum) {
        if (selectedItem != null) {
            return datum.getId().equals(selectedItem.getId());
        }
        return false;
    }

    /**
     * Treats time as milliseconds and truncates. 45000 gives 45 seconds; 150000 gives 150 seconds,
     * shown as 2 minutes; 119000 rounds down to 1 minute.
     */
    private String formatDuration(Context context, long time) {
        long seconds = time / 1000;
        if (seconds < 60) {
            return seconds + context.getString(R.string.seconds);
        } else {
            long minutes = seconds / 60;
            return String.format(context.getString(R.string.str_lesson_time), String.valueOf(minutes));
        }
    }

    /**
     * Picks the row icon from the item kind. Selected video and audio items share one icon;
     * otherwise they get a learned or not-learned icon. Exams only tell learned from not learned,
     * and all other items get c_e_n.
     */
    private void setIcon(DatumItem datum, ChildViewHolder holder) {
        int res = R.drawable.c_e_n;
        if (DatumUtil.isVideo(datum)) {
            if (isSelected(datum)) {
                res = R.drawable.c_v_l_icon;
            } else if (DatumUtil.isLearnedItem(datum)) {
                res = R.drawable.c_v_f;
            } else {
                res = R.drawable.c_v_n;
            }
        } else if (DatumUtil.isAudio(datum)) {
            if (isSelected(datum)) {
                res = R.drawable.c_v_l_icon;
            } else if (DatumUtil.isLearnedItem(datum)) {
                res = R.drawable.c_a_f;
            } else {
                res = R.drawable.c_a_n;
            }
        } else if (DatumUtil.isExam(datum)) {
            if (DatumUtil.isLearnedItem(datum)) {
                res = R.drawable.c_r_f;
            } else {
                res = R.drawable.c_r_n;
            }
        } else {
            if (DatumUtil.isLearnedItem(datum)) {
                res = R.drawable.c_e_n;
            } else {
                res = R.drawable.c_e_n;
            }
        }
        holder.icon.setImageResource(res);
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView topLine;
        ImageView bottomLine;
        ImageView icon;
        TextView durationText;
        TextView describeText;
        ImageView lockIcon;
        TextView freeText;

        public ChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the chapter and item of a bought row as the itemView's tag.
     */
    class TagModel {
        ChapterItem chapter;
        DatumItem datum;

        public TagModel(ChapterItem chapter, DatumItem datum) {
            this.chapter = chapter;
            this.datum = datum;
        }
    }
}
