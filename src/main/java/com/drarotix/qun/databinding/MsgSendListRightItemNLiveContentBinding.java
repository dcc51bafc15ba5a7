/*
 * Binds the nine children of the msg_send_list_right_item_n_live_content layout to typed final
 * fields under a FrameLayout root. Both inflate methods end in bind, which also accepts a root
 * that was inflated elsewhere. bind builds an instance only when every child is found; otherwise
 * it throws and names the first missing id. This layout holds only the card views, with no
 * selection overlay, avatar, name, send time or history tip.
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

public final class MsgSendListRightItemNLiveContentBinding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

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
   * Private, so every instance comes from bind, after all nine lookups have succeeded.
   */
  private MsgSendListRightItemNLiveContentBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull LinearLayout llCardBottom,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout rlMsgShowNameCard,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvBottom,
      @NonNull TextView tvMiddle, @NonNull TextView tvTop, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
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
  public static MsgSendListRightItemNLiveContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the returned root has no container layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNLiveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root; when true, the inflater would return the
    // parent instead.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_live_content, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemNLiveContentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // id is updated before each search, so after a break it identifies the child that was missing.
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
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

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new MsgSendListRightItemNLiveContentBinding((FrameLayout) rootView, aivIcon,
          llCardBottom, llContent, rlMsgShowNameCard, rlNameCardContainer, tvBottom, tvMiddle,
          tvTop, tvTypeName);
    }
    // For example, if every child through ll_content is found but rl_msg_show_name_card is not, id
    // is R.id.rl_msg_show_name_card, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
