/*
 * Binds the emotion shop list row layout and exposes each of its views as a public final field.
 * The root is a RelativeLayout whose children include an AsyncImageView, several TextViews, a
 * FrameLayout, two nested RelativeLayouts and a plain View. Inflating reads
 * R.layout.item_emotion_shop_list and hands the root to bind, which checks ten ids in a fixed
 * order and stops at the first one missing. The constructor runs only when every lookup succeeds,
 * so every field of an instance is non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemEmotionShopListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivLeft;

  @NonNull
  public final FrameLayout flStarLoad;

  @NonNull
  public final RelativeLayout rlRight;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLoad;

  @NonNull
  public final TextView tvLoaded;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStarLoad;

  @NonNull
  public final View vLine;

  private ItemEmotionShopListBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivLeft, @NonNull FrameLayout flStarLoad,
      @NonNull RelativeLayout rlRight, @NonNull RelativeLayout rlRoot, @NonNull TextView tvDesc,
      @NonNull TextView tvLoad, @NonNull TextView tvLoaded, @NonNull TextView tvName,
      @NonNull TextView tvStarLoad, @NonNull View vLine) {
    this.rootView = rootView;
    this.aivLeft = aivLeft;
    this.flStarLoad = flStarLoad;
    this.rlRight = rlRight;
    this.rlRoot = rlRoot;
    this.tvDesc = tvDesc;
    this.tvLoad = tvLoad;
    this.tvLoaded = tvLoaded;
    this.tvName = tvName;
    this.tvStarLoad = tvStarLoad;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmotionShopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmotionShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false gives the new row layout params from
    // parent while still returning the row itself, which bind needs as its root.
    View root = inflater.inflate(R.layout.item_emotion_shop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmotionShopListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each step stores its id before searching, so a break leaves id pointing at the view that was
    // not found. The order of the steps decides which id is reported when several are missing:
    // with both tv_desc and tv_name gone, the exception names tv_desc.
    missingId: {
      id = R.id.aiv_left;
      AsyncImageView aivLeft = ViewBindings.findChildViewById(rootView, id);
      if (aivLeft == null) {
        break missingId;
      }

      id = R.id.fl_star_load;
      FrameLayout flStarLoad = ViewBindings.findChildViewById(rootView, id);
      if (flStarLoad == null) {
        break missingId;
      }

      id = R.id.rl_right;
      RelativeLayout rlRight = ViewBindings.findChildViewById(rootView, id);
      if (rlRight == null) {
        break missingId;
      }

      id = R.id.rl_root;
      RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      id = R.id.tv_loaded;
      TextView tvLoaded = ViewBindings.findChildViewById(rootView, id);
      if (tvLoaded == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_star_load;
      TextView tvStarLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvStarLoad == null) {
        break missingId;
      }

      // v_line is looked up as a plain View, so a widget of any type with that id satisfies this
      // step.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires the layout's root to be that type; rl_root is a
      // separate child found by id, not the root itself.
      return new ItemEmotionShopListBinding((RelativeLayout) rootView, aivLeft, flStarLoad, rlRight,
          rlRoot, tvDesc, tvLoad, tvLoaded, tvName, tvStarLoad, vLine);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
