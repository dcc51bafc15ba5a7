/*
 * Exposes the nine child views of the msg_send_list_right_item_n_card_content layout, whose root
 * is a FrameLayout, as typed final fields so callers skip their own id lookups. Both inflate
 * overloads end in bind, and bind can also be called on a root inflated elsewhere. bind resolves
 * the children by id in a fixed order and builds an instance only when every one is found.
 * Otherwise it throws a NullPointerException naming the first missing id.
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

public final class MsgSendListRightItemNCardContentBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a FrameLayout so callers need no
   * cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView aivPersonIcon;

  @NonNull
  public final AsyncImageView aivQunIcon;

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
  public final TextView tvCardType;

  @NonNull
  public final TextView tvUserNameTitle;

  private MsgSendListRightItemNCardContentBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView aivPersonIcon, @NonNull AsyncImageView aivQunIcon,
      @NonNull FrameLayout flQunIcon, @NonNull LinearLayout llCardBottom,
      @NonNull LinearLayout llUserName, @NonNull RelativeLayout rlMsgShowNameCard,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvCardType,
      @NonNull TextView tvUserNameTitle) {
    this.rootView = rootView;
    this.aivPersonIcon = aivPersonIcon;
    this.aivQunIcon = aivQunIcon;
    this.flQunIcon = flQunIcon;
    this.llCardBottom = llCardBottom;
    this.llUserName = llUserName;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvCardType = tvCardType;
    this.tvUserNameTitle = tvUserNameTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNCardContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot create layout params for the root, so layout_
    // attributes on the root element are ignored until the view is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNCardContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout params and the add
    // happens explicitly below; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_card_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemNCardContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. For example,
    // if aiv_person_icon exists but aiv_qun_icon does not, the block exits with id equal to
    // R.id.aiv_qun_icon, and later views are never searched.
    missingId: {
      id = R.id.aiv_person_icon;
      // The lookup result is generic, so a view with this id but of another class throws
      // ClassCastException at this assignment instead of breaking out.
      AsyncImageView aivPersonIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivPersonIcon == null) {
        break missingId;
      }

      id = R.id.aiv_qun_icon;
      AsyncImageView aivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivQunIcon == null) {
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

      id = R.id.tv_card_type;
      TextView tvCardType = ViewBindings.findChildViewById(rootView, id);
      if (tvCardType == null) {
        break missingId;
      }

      id = R.id.tv_user_name_title;
      TextView tvUserNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root that is not a FrameLayout then throws
      // ClassCastException.
      return new MsgSendListRightItemNCardContentBinding((FrameLayout) rootView, aivPersonIcon,
          aivQunIcon, flQunIcon, llCardBottom, llUserName, rlMsgShowNameCard, rlNameCardContainer,
          tvCardType, tvUserNameTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; an id
    // these resources do not know throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
