/*
 * Binds the activity_evaluation_inspect layout: a LinearLayout root holding two AsyncImageViews,
 * an audio view, a FrameLayout, a RoundShadowBgLayout, an ImageView, a title RelativeLayout and
 * three text views. Either inflate overload parses the layout and passes its root to bind, which
 * can also wrap a view inflated elsewhere. bind looks up the ten children by id in a fixed order
 * and stops at the first one missing, throwing NullPointerException with its resource name. A
 * binding that is returned therefore has all ten fields set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.drarotix.qun.activity.live.widget.RoundShadowBgLayout;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.voice.WeiboVoiceView;

public final class ActivityEvaluationInspectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * aivIcon01 and aivIcon02 share a type but come from separate ids, aiv_icon_01 and aiv_icon_02,
   * so swapping the ids in the layout swaps which field each view lands in.
   */
  @NonNull
  public final AsyncImageView aivIcon01;

  @NonNull
  public final AsyncImageView aivIcon02;

  @NonNull
  public final WeiboVoiceView audioView;

  @NonNull
  public final FrameLayout flIconDisplay;

  /**
   * Typed as RoundShadowBgLayout though named like a FrameLayout; the layout element with id
   * fl_shadow must be that class, since findChildViewById's result is assigned to this type.
   */
  @NonNull
  public final RoundShadowBgLayout flShadow;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvStatusName;

  @NonNull
  public final TextView tvTitle;

  private ActivityEvaluationInspectBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivIcon01, @NonNull AsyncImageView aivIcon02,
      @NonNull WeiboVoiceView audioView, @NonNull FrameLayout flIconDisplay,
      @NonNull RoundShadowBgLayout flShadow, @NonNull ImageView ivStatus,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvComment, @NonNull TextView tvStatusName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.aivIcon01 = aivIcon01;
    this.aivIcon02 = aivIcon02;
    this.audioView = audioView;
    this.flIconDisplay = flIconDisplay;
    this.flShadow = flShadow;
    this.ivStatus = ivStatus;
    this.rlTitle = rlTitle;
    this.tvComment = tvComment;
    this.tvStatusName = tvStatusName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvaluationInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvaluationInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true; that
    // case needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_evaluation_inspect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvaluationInspectBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Ten lookups run in the order aiv_icon_01, aiv_icon_02, audio_view, fl_icon_display,
    // fl_shadow, iv_status, rl_title, tv_comment, tv_status_name, tv_title; a break leaves id at
    // the first not found, e.g. if the first six are present and rl_title is absent, id is
    // R.id.rl_title and the last three are never searched.
    missingId: {
      id = R.id.aiv_icon_01;
      AsyncImageView aivIcon01 = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon01 == null) {
        break missingId;
      }

      id = R.id.aiv_icon_02;
      AsyncImageView aivIcon02 = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon02 == null) {
        break missingId;
      }

      id = R.id.audio_view;
      WeiboVoiceView audioView = ViewBindings.findChildViewById(rootView, id);
      if (audioView == null) {
        break missingId;
      }

      id = R.id.fl_icon_display;
      FrameLayout flIconDisplay = ViewBindings.findChildViewById(rootView, id);
      if (flIconDisplay == null) {
        break missingId;
      }

      id = R.id.fl_shadow;
      RoundShadowBgLayout flShadow = ViewBindings.findChildViewById(rootView, id);
      if (flShadow == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_status_name;
      TextView tvStatusName = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException here.
      return new ActivityEvaluationInspectBinding((LinearLayout) rootView, aivIcon01, aivIcon02,
          audioView, flIconDisplay, flShadow, ivStatus, rlTitle, tvComment, tvStatusName, tvTitle);
    }
    // getResourceName converts the numeric id to its full resource name, which becomes the tail of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
