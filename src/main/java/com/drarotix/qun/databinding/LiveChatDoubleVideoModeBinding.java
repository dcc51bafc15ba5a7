/*
 * Binds the live_chat_double_video_mode layout, a LinearLayout root with a FrameLayout
 * (fl_content_bg) and a GifTextView (gtv_content) that are exposed as fields. The inflate
 * overloads create the tree and forward it to bind, which requires both children and throws an
 * exception naming the first one that is missing.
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

public final class LiveChatDoubleVideoModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentBgLayout;

  @NonNull
  public final GifTextView contentTextView;

  private LiveChatDoubleVideoModeBinding(@NonNull LinearLayout rootView,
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
  public static LiveChatDoubleVideoModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call so that the layout's own root comes back, and the
    // optional addView below attaches it afterwards.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModeBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view; the error names its ID.
    int id;
    missingId: {
      // fl_content_bg is checked first, so a tree missing both children reports that ID.
      id = R.id.fl_content_bg;
      FrameLayout contentBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentBgLayout == null) {
        break missingId;
      }

      id = R.id.gtv_content;
      // The GifTextView type comes from this declaration, so a different view class under
      // gtv_content causes ClassCastException.
      GifTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LiveChatDoubleVideoModeBinding((LinearLayout) rootView, contentBgLayout,
          contentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
