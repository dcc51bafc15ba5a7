/*
 * Wraps the poll-creation layout in typed fields. inflate builds the tree from
 * R.layout.activity_create_polling and gives its root to bind, which resolves every required child
 * by id. bind also wraps the rl_1 child in a TitleGeneralBinding and hands everything to the
 * private constructor. A binding exists only when every lookup succeeded, so its public fields are
 * never null. Option views come as two numbered sets, suffixed 1 and 2, each bound from its own
 * ids, and getRoot returns the RelativeLayout root for use as content.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

/**
 * bind is the only way to build one, because the constructor is private; all fields are final and
 * keep the views found at that moment.
 */
public final class ActivityCreatePollingBinding implements ViewBinding {
  /**
   * The same object that bind received, after its cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cb;

  /**
   * Pairs with etItemName2; the two are distinct views, looked up separately from et_item_name1
   * and et_item_name2.
   */
  @NonNull
  public final XnwEditText etItemName1;

  @NonNull
  public final XnwEditText etItemName2;

  @NonNull
  public final XnwEditText etPollingTitle;

  @NonNull
  public final ImageView ivAdd1;

  @NonNull
  public final ImageView ivAdd2;

  @NonNull
  public final ImageView ivAddNew;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivArrowRight2;

  @NonNull
  public final ImageView ivDeleteContent1;

  @NonNull
  public final ImageView ivDeleteContent2;

  @NonNull
  public final ImageView ivOptionImage1;

  @NonNull
  public final ImageView ivOptionImage2;

  @NonNull
  public final LinearLayout llChoicesBody;

  /**
   * A nested binding over the child with id rl_1, made by TitleGeneralBinding.bind; the views
   * inside it are reached through this object rather than through fields of this class.
   */
  @NonNull
  public final TitleGeneralBinding rl1;

  @NonNull
  public final RelativeLayout rlAddItem;

  @NonNull
  public final RelativeLayout rlPollingAnonymous;

  @NonNull
  public final RelativeLayout rlPollingFinishTime;

  @NonNull
  public final RelativeLayout rlPollingTitle;

  @NonNull
  public final RelativeLayout rlPollingTpye;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvOptionIndex;

  @NonNull
  public final TextView tvPollingFinishTime;

  @NonNull
  public final TextView tvPollingFinishTimeIs;

  @NonNull
  public final TextView tvPollingTpye;

  @NonNull
  public final TextView tvPollingTpyeIs;

  /**
   * Typed as FontSizeTextView, so the view under tv_words_limit must be of that class, or the
   * assignment in bind throws ClassCastException rather than reaching the missing-view report.
   */
  @NonNull
  public final FontSizeTextView tvWordsLimit;

  /**
   * Stores every argument as given, in field order, without checks; bind ensures none is null.
   */
  private ActivityCreatePollingBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cb,
      @NonNull XnwEditText etItemName1, @NonNull XnwEditText etItemName2,
      @NonNull XnwEditText etPollingTitle, @NonNull ImageView ivAdd1, @NonNull ImageView ivAdd2,
      @NonNull ImageView ivAddNew, @NonNull ImageView ivArrowRight,
      @NonNull ImageView ivArrowRight2, @NonNull ImageView ivDeleteContent1,
      @NonNull ImageView ivDeleteContent2, @NonNull ImageView ivOptionImage1,
      @NonNull ImageView ivOptionImage2, @NonNull LinearLayout llChoicesBody,
      @NonNull TitleGeneralBinding rl1, @NonNull RelativeLayout rlAddItem,
      @NonNull RelativeLayout rlPollingAnonymous, @NonNull RelativeLayout rlPollingFinishTime,
      @NonNull RelativeLayout rlPollingTitle, @NonNull RelativeLayout rlPollingTpye,
      @NonNull TextView tvCount, @NonNull TextView tvOptionIndex,
      @NonNull TextView tvPollingFinishTime, @NonNull TextView tvPollingFinishTimeIs,
      @NonNull TextView tvPollingTpye, @NonNull TextView tvPollingTpyeIs,
      @NonNull FontSizeTextView tvWordsLimit) {
    this.rootView = rootView;
    this.cb = cb;
    this.etItemName1 = etItemName1;
    this.etItemName2 = etItemName2;
    this.etPollingTitle = etPollingTitle;
    this.ivAdd1 = ivAdd1;
    this.ivAdd2 = ivAdd2;
    this.ivAddNew = ivAddNew;
    this.ivArrowRight = ivArrowRight;
    this.ivArrowRight2 = ivArrowRight2;
    this.ivDeleteContent1 = ivDeleteContent1;
    this.ivDeleteContent2 = ivDeleteContent2;
    this.ivOptionImage1 = ivOptionImage1;
    this.ivOptionImage2 = ivOptionImage2;
    this.llChoicesBody = llChoicesBody;
    this.rl1 = rl1;
    this.rlAddItem = rlAddItem;
    this.rlPollingAnonymous = rlPollingAnonymous;
    this.rlPollingFinishTime = rlPollingFinishTime;
    this.rlPollingTitle = rlPollingTitle;
    this.rlPollingTpye = rlPollingTpye;
    this.tvCount = tvCount;
    this.tvOptionIndex = tvOptionIndex;
    this.tvPollingFinishTime = tvPollingFinishTime;
    this.tvPollingFinishTimeIs = tvPollingFinishTimeIs;
    this.tvPollingTpye = tvPollingTpye;
    this.tvPollingTpyeIs = tvPollingTpyeIs;
    this.tvWordsLimit = tvWordsLimit;
  }

  /**
   * Returns the root fixed at construction, never a different view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the caller has to add
   * the root to a hierarchy itself.
   */
  @NonNull
  public static ActivityCreatePollingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater create layout params suited to it. attachToParent true
   * with a null parent ends in a NullPointerException from addView.
   */
  @NonNull
  public static ActivityCreatePollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root instead of the parent;
    // attaching happens in the next step when requested.
    View root = inflater.inflate(R.layout.activity_create_polling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails, the root stays added to the parent while
    // the exception propagates.
    return bind(root);
  }

  /**
   * Looks up the required ids below rootView in a fixed order and stops at the first absent one,
   * whose id is then reported; views listed after it are not checked. rootView must be a
   * RelativeLayout for the cast before construction to succeed.
   */
  @NonNull
  public static ActivityCreatePollingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cb;
      // findChildViewById returns null when no descendant of rootView has the id, and rootView
      // itself is never matched.
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.et_item_name1;
      XnwEditText etItemName1 = ViewBindings.findChildViewById(rootView, id);
      if (etItemName1 == null) {
        break missingId;
      }

      id = R.id.et_item_name2;
      XnwEditText etItemName2 = ViewBindings.findChildViewById(rootView, id);
      if (etItemName2 == null) {
        break missingId;
      }

      id = R.id.et_polling_title;
      XnwEditText etPollingTitle = ViewBindings.findChildViewById(rootView, id);
      if (etPollingTitle == null) {
        break missingId;
      }

      id = R.id.iv_add1;
      ImageView ivAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd1 == null) {
        break missingId;
      }

      id = R.id.iv_add2;
      ImageView ivAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd2 == null) {
        break missingId;
      }

      id = R.id.iv_add_new;
      ImageView ivAddNew = ViewBindings.findChildViewById(rootView, id);
      if (ivAddNew == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right2;
      ImageView ivArrowRight2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight2 == null) {
        break missingId;
      }

      id = R.id.iv_delete_content1;
      ImageView ivDeleteContent1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteContent1 == null) {
        break missingId;
      }

      id = R.id.iv_delete_content2;
      ImageView ivDeleteContent2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteContent2 == null) {
        break missingId;
      }

      id = R.id.iv_option_image1;
      ImageView ivOptionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionImage1 == null) {
        break missingId;
      }

      id = R.id.iv_option_image2;
      ImageView ivOptionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionImage2 == null) {
        break missingId;
      }

      id = R.id.ll_choices_body;
      LinearLayout llChoicesBody = ViewBindings.findChildViewById(rootView, id);
      if (llChoicesBody == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Looked up as a plain View, since it is only needed as the root of the nested binding made
      // on the next line.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // An exception from TitleGeneralBinding.bind is not caught here, so a problem inside that
      // part surfaces before the later ids are checked.
      TitleGeneralBinding binding_rl1 = TitleGeneralBinding.bind(rl1);

      id = R.id.rl_add_item;
      RelativeLayout rlAddItem = ViewBindings.findChildViewById(rootView, id);
      if (rlAddItem == null) {
        break missingId;
      }

      id = R.id.rl_polling_anonymous;
      RelativeLayout rlPollingAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (rlPollingAnonymous == null) {
        break missingId;
      }

      id = R.id.rl_polling_finish_time;
      RelativeLayout rlPollingFinishTime = ViewBindings.findChildViewById(rootView, id);
      if (rlPollingFinishTime == null) {
        break missingId;
      }

      id = R.id.rl_polling_title;
      RelativeLayout rlPollingTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlPollingTitle == null) {
        break missingId;
      }

      id = R.id.rl_polling_tpye;
      RelativeLayout rlPollingTpye = ViewBindings.findChildViewById(rootView, id);
      if (rlPollingTpye == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_option_index;
      TextView tvOptionIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionIndex == null) {
        break missingId;
      }

      id = R.id.tv_polling_finish_time;
      TextView tvPollingFinishTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPollingFinishTime == null) {
        break missingId;
      }

      id = R.id.tv_polling_finish_time_is;
      TextView tvPollingFinishTimeIs = ViewBindings.findChildViewById(rootView, id);
      if (tvPollingFinishTimeIs == null) {
        break missingId;
      }

      id = R.id.tv_polling_tpye;
      TextView tvPollingTpye = ViewBindings.findChildViewById(rootView, id);
      if (tvPollingTpye == null) {
        break missingId;
      }

      id = R.id.tv_polling_tpye_is;
      TextView tvPollingTpyeIs = ViewBindings.findChildViewById(rootView, id);
      if (tvPollingTpyeIs == null) {
        break missingId;
      }

      id = R.id.tv_words_limit;
      FontSizeTextView tvWordsLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvWordsLimit == null) {
        break missingId;
      }

      // Only reached when all 27 lookups above gave non-null views.
      return new ActivityCreatePollingBinding((RelativeLayout) rootView, cb, etItemName1,
          etItemName2, etPollingTitle, ivAdd1, ivAdd2, ivAddNew, ivArrowRight, ivArrowRight2,
          ivDeleteContent1, ivDeleteContent2, ivOptionImage1, ivOptionImage2, llChoicesBody,
          binding_rl1, rlAddItem, rlPollingAnonymous, rlPollingFinishTime, rlPollingTitle,
          rlPollingTpye, tvCount, tvOptionIndex, tvPollingFinishTime, tvPollingFinishTimeIs,
          tvPollingTpye, tvPollingTpyeIs, tvWordsLimit);
    }
    // id still holds the value tried last, so the name is that of the view that was absent, for
    // example com.drarotix.qun:id/tv_count if that lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown, not returned, so callers can never obtain a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
