/*
 * Holds the views of the activity_my_curriculum layout under a RelativeLayout root: an included
 * guide layout exposed as its own LayoutMyCurriculumGuideBinding, a MyCurriculumHeaderView, a
 * ListView and several views with top_ ids. bind resolves nine ids in order, binding the guide
 * layout as soon as it is found, and throws naming the first id it cannot resolve. Both inflate
 * methods inflate the layout, optionally attach it to a parent, then hand the root to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.curriculum.widget.MyCurriculumHeaderView;
import com.drarotix.qun.view.AsyncImageView;

public final class ActivityMyCurriculumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding; the guide's child views are reached through it, not through fields here.
   */
  @NonNull
  public final LayoutMyCurriculumGuideBinding guideLayout;

  @NonNull
  public final MyCurriculumHeaderView headerView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ImageView topArrowImg;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final AsyncImageView topRight;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final LinearLayout topTitleLayout;

  /**
   * Kept as a plain View because bind does not narrow its type, so any class under the view id is
   * accepted.
   */
  @NonNull
  public final View view;

  private ActivityMyCurriculumBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutMyCurriculumGuideBinding guideLayout,
      @NonNull MyCurriculumHeaderView headerView, @NonNull ListView listView,
      @NonNull ImageView topArrowImg, @NonNull RelativeLayout topLayout,
      @NonNull AsyncImageView topRight, @NonNull TextView topTitle,
      @NonNull LinearLayout topTitleLayout, @NonNull View view) {
    this.rootView = rootView;
    this.guideLayout = guideLayout;
    this.headerView = headerView;
    this.listView = listView;
    this.topArrowImg = topArrowImg;
    this.topLayout = topLayout;
    this.topRight = topRight;
    this.topTitle = topTitle;
    this.topTitleLayout = topTitleLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCurriculumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCurriculumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_curriculum, parent, false);
    // True with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCurriculumBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null result breaks to the throw below with id still holding the failed lookup.
    missingId: {
      id = R.id.guide_layout;
      View guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }
      // The guide layout is bound before header_view is looked up, so an error inside the guide's
      // own views comes from LayoutMyCurriculumGuideBinding.bind even when header_view is also
      // missing.
      LayoutMyCurriculumGuideBinding binding_guideLayout = LayoutMyCurriculumGuideBinding.bind(guideLayout);

      id = R.id.header_view;
      MyCurriculumHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.top_arrow_img;
      ImageView topArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (topArrowImg == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // A class other than AsyncImageView under top_right ends with ClassCastException at this
      // assignment, not with the missing-view error.
      id = R.id.top_right;
      AsyncImageView topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.top_title_layout;
      LinearLayout topTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTitleLayout == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Built only when all nine lookups and the nested bind succeeded; the cast needs a
      // RelativeLayout root.
      return new ActivityMyCurriculumBinding((RelativeLayout) rootView, binding_guideLayout,
          headerView, listView, topArrowImg, topLayout, topRight, topTitle, topTitleLayout, view);
    }
    // For a missing list_view, the name appended to the message ends in id/list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
