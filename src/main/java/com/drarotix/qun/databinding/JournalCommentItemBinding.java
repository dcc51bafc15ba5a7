/*
 * Wraps the journal_comment_item layout so callers get its two required children as typed fields
 * instead of finding them by id. Both inflate overloads build the view tree and pass it to bind.
 * bind finds each child, throws a NullPointerException naming the first id it cannot find, and
 * otherwise calls the private constructor. bind can also be called on its own for a tree inflated
 * elsewhere.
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
import com.drarotix.qun.widget.weibo.CommentItemContentView;
import com.drarotix.qun.widget.weiboItem.JournalCommentHeadVivew;

public final class JournalCommentItemBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts the given view to that type; callers reach
   * it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommentItemContentView itemContentView;

  @NonNull
  public final JournalCommentHeadVivew journalCommentHeadView;

  private JournalCommentItemBinding(@NonNull LinearLayout rootView,
      @NonNull CommentItemContentView itemContentView,
      @NonNull JournalCommentHeadVivew journalCommentHeadView) {
    this.rootView = rootView;
    this.itemContentView = itemContentView;
    this.journalCommentHeadView = journalCommentHeadView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater take layout params from the
    // parent without adding the view to it. The view is added below only when asked, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.journal_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalCommentItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.itemContentView;
      CommentItemContentView itemContentView = ViewBindings.findChildViewById(rootView, id);
      if (itemContentView == null) {
        break missingId;
      }

      id = R.id.journalCommentHeadView;
      JournalCommentHeadVivew journalCommentHeadView = ViewBindings.findChildViewById(rootView, id);
      if (journalCommentHeadView == null) {
        break missingId;
      }

      return new JournalCommentItemBinding((LinearLayout) rootView, itemContentView,
          journalCommentHeadView);
    }
    // getResourceName returns the full package:type/entry form, so a missing content view gives a
    // message ending in com.drarotix.qun:id/itemContentView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
