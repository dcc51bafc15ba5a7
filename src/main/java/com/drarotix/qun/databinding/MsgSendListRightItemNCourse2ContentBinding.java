/*
 * Exposes the ten child views of the msg_send_list_right_item_n_course2_content layout, whose root
 * is a FrameLayout, as typed final fields. Both inflate overloads end in bind, which also works on
 * a root inflated elsewhere. bind searches the ids in a fixed order and constructs the object only
 * if all are found. Otherwise a NullPointerException names the first missing id.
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

public final class MsgSendListRightItemNCourse2ContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
   * Private, so only bind creates instances, and only after all ten views were found.
   */
  private MsgSendListRightItemNCourse2ContentBinding(@NonNull FrameLayout rootView,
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

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNCourse2ContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means no layout params are created for the root until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNCourse2ContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the explicit addView below does the add; attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_course2_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemNCourse2ContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the absent view. For example, a
    // layout missing only tv_middle passes eight checks and exits on the ninth with id equal to
    // R.id.tv_middle.
    missingId: {
      id = R.id.aiv_icon;
      // The cast happens at the assignment, so a view with this id but of another class throws
      // ClassCastException instead of breaking out.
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

      // Reached only after all ten checks pass; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new MsgSendListRightItemNCourse2ContentBinding((FrameLayout) rootView, aivIcon,
          flQunIcon, llCardBottom, llUserName, rlMsgShowNameCard, rlNameCardContainer, tvBottom,
          tvCardType, tvMiddle, tvTop);
    }
    // Turns the failed numeric id into package:type/name text; an id these resources do not know
    // raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
