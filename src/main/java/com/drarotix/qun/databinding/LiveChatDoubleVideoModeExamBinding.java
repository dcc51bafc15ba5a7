/*
 * Binds the live_chat_double_video_mode_exam layout, a LinearLayout whose one required child is
 * the GifTextView gtv_content, exposed as contentTextView. Inflation through either overload ends
 * in bind, which wraps the root and the child or throws if the child is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public final class LiveChatDoubleVideoModeExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final GifTextView contentTextView;

  private LiveChatDoubleVideoModeExamBinding(@NonNull LinearLayout root,
      @NonNull GifTextView contentTextView) {
    this.root = root;
    this.contentTextView = contentTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveChatDoubleVideoModeExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes in the layout file are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModeExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching happens after inflation so that
    // bind gets the layout's own root.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModeExamBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view; the error names its ID.
    int id;
    missingId: {
      // Because there is a single lookup, any failure names gtv_content.
      id = R.id.gtv_content;
      GifTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LiveChatDoubleVideoModeExamBinding((LinearLayout) rootView, contentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
