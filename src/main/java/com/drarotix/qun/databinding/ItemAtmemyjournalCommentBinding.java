/*
 * Binds the item_atmemyjournal_comment layout, a LinearLayout root holding two required custom
 * views: a JournalDetailHeadView and an ItemContentView. inflate builds the tree and passes it to
 * bind, which looks up headView and then mycontentView and returns the binding only if both exist;
 * otherwise it throws NullPointerException naming the first missing id.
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
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

public final class ItemAtmemyjournalCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JournalDetailHeadView headView;

  /**
   * Filled from the view with id mycontentView; the field name differs from the id in letter case.
   */
  @NonNull
  public final ItemContentView myContentView;

  /**
   * Both views have already been found and typed by bind before this runs.
   */
  private ItemAtmemyjournalCommentBinding(@NonNull LinearLayout rootView,
      @NonNull JournalDetailHeadView headView, @NonNull ItemContentView myContentView) {
    this.rootView = rootView;
    this.headView = headView;
    this.myContentView = myContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAtmemyjournalCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached, and no container supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAtmemyjournalCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_atmemyjournal_comment, parent, false);
    // Only on request, and then parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAtmemyjournalCommentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one reported in the exception.
    int id;
    missingId: {
      id = R.id.headView;
      JournalDetailHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // Looked up only after headView was found, so a layout missing both reports headView.
      id = R.id.mycontentView;
      ItemContentView myContentView = ViewBindings.findChildViewById(rootView, id);
      if (myContentView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemAtmemyjournalCommentBinding((LinearLayout) rootView, headView, myContentView);
    }
    // id is R.id.headView or R.id.mycontentView, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
