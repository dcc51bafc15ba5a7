/*
 * Holds typed references to the views of the msg_send_list_right_item_n_invite2_content layout,
 * whose root is a RelativeLayout. inflate creates the tree and passes its root to bind. bind finds
 * each required child by id and gives them to the private constructor, and the final fields keep
 * those views for the instance's life. The layout has no include, so every field is a direct view
 * reference. A missing id makes bind throw rather than return a partial object.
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

public final class MsgSendListRightItemNInvite2ContentBinding implements ViewBinding {
  /**
   * Private, reached through getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  @NonNull
  public final FrameLayout flQunIcon;

  @NonNull
  public final LinearLayout llCardBottom;

  @NonNull
  public final LinearLayout llUserName;

  @NonNull
  public final RelativeLayout rlMsgShowNameCard;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvCardType;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvTop;

  /**
   * Only bind calls this, once all ten lookups have succeeded, so every argument is non-null.
   */
  private MsgSendListRightItemNInvite2ContentBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull FrameLayout flQunIcon,
      @NonNull LinearLayout llCardBottom, @NonNull LinearLayout llUserName,
      @NonNull RelativeLayout rlMsgShowNameCard, @NonNull RelativeLayout rlNameCardContainer,
      @NonNull TextView tvBottom, @NonNull TextView tvCardType, @NonNull TextView tvMiddle,
      @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.flQunIcon = flQunIcon;
    this.llCardBottom = llCardBottom;
    this.llUserName = llUserName;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvBottom = tvBottom;
    this.tvCardType = tvCardType;
    this.tvMiddle = tvMiddle;
    this.tvTop = tvTop;
  }

  /**
   * Returns the same root view bind was given.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the root gets no parent layout parameters until a container adds
   * it.
   */
  @NonNull
  public static MsgSendListRightItemNInvite2ContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNInvite2ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view equal to the layout root, so bind searches and casts the right
    // view; attaching happens separately below.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_invite2_content, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks below rootView in field order and leaves the block at the first id that finds no view.
   * Example: if aiv_icon and fl_qun_icon are found but ll_card_bottom is not, id stays at
   * ll_card_bottom, later ids are skipped, and only that name appears in the exception.
   */
  @NonNull
  public static MsgSendListRightItemNInvite2ContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      id = R.id.fl_qun_icon;
      FrameLayout flQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (flQunIcon == null) {
        break missingId;
      }

      id = R.id.ll_card_bottom;
      LinearLayout llCardBottom = ViewBindings.findChildViewById(rootView, id);
      if (llCardBottom == null) {
        break missingId;
      }

      id = R.id.ll_user_name;
      LinearLayout llUserName = ViewBindings.findChildViewById(rootView, id);
      if (llUserName == null) {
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

      id = R.id.tv_card_type;
      TextView tvCardType = ViewBindings.findChildViewById(rootView, id);
      if (tvCardType == null) {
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

      // Requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new MsgSendListRightItemNInvite2ContentBinding((RelativeLayout) rootView, aivIcon,
          flQunIcon, llCardBottom, llUserName, rlMsgShowNameCard, rlNameCardContainer, tvBottom,
          tvCardType, tvMiddle, tvTop);
    }
    // Reached only through a break, so id is the lookup that returned null; it is turned into its
    // full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
