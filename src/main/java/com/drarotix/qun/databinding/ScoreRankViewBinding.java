/*
 * Binds score_rank_view, whose ConstraintLayout root holds an AsyncImageView, three ImageViews and
 * five TextViews. bind resolves all nine by ID into public final fields and returns a binding only
 * when every one is present. inflate builds the tree and routes it through bind, so callers get
 * the same checks whichever entry point they use. The IDs here are camel-case, such as
 * R.id.tvName, and field names match them directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ScoreRankViewBinding implements ViewBinding {
  /**
   * The root here is a ConstraintLayout, so bind casts to that type and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each view field is final and non-null, holding the child found under the R.id of the same
   * name.
   */
  @NonNull
  public final AsyncImageView asyncIcon;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSeq;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSeq;

  @NonNull
  public final TextView tvStarCount;

  @NonNull
  public final TextView tvZanCount;

  /**
   * Parameter order matches the lookup order in bind. Swapping two arguments of the same type,
   * such as two TextViews, would still compile but would bind the wrong views.
   */
  private ScoreRankViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView asyncIcon, @NonNull ImageView ivRight, @NonNull ImageView ivSeq,
      @NonNull ImageView ivStar, @NonNull TextView tvName, @NonNull TextView tvScore,
      @NonNull TextView tvSeq, @NonNull TextView tvStarCount, @NonNull TextView tvZanCount) {
    this.rootView = rootView;
    this.asyncIcon = asyncIcon;
    this.ivRight = ivRight;
    this.ivSeq = ivSeq;
    this.ivStar = ivStar;
    this.tvName = tvName;
    this.tvScore = tvScore;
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
  public static ScoreRankViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreRankViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters. Attaching happens through addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.score_rank_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreRankViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // Nine lookups run in field order. The first null one breaks out and leaves id at its ID, so
    // later views are not searched.
    missingId: {
      id = R.id.asyncIcon;
      AsyncImageView asyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (asyncIcon == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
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

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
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

      // Reached only when all nine lookups succeeded; a root that is not a ConstraintLayout fails
      // this cast.
      return new ScoreRankViewBinding((ConstraintLayout) rootView, asyncIcon, ivRight, ivSeq, ivStar,
          tvName, tvScore, tvSeq, tvStarCount, tvZanCount);
    }
    // Turns the numeric id into a resource name, such as one ending in id/tvStarCount, so the
    // message identifies which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
