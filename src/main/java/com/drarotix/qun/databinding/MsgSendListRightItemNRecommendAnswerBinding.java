/*
 * Binds the views of the layout msg_send_list_right_item_n_recommend_answer to typed final fields,
 * so callers can reach them without repeated lookups. Callers either inflate the layout through
 * one of the two inflate overloads, both of which end in bind, or hand an already-inflated root
 * straight to bind. bind looks up twelve child ids and wraps the in_history_msg_tip view in a
 * MsgHistoryUnreadTipBinding. It constructs the binding only when every id is found; otherwise it
 * throws a NullPointerException naming the first absent id. The constructor is private and called
 * only from bind, so every public field is non-null on any instance.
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
import com.drarotix.qun.view.AsyncImageView;

/**
 * Instances come only from bind, and all fields are final, so a binding keeps pointing at the same
 * views for its whole life.
 */
public final class MsgSendListRightItemNRecommendAnswerBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout so getRoot can return the concrete type; bind casts
   * the view it receives to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flSelectContent;

  /**
   * Held as a nested binding rather than a View: bind passes the view found under
   * in_history_msg_tip to MsgHistoryUnreadTipBinding.bind, so that layout's own children are
   * reached through this field.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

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

  /**
   * Only stores references and checks nothing, because bind has already null-checked each view
   * before calling it.
   */
  private MsgSendListRightItemNRecommendAnswerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flSelectContent, @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip,
      @NonNull ImageView ivSelectContent, @NonNull ImageView ivSendFail,
      @NonNull AsyncImageView msgShowFace, @NonNull TextView msgShowSendtime,
      @NonNull TextView msgShowUsername, @NonNull RelativeLayout rlNameCardContainer,
      @NonNull GifTextView tvAnswerShowDescription, @NonNull TextView tvUseful,
      @NonNull TextView tvUseless, @NonNull View vLine) {
    this.rootView = rootView;
    this.flSelectContent = flSelectContent;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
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

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached;
   * the caller must add it somewhere.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendAnswerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation, because the false argument keeps inflate
   * from attaching. Attachment is done separately with addView, so bind always receives the
   * layout's own root rather than the parent that inflate would return on attach. When
   * attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendAnswerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_n_recommend_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that already holds these ids, such as a reused item view; rootView must
   * be a RelativeLayout or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static MsgSendListRightItemNRecommendAnswerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Lookups
    // run in alphabetical order of id name and stop at the first miss. Example: if
    // fl_select_content and in_history_msg_tip exist but iv_select_content does not, the remaining
    // nine ids are never searched and the message names iv_select_content.
    missingId: {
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
      // Wrapped right after its null check, so the constructor receives the nested binding and not
      // the raw view.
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

      // Reached only when all twelve lookups returned a view.
      return new MsgSendListRightItemNRecommendAnswerBinding((RelativeLayout) rootView,
          flSelectContent, binding_inHistoryMsgTip, ivSelectContent, ivSendFail, msgShowFace,
          msgShowSendtime, msgShowUsername, rlNameCardContainer, tvAnswerShowDescription, tvUseful,
          tvUseless, vLine);
    }
    // Runs only after a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message. Throwing instead of returning null means callers never get a partly
    // bound instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
