/*
 * Binds the weibo_journal_myhomepage_item layout: a LinearLayout root with a header view, a
 * content view and a bottom bar. inflate inflates the layout and calls bind, which requires all
 * three children. It looks them up in the order bottomBar, contentView, headView and throws a
 * NullPointerException naming the first id absent.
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
import com.drarotix.qun.widget.weiboItem.JournalMyHomePageItemHeadView;

public final class WeiboJournalMyhomepageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JournalItemBottomBar bottomBar;

  @NonNull
  public final ItemContentView contentView;

  @NonNull
  public final JournalMyHomePageItemHeadView headView;

  /**
   * Private, so only bind creates instances, and only with all three views found.
   */
  private WeiboJournalMyhomepageItemBinding(@NonNull LinearLayout rootView,
      @NonNull JournalItemBottomBar bottomBar, @NonNull ItemContentView contentView,
      @NonNull JournalMyHomePageItemHeadView headView) {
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
  public static WeiboJournalMyhomepageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboJournalMyhomepageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's LayoutParams; attaching happens separately through
    // addView.
    View root = inflater.inflate(R.layout.weibo_journal_myhomepage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboJournalMyhomepageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // The lookup order only decides which id is named when several are missing; a layout missing
    // headView alone fails at the last step.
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
      JournalMyHomePageItemHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout; another root type throws
      // ClassCastException here.
      return new WeiboJournalMyhomepageItemBinding((LinearLayout) rootView, bottomBar, contentView,
          headView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
