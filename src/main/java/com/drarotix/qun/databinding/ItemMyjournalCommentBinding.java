/*
 * Binds the item_myjournal_comment layout, a LinearLayout root holding two required custom views
 * exposed as commentHead and contentView. inflate creates the tree, and bind resolves both
 * children by id before building the holder. If a child is not found, bind throws a
 * NullPointerException that names the first missing id.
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
import com.drarotix.qun.widget.weiboItem.MyCommentHeadView;

public final class ItemMyjournalCommentBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Bound from id myCommentHeadView; the field name differs from the id.
   */
  public final MyCommentHeadView commentHead;

  /**
   * Bound from id mycontentView, whose lowercase c and my prefix differ from the field name.
   */
  public final ItemContentView contentView;

  private ItemMyjournalCommentBinding(LinearLayout rootView, MyCommentHeadView commentHead,
      ItemContentView contentView) {
    this.rootView=rootView;
    this.commentHead=commentHead;
    this.contentView=contentView;
  }
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ItemMyjournalCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ItemMyjournalCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_myjournal_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ItemMyjournalCommentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The lookup is generic and unchecked. A child with this id but of another class therefore
      // fails with ClassCastException on this assignment, not with the missing-view error below.
      id = R.id.myCommentHeadView;
      MyCommentHeadView commentHead = ViewBindings.findChildViewById(rootView, id);
      if (commentHead == null) {
        break missingId;
      }

      id = R.id.mycontentView;
      ItemContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemMyjournalCommentBinding((LinearLayout) rootView, commentHead, contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
