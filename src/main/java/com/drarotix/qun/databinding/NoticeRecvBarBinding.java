/*
 * Binds the notice receive bar: a RelativeLayout root exposed twice, as the root and as the layout
 * field, with a prompt text and a second text view under it. inflate creates the root unattached,
 * attaches it on request, and calls bind. bind searches only the two text view ids, in order.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class NoticeRecvBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, so it is never a separate child.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvQianshou;

  private NoticeRecvBarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout,
      @NonNull TextView tvPrompt, @NonNull TextView tvQianshou) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvPrompt = tvPrompt;
    this.tvQianshou = tvQianshou;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeRecvBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeRecvBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.notice_recv_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeRecvBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is also exposed as the "layout" view.
      final RelativeLayout rootView1 = (RelativeLayout) rootView;
      // Only two ids are searched, so the layout field can never be the one reported missing.
      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tv_qianshou;
      TextView tvQianshou = ViewBindings.findChildViewById(rootView, id);
      if (tvQianshou == null) {
        break missingId;
      }

      // The same root is passed as both the first and second arguments, and it must be a
      // RelativeLayout.
      return new NoticeRecvBarBinding((RelativeLayout) rootView, rootView1, tvPrompt, tvQianshou);
    }
    // id here names whichever of the two text views was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
