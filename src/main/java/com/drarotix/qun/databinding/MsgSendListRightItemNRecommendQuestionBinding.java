/*
 * Binds the views of the layout msg_send_list_right_item_n_recommend_question, whose root is a
 * RelativeLayout, to typed final fields. Callers get an instance by inflating the layout, since
 * both inflate overloads funnel into bind, or by passing an existing root to bind. bind looks up
 * twelve child ids in alphabetical order and turns the in_history_msg_tip view into a nested
 * MsgHistoryUnreadTipBinding. It constructs the binding only if every lookup succeeds; the first
 * missing id is reported through a NullPointerException. Its field set matches
 * MsgSendListRightItemNRecommendAnswerBinding except that it binds fl_recommend_question_content,
 * ll_recommend_question_content, tv_recommend_question_title and tv_show_description in place of
 * that class's answer-specific views.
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

/**
 * The private constructor is called only from bind after every null check, so no public field can
 * hold null.
 */
public final class MsgSendListRightItemNRecommendQuestionBinding implements ViewBinding {
  /**
   * Private and typed RelativeLayout; getRoot hands it out with that concrete type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flRecommendQuestionContent;

  @NonNull
  public final FrameLayout flSelectContent;

  /**
   * A nested binding, built in bind from the view under in_history_msg_tip, so the children of
   * that part of the tree are reached through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final LinearLayout llRecommendQuestionContent;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final TextView tvRecommendQuestionTitle;

  @NonNull
  public final GifTextView tvShowDescription;

  /**
   * Stores each reference as given; validation has already happened in bind.
   */
  private MsgSendListRightItemNRecommendQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flRecommendQuestionContent, @NonNull FrameLayout flSelectContent,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivSendFail, @NonNull LinearLayout llRecommendQuestionContent,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowSendtime,
      @NonNull TextView msgShowUsername, @NonNull RelativeLayout rlNameCardContainer,
      @NonNull TextView tvRecommendQuestionTitle, @NonNull GifTextView tvShowDescription) {
    this.rootView = rootView;
    this.flRecommendQuestionContent = flRecommendQuestionContent;
    this.flSelectContent = flSelectContent;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.llRecommendQuestionContent = llRecommendQuestionContent;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvRecommendQuestionTitle = tvRecommendQuestionTitle;
    this.tvShowDescription = tvShowDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no layout params come from a container and nothing is attached.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The false argument means inflate returns the layout's own root, which bind needs. Attachment
   * happens afterwards with addView, which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_recommend_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the cast at construction throws ClassCastException; any
   * tree holding all twelve ids can be bound.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendQuestionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was not found.
    // Example: if fl_recommend_question_content and fl_select_content are found but
    // in_history_msg_tip is not, the nested binding is never built, the remaining nine ids are
    // skipped, and the message names in_history_msg_tip.
    missingId: {
      id = R.id.fl_recommend_question_content;
      FrameLayout flRecommendQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (flRecommendQuestionContent == null) {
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
      // Built only after its view passed the null check, so MsgHistoryUnreadTipBinding.bind never
      // receives null from here.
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

      // Reached only when all twelve lookups returned a view.
      return new MsgSendListRightItemNRecommendQuestionBinding((RelativeLayout) rootView,
          flRecommendQuestionContent, flSelectContent, binding_inHistoryMsgTip, ivSelectContent,
          ivSendFail, llRecommendQuestionContent, msgShowFace, msgShowSendtime, msgShowUsername,
          rlNameCardContainer, tvRecommendQuestionTitle, tvShowDescription);
    }
    // Reached only through a break; getResourceName gives the failing id as package:type/entry,
    // and the throw keeps a partly bound instance from ever reaching callers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
