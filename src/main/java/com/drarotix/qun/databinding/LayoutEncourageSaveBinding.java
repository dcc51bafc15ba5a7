/*
 * Binds an input layout with a ConstraintLayout root to fourteen typed views: an XnwEditText, a
 * Guideline, an ImageView, three LinearLayouts and eight TextViews. Both inflate overloads inflate
 * the layout and pass the result to bind. bind resolves every id in a fixed order and creates the
 * binding only when all fourteen are present. If any one is missing, bind throws a
 * NullPointerException that names the first missing id. Because each field is final and non-null,
 * code holding an instance can use every view without null checks.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutEncourageSaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * etCount is typed as XnwEditText, so the view under R.id.etCount must be that class or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final XnwEditText etCount;

  /**
   * A Guideline is still a View with an id, so it goes through the same lookup and missing-id
   * check as the visible views.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final LinearLayout layoutAdd;

  @NonNull
  public final LinearLayout layoutHint;

  @NonNull
  public final LinearLayout layoutItems;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvNothing;

  @NonNull
  public final TextView tvObjective;

  @NonNull
  public final TextView tvPartIn;

  @NonNull
  public final TextView tvPartInHint;

  @NonNull
  public final TextView tvStarDescription;

  @NonNull
  public final TextView tvSubjective;

  /**
   * The fourteen parameters follow the order of the lookups in bind, and each one is assigned to
   * the field of the same name.
   */
  private LayoutEncourageSaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull XnwEditText etCount, @NonNull Guideline glBottom, @NonNull ImageView ivStar,
      @NonNull LinearLayout layoutAdd, @NonNull LinearLayout layoutHint,
      @NonNull LinearLayout layoutItems, @NonNull TextView tvAdd, @NonNull TextView tvError,
      @NonNull TextView tvNothing, @NonNull TextView tvObjective, @NonNull TextView tvPartIn,
      @NonNull TextView tvPartInHint, @NonNull TextView tvStarDescription,
      @NonNull TextView tvSubjective) {
    this.rootView = rootView;
    this.etCount = etCount;
    this.glBottom = glBottom;
    this.ivStar = ivStar;
    this.layoutAdd = layoutAdd;
    this.layoutHint = layoutHint;
    this.layoutItems = layoutItems;
    this.tvAdd = tvAdd;
    this.tvError = tvError;
    this.tvNothing = tvNothing;
    this.tvObjective = tvObjective;
    this.tvPartIn = tvPartIn;
    this.tvPartInHint = tvPartInHint;
    this.tvStarDescription = tvStarDescription;
    this.tvSubjective = tvSubjective;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEncourageSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller gets a detached root and must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEncourageSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout parameters at inflation; attaching is a
    // separate step, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_encourage_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEncourageSaveBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked from etCount through tvSubjective, and the first one that is absent ends
    // the block. If tvError and tvSubjective are both missing, the block is left at the eighth
    // check with id equal to R.id.tvError, and the later ids are never searched.
    missingId: {
      id = R.id.etCount;
      XnwEditText etCount = ViewBindings.findChildViewById(rootView, id);
      if (etCount == null) {
        break missingId;
      }

      id = R.id.glBottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.layoutAdd;
      LinearLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdd == null) {
        break missingId;
      }

      id = R.id.layoutHint;
      LinearLayout layoutHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutHint == null) {
        break missingId;
      }

      id = R.id.layoutItems;
      LinearLayout layoutItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutItems == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvNothing;
      TextView tvNothing = ViewBindings.findChildViewById(rootView, id);
      if (tvNothing == null) {
        break missingId;
      }

      id = R.id.tvObjective;
      TextView tvObjective = ViewBindings.findChildViewById(rootView, id);
      if (tvObjective == null) {
        break missingId;
      }

      id = R.id.tvPartIn;
      TextView tvPartIn = ViewBindings.findChildViewById(rootView, id);
      if (tvPartIn == null) {
        break missingId;
      }

      id = R.id.tvPartInHint;
      TextView tvPartInHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPartInHint == null) {
        break missingId;
      }

      id = R.id.tvStarDescription;
      TextView tvStarDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStarDescription == null) {
        break missingId;
      }

      id = R.id.tvSubjective;
      TextView tvSubjective = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjective == null) {
        break missingId;
      }

      // The constructor arguments must stay in the same order as its parameters; many share the
      // type TextView, so a swap here would still compile.
      return new LayoutEncourageSaveBinding((ConstraintLayout) rootView, etCount, glBottom, ivStar,
          layoutAdd, layoutHint, layoutItems, tvAdd, tvError, tvNothing, tvObjective, tvPartIn,
          tvPartInHint, tvStarDescription, tvSubjective);
    }
    // The resource name is resolved only on the failure path, so successful binds never pay for
    // the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
