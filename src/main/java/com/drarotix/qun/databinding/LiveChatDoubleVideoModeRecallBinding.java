/*
 * Binds the live_chat_double_video_mode_recall layout, a LinearLayout root with two required
 * children: a FrameLayout and a GifTextView. The inflate overloads create the view and pass it to
 * bind. Bind resolves both children in order and throws a NullPointerException naming the first
 * one that is missing.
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

public final class LiveChatDoubleVideoModeRecallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentBg;

  @NonNull
  public final GifTextView gtvContent;

  /**
   * Private, so instances come only from bind, which has already checked both children.
   */
  private LiveChatDoubleVideoModeRecallBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentBg, @NonNull GifTextView gtvContent) {
    this.rootView = rootView;
    this.flContentBg = flContentBg;
    this.gtvContent = gtvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModeRecallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModeRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the layout root. The parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_recall, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModeRecallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Two lookups in fixed order. If fl_content_bg is absent, the error names it even if
      // gtv_content is also missing.
      id = R.id.fl_content_bg;
      FrameLayout flContentBg = ViewBindings.findChildViewById(rootView, id);
      if (flContentBg == null) {
        break missingId;
      }

      id = R.id.gtv_content;
      GifTextView gtvContent = ViewBindings.findChildViewById(rootView, id);
      if (gtvContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new LiveChatDoubleVideoModeRecallBinding((LinearLayout) rootView, flContentBg,
          gtvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
