/*
 * Wraps one inflated school_base_page layout. The inflate methods build the view tree from
 * R.layout.school_base_page and hand its root to bind. bind resolves twenty child views by
 * resource ID and stores them, with the root LinearLayout, in public final fields. Callers then
 * reach the next button, the two XnwEditText fields and the text views without looking them up
 * again. Because bind throws when any listed ID is absent, an instance exists only for a tree that
 * holds all twenty views, so no field needs a null check.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class SchoolBasePageBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot. bind fills it by casting the view it was
   * given, so it is the same object the caller passed in or the inflater produced.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and holds the child that bind found
   * under the matching ID, for example btnNext from R.id.btn_next. bind rejects null for every one
   * of them.
   */
  @NonNull
  public final Button btnNext;

  @NonNull
  public final XnwEditText etContactJob;

  @NonNull
  public final XnwEditText etContactName;

  @NonNull
  public final ImageView ivContactName;

  @NonNull
  public final RelativeLayout rlAddr;

  @NonNull
  public final RelativeLayout rlContactPhone;

  @NonNull
  public final RelativeLayout rlSchoolName;

  @NonNull
  public final RelativeLayout rlType;

  @NonNull
  public final ScrollView svBg;

  @NonNull
  public final TextView tvContactJobPrompt;

  @NonNull
  public final TextView tvContactNamePrompt;

  @NonNull
  public final TextView tvContactPhone;

  @NonNull
  public final TextView tvContactPhonePrompt;

  @NonNull
  public final TextView tvCounty;

  @NonNull
  public final TextView tvModifyPhone;

  @NonNull
  public final TextView tvProvinceName;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvSchoolNamePrompt;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypePrompt;

  /**
   * Private, so instances come only from bind, which passes arguments in field order. Adding a
   * view means adding a field, a parameter here and a lookup in bind, all in step.
   */
  private SchoolBasePageBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull XnwEditText etContactJob, @NonNull XnwEditText etContactName,
      @NonNull ImageView ivContactName, @NonNull RelativeLayout rlAddr,
      @NonNull RelativeLayout rlContactPhone, @NonNull RelativeLayout rlSchoolName,
      @NonNull RelativeLayout rlType, @NonNull ScrollView svBg,
      @NonNull TextView tvContactJobPrompt, @NonNull TextView tvContactNamePrompt,
      @NonNull TextView tvContactPhone, @NonNull TextView tvContactPhonePrompt,
      @NonNull TextView tvCounty, @NonNull TextView tvModifyPhone,
      @NonNull TextView tvProvinceName, @NonNull TextView tvSchoolName,
      @NonNull TextView tvSchoolNamePrompt, @NonNull TextView tvType,
      @NonNull TextView tvTypePrompt) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etContactJob = etContactJob;
    this.etContactName = etContactName;
    this.ivContactName = ivContactName;
    this.rlAddr = rlAddr;
    this.rlContactPhone = rlContactPhone;
    this.rlSchoolName = rlSchoolName;
    this.rlType = rlType;
    this.svBg = svBg;
    this.tvContactJobPrompt = tvContactJobPrompt;
    this.tvContactNamePrompt = tvContactNamePrompt;
    this.tvContactPhone = tvContactPhone;
    this.tvContactPhonePrompt = tvContactPhonePrompt;
    this.tvCounty = tvCounty;
    this.tvModifyPhone = tvModifyPhone;
    this.tvProvinceName = tvProvinceName;
    this.tvSchoolName = tvSchoolName;
    this.tvSchoolNamePrompt = tvSchoolNamePrompt;
    this.tvType = tvType;
    this.tvTypePrompt = tvTypePrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached; the caller must add it somewhere.
   */
  @NonNull
  public static SchoolBasePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so it only supplies layout parameters
   * and the returned view is this layout's root rather than the parent. Attaching is done
   * separately by addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static SchoolBasePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.school_base_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. The cast happens only after all lookups succeed, so a tree
   * with another root type passes the ID checks and then fails with ClassCastException.
   */
  @NonNull
  public static SchoolBasePageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // The labeled block lets each failed lookup jump past the return to the error code, with id
    // still holding the ID that was being looked up. On success the method returns from inside the
    // block, so the lines after it run only on failure.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in this order
      // is reported. For example, a tree lacking both btn_next and tv_type reports btn_next.
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_contact_job;
      XnwEditText etContactJob = ViewBindings.findChildViewById(rootView, id);
      if (etContactJob == null) {
        break missingId;
      }

      id = R.id.et_contact_name;
      XnwEditText etContactName = ViewBindings.findChildViewById(rootView, id);
      if (etContactName == null) {
        break missingId;
      }

      id = R.id.iv_contact_name;
      ImageView ivContactName = ViewBindings.findChildViewById(rootView, id);
      if (ivContactName == null) {
        break missingId;
      }

      id = R.id.rl_addr;
      RelativeLayout rlAddr = ViewBindings.findChildViewById(rootView, id);
      if (rlAddr == null) {
        break missingId;
      }

      id = R.id.rl_contact_phone;
      RelativeLayout rlContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlContactPhone == null) {
        break missingId;
      }

      id = R.id.rl_school_name;
      RelativeLayout rlSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (rlSchoolName == null) {
        break missingId;
      }

      id = R.id.rl_type;
      RelativeLayout rlType = ViewBindings.findChildViewById(rootView, id);
      if (rlType == null) {
        break missingId;
      }

      id = R.id.sv_bg;
      ScrollView svBg = ViewBindings.findChildViewById(rootView, id);
      if (svBg == null) {
        break missingId;
      }

      id = R.id.tv_contact_job_prompt;
      TextView tvContactJobPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvContactJobPrompt == null) {
        break missingId;
      }

      id = R.id.tv_contact_name_prompt;
      TextView tvContactNamePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvContactNamePrompt == null) {
        break missingId;
      }

      id = R.id.tv_contact_phone;
      TextView tvContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhone == null) {
        break missingId;
      }

      id = R.id.tv_contact_phone_prompt;
      TextView tvContactPhonePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhonePrompt == null) {
        break missingId;
      }

      id = R.id.tv_county;
      TextView tvCounty = ViewBindings.findChildViewById(rootView, id);
      if (tvCounty == null) {
        break missingId;
      }

      id = R.id.tv_modify_phone;
      TextView tvModifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyPhone == null) {
        break missingId;
      }

      id = R.id.tv_province_name;
      TextView tvProvinceName = ViewBindings.findChildViewById(rootView, id);
      if (tvProvinceName == null) {
        break missingId;
      }

      id = R.id.tv_school_name;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tv_school_name_prompt;
      TextView tvSchoolNamePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolNamePrompt == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_type_prompt;
      TextView tvTypePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvTypePrompt == null) {
        break missingId;
      }

      return new SchoolBasePageBinding((LinearLayout) rootView, btnNext, etContactJob, etContactName,
          ivContactName, rlAddr, rlContactPhone, rlSchoolName, rlType, svBg, tvContactJobPrompt,
          tvContactNamePrompt, tvContactPhone, tvContactPhonePrompt, tvCounty, tvModifyPhone,
          tvProvinceName, tvSchoolName, tvSchoolNamePrompt, tvType, tvTypePrompt);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
    // tv_type gives a message ending in id/tv_type rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
