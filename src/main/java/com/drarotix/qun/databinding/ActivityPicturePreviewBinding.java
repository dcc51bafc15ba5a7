/*
 * Binds the activity_picture_preview layout. Its LinearLayout root holds two FrameLayouts, a
 * RelativeLayout top bar and two TextViews. inflate creates the tree from the layout and, if
 * asked, adds it to a parent; it then passes the tree to bind. bind fetches all five views by ID
 * or throws naming the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityPicturePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flRightSpace;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvTitle;

  /**
   * flRightSpace and frameLayout are adjacent FrameLayout parameters, and tvCurrentPage and
   * tvTitle are adjacent TextViews. Swapping either pair still compiles but exposes the wrong view
   * under each name.
   */
  private ActivityPicturePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flRightSpace, @NonNull FrameLayout frameLayout,
      @NonNull RelativeLayout rlTop, @NonNull TextView tvCurrentPage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flRightSpace = flRightSpace;
    this.frameLayout = frameLayout;
    this.rlTop = rlTop;
    this.tvCurrentPage = tvCurrentPage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attachment depends solely on
    // attachToParent and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_picture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicturePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order fl_right_space, frameLayout, rl_top, tv_current_page, tv_title. For
    // example, if rl_top and tv_title are both missing, id is R.id.rl_top at the break and the
    // message names rl_top.
    missingId: {
      id = R.id.fl_right_space;
      FrameLayout flRightSpace = ViewBindings.findChildViewById(rootView, id);
      if (flRightSpace == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_current_page;
      TextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException when bind is given a root of another
      // type.
      return new ActivityPicturePreviewBinding((LinearLayout) rootView, flRightSpace, frameLayout, rlTop, tvCurrentPage, tvTitle);
    }
    // The exception carries the resource name of the failed ID, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
