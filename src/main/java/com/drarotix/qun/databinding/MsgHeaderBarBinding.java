/*
 * Gives typed access to the msg_header_bar layout under a LinearLayout root. The layout has three
 * groups, named alert, at-me or me, and notice. Each group has a LinearLayout, a RelativeLayout
 * and an UnreadLayout from the app's own view package. The inflate overloads load the layout and
 * pass the root to bind. bind looks up all nine views in a fixed order and constructs the binding
 * only when every one is found. Otherwise it throws, naming the first id it did not find, so
 * callers never get a binding with some header views absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.UnreadLayout;

public final class MsgHeaderBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The LinearLayout fields come first, then the RelativeLayout fields, then the UnreadLayout
   * fields. That order matches the constructor parameters and the lookup order in bind.
   */
  @NonNull
  public final LinearLayout llAlert;

  @NonNull
  public final LinearLayout llAtMe;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final RelativeLayout rlAlert;

  @NonNull
  public final RelativeLayout rlMe;

  @NonNull
  public final RelativeLayout rlNotice;

  /**
   * Typed as UnreadLayout, so the view under tv_alert_unread must be that class or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final UnreadLayout tvAlertUnread;

  @NonNull
  public final UnreadLayout tvMeUnread;

  @NonNull
  public final UnreadLayout tvNoticeUnread;

  private MsgHeaderBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAlert,
      @NonNull LinearLayout llAtMe, @NonNull LinearLayout llNotice,
      @NonNull RelativeLayout rlAlert, @NonNull RelativeLayout rlMe,
      @NonNull RelativeLayout rlNotice, @NonNull UnreadLayout tvAlertUnread,
      @NonNull UnreadLayout tvMeUnread, @NonNull UnreadLayout tvNoticeUnread) {
    this.rootView = rootView;
    this.llAlert = llAlert;
    this.llAtMe = llAtMe;
    this.llNotice = llNotice;
    this.rlAlert = rlAlert;
    this.rlMe = rlMe;
    this.rlNotice = rlNotice;
    this.tvAlertUnread = tvAlertUnread;
    this.tvMeUnread = tvMeUnread;
    this.tvNoticeUnread = tvNoticeUnread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgHeaderBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false return a detached header view that the caller must add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgHeaderBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given, so a true attachToParent is handled only
    // by the addView below.
    View root = inflater.inflate(R.layout.msg_header_bar, parent, false);
    // A true attachToParent with a null parent would throw on addView, so callers pass a parent
    // whenever they set the flag.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgHeaderBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure reports which one is missing.
    int id;
    // The nine lookups run in field order, and any null breaks to the throw. For example, if rl_me
    // is absent, ll_alert through rl_alert are found first and the error names rl_me.
    missingId: {
      id = R.id.ll_alert;
      LinearLayout llAlert = ViewBindings.findChildViewById(rootView, id);
      if (llAlert == null) {
        break missingId;
      }

      id = R.id.ll_at_me;
      LinearLayout llAtMe = ViewBindings.findChildViewById(rootView, id);
      if (llAtMe == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.rl_alert;
      RelativeLayout rlAlert = ViewBindings.findChildViewById(rootView, id);
      if (rlAlert == null) {
        break missingId;
      }

      id = R.id.rl_me;
      RelativeLayout rlMe = ViewBindings.findChildViewById(rootView, id);
      if (rlMe == null) {
        break missingId;
      }

      id = R.id.rl_notice;
      RelativeLayout rlNotice = ViewBindings.findChildViewById(rootView, id);
      if (rlNotice == null) {
        break missingId;
      }

      id = R.id.tv_alert_unread;
      UnreadLayout tvAlertUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertUnread == null) {
        break missingId;
      }

      id = R.id.tv_me_unread;
      UnreadLayout tvMeUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvMeUnread == null) {
        break missingId;
      }

      id = R.id.tv_notice_unread;
      UnreadLayout tvNoticeUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeUnread == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. The arguments follow the
      // constructor's parameter order exactly, and swapping two views of the same type would
      // compile but bind the wrong view.
      return new MsgHeaderBarBinding((LinearLayout) rootView, llAlert, llAtMe, llNotice, rlAlert,
          rlMe, rlNotice, tvAlertUnread, tvMeUnread, tvNoticeUnread);
    }
    // getResourceName gives text such as com.drarotix.qun:id/rl_me, which is added to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
