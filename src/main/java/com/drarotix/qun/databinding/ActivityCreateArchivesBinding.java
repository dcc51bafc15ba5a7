/*
 * Binds thirteen views of the activity_create_archives layout to final fields under a
 * RelativeLayout root; one of these fields is itself a binding for an included title layout. The
 * inflate overloads create the view tree and call bind. bind resolves each id in declaration order
 * and stops at the first absent one, throwing with its resource name. For rl_1 it finds the
 * included view and wraps it with TitleGeneralBinding.bind before continuing, so the returned
 * object carries that nested binding in rl1.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivityCreateArchivesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivIdentify;

  /**
   * Typed as the app's AsyncImageView, so the view under iv_my_icon must be that class or a
   * subclass for the lookup's assignment to succeed.
   */
  @NonNull
  public final AsyncImageView ivMyIcon;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final TitleGeneralBinding rl1;

  @NonNull
  public final RelativeLayout rlChooseModule;

  @NonNull
  public final RelativeLayout rlChoosePerson;

  @NonNull
  public final RelativeLayout rlToArchivesDesc;

  @NonNull
  public final TextView tvArchivesDescriptionIs;

  @NonNull
  public final TextView tvModuleName;

  @NonNull
  public final TextView tvModuleTitle;

  @NonNull
  public final FontSizeTextView tvName;

  @NonNull
  public final TextView tvRecord;

  private ActivityCreateArchivesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivArrowRight, @NonNull ImageView ivIdentify,
      @NonNull AsyncImageView ivMyIcon, @NonNull ImageView ivUserIcon,
      @NonNull TitleGeneralBinding rl1, @NonNull RelativeLayout rlChooseModule,
      @NonNull RelativeLayout rlChoosePerson, @NonNull RelativeLayout rlToArchivesDesc,
      @NonNull TextView tvArchivesDescriptionIs, @NonNull TextView tvModuleName,
      @NonNull TextView tvModuleTitle, @NonNull FontSizeTextView tvName,
      @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.ivArrowRight = ivArrowRight;
    this.ivIdentify = ivIdentify;
    this.ivMyIcon = ivMyIcon;
    this.ivUserIcon = ivUserIcon;
    this.rl1 = rl1;
    this.rlChooseModule = rlChooseModule;
    this.rlChoosePerson = rlChoosePerson;
    this.rlToArchivesDesc = rlToArchivesDesc;
    this.tvArchivesDescriptionIs = tvArchivesDescriptionIs;
    this.tvModuleName = tvModuleName;
    this.tvModuleTitle = tvModuleTitle;
    this.tvName = tvName;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateArchivesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateArchivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is this layout's root. attachToParent true
    // then calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_create_archives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateArchivesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_identify;
      ImageView ivIdentify = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentify == null) {
        break missingId;
      }

      id = R.id.iv_my_icon;
      AsyncImageView ivMyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Looked up as a plain View because only the nested binding, built in the next step, is
      // stored.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Built right after the null check and before the remaining views are looked up. The local
      // is named binding_rl1 so it does not clash with the View local rl1.
      TitleGeneralBinding binding_rl1 = TitleGeneralBinding.bind(rl1);

      id = R.id.rl_choose_module;
      RelativeLayout rlChooseModule = ViewBindings.findChildViewById(rootView, id);
      if (rlChooseModule == null) {
        break missingId;
      }

      id = R.id.rl_choose_person;
      RelativeLayout rlChoosePerson = ViewBindings.findChildViewById(rootView, id);
      if (rlChoosePerson == null) {
        break missingId;
      }

      id = R.id.rl_to_archives_desc;
      RelativeLayout rlToArchivesDesc = ViewBindings.findChildViewById(rootView, id);
      if (rlToArchivesDesc == null) {
        break missingId;
      }

      id = R.id.tv_archives_description_is;
      TextView tvArchivesDescriptionIs = ViewBindings.findChildViewById(rootView, id);
      if (tvArchivesDescriptionIs == null) {
        break missingId;
      }

      id = R.id.tv_module_name;
      TextView tvModuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tv_module_title;
      TextView tvModuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleTitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      FontSizeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // Passes the nested binding, not the View found under rl_1, as the rl1 argument. A root that
      // is not a RelativeLayout fails the cast.
      return new ActivityCreateArchivesBinding((RelativeLayout) rootView, ivArrowRight, ivIdentify,
          ivMyIcon, ivUserIcon, binding_rl1, rlChooseModule, rlChoosePerson, rlToArchivesDesc,
          tvArchivesDescriptionIs, tvModuleName, tvModuleTitle, tvName, tvRecord);
    }
    // For example, a layout lacking tv_record but holding every earlier view yields the name
    // com.drarotix.qun:id/tv_record.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
