/*
 * Binds R.layout.view_not_on_rank, whose root is a ConstraintLayout, to typed fields for eight
 * child views. inflate builds the tree and hands it to bind. bind resolves each id in turn and
 * either builds the binding or throws with the name of the first id it could not find. Callers
 * then fill the views through the public fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ViewNotOnRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView asyncIcon;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing. It is looked up and
   * held like the other views.
   */
  @NonNull
  public final Guideline gl55;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ImageView ivZan;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeq;

  @NonNull
  public final TextView tvStarCount;

  @NonNull
  public final TextView tvZanCount;

  private ViewNotOnRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView asyncIcon, @NonNull Guideline gl55, @NonNull ImageView ivStar,
      @NonNull ImageView ivZan, @NonNull TextView tvName, @NonNull TextView tvSeq,
      @NonNull TextView tvStarCount, @NonNull TextView tvZanCount) {
    this.rootView = rootView;
    this.asyncIcon = asyncIcon;
    this.gl55 = gl55;
    this.ivStar = ivStar;
    this.ivZan = ivZan;
    this.tvName = tvName;
    this.tvSeq = tvSeq;
    this.tvStarCount = tvStarCount;
    this.tvZanCount = tvZanCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotOnRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are built for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotOnRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies LayoutParams only. Attaching happens separately because passing true would
    // make inflate return parent instead of the layout root.
    View root = inflater.inflate(R.layout.view_not_on_rank, parent, false);
    // A true attachToParent needs a non-null parent, because only this branch calls addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotOnRankBinding bind(@NonNull View rootView) {
    // Leaving the block means id holds the first view that was not found.
    int id;
    // Lookups run in field order, and the first null ends the block. If both ivStar and tvSeq were
    // absent, only ivStar would be reported.
    missingId: {
      id = R.id.asyncIcon;
      AsyncImageView asyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (asyncIcon == null) {
        break missingId;
      }

      id = R.id.gl55;
      Guideline gl55 = ViewBindings.findChildViewById(rootView, id);
      if (gl55 == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.ivZan;
      ImageView ivZan = ViewBindings.findChildViewById(rootView, id);
      if (ivZan == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSeq;
      TextView tvSeq = ViewBindings.findChildViewById(rootView, id);
      if (tvSeq == null) {
        break missingId;
      }

      id = R.id.tvStarCount;
      TextView tvStarCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStarCount == null) {
        break missingId;
      }

      id = R.id.tvZanCount;
      TextView tvZanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvZanCount == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ViewNotOnRankBinding((ConstraintLayout) rootView, asyncIcon, gl55, ivStar, ivZan,
          tvName, tvSeq, tvStarCount, tvZanCount);
    }
    // The message carries the resource name of the one id that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
