/*
 * Binds the activity_qun_tag_set_page layout to fifteen final fields: fourteen views and one
 * nested TitleCommonBinding. inflate inflates the layout without attaching it and passes the root
 * to bind. bind resolves fifteen ids in sequence and builds the title binding from the rl_1 child.
 * It calls the private constructor only after every lookup has returned a view. The first id that
 * cannot be found stops binding with a NullPointerException carrying that id's resource name, so a
 * returned binding has no null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityQunTagSetPageBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot, typed as RelativeLayout because bind casts the root it
   * receives to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeTextView btnDelTag;

  @NonNull
  public final FontSizeTextView btnOk;

  @NonNull
  public final XnwEditText etCreateTag;

  @NonNull
  public final LinearLayout llRightTagName;

  @NonNull
  public final LinearLayout llRightTagPublish;

  @NonNull
  public final LinearLayout llRightTagVisit;

  @NonNull
  public final RelativeLayout rlEt;

  @NonNull
  public final RelativeLayout rlTagName;

  @NonNull
  public final RelativeLayout rlTagPublish;

  @NonNull
  public final RelativeLayout rlTagVisit;

  @NonNull
  public final RelativeLayout rlTransparentEt;

  /**
   * Unlike the other fields this is a binding object, made by bind from the child with id rl_1.
   */
  @NonNull
  public final TitleCommonBinding titleCommon;

  @NonNull
  public final TextView tvRightTagName;

  @NonNull
  public final TextView tvRightTagPublish;

  @NonNull
  public final TextView tvRightTagVisit;

  /**
   * Private, so instances come only from bind after every argument has passed its null check. The
   * argument order must match the call at the end of bind, where neighbouring parameters share a
   * type and a reorder would still compile.
   */
  private ActivityQunTagSetPageBinding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeTextView btnDelTag, @NonNull FontSizeTextView btnOk,
      @NonNull XnwEditText etCreateTag, @NonNull LinearLayout llRightTagName,
      @NonNull LinearLayout llRightTagPublish, @NonNull LinearLayout llRightTagVisit,
      @NonNull RelativeLayout rlEt, @NonNull RelativeLayout rlTagName,
      @NonNull RelativeLayout rlTagPublish, @NonNull RelativeLayout rlTagVisit,
      @NonNull RelativeLayout rlTransparentEt, @NonNull TitleCommonBinding titleCommon,
      @NonNull TextView tvRightTagName, @NonNull TextView tvRightTagPublish,
      @NonNull TextView tvRightTagVisit) {
    this.rootView = rootView;
    this.btnDelTag = btnDelTag;
    this.btnOk = btnOk;
    this.etCreateTag = etCreateTag;
    this.llRightTagName = llRightTagName;
    this.llRightTagPublish = llRightTagPublish;
    this.llRightTagVisit = llRightTagVisit;
    this.rlEt = rlEt;
    this.rlTagName = rlTagName;
    this.rlTagPublish = rlTagPublish;
    this.rlTagVisit = rlTagVisit;
    this.rlTransparentEt = rlTransparentEt;
    this.titleCommon = titleCommon;
    this.tvRightTagName = tvRightTagName;
    this.tvRightTagPublish = tvRightTagPublish;
    this.tvRightTagVisit = tvRightTagVisit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunTagSetPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunTagSetPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only lends layout params here. false keeps inflate from attaching
    // so the addView below does it instead, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_qun_tag_set_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunTagSetPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups follow id names in alphabetical order, and the first missing one ends the block.
    missingId: {
      id = R.id.btn_del_tag;
      FontSizeTextView btnDelTag = ViewBindings.findChildViewById(rootView, id);
      if (btnDelTag == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      FontSizeTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_create_tag;
      XnwEditText etCreateTag = ViewBindings.findChildViewById(rootView, id);
      if (etCreateTag == null) {
        break missingId;
      }

      id = R.id.ll_right_tag_name;
      LinearLayout llRightTagName = ViewBindings.findChildViewById(rootView, id);
      if (llRightTagName == null) {
        break missingId;
      }

      id = R.id.ll_right_tag_publish;
      LinearLayout llRightTagPublish = ViewBindings.findChildViewById(rootView, id);
      if (llRightTagPublish == null) {
        break missingId;
      }

      id = R.id.ll_right_tag_visit;
      LinearLayout llRightTagVisit = ViewBindings.findChildViewById(rootView, id);
      if (llRightTagVisit == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // rl_1 is fetched as a plain View because it is only passed on to TitleCommonBinding.bind
      // and never stored itself.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      id = R.id.rl_et;
      RelativeLayout rlEt = ViewBindings.findChildViewById(rootView, id);
      if (rlEt == null) {
        break missingId;
      }

      id = R.id.rl_tag_name;
      RelativeLayout rlTagName = ViewBindings.findChildViewById(rootView, id);
      if (rlTagName == null) {
        break missingId;
      }

      id = R.id.rl_tag_publish;
      RelativeLayout rlTagPublish = ViewBindings.findChildViewById(rootView, id);
      if (rlTagPublish == null) {
        break missingId;
      }

      id = R.id.rl_tag_visit;
      RelativeLayout rlTagVisit = ViewBindings.findChildViewById(rootView, id);
      if (rlTagVisit == null) {
        break missingId;
      }

      id = R.id.rl_transparent_et;
      RelativeLayout rlTransparentEt = ViewBindings.findChildViewById(rootView, id);
      if (rlTransparentEt == null) {
        break missingId;
      }

      // The three tv_right_tag_* lookups run last, so if one of them is missing every earlier view
      // was already found. For example, with tv_right_tag_publish absent, id is
      // R.id.tv_right_tag_publish when the block is left.
      id = R.id.tv_right_tag_name;
      TextView tvRightTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTagName == null) {
        break missingId;
      }

      id = R.id.tv_right_tag_publish;
      TextView tvRightTagPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTagPublish == null) {
        break missingId;
      }

      id = R.id.tv_right_tag_visit;
      TextView tvRightTagVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTagVisit == null) {
        break missingId;
      }

      // All fifteen ids resolved; the cast requires the layout root to be a RelativeLayout, and
      // titleCommon takes the slot between rlTransparentEt and tvRightTagName.
      return new ActivityQunTagSetPageBinding((RelativeLayout) rootView, btnDelTag, btnOk, etCreateTag,
          llRightTagName, llRightTagPublish, llRightTagVisit, rlEt, rlTagName, rlTagPublish,
          rlTagVisit, rlTransparentEt, titleCommon, tvRightTagName, tvRightTagPublish, tvRightTagVisit);
    }
    // getResourceName turns the numeric id into its full resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
