/*
 * Holds typed references to twelve views of the detail layout under its LinearLayout root. These
 * include a group image and name, a RecyclerView, two RelativeLayout sections, several description
 * and title TextViews, a plain View tag and a MySetItemView. Both inflate overloads build the tree
 * and hand it to bind, which resolves the twelve ids one after another and constructs the holder
 * only when all are present. The layout mixes snake_case and camelCase ids, and two ids differ
 * only in that style, so check which field each id lands in when editing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class LayoutDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final LinearLayout llGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Bound from R.id.tv_description, which is a separate id from the one behind tvDescription; both
   * views must exist in the layout.
   */
  @NonNull
  public final TextView tvDescriptionSnake;

  /**
   * Bound from the camelCase id R.id.tvDescription, which is distinct from tv_description above.
   */
  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvRecommend;

  /**
   * Typed as a plain View, so callers get only View methods through this field. bind checks only
   * that a view with R.id.vGroupTag exists.
   */
  @NonNull
  public final View vGroupTag;

  @NonNull
  public final MySetItemView viewLoginLast;

  @NonNull
  public final TextView viewTitle;

  private LayoutDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGroup,
      @NonNull LinearLayout llGroup, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rl1, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvDescriptionSnake, @NonNull TextView tvDescription,
      @NonNull TextView tvGroupName, @NonNull TextView tvRecommend, @NonNull View vGroupTag,
      @NonNull MySetItemView viewLoginLast, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.ivGroup = ivGroup;
    this.llGroup = llGroup;
    this.recyclerView = recyclerView;
    this.rl1 = rl1;
    this.rlTitle = rlTitle;
    this.tvDescriptionSnake = tvDescriptionSnake;
    this.tvDescription = tvDescription;
    this.tvGroupName = tvGroupName;
    this.tvRecommend = tvRecommend;
    this.vGroupTag = vGroupTag;
    this.viewLoginLast = viewLoginLast;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, when given, only supplies layout parameters. The
    // optional addView below performs the attach and throws if parent is null.
    View root = inflater.inflate(R.layout.layout_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_group;
      ImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.llGroup;
      LinearLayout llGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The next two lookups target different ids, tv_description then tvDescription. Because both
      // are TextViews, swapping them would put each view in the other field without any error.
      id = R.id.tv_description;
      TextView tvDescriptionSnake = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionSnake == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.vGroupTag;
      View vGroupTag = ViewBindings.findChildViewById(rootView, id);
      if (vGroupTag == null) {
        break missingId;
      }

      id = R.id.viewLoginLast;
      MySetItemView viewLoginLast = ViewBindings.findChildViewById(rootView, id);
      if (viewLoginLast == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // All twelve views are non-null at this point. The argument order must match the
      // constructor's parameter list, because neighbouring parameters share the TextView or
      // RelativeLayout type and a swap would still compile.
      return new LayoutDetailBinding((LinearLayout) rootView, ivGroup, llGroup, recyclerView, rl1,
          rlTitle, tvDescriptionSnake, tvDescription, tvGroupName, tvRecommend, vGroupTag,
          viewLoginLast, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
