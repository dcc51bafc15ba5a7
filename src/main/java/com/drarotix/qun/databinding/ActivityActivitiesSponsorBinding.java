/*
 * Inflates or wraps the activity_activities_sponsor layout and resolves twenty required child
 * views into public final fields. The fields mix app widgets (XnwEditText, AsyncImageView,
 * LabelSelectView, FontSizeTextView) with platform views. Both inflate overloads end in bind,
 * which looks the ids up one at a time in field order and builds the object only after the last
 * lookup succeeds. A missing id stops the scan and raises a NullPointerException with that id's
 * resource name, so no partly filled binding is ever returned.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.widget.LabelSelectView;

public final class ActivityActivitiesSponsorBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so getRoot callers get that type without a cast; bind enforces it
   * with its own cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText cetLabel;

  @NonNull
  public final XnwEditText cetTitle;

  @NonNull
  public final ImageView ivSetVersionIntroduce;

  @NonNull
  public final AsyncImageView ivSponsorIcon;

  @NonNull
  public final LabelSelectView labelSelect;

  @NonNull
  public final RelativeLayout rlActivitiesIntroduce;

  /**
   * The field and its id share this spelling; trace it in the layout under rl_avtivities_transmit.
   */
  @NonNull
  public final RelativeLayout rlAvtivitiesTransmit;

  @NonNull
  public final RelativeLayout rlUploadPoster;

  @NonNull
  public final FontSizeTextView tvActivitiesEndTimeR;

  @NonNull
  public final FontSizeTextView tvActivitiesIntroduceL;

  @NonNull
  public final FontSizeTextView tvActivitiesIntroduceR;

  /**
   * Holds a Button rather than a text view; the tv prefix comes from its id,
   * tv_activities_sponsor.
   */
  @NonNull
  public final Button tvActivitiesSponsor;

  @NonNull
  public final FontSizeTextView tvActivitiesStartTimeR;

  @NonNull
  public final FontSizeTextView tvActivitiesTitleLabel;

  @NonNull
  public final FontSizeTextView tvActivitiesTitleTip;

  @NonNull
  public final FontSizeTextView tvActivitiesTransmit;

  @NonNull
  public final FontSizeTextView tvActivitiesTransmitHint;

  @NonNull
  public final FontSizeTextView tvActivitiesTransmitR;

  /**
   * Holds an ImageView found under the id tv_activities_transmit_to.
   */
  @NonNull
  public final ImageView tvActivitiesTransmitTo;

  @NonNull
  public final TextView tvTopTitle;

  /**
   * Private constructor taking all twenty views in field order. bind is its only caller, so every
   * argument has already been checked for null.
   */
  private ActivityActivitiesSponsorBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText cetLabel, @NonNull XnwEditText cetTitle,
      @NonNull ImageView ivSetVersionIntroduce, @NonNull AsyncImageView ivSponsorIcon,
      @NonNull LabelSelectView labelSelect, @NonNull RelativeLayout rlActivitiesIntroduce,
      @NonNull RelativeLayout rlAvtivitiesTransmit, @NonNull RelativeLayout rlUploadPoster,
      @NonNull FontSizeTextView tvActivitiesEndTimeR,
      @NonNull FontSizeTextView tvActivitiesIntroduceL,
      @NonNull FontSizeTextView tvActivitiesIntroduceR, @NonNull Button tvActivitiesSponsor,
      @NonNull FontSizeTextView tvActivitiesStartTimeR,
      @NonNull FontSizeTextView tvActivitiesTitleLabel,
      @NonNull FontSizeTextView tvActivitiesTitleTip,
      @NonNull FontSizeTextView tvActivitiesTransmit,
      @NonNull FontSizeTextView tvActivitiesTransmitHint,
      @NonNull FontSizeTextView tvActivitiesTransmitR, @NonNull ImageView tvActivitiesTransmitTo,
      @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.cetLabel = cetLabel;
    this.cetTitle = cetTitle;
    this.ivSetVersionIntroduce = ivSetVersionIntroduce;
    this.ivSponsorIcon = ivSponsorIcon;
    this.labelSelect = labelSelect;
    this.rlActivitiesIntroduce = rlActivitiesIntroduce;
    this.rlAvtivitiesTransmit = rlAvtivitiesTransmit;
    this.rlUploadPoster = rlUploadPoster;
    this.tvActivitiesEndTimeR = tvActivitiesEndTimeR;
    this.tvActivitiesIntroduceL = tvActivitiesIntroduceL;
    this.tvActivitiesIntroduceR = tvActivitiesIntroduceR;
    this.tvActivitiesSponsor = tvActivitiesSponsor;
    this.tvActivitiesStartTimeR = tvActivitiesStartTimeR;
    this.tvActivitiesTitleLabel = tvActivitiesTitleLabel;
    this.tvActivitiesTitleTip = tvActivitiesTitleTip;
    this.tvActivitiesTransmit = tvActivitiesTransmit;
    this.tvActivitiesTransmitHint = tvActivitiesTransmitHint;
    this.tvActivitiesTransmitR = tvActivitiesTransmitR;
    this.tvActivitiesTransmitTo = tvActivitiesTransmitTo;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivitiesSponsorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived and nothing is attached; the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivitiesSponsorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even with a parent, so the returned view is the layout root that bind
    // searches and casts. With attach on, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_activities_sponsor, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivitiesSponsorBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that
      // failed. If cet_label is absent, no later id is checked at all.
      id = R.id.cet_label;
      XnwEditText cetLabel = ViewBindings.findChildViewById(rootView, id);
      if (cetLabel == null) {
        break missingId;
      }

      id = R.id.cet_title;
      XnwEditText cetTitle = ViewBindings.findChildViewById(rootView, id);
      if (cetTitle == null) {
        break missingId;
      }

      id = R.id.iv_set_version_introduce;
      ImageView ivSetVersionIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (ivSetVersionIntroduce == null) {
        break missingId;
      }

      id = R.id.iv_sponsor_icon;
      AsyncImageView ivSponsorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSponsorIcon == null) {
        break missingId;
      }

      // The id is spelled lable_select while the field is labelSelect; the layout must keep this
      // id for the lookup to succeed.
      id = R.id.lable_select;
      LabelSelectView labelSelect = ViewBindings.findChildViewById(rootView, id);
      if (labelSelect == null) {
        break missingId;
      }

      id = R.id.rl_activities_introduce;
      RelativeLayout rlActivitiesIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (rlActivitiesIntroduce == null) {
        break missingId;
      }

      id = R.id.rl_avtivities_transmit;
      RelativeLayout rlAvtivitiesTransmit = ViewBindings.findChildViewById(rootView, id);
      if (rlAvtivitiesTransmit == null) {
        break missingId;
      }

      id = R.id.rl_upload_poster;
      RelativeLayout rlUploadPoster = ViewBindings.findChildViewById(rootView, id);
      if (rlUploadPoster == null) {
        break missingId;
      }

      id = R.id.tv_activities_end_time_r;
      FontSizeTextView tvActivitiesEndTimeR = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesEndTimeR == null) {
        break missingId;
      }

      id = R.id.tv_activities_introduce_l;
      FontSizeTextView tvActivitiesIntroduceL = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesIntroduceL == null) {
        break missingId;
      }

      id = R.id.tv_activities_introduce_r;
      FontSizeTextView tvActivitiesIntroduceR = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesIntroduceR == null) {
        break missingId;
      }

      id = R.id.tv_activities_sponsor;
      Button tvActivitiesSponsor = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesSponsor == null) {
        break missingId;
      }

      id = R.id.tv_activities_start_time_r;
      FontSizeTextView tvActivitiesStartTimeR = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesStartTimeR == null) {
        break missingId;
      }

      id = R.id.tv_activities_title_label;
      FontSizeTextView tvActivitiesTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesTitleLabel == null) {
        break missingId;
      }

      id = R.id.tv_activities_title_tip;
      FontSizeTextView tvActivitiesTitleTip = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesTitleTip == null) {
        break missingId;
      }

      id = R.id.tv_activities_transmit;
      FontSizeTextView tvActivitiesTransmit = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesTransmit == null) {
        break missingId;
      }

      id = R.id.tv_activities_transmit_hint;
      FontSizeTextView tvActivitiesTransmitHint = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesTransmitHint == null) {
        break missingId;
      }

      id = R.id.tv_activities_transmit_r;
      FontSizeTextView tvActivitiesTransmitR = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesTransmitR == null) {
        break missingId;
      }

      id = R.id.tv_activities_transmit_to;
      ImageView tvActivitiesTransmitTo = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesTransmitTo == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views; the root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityActivitiesSponsorBinding((LinearLayout) rootView, cetLabel, cetTitle,
          ivSetVersionIntroduce, ivSponsorIcon, labelSelect, rlActivitiesIntroduce,
          rlAvtivitiesTransmit, rlUploadPoster, tvActivitiesEndTimeR, tvActivitiesIntroduceL,
          tvActivitiesIntroduceR, tvActivitiesSponsor, tvActivitiesStartTimeR,
          tvActivitiesTitleLabel, tvActivitiesTitleTip, tvActivitiesTransmit,
          tvActivitiesTransmitHint, tvActivitiesTransmitR, tvActivitiesTransmitTo, tvTopTitle);
    }
    // Converts the failing id to its package:type/entry name; for example, if cet_label is found
    // but cet_title is not, the message ends in com.drarotix.qun:id/cet_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
