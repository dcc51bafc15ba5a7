/*
 * Binds the live_chat_double_video_mode_bottom_line layout, which is a FrameLayout with no
 * referenced children, so the instance wraps only that root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class LiveChatDoubleVideoModeBottomLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LiveChatDoubleVideoModeBottomLineBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModeBottomLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModeBottomLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout's root, and a caller that asks to
    // attach must supply a non-null parent.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_bottom_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModeBottomLineBinding bind(@NonNull View rootView) {
    // Without this check, a null view would pass the cast and produce a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout.
    return new LiveChatDoubleVideoModeBottomLineBinding((FrameLayout) rootView);
  }
}
