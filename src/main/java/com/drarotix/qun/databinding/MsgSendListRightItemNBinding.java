/*
 * Maps the row layout msg_send_list_right_item_n, the largest of these rows, to typed fields for
 * header, user-name, name-card, icon and vote views plus the nested unread-tip binding.
 * Construction always goes through bind. inflate produces the view tree, then bind resolves all
 * twenty-two child ids in a fixed order and stops at the first one absent. Only then does the
 * private constructor store the references. Holders of an instance can use every field without
 * null checks and reach the whole tree through getRoot.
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

public final class MsgSendListRightItemNBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names differ from their ids: personIcon comes from aiv_person_icon and qunIcon from
   * aiv_qun_icon, both AsyncImageView.
   */
  @NonNull
  public final AsyncImageView personIcon;

  @NonNull
  public final AsyncImageView qunIcon;

  /**
   * Found separately by fl_qun_icon; holding this FrameLayout and qunIcon as two fields lets
   * callers change the frame and the image independently.
   */
  @NonNull
  public final FrameLayout qunIconLayout;

  @NonNull
  public final FrameLayout selectContent;

  /**
   * Nested binding of the layout included as in_history_msg_tip; its own views are read through
   * it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding historyMsgTip;

  @NonNull
  public final ImageView selectContentIcon;

  @NonNull
  public final ImageView sendFailIcon;

  @NonNull
  public final ImageView topWeiboTypeTag;

  /**
   * voteIcon0 and voteIcon1 come from iv_vote_icon0 and iv_vote_icon1 and are two distinct fields,
   * not an indexed collection.
   */
  @NonNull
  public final ImageView voteIcon0;

  @NonNull
  public final ImageView voteIcon1;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout userNameLayout;

  @NonNull
  public final AsyncImageView showFace;

  @NonNull
  public final TextView showSendTime;

  @NonNull
  public final TextView showUsername;

  /**
   * showNameCard is rl_msg_show_name_card and nameCardContainer is rl_name_card_container. Both
   * are RelativeLayouts, so mixing them up still compiles.
   */
  @NonNull
  public final RelativeLayout showNameCard;

  @NonNull
  public final RelativeLayout nameCardContainer;

  @NonNull
  public final TextView nameCardTitle;

  @NonNull
  public final TextView userName;

  /**
   * Comes from tv_user_name2, a different view from userName, which is tv_user_name.
   */
  @NonNull
  public final TextView userName2;

  @NonNull
  public final TextView userNameTitle;

  /**
   * Typed as plain View from v_line_h, so only View methods such as setVisibility are available
   * without a cast.
   */
  @NonNull
  public final View lineH;

  /**
   * Arguments follow the order in which bind looks the views up. With six TextView and five
   * ImageView parameters, swapping two of the same type would compile and bind the wrong view
   * silently.
   */
  private MsgSendListRightItemNBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView personIcon, @NonNull AsyncImageView qunIcon,
      @NonNull FrameLayout qunIconLayout, @NonNull FrameLayout selectContent,
      @NonNull MsgHistoryUnreadTipBinding historyMsgTip, @NonNull ImageView selectContentIcon,
      @NonNull ImageView sendFailIcon, @NonNull ImageView topWeiboTypeTag,
      @NonNull ImageView voteIcon0, @NonNull ImageView voteIcon1, @NonNull LinearLayout header,
      @NonNull LinearLayout userNameLayout, @NonNull AsyncImageView showFace,
      @NonNull TextView showSendTime, @NonNull TextView showUsername,
      @NonNull RelativeLayout showNameCard, @NonNull RelativeLayout nameCardContainer,
      @NonNull TextView nameCardTitle, @NonNull TextView userName, @NonNull TextView userName2,
      @NonNull TextView userNameTitle, @NonNull View lineH) {
    this.rootView = rootView;
    this.personIcon = personIcon;
    this.qunIcon = qunIcon;
    this.qunIconLayout = qunIconLayout;
    this.selectContent = selectContent;
    this.historyMsgTip = historyMsgTip;
    this.selectContentIcon = selectContentIcon;
    this.sendFailIcon = sendFailIcon;
    this.topWeiboTypeTag = topWeiboTypeTag;
    this.voteIcon0 = voteIcon0;
    this.voteIcon1 = voteIcon1;
    this.header = header;
    this.userNameLayout = userNameLayout;
    this.showFace = showFace;
    this.showSendTime = showSendTime;
    this.showUsername = showUsername;
    this.showNameCard = showNameCard;
    this.nameCardContainer = nameCardContainer;
    this.nameCardTitle = nameCardTitle;
    this.userName = userName;
    this.userName2 = userName2;
    this.userNameTitle = userNameTitle;
    this.lineH = lineH;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached and without parent-derived layout parameters; attach it later
    // through a container or adapter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the row itself, not the parent, is what bind receives.
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemNBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order below. With both iv_vote_icon1 and v_line_h absent, the exception
    // names iv_vote_icon1, the earlier one, and no later id is checked.
    missingId: {
      id = R.id.aiv_person_icon;
      AsyncImageView personIcon = ViewBindings.findChildViewById(rootView, id);
      if (personIcon == null) {
        break missingId;
      }

      id = R.id.aiv_qun_icon;
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.fl_qun_icon;
      FrameLayout qunIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (qunIconLayout == null) {
        break missingId;
      }

      id = R.id.fl_select_content;
      FrameLayout selectContent = ViewBindings.findChildViewById(rootView, id);
      if (selectContent == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The included root must exist before its nested binding can be built from it.
      MsgHistoryUnreadTipBinding historyMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView selectContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectContentIcon == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView sendFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendFailIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_weibo_type_tag;
      ImageView topWeiboTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (topWeiboTypeTag == null) {
        break missingId;
      }

      id = R.id.iv_vote_icon0;
      ImageView voteIcon0 = ViewBindings.findChildViewById(rootView, id);
      if (voteIcon0 == null) {
        break missingId;
      }

      id = R.id.iv_vote_icon1;
      ImageView voteIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (voteIcon1 == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_user_name;
      LinearLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView showFace = ViewBindings.findChildViewById(rootView, id);
      if (showFace == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView showSendTime = ViewBindings.findChildViewById(rootView, id);
      if (showSendTime == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      TextView showUsername = ViewBindings.findChildViewById(rootView, id);
      if (showUsername == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_name_card;
      RelativeLayout showNameCard = ViewBindings.findChildViewById(rootView, id);
      if (showNameCard == null) {
        break missingId;
      }

      id = R.id.rl_name_card_container;
      RelativeLayout nameCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_name_card_title;
      TextView nameCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.tv_user_name2;
      TextView userName2 = ViewBindings.findChildViewById(rootView, id);
      if (userName2 == null) {
        break missingId;
      }

      id = R.id.tv_user_name_title;
      TextView userNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (userNameTitle == null) {
        break missingId;
      }

      id = R.id.v_line_h;
      View lineH = ViewBindings.findChildViewById(rootView, id);
      if (lineH == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // after all twenty-two lookups have succeeded.
      return new MsgSendListRightItemNBinding((RelativeLayout) rootView, personIcon, qunIcon,
          qunIconLayout, selectContent, historyMsgTip, selectContentIcon, sendFailIcon,
          topWeiboTypeTag, voteIcon0, voteIcon1, header, userNameLayout, showFace, showSendTime,
          showUsername, showNameCard, nameCardContainer, nameCardTitle, userName, userName2,
          userNameTitle, lineH);
    }
    // id holds the failed lookup when the break lands here. The thrown type is
    // NullPointerException, so code catching a missing-view failure must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
