/*
 * Binds fragment_live_search_chat, a LinearLayout root with a chat list and a multi-select bar
 * made of a RelativeLayout, an image and three text views. bind checks six child IDs in a set
 * order and builds the holder only after all of them succeed. The first null breaks out of the
 * labelled block, and the stored id becomes a named NullPointerException. The inflate overloads
 * just produce the root for bind, so all three entry points end in the same checks.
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
import com.drarotix.qun.activity.live.chat.view.XAutoScrollLiveChatRecyclerView;

public final class FragmentLiveSearchChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView msgShareOrDelImage;

  @NonNull
  public final RelativeLayout multiMsgLayout;

  @NonNull
  public final XAutoScrollLiveChatRecyclerView recyclerView;

  @NonNull
  public final TextView selMsgCountText;

  @NonNull
  public final TextView selMsgTipText;

  @NonNull
  public final TextView selMsgTotalCountText;

  /**
   * Parameters follow the lookup order, which puts recyclerView before multiMsgLayout, the reverse
   * of the field declarations.
   */
  private FragmentLiveSearchChatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView msgShareOrDelImage, @NonNull XAutoScrollLiveChatRecyclerView recyclerView,
      @NonNull RelativeLayout multiMsgLayout, @NonNull TextView selMsgCountText,
      @NonNull TextView selMsgTipText, @NonNull TextView selMsgTotalCountText) {
    this.rootView = rootView;
    this.msgShareOrDelImage = msgShareOrDelImage;
    this.recyclerView = recyclerView;
    this.multiMsgLayout = multiMsgLayout;
    this.selMsgCountText = selMsgCountText;
    this.selMsgTipText = selMsgTipText;
    this.selMsgTotalCountText = selMsgTotalCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveSearchChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveSearchChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout parameters, while
    // attachment is left to the flag below.
    View root = inflater.inflate(R.layout.fragment_live_search_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveSearchChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Six checks run in this order: iv_msg_share_or_del, recycler_view, rl_multi_msg_show,
      // tv_sel_msg_count, tv_sel_msg_tip, tv_sel_msg_total_count. For example, if both
      // rl_multi_msg_show and tv_sel_msg_tip are absent, the message names rl_multi_msg_show.
      id = R.id.iv_msg_share_or_del;
      ImageView msgShareOrDelImage = ViewBindings.findChildViewById(rootView, id);
      if (msgShareOrDelImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XAutoScrollLiveChatRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_multi_msg_show;
      RelativeLayout multiMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiMsgLayout == null) {
        break missingId;
      }

      id = R.id.tv_sel_msg_count;
      TextView selMsgCountText = ViewBindings.findChildViewById(rootView, id);
      if (selMsgCountText == null) {
        break missingId;
      }

      id = R.id.tv_sel_msg_tip;
      TextView selMsgTipText = ViewBindings.findChildViewById(rootView, id);
      if (selMsgTipText == null) {
        break missingId;
      }

      id = R.id.tv_sel_msg_total_count;
      TextView selMsgTotalCountText = ViewBindings.findChildViewById(rootView, id);
      if (selMsgTotalCountText == null) {
        break missingId;
      }

      // Reached only with all six views non-null; the root is cast to LinearLayout and passed with
      // them in constructor order.
      return new FragmentLiveSearchChatBinding((LinearLayout) rootView, msgShareOrDelImage,
          recyclerView, multiMsgLayout, selMsgCountText, selMsgTipText, selMsgTotalCountText);
    }
    // getResourceName resolves id against the root's resources; this line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
