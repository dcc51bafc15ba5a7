/*
 * Holds the views of the item_video layout: a FrameLayout root holding two ImageViews, a
 * RelativeLayout and a TextView. bind looks up the four children in order and builds the binding
 * only when every one exists. Callers reach the play icon, video image, background container and
 * text through the public fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView playIconView;

  @NonNull
  public final ImageView videoView;

  /**
   * backgroundLayout is typed as RelativeLayout, so the view with id rl_bg must be that class or
   * binding fails on assignment.
   */
  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final TextView textView;

  private ItemVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView playIconView,
      @NonNull ImageView videoView, @NonNull RelativeLayout backgroundLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.playIconView = playIconView;
    this.videoView = videoView;
    this.backgroundLayout = backgroundLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and its XML layout params are not used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached then calling addView keeps the parent's layout params; a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Children are resolved in the order iv_icon_play, iv_video, rl_bg, tv; the first one
      // missing is the only one named in the error.
      ImageView playIconView = ViewBindings.findChildViewById(rootView, R.id.iv_icon_play);
      if (playIconView == null) {
        id = R.id.iv_icon_play;
        break missingId;
      }

      ImageView videoView = ViewBindings.findChildViewById(rootView, R.id.iv_video);
      if (videoView == null) {
        id = R.id.iv_video;
        break missingId;
      }

      RelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, R.id.rl_bg);
      if (backgroundLayout == null) {
        id = R.id.rl_bg;
        break missingId;
      }

      // The id here is plain tv; the lookup is scoped to rootView, so other layouts that use the
      // same id do not interfere.
      TextView textView = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (textView == null) {
        id = R.id.tv;
        break missingId;
      }

      // The cast requires a FrameLayout root and runs only after all four children were found.
      return new ItemVideoBinding((FrameLayout) rootView, playIconView, videoView,
          backgroundLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
