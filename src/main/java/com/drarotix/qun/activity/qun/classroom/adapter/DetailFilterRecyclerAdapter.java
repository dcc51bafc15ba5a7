/*
 * Maps list positions through an index list: items holds Integer indices into sourceList, and
 * getItemAt resolves position to index to source object. A position or index out of range gives -1
 * or null instead of throwing. Both lists are held by reference, not copied.
 */
package com.drarotix.qun.activity.qun.classroom.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailFilterRecyclerAdapter<T> extends XnwRecyclerAdapter {
  protected List        items     = new ArrayList();
  protected List        sourceList;                 // 源对象列表

  public DetailFilterRecyclerAdapter(List sourceList, List items) {
    this.sourceList = sourceList;
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

  }

  /**
   * Refills the existing items list in place, so any other holder of that list sees the change. No
   * change notification is sent here.
   */
  public void replaceItems(List items) {
    this.items.clear();
    this.items.addAll(items);
  }

  public Object getItemAt(int position) {
    // Each element is unboxed as an int, so items must contain only Integers.
    int index = position >= 0 && position < items.size() ? (int) items.get(position) : -1;
    return index >= 0 && index < sourceList.size() ? sourceList.get(index) : null;
  }

  public int getSourceIndex(int position) {
    return position >= 0 && position < items.size() ? (int) items.get(position) : -1;
  }
}
