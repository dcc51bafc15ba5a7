/*
 * Binds the msg_send_list_left_item_n_course2_content layout, whose root is a FrameLayout, to ten
 * typed fields for the card's icon, name rows and three text lines. Both inflate overloads hand
 * the inflated root to bind. bind resolves the ten ids in a fixed order and constructs the binding
 * only if all are present. Otherwise it throws a NullPointerException naming the first id it could
 * not find.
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

public final class MsgSendListLeftItemNCourse2ContentBinding implements ViewBinding {
  /**
   * Root view, private and returned as a FrameLayout by getRoot.
   */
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
   * Private; bind is the only caller, and it supplies every view after finding it.
   */
  private MsgSendListLeftItemNCourse2ContentBinding(@NonNull FrameLayout rootView,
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
   * Gives the root with its FrameLayout type in place of ViewBinding's plain View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root is inflated without container layout params and stays detached.
   */
  @NonNull
  public static MsgSendListLeftItemNCourse2ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNCourse2ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching returns the layout root and still takes layout
    // params from parent; any attach is done explicitly below.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_course2_content, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain all ten ids and must be a FrameLayout, or the final cast throws
   * ClassCastException after the lookups succeed.
   */
  @NonNull
  public static MsgSendListLeftItemNCourse2ContentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Each null lookup breaks out with id still set to the id just tried, skipping the return.
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      // Example: if aiv_icon resolves but fl_qun_icon does not, the break leaves id as
      // R.id.fl_qun_icon, and the error names that id.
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

      // Last of the ten lookups; passing it means every field can be filled.
      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // Constructor argument order must match the field order exactly; several arguments share the
      // TextView or RelativeLayout type, so a swap would compile but bind the wrong view.
      return new MsgSendListLeftItemNCourse2ContentBinding((FrameLayout) rootView, aivIcon,
          flQunIcon, llCardBottom, llUserName, rlMsgShowNameCard, rlNameCardContainer, tvBottom,
          tvCardType, tvMiddle, tvTop);
    }
    // Only reached through a break; getResourceName turns the failed id into its full name for the
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so the failure propagates out of bind and either inflate without
    // being declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
