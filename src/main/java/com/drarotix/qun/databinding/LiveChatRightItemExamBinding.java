/*
 * Binds the live_chat_right_item_exam layout: a LinearLayout root with an avatar, a name card, an
 * icon, top, middle and bottom text rows, a type name, a publish time, status images and an
 * included unread-history tip. The inflate overloads load the layout and delegate to bind, which
 * resolves every required child in a fixed order, stops at the first one that is absent, and
 * otherwise builds a holder whose fields are final. Nothing is cached between calls; each bind
 * performs fresh lookups on the view it is given, so binding the same view twice yields two
 * holders pointing at the same children.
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
import com.drarotix.qun.view.AsyncImageView;

public final class LiveChatRightItemExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  /**
   * Holds the binding of the included tip rather than the tip's view, so the tip's children are
   * reached through this object.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivPractiseUnread;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowNameCard;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final RelativeLayout rlShowFace;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvPublishTime;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Private, so instances come only from bind, where every argument has already been checked for
   * null.
   */
  private LiveChatRightItemExamBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivPractiseUnread, @NonNull ImageView ivSendFail,
      @NonNull ImageView ivSubmit, @NonNull LinearLayout llBottom, @NonNull LinearLayout llContent,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowNameCard, @NonNull RelativeLayout rlNameCardContainer,
      @NonNull RelativeLayout rlShowFace, @NonNull TextView tvBottom, @NonNull TextView tvMiddle,
      @NonNull TextView tvPublishTime, @NonNull TextView tvTop, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivPractiseUnread = ivPractiseUnread;
    this.ivSendFail = ivSendFail;
    this.ivSubmit = ivSubmit;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.msgShowFace = msgShowFace;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowNameCard = rlMsgShowNameCard;
    this.rlNameCardContainer = rlNameCardContainer;
    this.rlShowFace = rlShowFace;
    this.tvBottom = tvBottom;
    this.tvMiddle = tvMiddle;
    this.tvPublishTime = tvPublishTime;
    this.tvTop = tvTop;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatRightItemExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatRightItemExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while still using the parent for its layout
    // params; the manual addView below runs only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.live_chat_right_item_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatRightItemExamBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress so that the failure path after the block reports
    // exactly the view that was missing.
    int id;
    // Any absent view breaks out of this labeled block to the throw after it; reaching the return
    // inside means all lookups succeeded.
    missingId: {
      // Lookups run in alphabetical order of ID name, and that order decides which missing view is
      // reported when several are absent.
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The include is first found as a plain View and then wrapped by the tip's own bind.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_practise_unread;
      ImageView ivPractiseUnread = ViewBindings.findChildViewById(rootView, id);
      if (ivPractiseUnread == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      ImageView ivSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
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

      id = R.id.rl_show_face;
      RelativeLayout rlShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlShowFace == null) {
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

      id = R.id.tv_publish_time;
      TextView tvPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishTime == null) {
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

      // The cast requires rootView to be this layout's LinearLayout root; any other view type
      // raises ClassCastException.
      return new LiveChatRightItemExamBinding((LinearLayout) rootView, aivIcon,
          binding_inHistoryMsgTip, ivPractiseUnread, ivSendFail, ivSubmit, llBottom, llContent,
          msgShowFace, msgShowUsername, rlMsgShowNameCard, rlNameCardContainer, rlShowFace, tvBottom,
          tvMiddle, tvPublishTime, tvTop, tvTypeName);
    }
    // Example: if aiv_icon through ll_bottom are found but ll_content is not, id equals
    // R.id.ll_content here and the message ends in id/ll_content; later IDs are never checked, so
    // a second absent view surfaces only once the first exists.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null keeps the @NonNull return and lets every
    // field stay non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
