/*
 * Binds the rank_view layout, whose ConstraintLayout root contains an AsyncImageView, two
 * Guidelines, two ImageViews and four TextViews, each exposed as a final public field. Instances
 * come from either inflate overload or from bind on an existing view; all paths end in bind, which
 * resolves the nine ids in a fixed order and throws on the first miss. Because the constructor is
 * private and only bind calls it, every instance has all nine references set.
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

public final class RankViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView asyncIcon;

  @NonNull
  public final Guideline gl08;

  @NonNull
  public final Guideline gl55;

  @NonNull
  public final ImageView ivSeq;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeq;

  @NonNull
  public final TextView tvStarCount;

  @NonNull
  public final TextView tvZanCount;

  private RankViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView asyncIcon, @NonNull Guideline gl08, @NonNull Guideline gl55,
      @NonNull ImageView ivSeq, @NonNull ImageView ivStar, @NonNull TextView tvName,
      @NonNull TextView tvSeq, @NonNull TextView tvStarCount, @NonNull TextView tvZanCount) {
    this.rootView = rootView;
    this.asyncIcon = asyncIcon;
    this.gl08 = gl08;
    this.gl55 = gl55;
    this.ivSeq = ivSeq;
    this.ivStar = ivStar;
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
  public static RankViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's ConstraintLayout rather than
    // parent; parent is still used to build the root's LayoutParams, and addView afterwards does
    // the attaching.
    View root = inflater.inflate(R.layout.rank_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.asyncIcon;
      AsyncImageView asyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (asyncIcon == null) {
        break missingId;
      }

      // The guidelines gl08 and gl55 are looked up and required like any other view, so removing
      // one from the layout makes bind throw even if nothing else uses it.
      id = R.id.gl08;
      Guideline gl08 = ViewBindings.findChildViewById(rootView, id);
      if (gl08 == null) {
        break missingId;
      }

      id = R.id.gl55;
      Guideline gl55 = ViewBindings.findChildViewById(rootView, id);
      if (gl55 == null) {
        break missingId;
      }

      id = R.id.ivSeq;
      ImageView ivSeq = ViewBindings.findChildViewById(rootView, id);
      if (ivSeq == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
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

      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException
      // here rather than a missing-view error.
      return new RankViewBinding((ConstraintLayout) rootView, asyncIcon, gl08, gl55, ivSeq, ivStar,
          tvName, tvSeq, tvStarCount, tvZanCount);
    }
    // Example: if asyncIcon, gl08 and gl55 are found but ivSeq is not, id is R.id.ivSeq when the
    // block exits, the message ends with its resource name, and ivStar through tvZanCount are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
