/*
 * Binds the activity_liaoliao_image_grid layout: a RelativeLayout root with a PullDownView, a
 * nested RelativeLayout and a TextView. inflate creates the tree and passes its root to bind. bind
 * checks lv_images, photoitem_layout and photoitem_name in that order and builds the binding only
 * when all exist, throwing otherwise.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class ActivityLiaoliaoImageGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullDownView lvImages;

  @NonNull
  public final RelativeLayout photoitemLayout;

  @NonNull
  public final TextView photoitemName;

  /**
   * Private, so every instance comes from bind with all four views already checked as non-null.
   */
  private ActivityLiaoliaoImageGridBinding(@NonNull RelativeLayout rootView,
      @NonNull PullDownView lvImages, @NonNull RelativeLayout photoitemLayout,
      @NonNull TextView photoitemName) {
    this.rootView = rootView;
    this.lvImages = lvImages;
    this.photoitemLayout = photoitemLayout;
    this.photoitemName = photoitemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiaoliaoImageGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiaoliaoImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. Attaching is left to addView below, so the root passed on
    // is this layout's own.
    View root = inflater.inflate(R.layout.activity_liaoliao_image_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiaoliaoImageGridBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its id.
    int id;
    // If photoitem_layout and photoitem_name are both absent, the break at photoitem_layout's
    // check means the message names photoitem_layout.
    missingId: {
      id = R.id.lv_images;
      PullDownView lvImages = ViewBindings.findChildViewById(rootView, id);
      if (lvImages == null) {
        break missingId;
      }

      id = R.id.photoitem_layout;
      RelativeLayout photoitemLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoitemLayout == null) {
        break missingId;
      }

      id = R.id.photoitem_name;
      TextView photoitemName = ViewBindings.findChildViewById(rootView, id);
      if (photoitemName == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root and throws ClassCastException for any other type.
      return new ActivityLiaoliaoImageGridBinding((RelativeLayout) rootView, lvImages,
          photoitemLayout, photoitemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
