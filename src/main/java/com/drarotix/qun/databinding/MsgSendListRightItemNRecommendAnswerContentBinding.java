/*
 * Binds the seven child views of the layout msg_send_list_right_item_n_recommend_answer_content,
 * whose root is a FrameLayout, to final fields. Both inflate overloads end in bind, which looks up
 * each id in turn and builds the binding only when all seven are present; a missing one ends in a
 * NullPointerException naming it. Compared with MsgSendListRightItemNRecommendAnswerBinding, it
 * binds no msg_show_face, msg_show_sendtime, fl_select_content, iv_select_content or
 * in_history_msg_tip view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

/**
 * Only bind can create instances, through the private constructor, so each public field is
 * non-null once an instance exists.
 */
public final class MsgSendListRightItemNRecommendAnswerContentBinding implements ViewBinding {
  /**
   * Typed as FrameLayout to match this layout's root, so getRoot returns that type without a cast
   * at the call site.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final GifTextView tvAnswerShowDescription;

  @NonNull
  public final TextView tvUseful;

  @NonNull
  public final TextView tvUseless;

  @NonNull
  public final View vLine;

  private MsgSendListRightItemNRecommendAnswerContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSendFail, @NonNull TextView msgShowUsername,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull GifTextView tvAnswerShowDescription,
      @NonNull TextView tvUseful, @NonNull TextView tvUseless, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivSendFail = ivSendFail;
    this.msgShowUsername = msgShowUsername;
    this.rlNameCardContainer = rlNameCardContainer;
    this.tvAnswerShowDescription = tvAnswerShowDescription;
    this.tvUseful = tvUseful;
    this.tvUseless = tvUseless;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemNRecommendAnswerContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches (the false argument), so bind always gets the layout's root. addView
   * then attaches it when asked; attachToParent true with a null parent throws.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendAnswerContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_recommend_answer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendAnswerContentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    // Lookups run in alphabetical id order and stop at the first miss. Example: if iv_send_fail
    // and msg_show_username are found but rl_name_card_container is not, id still holds
    // rl_name_card_container when the break leaves the block.
    missingId: {
      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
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
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new MsgSendListRightItemNRecommendAnswerContentBinding((FrameLayout) rootView,
          ivSendFail, msgShowUsername, rlNameCardContainer, tvAnswerShowDescription, tvUseful,
          tvUseless, vLine);
    }
    // Only runs after a break; the resource name, in package:type/entry form, makes the failing id
    // readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
