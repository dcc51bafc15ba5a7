/*
 * Gives typed access to the views of the sending_item layout, whose root is a RelativeLayout.
 * Either inflate overload builds the view tree and passes it to bind. bind finds all ten child
 * views in a fixed order and only then calls the private constructor. If any view is absent it
 * throws, so every binding has all its fields non-null, and the final fields keep it tied to one
 * inflated tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SendingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button ivPauseRedo;

  @NonNull
  public final LinearLayout llSendLine;

  @NonNull
  public final ProgressBar pro;

  @NonNull
  public final TextView proText;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final RelativeLayout rlUser;

  @NonNull
  public final RelativeLayout rlWeiboSrc;

  @NonNull
  public final TextView tvCurrentUploadPro;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView tvTotalUploadPro;

  /**
   * Private, so bind is the only way to build a binding and no field can be null.
   */
  private SendingItemBinding(@NonNull RelativeLayout rootView, @NonNull Button ivPauseRedo,
      @NonNull LinearLayout llSendLine, @NonNull ProgressBar pro, @NonNull TextView proText,
      @NonNull RelativeLayout rlProgress, @NonNull RelativeLayout rlUser,
      @NonNull RelativeLayout rlWeiboSrc, @NonNull TextView tvCurrentUploadPro,
      @NonNull TextView tvTarget, @NonNull TextView tvTotalUploadPro) {
    this.rootView = rootView;
    this.ivPauseRedo = ivPauseRedo;
    this.llSendLine = llSendLine;
    this.pro = pro;
    this.proText = proText;
    this.rlProgress = rlProgress;
    this.rlUser = rlUser;
    this.rlWeiboSrc = rlWeiboSrc;
    this.tvCurrentUploadPro = tvCurrentUploadPro;
    this.tvTarget = tvTarget;
    this.tvTotalUploadPro = tvTotalUploadPro;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent only lets it create layout params that
    // fit that parent, and the root stays the view handed to bind.
    View root = inflater.inflate(R.layout.sending_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendingItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each search, so after a break it holds the first view not found. The order
    // here decides which id is reported: a tree missing both pro and tv_target reports pro.
    missingId: {
      id = R.id.iv_pause_redo;
      Button ivPauseRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseRedo == null) {
        break missingId;
      }

      id = R.id.ll_send_line;
      LinearLayout llSendLine = ViewBindings.findChildViewById(rootView, id);
      if (llSendLine == null) {
        break missingId;
      }

      id = R.id.pro;
      ProgressBar pro = ViewBindings.findChildViewById(rootView, id);
      if (pro == null) {
        break missingId;
      }

      id = R.id.pro_text;
      TextView proText = ViewBindings.findChildViewById(rootView, id);
      if (proText == null) {
        break missingId;
      }

      id = R.id.rl_progress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.rl_user;
      RelativeLayout rlUser = ViewBindings.findChildViewById(rootView, id);
      if (rlUser == null) {
        break missingId;
      }

      id = R.id.rl_weibo_src;
      RelativeLayout rlWeiboSrc = ViewBindings.findChildViewById(rootView, id);
      if (rlWeiboSrc == null) {
        break missingId;
      }

      id = R.id.tv_current_upload_pro;
      TextView tvCurrentUploadPro = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentUploadPro == null) {
        break missingId;
      }

      id = R.id.tv_target;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      id = R.id.tv_total_upload_pro;
      TextView tvTotalUploadPro = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUploadPro == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast still throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new SendingItemBinding((RelativeLayout) rootView, ivPauseRedo, llSendLine, pro,
          proText, rlProgress, rlUser, rlWeiboSrc, tvCurrentUploadPro, tvTarget, tvTotalUploadPro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
