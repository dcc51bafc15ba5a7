/*
 * Wraps the inflated weibo_myactivities_item layout in typed fields: a LinearLayout root with an
 * ItemActivitiesContentView and a MyJournalItemHeadView. Callers inflate through either inflate
 * method, both ending in bind, or hand an existing root to bind. bind resolves both children
 * before constructing, so a binding never holds a missing view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.weiboItem.ItemActivitiesContentView;
import com.drarotix.qun.widget.weiboItem.MyJournalItemHeadView;

public final class WeiboMyactivitiesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemActivitiesContentView contentView;

  @NonNull
  public final MyJournalItemHeadView headView;

  private WeiboMyactivitiesItemBinding(@NonNull LinearLayout rootView,
      @NonNull ItemActivitiesContentView contentView, @NonNull MyJournalItemHeadView headView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.headView = headView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboMyactivitiesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false inflates a detached root without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboMyactivitiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weibo_myactivities_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboMyactivitiesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run contentView first, so if both views are missing the error names contentView.
      id = R.id.contentView;
      ItemActivitiesContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.headView;
      MyJournalItemHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new WeiboMyactivitiesItemBinding((LinearLayout) rootView, contentView, headView);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
