/*
 * Binds the live_chat_double_video_mode_file layout, a LinearLayout holding a FrameLayout
 * (fl_content_bg) and a GifTextView (gtv_content). Its fields and lookups match those of the
 * live_chat_double_video_mode binding, but it inflates its own layout resource. bind requires both
 * children and reports the first one that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public final class LiveChatDoubleVideoModeFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentBgLayout;

  @NonNull
  public final GifTextView contentTextView;

  private LiveChatDoubleVideoModeFileBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentBgLayout, @NonNull GifTextView contentTextView) {
    this.rootView = rootView;
    this.contentBgLayout = contentBgLayout;
    this.contentTextView = contentTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModeFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the layout file are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns this layout's root. When attachToParent is
    // true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModeFileBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view; the error names its ID.
    int id;
    missingId: {
      // Checked before gtv_content, so this ID is reported when both children are missing.
      id = R.id.fl_content_bg;
      FrameLayout contentBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentBgLayout == null) {
        break missingId;
      }

      id = R.id.gtv_content;
      GifTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      return new LiveChatDoubleVideoModeFileBinding((LinearLayout) rootView, contentBgLayout,
          contentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
