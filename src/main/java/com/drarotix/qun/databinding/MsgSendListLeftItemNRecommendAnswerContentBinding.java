/*
 * Wraps the view tree inflated from R.layout.msg_send_list_left_item_n_recommend_answer_content,
 * which has a FrameLayout root, and exposes five of its children as final typed fields. inflate
 * builds the tree and hands it to bind. bind finds each child below the root and constructs the
 * instance only when all five exist; otherwise it throws with the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public final class MsgSendListLeftItemNRecommendAnswerContentBinding implements ViewBinding {
  /**
   * getRoot returns this same view, the one bind was called with.
   */
  @NonNull
  private final FrameLayout rootView;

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

  private MsgSendListLeftItemNRecommendAnswerContentBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout rlNameCardContainer,
      @NonNull GifTextView tvAnswerShowDescription, @NonNull TextView tvUseful,
      @NonNull TextView tvUseless, @NonNull View vLine) {
    this.rootView = rootView;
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
  public static MsgSendListLeftItemNRecommendAnswerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendAnswerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so that the inflater returns the new root, not the parent, for bind.
    // addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_recommend_answer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendAnswerContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.rl_name_card_container;
      RelativeLayout rlNameCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlNameCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_answer_show_description;
      // The found view is cast to GifTextView on assignment, so a plain TextView under this id
      // throws ClassCastException.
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
      // vLine is held as a plain View, so only an absent id can make this step fail.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new MsgSendListLeftItemNRecommendAnswerContentBinding((FrameLayout) rootView,
          rlNameCardContainer, tvAnswerShowDescription, tvUseful, tvUseless, vLine);
    }
    // For example, with tv_useless absent, the three lookups before it succeed, id is
    // R.id.tv_useless, and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
