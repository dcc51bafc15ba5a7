/*
 * Binds the dialog_user layout: a RelativeLayout root with an AsyncImageView iv_user and the
 * TextViews tv_cancel, tv_ok and tv_text. inflate builds the tree, and bind resolves the four
 * children in order. A caller gets either a holder with every field set or a NullPointerException
 * naming the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class DialogUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView ivUser;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvText;

  private DialogUserBinding(@NonNull RelativeLayout rootView, @NonNull AsyncImageView ivUser,
      @NonNull TextView tvCancel, @NonNull TextView tvOk, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the root is added with addView after the
   * inflater has built it unattached.
   */
  @NonNull
  public static DialogUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id` so a missing view can be reported by name.
    int id;
    // Order is iv_user, tv_cancel, tv_ok, tv_text; if tv_ok and tv_text are both absent, the
    // message names tv_ok, since the break happens there.
    missingId: {
      id = R.id.iv_user;
      // The view under iv_user must be an AsyncImageView, or this assignment throws
      // ClassCastException.
      AsyncImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new DialogUserBinding((RelativeLayout) rootView, ivUser, tvCancel, tvOk, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
