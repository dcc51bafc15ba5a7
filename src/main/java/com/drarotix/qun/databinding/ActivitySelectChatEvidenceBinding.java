/*
 * Gives typed access to the views of the activity_select_chat_evidence layout: a PullDownView and
 * a title bar with left, right and title texts. inflate creates the tree and passes its root to
 * bind, which resolves five ids in order and either builds the binding or throws an exception
 * naming the first missing id. Unlike the RelativeLayout-rooted bindings, the root here must be a
 * LinearLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class ActivitySelectChatEvidenceBinding implements ViewBinding {
  /**
   * Set from the cast at the end of bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullDownView msgSendList;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private ActivitySelectChatEvidenceBinding(@NonNull LinearLayout rootView,
      @NonNull PullDownView msgSendList, @NonNull RelativeLayout rlTitle, @NonNull TextView tvLeft,
      @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.msgSendList = msgSendList;
    this.rlTitle = rlTitle;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectChatEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws.
   */
  @NonNull
  public static ActivitySelectChatEvidenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root instead of parent, which bind
    // relies on.
    View root = inflater.inflate(R.layout.activity_select_chat_evidence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ids up among rootView's descendants in the order msg_send_list, rl_title, tv_left,
   * tv_right, tv_title.
   */
  @NonNull
  public static ActivitySelectChatEvidenceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // If rl_title is absent, for example, msg_send_list is already resolved, the three text
    // lookups are skipped, and the exception names rl_title.
    missingId: {
      id = R.id.msg_send_list;
      PullDownView msgSendList = ViewBindings.findChildViewById(rootView, id);
      if (msgSendList == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ActivitySelectChatEvidenceBinding((LinearLayout) rootView, msgSendList, rlTitle,
          tvLeft, tvRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
