/*
 * Wraps the msg_system_tab layout, a RelativeLayout root with a top area, a title row, received
 * and sent layouts with their labels, and a content frame, in public final fields. Both inflate
 * overloads end in bind, which resolves the seven child IDs in a fixed order and throws a
 * NullPointerException naming the first one not found. The views are fixed for the binding's life.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgSystemTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final RelativeLayout recvLayout;

  @NonNull
  public final RelativeLayout sentLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView recvText;

  @NonNull
  public final TextView sentText;

  /**
   * Private, so instances come only from bind, after every view was found.
   */
  private MsgSystemTabBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout content,
      @NonNull LinearLayout titleLayout, @NonNull RelativeLayout recvLayout,
      @NonNull RelativeLayout sentLayout, @NonNull RelativeLayout topLayout,
      @NonNull TextView recvText, @NonNull TextView sentText) {
    this.rootView = rootView;
    this.content = content;
    this.titleLayout = titleLayout;
    this.recvLayout = recvLayout;
    this.sentLayout = sentLayout;
    this.topLayout = topLayout;
    this.recvText = recvText;
    this.sentText = sentText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSystemTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSystemTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root; addView below attaches it and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_system_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSystemTabBinding bind(@NonNull View rootView) {
    // Assigned before each search, so after a break it holds the ID that was not found.
    int id;
    // A break from any step skips the return and reaches the exception code after the block.
    missingId: {
      id = R.id.fl_content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.rl_recv;
      RelativeLayout recvLayout = ViewBindings.findChildViewById(rootView, id);
      if (recvLayout == null) {
        break missingId;
      }

      id = R.id.rl_sent;
      RelativeLayout sentLayout = ViewBindings.findChildViewById(rootView, id);
      if (sentLayout == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_recv;
      TextView recvText = ViewBindings.findChildViewById(rootView, id);
      if (recvText == null) {
        break missingId;
      }

      id = R.id.tv_sent;
      TextView sentText = ViewBindings.findChildViewById(rootView, id);
      if (sentText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new MsgSystemTabBinding((RelativeLayout) rootView, content, titleLayout, recvLayout,
          sentLayout, topLayout, recvText, sentText);
    }
    // getResourceName gives the package:type/name text of the failed ID, e.g. naming tv_sent
    // rather than printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
