/*
 * Binds a LinearLayout row made of a JournalItemHeadView and an ItemActivitiesContentView. inflate
 * builds the tree and passes its root to bind, which finds contentView first and then headView by
 * id. A missing view stops bind at that point with a NullPointerException naming its id. Otherwise
 * bind returns a binding whose final fields hold both views and the root.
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
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

public final class WeiboActivitiesItemBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemActivitiesContentView contentView;

  @NonNull
  public final JournalItemHeadView headView;

  private WeiboActivitiesItemBinding(@NonNull LinearLayout rootView,
      @NonNull ItemActivitiesContentView contentView, @NonNull JournalItemHeadView headView) {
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
  public static WeiboActivitiesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboActivitiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the row pick up the parent's layout params
    // while the call still returns the row itself; addView runs only when attachToParent is true,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.weibo_activities_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboActivitiesItemBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the throw after the block names whichever of contentView or
    // headView was not found, checked in that order.
    int id;
    missingId: {
      id = R.id.contentView;
      ItemActivitiesContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.headView;
      JournalItemHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found.
      return new WeiboActivitiesItemBinding((LinearLayout) rootView, contentView, headView);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
