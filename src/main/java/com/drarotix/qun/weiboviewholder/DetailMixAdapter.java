/*
 * Shows either the comments or the forwards of a weibo in one list, delegating to a
 * WeiboCommentAdapter or a WeiboForwardAdapter chosen by tabType. A tabType of 2 is the comment
 * tab, 1 is the forward tab, and any other value shows no rows; the adapter starts on the comment
 * tab. Each tab has its own view type, so views recycled from one delegate are never handed to the
 * other.
 */
package com.drarotix.qun.weiboviewholder;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.adapter.WeiboCommentAdapter;
import com.drarotix.qun.adapter.WeiboForwardAdapter;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class DetailMixAdapter extends XnwBaseAdapter {
  private final WeiboCommentAdapter commentAdapter;
  private final WeiboForwardAdapter forwardAdapter;
  private int tabType ;

  public DetailMixAdapter(final WithCommentActivity activity, final List<JSONObject> comments, final List<JSONObject> forwards,long currentUserId) {
    super();
    this.commentAdapter = new WeiboCommentAdapter(activity, comments, false,currentUserId);
    this.forwardAdapter = new WeiboForwardAdapter(activity, forwards);
    this.tabType = 2;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  /**
   * Toggles the selection of a forward row only while the forward tab is shown; on other tabs the
   * call is ignored.
   */
  public void notifyForwardItem(int position) {
    if (tabType == 1) {
      forwardAdapter.toggleSelection(position);
    }
  }

  /**
   * Only stores the tab; count, items and views follow the next time the list queries the adapter.
   */
  public void setTab(int tab) {
    this.tabType = tab;
  }

  @Override
  public int getCount() {
    if (tabType == 2) {
      return commentAdapter.getCount();
    } else if (tabType == 1) {
      return forwardAdapter.getCount();
    } else {
      return 0;
    }
  }

  @Override
  public Object getItem(final int position) {
    if (tabType == 2) {
      return commentAdapter.getItem(position);
    } else if (tabType == 1) {
      return forwardAdapter.getItem(position);
    } else {
      return null;
    }
  }

  @Override
  public long getItemId(final int position) {
    return 0;
  }

  @Override
  public int getItemViewType(final int position) {
      if (tabType == 2) {
          return 0;
      } else {
          return 1;
      }
  }

  @Override
  public View getView(final int position, final View convertView,
                      final ViewGroup parent) {
      // Any tab other than 2 goes to the forward adapter, though getCount gives 0 rows for values
      // other than 1 and 2.
      if (tabType == 2) {
          return commentAdapter.getView(position, convertView, parent);
      } else {
          return forwardAdapter.getView(position, convertView, parent);
      }
  }

  /**
   * Unregisters the observer.
   */
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    super.unregisterDataSetObserver(observer);
  }
}
