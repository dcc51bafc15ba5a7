/*
 * Binds the label status layout, rooted at a RelativeLayout, to typed fields for a floating
 * button, a list view, a pull-down view, title bar parts and several text views. inflate creates
 * the tree, optionally adds it to a parent, then calls bind. bind looks up ten child ids in a
 * fixed order and stops at the first absent one, throwing with that id's resource name. Every
 * field is final and is set once by the private constructor, so a binding comes only from inflate
 * or bind.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderMultiColumnListView;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class ActivityQunLabel3StatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton dockWriteFab;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final AnimationHeaderMultiColumnListView qunItemList;

  @NonNull
  public final PullDownView pullDownView;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * This is the same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView newComerClearText;

  @NonNull
  public final FontSizeTextView rightText;

  @NonNull
  public final TextView titleText;

  private ActivityQunLabel3StatusBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton dockWriteFab, @NonNull ImageView rightIcon,
      @NonNull AnimationHeaderMultiColumnListView qunItemList, @NonNull PullDownView pullDownView,
      @NonNull RelativeLayout titleLayout, @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout rightLayout, @NonNull TextView leftText,
      @NonNull TextView newComerClearText, @NonNull FontSizeTextView rightText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dockWriteFab = dockWriteFab;
    this.rightIcon = rightIcon;
    this.qunItemList = qunItemList;
    this.pullDownView = pullDownView;
    this.titleLayout = titleLayout;
    this.rootLayout = rootLayout;
    this.rightLayout = rightLayout;
    this.leftText = leftText;
    this.newComerClearText = newComerClearText;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunLabel3StatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunLabel3StatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets the root take layout params from the
    // parent, while the attach happens below. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_qun_label_3_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunLabel3StatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // This is a labeled block: each failed lookup breaks out past the return to the error code,
    // leaving id at the id that failed.
    missingId: {
      id = R.id.fab_dock_write;
      // findChildViewById is generic, so this assignment casts the found view. A view of another
      // class under this id throws ClassCastException instead of reaching the missing-view path.
      FloatingActionButton dockWriteFab = ViewBindings.findChildViewById(rootView, id);
      if (dockWriteFab == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.lvp_qunItemList;
      AnimationHeaderMultiColumnListView qunItemList = ViewBindings.findChildViewById(rootView, id);
      if (qunItemList == null) {
        break missingId;
      }

      id = R.id.pull_down_view;
      PullDownView pullDownView = ViewBindings.findChildViewById(rootView, id);
      if (pullDownView == null) {
        break missingId;
      }

      // rl_1 is kept here as a plain RelativeLayout, not wrapped in a nested binding.
      id = R.id.rl_1;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // No id is assigned here, so a later failure still reports the id of the lookup that failed.
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rl_right;
      RelativeLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_new_comer_clear;
      TextView newComerClearText = ViewBindings.findChildViewById(rootView, id);
      if (newComerClearText == null) {
        break missingId;
      }

      id = R.id.tv_right;
      FontSizeTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This is reached only after all ten lookups succeed, so every view handed to the
      // constructor is non-null, matching the @NonNull markers.
      return new ActivityQunLabel3StatusBinding((RelativeLayout) rootView, dockWriteFab, rightIcon,
          qunItemList, pullDownView, titleLayout, rootLayout, rightLayout, leftText, newComerClearText,
          rightText, titleText);
    }
    // getResourceName turns the int id into its "package:type/entry" form. For example, a missing
    // tv_title yields "Missing required view with ID: <package>:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
