/*
 * Serves a list of lessons to a RecyclerView by routing each position to one of two delegates.
 * Entries that are LiveItem instances go to the doing delegate with view type 2, and Lesson
 * entries go to the paid delegate with view type 1. getItemViewType picks the type from the entry,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder routes by the holder's
 * stored type. The fragment, click fragment and preview mode are passed down to the delegates that
 * use them.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.drarotix.qun.activity.live.detail.fragment.LivePaidCourseListFragment;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Lesson;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.List;

public class LivePaidListAdapter extends XnwRecyclerAdapter {
    /**
     * The two view types must differ, because create and bind pick a delegate only by comparing
     * these values.
     */
    final int paidViewType = 1;
    final int doingViewType = 2;
    private ListDoingAdapterDelegate doingDelegate;
    private ListPaidAdapterDelegate paidDelegate;
    private LivePaidCourseListFragment fragment;
    private List<Lesson> lessons;

    public LivePaidListAdapter(Context context, List<Lesson> lessons, String cacheKey, String cacheTag) {
        doingDelegate = new ListDoingAdapterDelegate(context, doingViewType, cacheKey, cacheTag);
        paidDelegate = new ListPaidAdapterDelegate(context, paidViewType, cacheKey, cacheTag);

        this.lessons = lessons;
    }

    @Override
    public int getItemViewType(int position) {
        // The doing delegate is asked first, so an entry that passes both checks is drawn as a
        // doing row.
        if (doingDelegate.isForItem(lessons, position)) {
            return doingDelegate.getViewType();
        } else if (paidDelegate.isForItem(lessons, position)) {
            return paidDelegate.getViewType();
        }
        // Reached for an entry of neither type, for example a null entry, since instanceof is
        // false for null.
        throw new IllegalArgumentException("No delegate found");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (paidDelegate.getViewType() == viewType) {
            return paidDelegate.onCreateViewHolder(parent);
        } else if (doingDelegate.getViewType() == viewType) {
            return doingDelegate.onCreateViewHolder(parent);
        } else {
            throw new IllegalArgumentException("No delegate found");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type stored in the holder when it was created, so each delegate's cast matches
        // the holder class it built.
        int viewType = holder.getItemViewType();
        if (paidDelegate.getViewType() == viewType) {
            paidDelegate.onBindViewHolder(lessons, position, holder);
        } else if (doingDelegate.getViewType() == viewType) {
            doingDelegate.onBindViewHolder(lessons, position, holder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView asks the other methods about no position.
        return lessons == null ? 0 : lessons.size();
    }

    /**
     * Both delegates open lessons through this fragment, so it is forwarded to each of them.
     */
    public void setFragment(LivePaidCourseListFragment fragment) {
        this.fragment = fragment;
        if (paidDelegate != null) {
            paidDelegate.setFragment(fragment);
        }
        if (doingDelegate != null) {
            doingDelegate.setFragment(fragment);
        }
    }

    /**
     * Only paid rows have a files button, so only that delegate receives this.
     */
    public void setClickFragment(LivePaidCourseListFragment clickFragment) {
        if (paidDelegate != null) {
            paidDelegate.setClickFragment(clickFragment);
        }
    }

    /**
     * Affects only paid rows bound after the call; rows already on screen keep their files
     * visibility until they are rebound.
     */
    public void setPreviewMode(boolean previewMode) {
        if (paidDelegate != null) {
            paidDelegate.setPreviewMode(previewMode);
        }
    }
}
