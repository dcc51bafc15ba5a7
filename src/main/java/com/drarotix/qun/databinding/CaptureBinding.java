/*
 * Wraps the capture layout in a typed holder with one public field per view. The layout is a
 * LinearLayout root holding a SurfaceView, two buttons, a scan-line image, several containers and
 * three text views. bind resolves the fourteen child views one at a time in field order. It either
 * returns a fully populated holder or throws a NullPointerException for the first ID it could not
 * find, so no field of a returned holder is null. The inflate overloads inflate the capture layout
 * and feed the root to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.drag.MyLinearLayout;

@SuppressWarnings("NullableProblems")
public final class CaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final SurfaceView capturePreviewView;

  @NonNull
  public final ImageView captureScanLine;

  @NonNull
  public final Button captureScanPhoto;

  @NonNull
  public final FrameLayout flScale;

  @NonNull
  public final MyLinearLayout llMyCover;

  @NonNull
  public final LinearLayout llNoNetTip;

  @NonNull
  public final LinearLayout llTransparent30FrameRoot;

  @NonNull
  public final RelativeLayout rlCaptureCropLayout;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast; the same holds for
   * vTransparent30FrameMiddle.
   */
  @NonNull
  public final View vHeaderSpace;

  @NonNull
  public final View vTransparent30FrameMiddle;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument it passes has
   * already passed its null check.
   */
  private CaptureBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull SurfaceView capturePreviewView, @NonNull ImageView captureScanLine,
      @NonNull Button captureScanPhoto, @NonNull FrameLayout flScale,
      @NonNull MyLinearLayout llMyCover, @NonNull LinearLayout llNoNetTip,
      @NonNull LinearLayout llTransparent30FrameRoot,
      @NonNull RelativeLayout rlCaptureCropLayout, @NonNull TextView tvTip1,
      @NonNull TextView tvTip2, @NonNull TextView tvTitle, @NonNull View vHeaderSpace,
      @NonNull View vTransparent30FrameMiddle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.capturePreviewView = capturePreviewView;
    this.captureScanLine = captureScanLine;
    this.captureScanPhoto = captureScanPhoto;
    this.flScale = flScale;
    this.llMyCover = llMyCover;
    this.llNoNetTip = llNoNetTip;
    this.llTransparent30FrameRoot = llTransparent30FrameRoot;
    this.rlCaptureCropLayout = rlCaptureCropLayout;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvTitle = tvTitle;
    this.vHeaderSpace = vHeaderSpace;
    this.vTransparent30FrameMiddle = vTransparent30FrameMiddle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to derive the root's layout params from, and the
   * view is not attached anywhere.
   */
  @NonNull
  public static CaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.capture, parent, false);
    // Attaching happens only here, after inflation, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below assigns id before searching, so when a break leaves the block, id names
    // the view that was missing. For example, if every view through fl_scale is found but
    // ll_my_cover is not, the message carries the resource name of ll_my_cover, and the remaining
    // eight IDs are never searched.
    missingId:     {
      id = R.id.btn_close;
      // findChildViewById walks the root's children in order and returns the first descendant with
      // the ID, so a duplicated ID binds whichever copy appears first.
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.capture_preview_view;
      SurfaceView capturePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (capturePreviewView == null) {
        break missingId;
      }

      id = R.id.capture_scan_line;
      ImageView captureScanLine = ViewBindings.findChildViewById(rootView, id);
      if (captureScanLine == null) {
        break missingId;
      }

      id = R.id.capture_scan_photo;
      Button captureScanPhoto = ViewBindings.findChildViewById(rootView, id);
      if (captureScanPhoto == null) {
        break missingId;
      }

      id = R.id.fl_scale;
      FrameLayout flScale = ViewBindings.findChildViewById(rootView, id);
      if (flScale == null) {
        break missingId;
      }

      id = R.id.ll_my_cover;
      // The variable's declared type fixes the generic return type. A view with this ID of another
      // class therefore fails here with ClassCastException rather than with the missing-view
      // error.
      MyLinearLayout llMyCover = ViewBindings.findChildViewById(rootView, id);
      if (llMyCover == null) {
        break missingId;
      }

      id = R.id.ll_no_net_tip;
      LinearLayout llNoNetTip = ViewBindings.findChildViewById(rootView, id);
      if (llNoNetTip == null) {
        break missingId;
      }

      id = R.id.ll_transparent30_frame_root;
      LinearLayout llTransparent30FrameRoot = ViewBindings.findChildViewById(rootView, id);
      if (llTransparent30FrameRoot == null) {
        break missingId;
      }

      id = R.id.rl_capture_crop_layout;
      RelativeLayout rlCaptureCropLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCaptureCropLayout == null) {
        break missingId;
      }

      id = R.id.tv_tip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_header_space;
      View vHeaderSpace = ViewBindings.findChildViewById(rootView, id);
      if (vHeaderSpace == null) {
        break missingId;
      }

      id = R.id.v_transparent30_frame_middle;
      View vTransparent30FrameMiddle = ViewBindings.findChildViewById(rootView, id);
      if (vTransparent30FrameMiddle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children are found, so a wrong root type
      // surfaces as ClassCastException after the lookups succeed.
      return new CaptureBinding((LinearLayout) rootView, btnClose, capturePreviewView,
          captureScanLine, captureScanPhoto, flScale, llMyCover, llNoNetTip,
          llTransparent30FrameRoot, rlCaptureCropLayout, tvTip1, tvTip2, tvTitle, vHeaderSpace,
          vTransparent30FrameMiddle);
    }
    // getResourceName yields the package-qualified form package:id/entry, and throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
