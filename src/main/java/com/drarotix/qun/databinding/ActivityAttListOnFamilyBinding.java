/*
 * Binds the activity_att_list_on_family layout, whose root is a RelativeLayout, to seven typed
 * children. These are an image, a LinearLayout and a RelativeLayout title area, a PullDownView,
 * and three TextViews. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up the children in order, constructs the binding only when all are present, and otherwise
 * throws naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class ActivityAttListOnFamilyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivUpDown;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * PullDownView is a custom type. A view of another class under system_listview makes bind throw
   * ClassCastException at the assignment, not the missing-view error.
   */
  @NonNull
  public final PullDownView systemListview;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and it passes the children in the same order it looks them
   * up.
   */
  private ActivityAttListOnFamilyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivUpDown, @NonNull LinearLayout llTitle, @NonNull RelativeLayout rlTitle,
      @NonNull PullDownView systemListview, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivUpDown = ivUpDown;
    this.llTitle = llTitle;
    this.rlTitle = rlTitle;
    this.systemListview = systemListview;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttListOnFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttListOnFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is the addView below. attachToParent true with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_att_list_on_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttListOnFamilyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id for the error below.
    int id;
    missingId: {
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

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.system_listview;
      // The generic lookup is cast to PullDownView on this assignment.
      PullDownView systemListview = ViewBindings.findChildViewById(rootView, id);
      if (systemListview == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; other root types throw ClassCastException.
      return new ActivityAttListOnFamilyBinding((RelativeLayout) rootView, ivUpDown, llTitle,
          rlTitle, systemListview, tvLeft, tvRight, tvTitle);
    }
    // Example: if iv_up_down, ll_title and rl_title are found but system_listview is absent, the
    // message names system_listview, and the three text views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
