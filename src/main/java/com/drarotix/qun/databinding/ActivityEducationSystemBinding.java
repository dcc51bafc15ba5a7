/*
 * Binds the education system layout: a LinearLayout root holding a ListView, a title bar and three
 * TextViews. containerLayout is not looked up by ID but is the root itself, so containerLayout and
 * getRoot return the same object. Both inflate overloads load R.layout.activity_education_system
 * and pass the root to bind. bind checks the remaining five IDs in order and throws a
 * NullPointerException naming the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityEducationSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, set from the cast at the start of bind.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  private ActivityEducationSystemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull ListView listView,
      @NonNull RelativeLayout titleBar, @NonNull TextView leftText, @NonNull TextView rightText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.listView = listView;
    this.titleBar = titleBar;
    this.leftText = leftText;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEducationSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEducationSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; adding the root to it is left to the attachToParent
    // check below.
    View root = inflater.inflate(R.layout.activity_education_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEducationSystemBinding bind(@NonNull View rootView) {
    // findChildViewById searches only beneath the root, so the root is taken by casting. A root
    // that is not a LinearLayout throws ClassCastException here, before any lookup runs.
    LinearLayout containerLayout = (LinearLayout) rootView;
    int id;
    missingId: {
      // The search starts with R.id.lv_list; if that ID is absent, the error names lv_list even
      // when later IDs are missing too.
      id = R.id.lv_list;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same reference, so
      // containerLayout and rootView are identical.
      return new ActivityEducationSystemBinding((LinearLayout) rootView, containerLayout, listView,
          titleBar, leftText, rightText, titleText);
    }
    // id holds the ID of the failed lookup, which becomes the name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
