/*
 * Wraps the view tree inflated from R.layout.msg_send_list_left_item_n_recommend_answer, which has
 * a RelativeLayout root, and exposes twelve of its children as final fields. One is a nested
 * MsgHistoryUnreadTipBinding and one, vLine, is a plain View. inflate creates the tree and passes
 * it to bind. bind searches below the root for each id in a fixed order, binds the nested layout
 * when its view turns up, and constructs the instance only when nothing is missing. The first
 * missing id ends the search and is named in the thrown exception.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemNRecommendAnswerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final RelativeLayout llMsgContent;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  /**
   * Typed as GifTextView, so the layout's tv_answer_show_description view must be that class;
   * otherwise bind throws ClassCastException.
   */
  @NonNull
  public final GifTextView tvAnswerShowDescription;

  @NonNull
  public final TextView tvUseful;

  @NonNull
  public final TextView tvUseless;

  /**
   * Declared as View, so a view of any type with id v_line is accepted.
   */
  @NonNull
  public final View vLine;

  /**
   * Private; only bind constructs it, after every lookup has succeeded.
   */
  private MsgSendListLeftItemNRecommendAnswerBinding(@NonNull RelativeLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull RelativeLayout llMsgContent, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlMsgShowFace, @NonNull RelativeLayout rlNameCardContainer,
      @NonNull GifTextView tvAnswerShowDescription, @NonNull TextView tvUseful,
      @NonNull TextView tvUseless, @NonNull View vLine) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.llMsgContent = llMsgContent;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvAnswerShowDescription = tvAnswerShowDescription;
    this.tvUseful = tvUseful;
    this.tvUseless = tvUseless;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with attach set to true it returns the parent instead
    // of the new root that bind must receive. The addView call below attaches instead and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_recommend_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendAnswerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The include is searched first, so a layout lacking it reports in_history_msg_tip even if
      // other views are also missing.
      id = R.id.in_history_msg_tip;
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The nested layout is bound right away, before the other ids are looked up, so anything its
      // bind throws comes first.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.ll_msg_content;
      RelativeLayout llMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (llMsgContent == null) {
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

      id = R.id.rl_msg_show_face;
      RelativeLayout rlMsgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowFace == null) {
        break missingId;
      }

      id = R.id.rl_name_card_container;
      RelativeLayout rlNameCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlNameCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_answer_show_description;
      GifTextView tvAnswerShowDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerShowDescription == null) {
        break missingId;
      }

      id = R.id.tv_useful;
      TextView tvUseful = ViewBindings.findChildViewById(rootView, id);
      if (tvUseful == null) {
        break missingId;
      }

      id = R.id.tv_useless;
      TextView tvUseless = ViewBindings.findChildViewById(rootView, id);
      if (tvUseless == null) {
        break missingId;
      }

      id = R.id.v_line;
      // No cast narrower than View applies here, so this lookup fails only when the id is absent.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root cast needs a RelativeLayout; a root of a different type throws here after all
      // twelve views were found.
      return new MsgSendListLeftItemNRecommendAnswerBinding((RelativeLayout) rootView,
          binding_inHistoryMsgTip, ivSelectContent, llMsgContent, msgShowFace, msgShowSendtime,
          msgShowUsername, rlMsgShowFace, rlNameCardContainer, tvAnswerShowDescription, tvUseful,
          tvUseless, vLine);
    }
    // For example, if only tv_useful is absent, the nine lookups before it succeed and id is
    // R.id.tv_useful, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
