/*
 * Holds typed references to the views of the msg_send_list_left_item_n_recommend_question_content
 * layout, whose root is a FrameLayout. inflate builds the tree and passes the root to bind, which
 * looks up five children by id and gives them to the private constructor. These five ids are also
 * looked up by the recommend-question item binding, but each binding keeps references only into
 * its own inflated tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public final class MsgSendListLeftItemNRecommendQuestionContentBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as FrameLayout, matching the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRecommendQuestionContent;

  @NonNull
  public final LinearLayout llRecommendQuestionContent;

  @NonNull
  public final RelativeLayout rlNameCardContainer;

  @NonNull
  public final TextView tvRecommendQuestionTitle;

  @NonNull
  public final GifTextView tvShowDescription;

  /**
   * Only bind calls this, after all five lookups have returned non-null.
   */
  private MsgSendListLeftItemNRecommendQuestionContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRecommendQuestionContent,
      @NonNull LinearLayout llRecommendQuestionContent,
      @NonNull RelativeLayout rlNameCardContainer, @NonNull TextView tvRecommendQuestionTitle,
      @NonNull GifTextView tvShowDescription) {
    this.rootView = rootView;
    this.flRecommendQuestionContent = flRecommendQuestionContent;
    this.llRecommendQuestionContent = llRecommendQuestionContent;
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
  public static MsgSendListLeftItemNRecommendQuestionContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the error after the block can name the view that
    // failed.
    int id;
    // The five lookups run in this order and the first null breaks out to the throw, so the
    // remaining ids are not checked.
    missingId: {
      id = R.id.fl_recommend_question_content;
      FrameLayout flRecommendQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (flRecommendQuestionContent == null) {
        break missingId;
      }

      id = R.id.ll_recommend_question_content;
      LinearLayout llRecommendQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendQuestionContent == null) {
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

      // A root that is not a FrameLayout raises ClassCastException here even though every child
      // was found.
      return new MsgSendListLeftItemNRecommendQuestionContentBinding((FrameLayout) rootView,
          flRecommendQuestionContent, llRecommendQuestionContent, rlNameCardContainer,
          tvRecommendQuestionTitle, tvShowDescription);
    }
    // Example: if tv_show_description is absent, id is R.id.tv_show_description, and the exception
    // message ends with its full resource name of the form package:id/tv_show_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendQuestionContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNRecommendQuestionContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it is attached in the branch below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_recommend_question_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
