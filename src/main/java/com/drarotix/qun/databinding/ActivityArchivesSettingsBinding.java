/*
 * Binds the activity_archives_settings layout to nine typed fields: a delete button, three image
 * views, two RelativeLayout rows, two text views, and an embedded title section wrapped in
 * TitleGeneralBinding. Callers get a binding from either inflate overload or from bind on an
 * existing view, and every path ends in bind. bind checks the children in a fixed order and throws
 * with the first absent id. The constructor runs only after every lookup has succeeded, so no
 * field of a returned binding is null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityArchivesSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDeleteArchives;

  @NonNull
  public final ImageView ivAccessAll;

  @NonNull
  public final ImageView ivIdentify;

  @NonNull
  public final ImageView ivRightArrow;

  /**
   * A binding rather than a view; the title section's root and children are reached through it.
   */
  @NonNull
  public final TitleGeneralBinding rl1;

  @NonNull
  public final RelativeLayout rlToArchivesDesc;

  @NonNull
  public final RelativeLayout rlToChooseLabel;

  @NonNull
  public final TextView tvArchivesDescriptionIs;

  @NonNull
  public final TextView tvDescription;

  /**
   * The argument order must match the single call in bind. A new field has to be added in both
   * places, and to the lookups, for it to be set.
   */
  private ActivityArchivesSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDeleteArchives, @NonNull ImageView ivAccessAll,
      @NonNull ImageView ivIdentify, @NonNull ImageView ivRightArrow,
      @NonNull TitleGeneralBinding rl1, @NonNull RelativeLayout rlToArchivesDesc,
      @NonNull RelativeLayout rlToChooseLabel, @NonNull TextView tvArchivesDescriptionIs,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnDeleteArchives = btnDeleteArchives;
    this.ivAccessAll = ivAccessAll;
    this.ivIdentify = ivIdentify;
    this.ivRightArrow = ivRightArrow;
    this.rl1 = rl1;
    this.rlToArchivesDesc = rlToArchivesDesc;
    this.rlToChooseLabel = rlToChooseLabel;
    this.tvArchivesDescriptionIs = tvArchivesDescriptionIs;
    this.tvDescription = tvDescription;
  }

  /**
   * Returns the root narrowed to RelativeLayout, the same view passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchivesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the result is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchivesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; addView below does the attach. attachToParent true with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_archives_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchivesSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_delete_archives;
      Button btnDeleteArchives = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteArchives == null) {
        break missingId;
      }

      id = R.id.iv_access_all;
      ImageView ivAccessAll = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessAll == null) {
        break missingId;
      }

      id = R.id.iv_identify;
      ImageView ivIdentify = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentify == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Held as plain View because it is only passed on to TitleGeneralBinding.bind below.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Runs in the middle of the sequence, so any exception from TitleGeneralBinding.bind
      // surfaces before the ids from rl_to_archives_desc onward are checked.
      TitleGeneralBinding binding_rl1 = TitleGeneralBinding.bind(rl1);

      id = R.id.rl_to_archives_desc;
      RelativeLayout rlToArchivesDesc = ViewBindings.findChildViewById(rootView, id);
      if (rlToArchivesDesc == null) {
        break missingId;
      }

      id = R.id.rl_to_choose_label;
      RelativeLayout rlToChooseLabel = ViewBindings.findChildViewById(rootView, id);
      if (rlToChooseLabel == null) {
        break missingId;
      }

      id = R.id.tv_archives_description_is;
      TextView tvArchivesDescriptionIs = ViewBindings.findChildViewById(rootView, id);
      if (tvArchivesDescriptionIs == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; otherwise ClassCastException is thrown after all
      // nine lookups have already succeeded.
      return new ActivityArchivesSettingsBinding((RelativeLayout) rootView, btnDeleteArchives,
          ivAccessAll, ivIdentify, ivRightArrow, binding_rl1, rlToArchivesDesc, rlToChooseLabel,
          tvArchivesDescriptionIs, tvDescription);
    }
    // Example: with btn_delete_archives and iv_access_all present but iv_identify absent, id holds
    // R.id.iv_identify. Its resource name goes into the message, and the six later ids are not
    // examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
