/*
 * Holds the views of the item_writing layout: a LinearLayout root with two TextViews for content
 * and time. bind resolves tv_content and then tv_time, and builds the binding only when both are
 * present.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemWritingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  private ItemWritingBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and its XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the parent's layout params; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_writing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWritingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // tv_content is the same id constant that ItemTextDisplayBinding uses, but each lookup is
      // scoped to its own root, so the two layouts do not clash.
      TextView contentText = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (contentText == null) {
        id = R.id.tv_content;
        break missingId;
      }

      // Checked only after tv_content is found; if both are missing, only tv_content is reported.
      TextView timeText = ViewBindings.findChildViewById(rootView, R.id.tv_time);
      if (timeText == null) {
        id = R.id.tv_time;
        break missingId;
      }

      // The cast needs a LinearLayout root and runs only once both children were found.
      return new ItemWritingBinding((LinearLayout) rootView, contentText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
