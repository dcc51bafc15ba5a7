package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;

import java.util.ArrayList;

/**
 * Pager of the emoticon pages of all sets; tells its listener when the set changes and which page
 * of the set is shown.
 */
public class EmoticonsFuncView extends ViewPager {

    private PageSetAdapter pageSetAdapter;
    private OnEmoticonsPageViewListener listener;
    private int currentPosition;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkPageChange(position);
                currentPosition = position;
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        this.pageSetAdapter = adapter;
    }

    public PageSetAdapter getPageSetAdapter() {
        return pageSetAdapter;
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (pageSetAdapter == null || pageSetAdapter.getCount() <= 0) {
            return;
        }
        setCurrentItem(pageSetAdapter.getPageSetStartPosition(pageSetEntity));
    }

    /** Shows the first set from its first page. */
    public void setFirstPageSet() {
        if (pageSetAdapter != null && !pageSetAdapter.getPageSetEntityList().isEmpty()) {
            setCurrentPageSet(pageSetAdapter.getPageSetEntityList().get(0));
        }
    }

    /** Goes back to the first page and tells the listener of it. */
    public void playToZero() {
        setCurrentItem(0, false);
        currentPosition = 0;
        if (pageSetAdapter != null && !pageSetAdapter.getPageSetEntityList().isEmpty() && listener != null) {
            PageSetEntity first = pageSetAdapter.getPageSetEntityList().get(0);
            listener.emoticonSetChanged(first);
            listener.playTo(0, first);
        }
    }

    /** Builds the pages again after the sets changed, keeping the current position. */
    public void reloadPageSets() {
        if (pageSetAdapter != null) {
            super.setAdapter(pageSetAdapter);
            if (currentPosition < pageSetAdapter.getCount()) {
                setCurrentItem(currentPosition, false);
            }
        }
    }

    /** Tells the listener again which set and page are shown. */
    public void refreshCurrentPage() {
        currentPosition = getCurrentItem();
        PageSetEntity set = findPageSet(currentPosition);
        if (set != null && listener != null) {
            listener.emoticonSetChanged(set);
            listener.playTo(currentPosition - pageSetAdapter.getPageSetStartPosition(set), set);
        }
    }

    private PageSetEntity findPageSet(int position) {
        if (pageSetAdapter == null) {
            return null;
        }
        int end = 0;
        ArrayList<PageSetEntity> sets = pageSetAdapter.getPageSetEntityList();
        for (PageSetEntity set : sets) {
            end += set.getPageCount();
            if (position < end) {
                return set;
            }
        }
        return null;
    }

    private void checkPageChange(int position) {
        if (listener == null) {
            return;
        }
        PageSetEntity newSet = findPageSet(position);
        if (newSet == null) {
            return;
        }
        PageSetEntity oldSet = findPageSet(currentPosition);
        int start = pageSetAdapter.getPageSetStartPosition(newSet);
        if (oldSet == null || !oldSet.getPageSetId().equals(newSet.getPageSetId())) {
            listener.emoticonSetChanged(newSet);
            listener.playTo(position - start, newSet);
        } else {
            listener.playBy(currentPosition - start, position - start, newSet);
        }
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        this.listener = listener;
    }

    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }
}
