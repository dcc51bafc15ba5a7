/*
 * Maps the file-content layout msg_send_list_right_item_f_content, a FrameLayout root holding a
 * file row and its file-name text. It follows the same inflate-then-bind path as the full f row
 * binding. It looks up the same two ids, ll_msg_show_file and tv_file_name, so both bindings
 * expose matching showFileLayout and fileName fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgSendListRightItemFContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout showFileLayout;

  @NonNull
  public final TextView fileName;

  private MsgSendListRightItemFContentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout showFileLayout, @NonNull TextView fileName) {
    // Fields are assigned only here and are final, so an instance always refers to the same view
    // tree.
    this.rootView = rootView;
    this.showFileLayout = showFileLayout;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemFContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemFContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to the explicit addView
    // below, so the returned view is the FrameLayout root and not the parent.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_f_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemFContentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Only two lookups: if ll_msg_show_file is absent, the error names it and tv_file_name is
    // never checked.
    missingId: {
      id = R.id.ll_msg_show_file;
      LinearLayout showFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (showFileLayout == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The cast ties this binding to a layout whose root is a FrameLayout; another root type
      // throws ClassCastException here.
      return new MsgSendListRightItemFContentBinding((FrameLayout) rootView, showFileLayout,
          fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
