/*
 * Binds a LinearLayout row for a journal item made of three custom views: a head view, a content
 * view and a bottom bar. inflate creates the tree and hands it to bind, which looks up bottomBar,
 * contentView and headView by id in that order. bind either returns a binding holding all three
 * plus the root, or throws a NullPointerException naming the first id not found.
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
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

public final class WeiboAtmeJournalItemBinding implements ViewBinding {
  /**
   * The LinearLayout returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JournalItemBottomBar bottomBar;

  @NonNull
  public final ItemContentView contentView;

  @NonNull
  public final JournalDetailHeadView headView;

  private WeiboAtmeJournalItemBinding(@NonNull LinearLayout rootView,
      @NonNull JournalItemBottomBar bottomBar, @NonNull ItemContentView contentView,
      @NonNull JournalDetailHeadView headView) {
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
  public static WeiboAtmeJournalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboAtmeJournalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only to build layout params and returns the row itself; addView
    // follows only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.weibo_atme_journal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboAtmeJournalItemBinding bind(@NonNull View rootView) {
    // The last id tried stays in id, so after a break the throw names the missing view; if
    // bottomBar and contentView are found but headView is not, the message names headView.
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
      // Because the lookup is generic, a view of another class under this id fails with
      // ClassCastException instead of the missing-view exception.
      JournalDetailHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all three lookups succeed.
      return new WeiboAtmeJournalItemBinding((LinearLayout) rootView, bottomBar, contentView, headView);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
