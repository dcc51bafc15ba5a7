/*
 * Binds the seven child views of the layout msg_send_list_right_item_n_recommend_question_content,
 * whose root is a FrameLayout, to final fields. The inflate overloads inflate that layout and pass
 * its root to bind. bind checks each id in alphabetical order and constructs the binding only when
 * all seven are present, otherwise throwing a NullPointerException with the missing id's name.
 * Compared with MsgSendListRightItemNRecommendQuestionBinding, it binds no msg_show_face,
 * msg_show_sendtime, fl_select_content, iv_select_content or in_history_msg_tip view.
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

/**
 * Instances come only from bind through the private constructor, so every public field is non-null
 * and fixed for the instance's life.
 */
public final class MsgSendListRightItemNRecommendQuestionContentBinding implements ViewBinding {
  /**
   * Typed as FrameLayout to match the layout root that bind casts to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRecommendQuestionContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final LinearLayout llRecommendQuestionContent;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final TextView tvRecommendQuestionTitle;

  @NonNull
  public final GifTextView tvShowDescription;

  private MsgSendListRightItemNRecommendQuestionContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRecommendQuestionContent, @NonNull ImageView ivSendFail,
      @NonNull LinearLayout llRecommendQuestionContent, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvRecommendQuestionTitle,
      @NonNull GifTextView tvShowDescription) {
    this.rootView = rootView;
    this.flRecommendQuestionContent = flRecommendQuestionContent;
    this.ivSendFail = ivSendFail;
    this.llRecommendQuestionContent = llRecommendQuestionContent;
    this.msgShowUsername = msgShowUsername;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvRecommendQuestionTitle = tvRecommendQuestionTitle;
    this.tvShowDescription = tvShowDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNRecommendQuestionContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate never attaches here (the false argument), so the root that bind receives is the
   * layout's own root and not parent. A separate addView then attaches it, which fails with a null
   * parent when attachToParent is true.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendQuestionContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_recommend_question_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, or the cast at construction throws ClassCastException; an
   * already-inflated view can be passed directly instead of inflating.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendQuestionContentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    // id is updated before every lookup, so after a break it names the first view not found.
    // Example: if fl_recommend_question_content, iv_send_fail and ll_recommend_question_content
    // are present but msg_show_username is not, the last three ids are never searched.
    missingId: {
      id = R.id.fl_recommend_question_content;
      FrameLayout flRecommendQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (flRecommendQuestionContent == null) {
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

      // Reached only once all seven lookups have returned a view.
      return new MsgSendListRightItemNRecommendQuestionContentBinding((FrameLayout) rootView,
          flRecommendQuestionContent, ivSendFail, llRecommendQuestionContent, msgShowUsername,
          rlNameCardContainer, tvRecommendQuestionTitle, tvShowDescription);
    }
    // Only reached by a break; the id is rendered as package:type/entry so the exception text says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
