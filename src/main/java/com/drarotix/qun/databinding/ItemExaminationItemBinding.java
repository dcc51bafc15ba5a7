/*
 * Binds one examination question row. The LinearLayout root's children include an AsyncImageView,
 * a VoiceListView, a multi-select frame with two ImageViews, two inner LinearLayouts and three
 * TextViews. Callers get an instance either from an inflate overload, which reads
 * R.layout.item_examination_item, or from bind on an existing tree. bind resolves ten ids in a
 * fixed sequence and constructs the holder only after all are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.voice.VoiceListView;

public final class ItemExaminationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aiImageView;

  @NonNull
  public final FrameLayout flMultiSelect;

  @NonNull
  public final ImageView ivMultiSelect;

  @NonNull
  public final ImageView ivMultiSelected;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final VoiceListView stemcVoices;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final TextView tvSend;

  private ItemExaminationItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aiImageView, @NonNull FrameLayout flMultiSelect,
      @NonNull ImageView ivMultiSelect, @NonNull ImageView ivMultiSelected,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llName,
      @NonNull VoiceListView stemcVoices, @NonNull TextView tvName, @NonNull TextView tvQuestionType,
      @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.aiImageView = aiImageView;
    this.flMultiSelect = flMultiSelect;
    this.ivMultiSelect = ivMultiSelect;
    this.ivMultiSelected = ivMultiSelected;
    this.llContent = llContent;
    this.llName = llName;
    this.stemcVoices = stemcVoices;
    this.tvName = tvName;
    this.tvQuestionType = tvQuestionType;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExaminationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExaminationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation so that bind always receives the item's
    // root; passing true to inflate would return parent instead.
    View root = inflater.inflate(R.layout.item_examination_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExaminationItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Leaving this block by break skips the return and falls through to the throw, with id still
    // set to the view that was not found.
    missingId: {
      id = R.id.ai_image_view;
      AsyncImageView aiImageView = ViewBindings.findChildViewById(rootView, id);
      if (aiImageView == null) {
        break missingId;
      }

      id = R.id.fl_multi_select;
      FrameLayout flMultiSelect = ViewBindings.findChildViewById(rootView, id);
      if (flMultiSelect == null) {
        break missingId;
      }

      // iv_multi_select and iv_multi_selected are separate ids; a layout with only one of them
      // stops here or at the next step.
      id = R.id.iv_multi_select;
      ImageView ivMultiSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivMultiSelect == null) {
        break missingId;
      }

      id = R.id.iv_multi_selected;
      ImageView ivMultiSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivMultiSelected == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      // The VoiceListView type comes from the declared variable, so a view with this id of another
      // class fails with a ClassCastException rather than the missing-id error.
      id = R.id.stemc_voices;
      VoiceListView stemcVoices = ViewBindings.findChildViewById(rootView, id);
      if (stemcVoices == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_question_type;
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, and the cast requires the layout root itself
      // to be a LinearLayout.
      return new ItemExaminationItemBinding((LinearLayout) rootView, aiImageView, flMultiSelect,
          ivMultiSelect, ivMultiSelected, llContent, llName, stemcVoices, tvName, tvQuestionType,
          tvSend);
    }
    // For example, if every view up to tv_name exists but tv_question_type does not, id holds
    // R.id.tv_question_type and the message ends with its id/tv_question_type name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
