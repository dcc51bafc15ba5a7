/*
 * Binds the fragment_home_msg layout, whose root is a RelativeLayout, to eight typed children: an
 * image, a main content layout, a DropDownListView, a network layout, a top layout, a top-right
 * button, a top title text and a warning text. inflate produces the view tree and bind walks the
 * ids in order, building the binding only when each one is found and otherwise throwing with the
 * first missing id's name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.DropDownListView;

public final class FragmentHomeMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout mainContentLayout;

  /**
   * DropDownListView is a project list widget; bind requires it under id lv_home_group and does no
   * setup on it.
   */
  @NonNull
  public final DropDownListView homeGroupList;

  @NonNull
  public final RelativeLayout netHomeLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final Button topRightButton;

  @NonNull
  public final TextView topTitleText;

  @NonNull
  public final TextView warnText;

  /**
   * Private so that only bind creates instances, after all eight lookups succeed.
   */
  private FragmentHomeMsgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout mainContentLayout, @NonNull DropDownListView homeGroupList,
      @NonNull RelativeLayout netHomeLayout, @NonNull RelativeLayout topLayout,
      @NonNull Button topRightButton, @NonNull TextView topTitleText, @NonNull TextView warnText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.mainContentLayout = mainContentLayout;
    this.homeGroupList = homeGroupList;
    this.netHomeLayout = netHomeLayout;
    this.topLayout = topLayout;
    this.topRightButton = topRightButton;
    this.topTitleText = topTitleText;
    this.warnText = warnText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller adds getRoot() to a
    // view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; it gets the root through addView below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks to the single throw below, with id still holding the id that was
    // just searched for.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      LinearLayout mainContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentLayout == null) {
        break missingId;
      }

      id = R.id.lv_home_group;
      DropDownListView homeGroupList = ViewBindings.findChildViewById(rootView, id);
      if (homeGroupList == null) {
        break missingId;
      }

      // The field netHomeLayout comes from id rl_net_home_new; if that view is missing, the
      // exception names rl_net_home_new, not the field.
      id = R.id.rl_net_home_new;
      RelativeLayout netHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (netHomeLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_right;
      Button topRightButton = ViewBindings.findChildViewById(rootView, id);
      if (topRightButton == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView warnText = ViewBindings.findChildViewById(rootView, id);
      if (warnText == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes only after all lookups succeed, so a root of another type
      // throws ClassCastException instead.
      return new FragmentHomeMsgBinding((RelativeLayout) rootView, imageView, mainContentLayout,
          homeGroupList, netHomeLayout, topLayout, topRightButton, topTitleText, warnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
