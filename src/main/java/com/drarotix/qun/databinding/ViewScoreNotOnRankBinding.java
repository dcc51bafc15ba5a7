/*
 * Binds the view_score_not_on_rank merge layout, whose children are inflated directly into a
 * caller's parent, which then acts as root. inflate appends the children and calls bind. bind
 * resolves nine children in turn (an AsyncImageView, a Guideline, two ImageViews and five
 * TextViews) and throws, naming the first one absent. The holder only keeps references; it neither
 * reads nor sets anything on the views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ViewScoreNotOnRankBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AsyncImageView asyncIcon;

  /**
   * A Guideline is itself a View, so it is found by id like the others and must exist in the
   * layout even though it draws nothing.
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
  public final TextView tvScore;

  @NonNull
  public final TextView tvSeq;

  @NonNull
  public final TextView tvStarCount;

  @NonNull
  public final TextView tvZanCount;

  private ViewScoreNotOnRankBinding(@NonNull View rootView, @NonNull AsyncImageView asyncIcon,
      @NonNull Guideline gl55, @NonNull ImageView ivStar, @NonNull ImageView ivZan, @NonNull TextView tvName,
      @NonNull TextView tvScore, @NonNull TextView tvSeq, @NonNull TextView tvStarCount,
      @NonNull TextView tvZanCount) {
    this.rootView = rootView;
    this.asyncIcon = asyncIcon;
    this.gl55 = gl55;
    this.ivStar = ivStar;
    this.ivZan = ivZan;
    this.tvName = tvName;
    this.tvScore = tvScore;
    this.tvSeq = tvSeq;
    this.tvStarCount = tvStarCount;
    this.tvZanCount = tvZanCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ViewScoreNotOnRankBinding bind(@NonNull View view) {
    // The nine lookups run asyncIcon, gl55, ivStar, ivZan, tvName, tvScore, tvSeq, tvStarCount,
    // tvZanCount. id is set before each, so a break keeps the failed one.
    int id;
    missingId: {
      id = R.id.asyncIcon;
      AsyncImageView asyncIcon = ViewBindings.findChildViewById(view, id);
      if (asyncIcon == null) {
        break missingId;
      }

      id = R.id.gl55;
      Guideline gl55 = ViewBindings.findChildViewById(view, id);
      if (gl55 == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = ViewBindings.findChildViewById(view, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.ivZan;
      ImageView ivZan = ViewBindings.findChildViewById(view, id);
      if (ivZan == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(view, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(view, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvSeq;
      TextView tvSeq = ViewBindings.findChildViewById(view, id);
      if (tvSeq == null) {
        break missingId;
      }

      id = R.id.tvStarCount;
      TextView tvStarCount = ViewBindings.findChildViewById(view, id);
      if (tvStarCount == null) {
        break missingId;
      }

      id = R.id.tvZanCount;
      TextView tvZanCount = ViewBindings.findChildViewById(view, id);
      if (tvZanCount == null) {
        break missingId;
      }

      // The root is passed uncast as a View, so any ViewGroup given to inflate works as root.
      return new ViewScoreNotOnRankBinding(view, asyncIcon, gl55, ivStar, ivZan, tvName, tvScore, tvSeq,
          tvStarCount, tvZanCount);
    }
    // Example: if only tvStarCount is missing, seven lookups pass, id is R.id.tvStarCount at the
    // break, and the exception names it.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates this binding's merge layout into {@code parent} and binds the parent as root.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ViewScoreNotOnRankBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the @NonNull contract at run time for callers that ignore the annotation, before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the children to parent at once. Repeating this on the same parent appends another
    // set, and bind looks through all of parent's children.
    inflater.inflate(R.layout.view_score_not_on_rank, parent);
    return bind(parent);
  }
}
