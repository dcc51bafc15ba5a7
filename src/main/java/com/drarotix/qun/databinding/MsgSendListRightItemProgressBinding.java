/*
 * Wraps the msg_send_list_right_item_progress layout, whose root is itself a ProgressBar with no
 * child views to find, so bind only checks for null and casts the root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class MsgSendListRightItemProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private MsgSendListRightItemProgressBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is no id to report here, so a null root fails with the bare message rootView. A root
   * that is not a ProgressBar fails the cast instead.
   */
  @NonNull
  public static MsgSendListRightItemProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MsgSendListRightItemProgressBinding((ProgressBar) rootView);
  }
}
