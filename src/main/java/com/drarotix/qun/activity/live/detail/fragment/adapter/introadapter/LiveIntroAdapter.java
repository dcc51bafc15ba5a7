/*
 * Drives the course intro RecyclerView by sending each entry of a mixed item list to one of five
 * delegates, chosen by the entry's runtime class. getItemViewType asks the delegates in a fixed
 * order which one claims the item. onCreateViewHolder then builds the holder for that type, and
 * onBindViewHolder routes binding by the holder's type. The item list is shared by reference with
 * every delegate call.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.introadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.List;

/**
 * 课程简介页面
 **/
public final class LiveIntroAdapter extends XnwRecyclerAdapter {

    private final TitleAdapterDelegate titleDelegate;
    private final TeacherAdapterDelegate teacherDelegate;
    private final IntroAdapterDelegate introDelegate;
    private final PriceDescAdapterDelegate priceDescDelegate;
    private final EnlistTipAdapterDelegate enlistTipDelegate;

    /**
     * These values must stay distinct, because creation and binding both dispatch by comparing
     * them. A duplicate would send every matching holder to whichever delegate is checked first.
     */
    final int TYPE_TITLE= 0;
    final int TYPE_TEACHER = 1;
    final int TYPE_INTRO = 2;
    final int TYPE_PRICE_DESC = 3;
    final int TYPE_TIP = 4;
    /**
     * Null until setItems runs, and getItemCount treats null as empty. setItems only stores the
     * reference; nothing in this class notifies the RecyclerView of the change.
     */
    List items;

    public LiveIntroAdapter(Context context){
        titleDelegate = new TitleAdapterDelegate(context, TYPE_TITLE);
        teacherDelegate = new TeacherAdapterDelegate(context, TYPE_TEACHER);
        introDelegate = new IntroAdapterDelegate(context, TYPE_INTRO);
        priceDescDelegate = new PriceDescAdapterDelegate(context, TYPE_PRICE_DESC);
        enlistTipDelegate = new EnlistTipAdapterDelegate(context, TYPE_TIP);
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first delegate whose class test matches wins. For example, in a list of Title,
        // Teacher and Intro, position 1 yields type 1. An entry of any other class throws, so the
        // list may hold only these five model types.
        if (titleDelegate.isForPosition(items, position)) {
            return titleDelegate.getViewType();
        } else if (teacherDelegate.isForPosition(items, position)) {
            return teacherDelegate.getViewType();
        } else if (introDelegate.isForPosition(items, position)) {
            return introDelegate.getViewType();
        } else if (priceDescDelegate.isForPosition(items, position)) {
            return priceDescDelegate.getViewType();
        } else if (enlistTipDelegate.isForPosition(items, position)) {
            return enlistTipDelegate.getViewType();
        }
        throw new IllegalArgumentException("No delegate found");
    }

    public void setItems(List items){
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the type already stored in the holder rather than re-testing the item, so
        // it relies on that position still holding an item of the same class.
        int viewType = holder.getItemViewType();
        if (titleDelegate.getViewType() == viewType) {
            titleDelegate.bindViewHolder(items, position, holder);
        } else if (teacherDelegate.getViewType() == viewType) {
            teacherDelegate.bindViewHolder(items, position, holder);
        } else if (introDelegate.getViewType() == viewType) {
            introDelegate.bindViewHolder(items, position, holder);
        } else if (priceDescDelegate.getViewType() == viewType) {
            // The price-description row takes no item data, so none is passed.
            priceDescDelegate.bindViewHolder();
        }else if (enlistTipDelegate.getViewType() == viewType) {
            enlistTipDelegate.bindViewHolder(items, position, holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (titleDelegate.getViewType() == viewType) {
            return titleDelegate.createViewHolder(parent);
        } else if (teacherDelegate.getViewType() == viewType) {
            return teacherDelegate.createViewHolder(parent);
        } else if (introDelegate.getViewType() == viewType) {
            return introDelegate.createViewHolder(parent);
        } else if (priceDescDelegate.getViewType() == viewType) {
            return priceDescDelegate.createViewHolder(parent);
        } else if (enlistTipDelegate.getViewType() == viewType) {
            return enlistTipDelegate.createViewHolder(parent);
        }
        throw new IllegalArgumentException("No delegate found");
    }

}
