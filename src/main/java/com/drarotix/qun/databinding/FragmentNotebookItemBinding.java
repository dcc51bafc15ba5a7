/*
 * Binds the fragment_notebook_item layout, whose root is a BLConstraintLayout holding a text view
 * and an AsyncImageView. Either inflate overload builds the tree and always ends in bind. bind
 * looks up both children by id and throws a NullPointerException naming the first one missing;
 * otherwise it stores them together with the root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLConstraintLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class FragmentNotebookItemBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  /**
   * Bound from id content, a name that does not match the field.
   */
  @NonNull
  public final TextView contentText;

  @NonNull
  public final AsyncImageView ivCover;

  private FragmentNotebookItemBinding(@NonNull BLConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull AsyncImageView ivCover) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotebookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotebookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached below only if attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notebook_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotebookItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If content is missing, iv_cover is never looked up and content is the id reported.
    missingId: {
      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AsyncImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a BLConstraintLayout, so bind must
      // be given this layout's root.
      return new FragmentNotebookItemBinding((BLConstraintLayout) rootView, contentText, ivCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
