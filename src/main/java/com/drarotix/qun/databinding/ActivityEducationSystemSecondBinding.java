/*
 * Binds the second education system layout, which has the same shape as the first: a LinearLayout
 * root holding a ListView, a title bar and three TextViews. containerLayout is the root itself
 * rather than a child found by ID, so containerLayout and getRoot give the same reference. Both
 * inflate overloads load R.layout.activity_education_system_second and pass its root to bind. bind
 * resolves the other five IDs in a fixed order and throws a NullPointerException naming the first
 * one absent.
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

public final class ActivityEducationSystemSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view itself, not a separate child; it is assigned from the cast in bind.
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

  private ActivityEducationSystemSecondBinding(@NonNull LinearLayout rootView,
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
  public static ActivityEducationSystemSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEducationSystemSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only; attaching happens below and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_education_system_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEducationSystemSecondBinding bind(@NonNull View rootView) {
    // The root cannot be matched by the child lookup, so it is cast directly. This cast runs
    // before any lookup, so a root of the wrong type fails with ClassCastException before any
    // missing ID is checked.
    LinearLayout containerLayout = (LinearLayout) rootView;
    int id;
    missingId: {
      // IDs are tried in this order: lv_list, rl_title, tv_left, tv_right, tv_title. The first one
      // that fails is the one reported.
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

      // The second cast of rootView gives the same object already held in containerLayout.
      return new ActivityEducationSystemSecondBinding((LinearLayout) rootView, containerLayout,
          listView, titleBar, leftText, rightText, titleText);
    }
    // The failed ID is converted to its resource name; a missing tv_left would give a message
    // ending in id/tv_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
