/*
 * Holds typed references to the views of the curriculum table layout, so callers need no lookups
 * of their own. Either inflate overload loads R.layout.activity_curriculum_table and hands its
 * root to bind. bind finds seven child views by ID and, once all are found, builds the binding
 * around the root cast to LinearLayout. A missing view ends binding with a NullPointerException
 * that names the resource, so a binding only exists when every field is non-null. getRoot returns
 * that same root.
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

public final class ActivityCurriculumTableBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  private ActivityCurriculumTableBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowImage, @NonNull LinearLayout titleLayout, @NonNull ListView listView,
      @NonNull RelativeLayout titleBar, @NonNull TextView rightText, @NonNull TextView subTitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.titleLayout = titleLayout;
    this.listView = listView;
    this.titleBar = titleBar;
    this.rightText = rightText;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurriculumTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurriculumTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while still returning the layout root rather than the parent; any attaching is
    // done by hand just below.
    View root = inflater.inflate(R.layout.activity_curriculum_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurriculumTableBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this labeled block leaves
    // id naming the first view not found, in the order listed here.
    missingId: {
      id = R.id.iv_arrow_up_down;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.lv;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityCurriculumTableBinding((LinearLayout) rootView, arrowImage, titleLayout,
          listView, titleBar, rightText, subTitleText, titleText);
    }
    // If R.id.lv were absent, id would still hold it and getResourceName would return its full
    // package:type/entry name, so the message would end in id/lv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
