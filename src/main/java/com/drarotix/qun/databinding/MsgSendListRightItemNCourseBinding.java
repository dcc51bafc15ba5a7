/*
 * Holds typed references to the views of the msg_send_list_right_item_n_course layout and builds
 * them from a new or an existing view tree. The inflate methods create the tree and hand its root
 * to bind. bind finds each required child by id and passes them all to the private constructor.
 * Every field is final, so an instance keeps the same views for its whole life. The included tip
 * layout is wrapped in its own MsgHistoryUnreadTipBinding rather than exposed as a plain view, and
 * a missing id makes bind throw instead of returning a partly filled object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListRightItemNCourseBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same view bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  @NonNull
  public final FrameLayout flSelectContent;

  /**
   * Not a raw view: bind wraps the included tip layout in its own binding, so that layout's
   * children are reached through this field.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final LinearLayout llCardBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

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
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments can
   * be null here.
   */
  private MsgSendListRightItemNCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull FrameLayout flSelectContent,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivSendFail, @NonNull LinearLayout llCardBottom,
      @NonNull LinearLayout llContent, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowNameCard, @NonNull RelativeLayout rlNameCardContainer,
      @NonNull TextView tvBottom, @NonNull TextView tvMiddle, @NonNull TextView tvTop,
      @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.flSelectContent = flSelectContent;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.llCardBottom = llCardBottom;
    this.llContent = llContent;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvBottom = tvBottom;
    this.tvMiddle = tvMiddle;
    this.tvTop = tvTop;
    this.tvTypeName = tvTypeName;
  }

  /**
   * Returns the view that was passed to bind; after inflate, that is the freshly inflated layout
   * root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from, so the root's XML
   * layout attributes take effect only once some container adds it.
   */
  @NonNull
  public static MsgSendListRightItemNCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself; with true it would
    // return the parent, and bind would search and cast the wrong view. The parent still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_course, parent, false);
    // When attaching, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views below rootView (not rootView itself), in field order, and stops at
   * the first one that is absent. Example: if aiv_icon is found but fl_select_content is not, the
   * block is left with id set to fl_select_content, later ids are never tried, and only that name
   * is reported. If rootView is not a ViewGroup, every lookup finds nothing, so the first id,
   * aiv_icon, is reported.
   */
  @NonNull
  public static MsgSendListRightItemNCourseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      id = R.id.fl_select_content;
      FrameLayout flSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (flSelectContent == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The include is found as a plain View and wrapped before the remaining lookups run.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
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

      id = R.id.msg_show_face;
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
      if (msgShowUsername == null) {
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

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException even when every child was found.
      return new MsgSendListRightItemNCourseBinding((RelativeLayout) rootView, aivIcon,
          flSelectContent, binding_inHistoryMsgTip, ivSelectContent, ivSendFail, llCardBottom,
          llContent, msgShowFace, msgShowSendtime, msgShowUsername, rlMsgShowNameCard,
          rlNameCardContainer, tvBottom, tvMiddle, tvTop, tvTypeName);
    }
    // Reached only through a break, so id holds the single lookup that returned null;
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
