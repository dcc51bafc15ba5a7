/*
 * Binds function_header_view, whose views are inflated straight into a caller's parent rather than
 * under a root of their own. inflate therefore needs a non-null parent, attaches the layout into
 * it and binds with the parent as root, so getRoot returns that parent. bind finds two Groups and
 * four ImageViews by id and throws naming the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FunctionHeaderViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received; when created through inflate,
   * that is the caller's parent.
   */
  @NonNull
  private final View root;

  @NonNull
  public final Group groupLandscape;

  @NonNull
  public final Group groupPortrait;

  @NonNull
  public final ImageView ivLearnEarlyLandscape;

  @NonNull
  public final ImageView ivMyCourse;

  @NonNull
  public final ImageView ivMyCourseLandscape;

  @NonNull
  public final ImageView ivMyLearnEarly;

  private FunctionHeaderViewBinding(@NonNull View root, @NonNull Group groupLandscape,
      @NonNull Group groupPortrait, @NonNull ImageView ivLearnEarlyLandscape,
      @NonNull ImageView ivMyCourse, @NonNull ImageView ivMyCourseLandscape,
      @NonNull ImageView ivMyLearnEarly) {
    this.root = root;
    this.groupLandscape = groupLandscape;
    this.groupPortrait = groupPortrait;
    this.ivLearnEarlyLandscape = ivLearnEarlyLandscape;
    this.ivMyCourse = ivMyCourse;
    this.ivMyCourseLandscape = ivMyCourseLandscape;
    this.ivMyLearnEarly = ivMyLearnEarly;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static FunctionHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail at once with the message "parent", before the
    // inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so its views become children of
    // parent and can be found from it.
    inflater.inflate(R.layout.function_header_view, parent);
    // Binds against parent rather than the inflated result, because the layout's views now live
    // directly in parent.
    return bind(parent);
  }

  @NonNull
  public static FunctionHeaderViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookup order is group_landscape, group_portrait, then the four images. The first absent id
    // stops the search and is the one reported.
    missingId: {
      id = R.id.group_landscape;
      Group groupLandscape = ViewBindings.findChildViewById(rootView, id);
      if (groupLandscape == null) {
        break missingId;
      }

      id = R.id.group_portrait;
      Group groupPortrait = ViewBindings.findChildViewById(rootView, id);
      if (groupPortrait == null) {
        break missingId;
      }

      id = R.id.iv_learn_early_landscape;
      ImageView ivLearnEarlyLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivLearnEarlyLandscape == null) {
        break missingId;
      }

      id = R.id.iv_my_course;
      ImageView ivMyCourse = ViewBindings.findChildViewById(rootView, id);
      if (ivMyCourse == null) {
        break missingId;
      }

      id = R.id.iv_my_course_landscape;
      ImageView ivMyCourseLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivMyCourseLandscape == null) {
        break missingId;
      }

      id = R.id.iv_my_learn_early;
      ImageView ivMyLearnEarly = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLearnEarly == null) {
        break missingId;
      }

      // There is no cast on rootView here, so any View can serve as the root.
      return new FunctionHeaderViewBinding(rootView, groupLandscape, groupPortrait,
          ivLearnEarlyLandscape, ivMyCourse, ivMyCourseLandscape, ivMyLearnEarly);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
