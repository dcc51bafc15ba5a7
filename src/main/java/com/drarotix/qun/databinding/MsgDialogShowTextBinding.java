/*
 * Gives typed access to the msg_dialog_show_text layout, a ScrollView root holding one
 * GifTextView. The inflate overloads load the layout and call bind. bind checks that tv_show_text
 * exists below the root, then wraps both views in the binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public final class MsgDialogShowTextBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final GifTextView tvShowText;

  private MsgDialogShowTextBinding(@NonNull ScrollView rootView, @NonNull GifTextView tvShowText) {
    this.rootView = rootView;
    this.tvShowText = tvShowText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView type rather than a plain View, so callers can use scroll methods
    // without casting.
    return rootView;
  }

  @NonNull
  public static MsgDialogShowTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgDialogShowTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_dialog_show_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root still passes through bind, so its lookup check runs on every inflate.
    return bind(root);
  }

  @NonNull
  public static MsgDialogShowTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_show_text;
      // The view found under tv_show_text must be a GifTextView; a plain TextView under that id
      // fails with ClassCastException here.
      GifTextView tvShowText = ViewBindings.findChildViewById(rootView, id);
      if (tvShowText == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed.
      return new MsgDialogShowTextBinding((ScrollView) rootView, tvShowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
