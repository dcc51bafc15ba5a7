/*
 * Wraps the views of the activity_preview_from_liaoliao layout in one object, so callers reach
 * each child through a typed final field instead of repeated id lookups. Callers either inflate
 * the layout through one of the inflate overloads or hand an already inflated root to bind, and
 * both paths end in bind. It looks up eight children by id, stops at the first one absent and
 * throws naming it. A returned instance therefore always holds all eight views, and its fields
 * never change after construction.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;

public final class ActivityPreviewFromLiaoliaoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgLarger;

  @NonNull
  public final ImageView imgSave;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView pageOfPagesText;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityPreviewFromLiaoliaoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgLarger, @NonNull ImageView imgSave, @NonNull ImageView imgRotate,
      @NonNull RelativeLayout container, @NonNull RelativeLayout topLayout,
      @NonNull TextView pageOfPagesText, @NonNull TextView previewText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imgLarger = imgLarger;
    this.imgSave = imgSave;
    this.imgRotate = imgRotate;
    this.container = container;
    this.topLayout = topLayout;
    this.pageOfPagesText = pageOfPagesText;
    this.previewText = previewText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewFromLiaoliaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewFromLiaoliaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while leaving the attach decision to the check below.
    View root = inflater.inflate(R.layout.activity_preview_from_liaoliao, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewFromLiaoliaoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order, so if several views are missing the error names the first one
      // in this sequence, iv_img_larger before iv_img_save and so on.
      id = R.id.iv_img_larger;
      ImageView imgLarger = ViewBindings.findChildViewById(rootView, id);
      if (imgLarger == null) {
        break missingId;
      }

      id = R.id.iv_img_save;
      ImageView imgSave = ViewBindings.findChildViewById(rootView, id);
      if (imgSave == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView imgRotate = ViewBindings.findChildViewById(rootView, id);
      if (imgRotate == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_page_of_pages;
      TextView pageOfPagesText = ViewBindings.findChildViewById(rootView, id);
      if (pageOfPagesText == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view, so none of the constructor arguments is
      // null.
      return new ActivityPreviewFromLiaoliaoBinding((RelativeLayout) rootView, imgLarger, imgSave,
          imgRotate, container, topLayout, pageOfPagesText, previewText, viewPager);
    }
    // Turns the numeric id into its resource name, such as "com.drarotix.qun:id/rl", so the failure
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
