/*
 * Holds typed references to the views of the msg_send_list_left_item_n_recommend_question layout,
 * so callers reach them as fields instead of looking each one up. Either inflate overload builds
 * the view tree and hands its root to bind. bind finds every required child by id, wraps the
 * included history tip in its own binding, and passes everything to the private constructor. The
 * fields are final and all point into that one tree, so a binding belongs to the view it was built
 * from and should be rebuilt for a new one.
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
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemNRecommendQuestionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot typed as RelativeLayout, matching the cast that bind
   * applies to the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flRecommendQuestionContent;

  /**
   * A nested binding rather than a View: the included layout's own children are reached through
   * this object.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final RelativeLayout llMsgContent;

  @NonNull
  public final LinearLayout llRecommendQuestionContent;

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

  @NonNull
  public final TextView tvRecommendQuestionTitle;

  @NonNull
  public final GifTextView tvShowDescription;

  /**
   * Private, so bind is the only way in; by the time it runs, every lookup has already returned
   * non-null.
   */
  private MsgSendListLeftItemNRecommendQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flRecommendQuestionContent,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull RelativeLayout llMsgContent, @NonNull LinearLayout llRecommendQuestionContent,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowSendtime,
      @NonNull TextView msgShowUsername, @NonNull RelativeLayout rlMsgShowFace,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvRecommendQuestionTitle,
      @NonNull GifTextView tvShowDescription) {
    this.rootView = rootView;
    this.flRecommendQuestionContent = flRecommendQuestionContent;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.llMsgContent = llMsgContent;
    this.llRecommendQuestionContent = llRecommendQuestionContent;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlMsgShowFace = rlMsgShowFace;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvRecommendQuestionTitle = tvRecommendQuestionTitle;
    this.tvShowDescription = tvShowDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendQuestionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the one that failed,
    // and the throw below uses it.
    int id;
    // Each failed lookup breaks out of this block to the throw below, so reaching the return means
    // all twelve lookups succeeded; the first missing id in this order is the only one reported.
    missingId: {
      id = R.id.fl_recommend_question_content;
      FrameLayout flRecommendQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (flRecommendQuestionContent == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      // Found as a plain View because only the include's root is needed here; the next line turns
      // it into a binding. Any exception from that nested bind escapes before the later ids are
      // checked.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      MsgHistoryUnreadTipBinding inHistoryMsgTipBinding = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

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

      id = R.id.ll_recommend_question_content;
      LinearLayout llRecommendQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendQuestionContent == null) {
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

      id = R.id.tv_recommend_question_title;
      TextView tvRecommendQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendQuestionTitle == null) {
        break missingId;
      }

      id = R.id.tv_show_description;
      GifTextView tvShowDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDescription == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed root is not a RelativeLayout, even when every
      // child was found.
      return new MsgSendListLeftItemNRecommendQuestionBinding((RelativeLayout) rootView,
          flRecommendQuestionContent, inHistoryMsgTipBinding, ivSelectContent, llMsgContent,
          llRecommendQuestionContent, msgShowFace, msgShowSendtime, msgShowUsername, rlMsgShowFace,
          rlNameCardContainer, tvRecommendQuestionTitle, tvShowDescription);
    }
    // Example: if msg_show_sendtime is absent, id still equals R.id.msg_show_sendtime and the
    // message reads "Missing required view with ID: " followed by a resource name of the form
    // package:id/msg_show_sendtime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to that container, while false
    // keeps it from attaching; attaching happens only in the branch below. parent must be non-null
    // whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_recommend_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs whether or not the root was attached, so a missing child fails the same way in both
    // cases.
    return bind(root);
  }
}
