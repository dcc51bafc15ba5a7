/*
 * Binds the landscape cell layout: a FrameLayout root and twelve child views beneath it, namely an
 * AsyncImageView, a render FrameLayout, eight ImageViews, a MySurfaceViewRenderer and a TextView.
 * rootLayout is not looked up; it is the root itself, so rootLayout and getRoot return the same
 * object. bind checks the twelve ids in a fixed order starting with aiv_icon and ending with
 * tv_content, and returns the binding only when all are present; otherwise it throws
 * NullPointerException naming the first absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutLiveConnectingItemCellLandscapeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  /**
   * Same object as the root returned by getRoot, exposed under a second name.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout renderRoot;

  @NonNull
  public final ImageView angle0101;

  @NonNull
  public final ImageView angle0102;

  @NonNull
  public final ImageView angle0201;

  @NonNull
  public final ImageView angle0202;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView select;

  @NonNull
  public final ImageView select02;

  @NonNull
  public final MySurfaceViewRenderer liveInteractRender;

  @NonNull
  public final TextView content;

  private LayoutLiveConnectingItemCellLandscapeBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView icon, @NonNull FrameLayout rootLayout,
      @NonNull FrameLayout renderRoot, @NonNull ImageView angle0101, @NonNull ImageView angle0102,
      @NonNull ImageView angle0201, @NonNull ImageView angle0202, @NonNull ImageView audio,
      @NonNull ImageView cover, @NonNull ImageView select, @NonNull ImageView select02,
      @NonNull MySurfaceViewRenderer liveInteractRender, @NonNull TextView content) {
    this.rootView = rootView;
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.renderRoot = renderRoot;
    this.angle0101 = angle0101;
    this.angle0102 = angle0102;
    this.angle0201 = angle0201;
    this.angle0202 = angle0202;
    this.audio = audio;
    this.cover = cover;
    this.select = select;
    this.select02 = select02;
    this.liveInteractRender = liveInteractRender;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveConnectingItemCellLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveConnectingItemCellLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, taking only layout parameters from parent; it is added to
    // parent afterwards when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_live_connecting_item_cell_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveConnectingItemCellLandscapeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // aiv_icon is the first lookup, so a root missing every child reports aiv_icon.
      id = R.id.aiv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This cast runs only after the first lookup succeeds, so a root of another type that still
      // contains aiv_icon fails here with ClassCastException instead of the missing-view message.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.fl_render_root;
      FrameLayout renderRoot = ViewBindings.findChildViewById(rootView, id);
      if (renderRoot == null) {
        break missingId;
      }

      id = R.id.iv_angle0101;
      ImageView angle0101 = ViewBindings.findChildViewById(rootView, id);
      if (angle0101 == null) {
        break missingId;
      }

      id = R.id.iv_angle0102;
      ImageView angle0102 = ViewBindings.findChildViewById(rootView, id);
      if (angle0102 == null) {
        break missingId;
      }

      id = R.id.iv_angle0201;
      ImageView angle0201 = ViewBindings.findChildViewById(rootView, id);
      if (angle0201 == null) {
        break missingId;
      }

      id = R.id.iv_angle0202;
      ImageView angle0202 = ViewBindings.findChildViewById(rootView, id);
      if (angle0202 == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // iv_select_02 is bound to the field select02, separate from iv_select above; the two are
      // distinct ids and both must exist.
      id = R.id.iv_select_02;
      ImageView select02 = ViewBindings.findChildViewById(rootView, id);
      if (select02 == null) {
        break missingId;
      }

      // For example, if only live_interact_render is absent, the ten views already found are
      // dropped, tv_content is never looked up, and the message names live_interact_render.
      id = R.id.live_interact_render;
      MySurfaceViewRenderer liveInteractRender = ViewBindings.findChildViewById(rootView, id);
      if (liveInteractRender == null) {
        break missingId;
      }

      // tv_content is checked last, so reaching the return below means all twelve lookups produced
      // non-null views.
      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new LayoutLiveConnectingItemCellLandscapeBinding((FrameLayout) rootView, icon,
          rootLayout, renderRoot, angle0101, angle0102, angle0201, angle0202, audio, cover, select,
          select02, liveInteractRender, content);
    }
    // getResourceName turns the stored id into its package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
