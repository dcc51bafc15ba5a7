/*
 * Binds the on_sending_journal_item layout, a LinearLayout holding an ItemContentView and a
 * JournalItemHeadView. inflate builds the tree and passes it to bind, which looks up contentView
 * and then headView. It returns the binding only when both are present and otherwise throws with
 * the missing id's name.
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
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

public final class OnSendingJournalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemContentView contentView;

  @NonNull
  public final JournalItemHeadView headView;

  private OnSendingJournalItemBinding(@NonNull LinearLayout rootView,
      @NonNull ItemContentView contentView, @NonNull JournalItemHeadView headView) {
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
  public static OnSendingJournalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnSendingJournalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The addView below attaches the view, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.on_sending_journal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnSendingJournalItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentView is looked up before headView, so when both are missing the exception names
      // contentView.
      id = R.id.contentView;
      // The result is cast to ItemContentView on assignment. A view of another class under this id
      // throws ClassCastException instead of the missing-view exception.
      ItemContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.headView;
      JournalItemHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new OnSendingJournalItemBinding((LinearLayout) rootView, contentView, headView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
