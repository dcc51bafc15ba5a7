/*
 * Binds the messagelistpage_chat_class_center layout, a LinearLayout root holding a title text, a
 * jump image, a PullDownView list and a RelativeLayout container, to typed fields. The no-parent
 * inflate delegates to the three-argument one. That method inflates the layout, optionally adds it
 * to a parent and hands the root to bind. bind looks up each child by id and either builds the
 * binding or throws naming the first id not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class MessagelistpageChatClassCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView btnJumpSpecifiedPage;

  /**
   * The lookup's generic result is cast by this assignment, so a view of another class carrying
   * this id fails with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public final PullDownView msgSendList;

  @NonNull
  public final RelativeLayout rlMessagelist;

  @NonNull
  public final TextView tvMsgtitle;

  private MessagelistpageChatClassCenterBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView btnJumpSpecifiedPage, @NonNull PullDownView msgSendList,
      @NonNull RelativeLayout rlMessagelist, @NonNull TextView tvMsgtitle) {
    this.rootLayout = rootLayout;
    this.btnJumpSpecifiedPage = btnJumpSpecifiedPage;
    this.msgSendList = msgSendList;
    this.rlMessagelist = rlMessagelist;
    this.tvMsgtitle = tvMsgtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessagelistpageChatClassCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagelistpageChatClassCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.messagelistpage_chat_class_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagelistpageChatClassCenterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // btn_jump_specified_page is checked first and tv_msgtitle last, so if both are absent the
    // message names btn_jump_specified_page.
    missingId: {
      id = R.id.btn_jump_specified_page;
      ImageView btnJumpSpecifiedPage = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpSpecifiedPage == null) {
        break missingId;
      }

      id = R.id.msg_send_list;
      PullDownView msgSendList = ViewBindings.findChildViewById(rootView, id);
      if (msgSendList == null) {
        break missingId;
      }

      id = R.id.rl_messagelist;
      RelativeLayout rlMessagelist = ViewBindings.findChildViewById(rootView, id);
      if (rlMessagelist == null) {
        break missingId;
      }

      id = R.id.tv_msgtitle;
      TextView tvMsgtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgtitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all four lookups, so a root that is not a
      // LinearLayout shows up as ClassCastException only when every child was found.
      return new MessagelistpageChatClassCenterBinding((LinearLayout) rootView,
          btnJumpSpecifiedPage, msgSendList, rlMessagelist, tvMsgtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
