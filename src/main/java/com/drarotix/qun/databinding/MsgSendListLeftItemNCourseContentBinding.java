/*
 * Holds typed references to the views of the msg_send_list_left_item_n_course_content layout,
 * whose root is a FrameLayout. Both inflate overloads create the layout and pass its root to bind.
 * bind looks up nine required child ids in a fixed order and builds an instance through the
 * private constructor only when all nine are found. A missing id ends the lookup with a
 * NullPointerException rather than producing a partly filled binding. All fields are final and set
 * once, so a binding always points at the view tree it was bound to.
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

public final class MsgSendListLeftItemNCourseContentBinding implements ViewBinding {
  /**
   * Private, and read only through getRoot, which returns it typed as FrameLayout.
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
   * Private so that instances come only from bind, after each argument has been found.
   */
  private MsgSendListLeftItemNCourseContentBinding(@NonNull FrameLayout rootView,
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
  public static MsgSendListLeftItemNCourseContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the new root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNCourseContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false because inflating with true would return the parent instead
    // of the new root, and bind must receive the layout's own root. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_course_content, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemNCourseContentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    // Ids are checked in field order, and the first missing one is the one reported. If both
    // ll_content and tv_top were absent, id would still hold R.id.ll_content when the block is
    // left.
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

      // The cast requires the view passed in to be a FrameLayout; any other type throws
      // ClassCastException here.
      return new MsgSendListLeftItemNCourseContentBinding((FrameLayout) rootView, aivIcon,
          llCardBottom, llContent, rlMsgShowNameCard, rlNameCardContainer, tvBottom, tvMiddle,
          tvTop, tvTypeName);
    }
    // This line is reached only through a break, so id holds the lookup that failed.
    // getResourceName turns it into the package:type/name text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
