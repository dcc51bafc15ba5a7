/*
 * Binds the journal item layout to typed fields: a LinearLayout root holding a head view, a
 * content view and a bottom bar. Both inflate overloads build the layout unattached, add it to the
 * parent only when asked, and then call bind. bind looks up the three children in a fixed order
 * and fails on the first one that is absent, reporting its resource name.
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
import com.drarotix.qun.widget.weiboItem.MyJournalItemHeadView;

public final class MyWeiboJournalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JournalItemBottomBar bottomBar;

  @NonNull
  public final ItemContentView contentView;

  @NonNull
  public final MyJournalItemHeadView headView;

  private MyWeiboJournalItemBinding(@NonNull LinearLayout rootView,
      @NonNull JournalItemBottomBar bottomBar, @NonNull ItemContentView contentView,
      @NonNull MyJournalItemHeadView headView) {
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
  public static MyWeiboJournalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyWeiboJournalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params and the explicit
    // addView does the attaching. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.my_weibo_journal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyWeiboJournalItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the shared error path while id still holds
    // the id that was not found.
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
      MyJournalItemHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // The cast means bind accepts only a LinearLayout root; any other root type throws
      // ClassCastException.
      return new MyWeiboJournalItemBinding((LinearLayout) rootView, bottomBar, contentView,
          headView);
    }
    // The numeric id is turned into its full resource name, so the message says which child is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
