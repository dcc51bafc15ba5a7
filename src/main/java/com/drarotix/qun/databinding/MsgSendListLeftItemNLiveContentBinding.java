/*
 * Wraps the view tree inflated from R.layout.msg_send_list_left_item_n_live_content, which has a
 * FrameLayout root, and hands out typed references to nine of its children. Both inflate overloads
 * end in bind, which is also the entry point for views that already exist. bind looks up every
 * child below the root and calls the private constructor only once all of them are found, so a
 * returned instance never holds a null view. If a child is missing, bind throws with the id of the
 * first view it could not find.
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
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemNLiveContentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the same view that bind received.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final LinearLayout llCardBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlMsgShowNameCard;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Private, so instances come only from bind, which has already rejected null views before
   * calling it.
   */
  private MsgSendListLeftItemNLiveContentBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView icon, @NonNull LinearLayout llCardBottom,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout rlMsgShowNameCard,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvBottom,
      @NonNull TextView tvMiddle, @NonNull TextView tvTop, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.icon = icon;
    this.llCardBottom = llCardBottom;
    this.llContent = llContent;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvBottom = tvBottom;
    this.tvMiddle = tvMiddle;
    this.tvTop = tvTop;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemNLiveContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNLiveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true, because LayoutInflater would then
    // return the parent rather than the new root that bind needs. The parent still supplies the
    // root's layout params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_live_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemNLiveContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The assignment casts the found view, so a child with this id but another type throws
      // ClassCastException here instead of being reported as missing.
      id = R.id.aiv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_card_bottom;
      LinearLayout llCardBottom = ViewBindings.findChildViewById(rootView, id);
      if (llCardBottom == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_name_card;
      RelativeLayout rlMsgShowNameCard = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowNameCard == null) {
        break missingId;
      }

      id = R.id.rl_name_card_container;
      RelativeLayout rlNameCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlNameCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_middle;
      TextView tvMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddle == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      // Binding a root that is not a FrameLayout fails on this cast, even when every child was
      // found.
      return new MsgSendListLeftItemNLiveContentBinding((FrameLayout) rootView, icon, llCardBottom,
          llContent, rlMsgShowNameCard, rlNameCardContainer, tvBottom, tvMiddle, tvTop, tvTypeName);
    }
    // Turns the numeric id into its resource name so the error names the view, for example
    // "com.drarotix.qun:id/tv_top".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is the last one tried. For example, if tv_middle is
    // absent, the six lookups before it succeed and the message names tv_middle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
