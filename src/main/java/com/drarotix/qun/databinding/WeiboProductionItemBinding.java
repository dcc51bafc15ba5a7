/*
 * Wraps the inflated weibo_production_item layout in typed fields: a LinearLayout root with a
 * JournalItemBottomBar, an ItemContentView and a JournalItemHeadView. The two inflate methods both
 * end in bind. bind finds the three children in the order bottom bar, content, head and builds the
 * binding only when all exist; otherwise it throws naming the first absent one.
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
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weibo.JournalItemBottomBar;
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

public final class WeiboProductionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JournalItemBottomBar bottomBar;

  @NonNull
  public final ItemContentView contentView;

  @NonNull
  public final JournalItemHeadView headView;

  private WeiboProductionItemBinding(@NonNull LinearLayout rootView,
      @NonNull JournalItemBottomBar bottomBar, @NonNull ItemContentView contentView,
      @NonNull JournalItemHeadView headView) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.contentView = contentView;
    this.headView = headView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboProductionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboProductionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root, which bind
    // needs; passing true would make it return the parent instead.
    View root = inflater.inflate(R.layout.weibo_production_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboProductionItemBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id whose lookup failed, for example R.id.contentView when
    // only the content view is missing.
    int id;
    missingId: {
      id = R.id.bottomBar;
      JournalItemBottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.contentView;
      ItemContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.headView;
      JournalItemHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a non-LinearLayout root.
      return new WeiboProductionItemBinding((LinearLayout) rootView, bottomBar, contentView,
          headView);
    }
    // The id is turned into its resource name only on failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
