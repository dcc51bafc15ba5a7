/*
 * Binds the activity_picture layout, whose root is a RelativeLayout, to 22 public fields. The
 * fields cover a button, image views, text views, nested layouts and three view classes from
 * com.drarotix.qun.view. The static inflate methods build the view tree and hand it to bind. bind
 * looks up each ID under the root in a fixed order and calls the private constructor only once all
 * 22 are found. A caller holding the result can read any field without a null check, because the
 * constructor is reached only from bind after every lookup returned a view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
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
import com.drarotix.qun.view.EmotionPageControlView;
import com.drarotix.qun.view.EmotionScrollLayout;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityPictureBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAlbumShowEmo;

  @NonNull
  public final EmotionPageControlView emotionPagecontrolToGridview1;

  @NonNull
  public final XnwEditText etPing;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivSize;

  @NonNull
  public final LinearLayout llyoutSize;

  @NonNull
  public final EmotionScrollLayout mslEmotionToGridviewLayout1;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlDescription;

  @NonNull
  public final RelativeLayout rlEmotionLayout1;

  @NonNull
  public final RelativeLayout rlEtSub;

  @NonNull
  public final RelativeLayout rlSend;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvAddDescription;

  @NonNull
  public final TextView tvChoose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDesConfirm;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSize;

  /**
   * Argument order matters because bind passes views positionally. Several neighbours share a
   * type: two ImageViews, six RelativeLayouts and eight TextViews. Swapping two of the same type
   * would still compile but would store the wrong view in a field.
   */
  private ActivityPictureBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAlbumShowEmo,
      @NonNull EmotionPageControlView emotionPagecontrolToGridview1, @NonNull XnwEditText etPing,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivRotate, @NonNull ImageView ivSize,
      @NonNull LinearLayout llyoutSize,
      @NonNull EmotionScrollLayout mslEmotionToGridviewLayout1, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlDescription, @NonNull RelativeLayout rlEmotionLayout1,
      @NonNull RelativeLayout rlEtSub, @NonNull RelativeLayout rlSend, @NonNull RelativeLayout rlTop,
      @NonNull TextView tvAddDescription, @NonNull TextView tvChoose, @NonNull TextView tvConfirm,
      @NonNull TextView tvCount, @NonNull TextView tvDelete, @NonNull TextView tvDesConfirm,
      @NonNull TextView tvDescription, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnAlbumShowEmo = btnAlbumShowEmo;
    this.emotionPagecontrolToGridview1 = emotionPagecontrolToGridview1;
    this.etPing = etPing;
    this.frameLayout = frameLayout;
    this.ivRotate = ivRotate;
    this.ivSize = ivSize;
    this.llyoutSize = llyoutSize;
    this.mslEmotionToGridviewLayout1 = mslEmotionToGridviewLayout1;
    this.rlBottom = rlBottom;
    this.rlDescription = rlDescription;
    this.rlEmotionLayout1 = rlEmotionLayout1;
    this.rlEtSub = rlEtSub;
    this.rlSend = rlSend;
    this.rlTop = rlTop;
    this.tvAddDescription = tvAddDescription;
    this.tvChoose = tvChoose;
    this.tvConfirm = tvConfirm;
    this.tvCount = tvCount;
    this.tvDelete = tvDelete;
    this.tvDesConfirm = tvDesConfirm;
    this.tvDescription = tvDescription;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout parameters without adding the
    // view. Adding is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_picture, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it names the missing view for the
    // exception below.
    int id;
    // A break from anywhere in this labelled block skips the constructor call and falls through to
    // the throw. The first ID in the order below that is absent is the one reported.
    missingId: {
      id = R.id.btn_album_show_emo;
      Button btnAlbumShowEmo = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumShowEmo == null) {
        break missingId;
      }

      // Custom view types from com.drarotix.qun.view must match the class used in the layout exactly or
      // a superclass of it.
      id = R.id.emotion_pagecontrol_to_gridview1;
      EmotionPageControlView emotionPagecontrolToGridview1 = ViewBindings.findChildViewById(rootView, id);
      if (emotionPagecontrolToGridview1 == null) {
        break missingId;
      }

      id = R.id.etPing;
      // findChildViewById is generic, so the result is cast to XnwEditText at this assignment. A
      // view of another class under etPing throws ClassCastException here rather than reaching the
      // missing-ID branch.
      XnwEditText etPing = ViewBindings.findChildViewById(rootView, id);
      if (etPing == null) {
        break missingId;
      }

      // ActivityPicturePreviewBinding also looks up R.id.frameLayout. Each search is confined to
      // the root it is given, so each binding finds its own view.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.ivSize;
      ImageView ivSize = ViewBindings.findChildViewById(rootView, id);
      if (ivSize == null) {
        break missingId;
      }

      id = R.id.llyoutSize;
      LinearLayout llyoutSize = ViewBindings.findChildViewById(rootView, id);
      if (llyoutSize == null) {
        break missingId;
      }

      id = R.id.msl_emotion_to_gridview_layout1;
      // Like etPing, this lookup casts to a project view class on assignment, so a mismatched view
      // throws ClassCastException here.
      EmotionScrollLayout mslEmotionToGridviewLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (mslEmotionToGridviewLayout1 == null) {
        break missingId;
      }

      // Six RelativeLayout lookups follow in a row. If rlBottom and rl_top are both absent, the
      // message names rlBottom because it comes first.
      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlDescription;
      RelativeLayout rlDescription = ViewBindings.findChildViewById(rootView, id);
      if (rlDescription == null) {
        break missingId;
      }

      id = R.id.rl_emotion_layout1;
      RelativeLayout rlEmotionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (rlEmotionLayout1 == null) {
        break missingId;
      }

      id = R.id.rl_et_sub;
      RelativeLayout rlEtSub = ViewBindings.findChildViewById(rootView, id);
      if (rlEtSub == null) {
        break missingId;
      }

      id = R.id.rl_send;
      RelativeLayout rlSend = ViewBindings.findChildViewById(rootView, id);
      if (rlSend == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // The eight TextView lookups from here share one type. A mistyped ID that still exists in
      // the layout would bind a different text view with no error.
      id = R.id.tvAddDescription;
      TextView tvAddDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDescription == null) {
        break missingId;
      }

      id = R.id.tvChoose;
      TextView tvChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvChoose == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDesConfirm;
      TextView tvDesConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvDesConfirm == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityPictureBinding((RelativeLayout) rootView, btnAlbumShowEmo, emotionPagecontrolToGridview1, etPing, frameLayout, ivRotate, ivSize, llyoutSize, mslEmotionToGridviewLayout1, rlBottom, rlDescription, rlEmotionLayout1, rlEtSub, rlSend, rlTop, tvAddDescription, tvChoose, tvConfirm, tvCount, tvDelete, tvDesConfirm, tvDescription, tvSize);
    }
    // getResourceName gives a package:type/name string, so the message identifies the layout entry
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
