/*
 * Gives typed access to the activity_course_chapter_select_list layout: a LinearLayout root and
 * nine required children, three of them FrameLayouts. Both inflate overloads funnel into bind.
 * bind finds each child by id in declaration order, stops at the first missing one and throws a
 * NullPointerException with its resource name. Otherwise it returns a holder with every field
 * non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityCourseChapterSelectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLeftSpace;

  @NonNull
  public final FrameLayout flRight;

  /**
   * A FrameLayout under the id frame_fragment, found like every other child.
   */
  @NonNull
  public final FrameLayout frameFragment;

  @NonNull
  public final ImageView ivUpDown;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlGroupSearchFake;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvModeTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityCourseChapterSelectListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flLeftSpace, @NonNull FrameLayout flRight,
      @NonNull FrameLayout frameFragment, @NonNull ImageView ivUpDown, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rlGroupSearchFake, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvModeTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flLeftSpace = flLeftSpace;
    this.flRight = flRight;
    this.frameFragment = frameFragment;
    this.ivUpDown = ivUpDown;
    this.llTitle = llTitle;
    this.rlGroupSearchFake = rlGroupSearchFake;
    this.rlTitle = rlTitle;
    this.tvModeTitle = tvModeTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseChapterSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left detached, so the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseChapterSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root, not parent; otherwise bind
    // would search the parent and cast it. A true attachToParent therefore needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.activity_course_chapter_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseChapterSelectListBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // id is written before each lookup so that after a break it names the view that was not found.
    // For example, a missing iv_up_down leaves id at R.id.iv_up_down even though the three
    // FrameLayouts were found.
    missingId: {
      id = R.id.fl_left_space;
      FrameLayout flLeftSpace = ViewBindings.findChildViewById(rootView, id);
      if (flLeftSpace == null) {
        break missingId;
      }

      id = R.id.fl_right;
      FrameLayout flRight = ViewBindings.findChildViewById(rootView, id);
      if (flRight == null) {
        break missingId;
      }

      id = R.id.frame_fragment;
      FrameLayout frameFragment = ViewBindings.findChildViewById(rootView, id);
      if (frameFragment == null) {
        break missingId;
      }

      id = R.id.iv_up_down;
      ImageView ivUpDown = ViewBindings.findChildViewById(rootView, id);
      if (ivUpDown == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_group_search_fake;
      RelativeLayout rlGroupSearchFake = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupSearchFake == null) {
        break missingId;
      }

      // rl_title and tv_title are R.id constants that other layouts use too. The search covers
      // only views beneath this rootView, so it finds this layout's own views.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_mode_title;
      TextView tvModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new ActivityCourseChapterSelectListBinding((LinearLayout) rootView, flLeftSpace, flRight,
          frameFragment, ivUpDown, llTitle, rlGroupSearchFake, rlTitle, tvModeTitle, tvTitle);
    }
    // Converts the failed id into its package:id/entry name for the message; Resources throws
    // NotFoundException if it does not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
