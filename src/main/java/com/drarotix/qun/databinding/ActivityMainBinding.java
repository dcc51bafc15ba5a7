/*
 * Binds the activity_main layout: inflate builds the tree from R.layout.activity_main, and bind
 * checks that two FrameLayouts and three ViewStubs exist below the root before building the
 * object. The ViewStub fields hold the stubs themselves, so inflating a stub is left to the
 * caller.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final ViewStub layoutMask;

  @NonNull
  public final ViewStub layoutUploadHint;

  /**
   * Holds the same object as rootView, giving public access to it under this field name.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ViewStub vsWindow;

  /**
   * Called only from bind, which passes rootView both as the root and as rootLayout.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull FrameLayout frameBottom,
      @NonNull ViewStub layoutMask, @NonNull ViewStub layoutUploadHint,
      @NonNull RelativeLayout rootLayout, @NonNull ViewStub vsWindow) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.frameBottom = frameBottom;
    this.layoutMask = layoutMask;
    this.layoutUploadHint = layoutUploadHint;
    this.rootLayout = rootLayout;
    this.vsWindow = vsWindow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // id always names the last view searched for, so a break reports exactly the view that was
    // missing.
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.frame_bottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.layout_mask;
      // findChildViewById is generic, so the assignment casts whatever view carries this id and
      // throws ClassCastException if it is not a ViewStub.
      ViewStub layoutMask = ViewBindings.findChildViewById(rootView, id);
      if (layoutMask == null) {
        break missingId;
      }

      id = R.id.layout_upload_hint;
      ViewStub layoutUploadHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadHint == null) {
        break missingId;
      }

      // No lookup or id step here: findChildViewById searches only below rootView, so the root
      // itself is taken by cast, and a root that is not a RelativeLayout throws
      // ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.vs_window;
      ViewStub vsWindow = ViewBindings.findChildViewById(rootView, id);
      if (vsWindow == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, contentLayout, frameBottom,
          layoutMask, layoutUploadHint, rootLayout, vsWindow);
    }
    // Converts the id into its full resource name for the NullPointerException message; this is
    // reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
