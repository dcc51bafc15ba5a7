/*
 * Binds the views of the activity_identity_info_preview layout to typed fields, so callers reach
 * each one without doing their own lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds every required child by id and stops at the first one absent;
 * otherwise it passes all of them to the private constructor. The subtree under rl_1 is wrapped in
 * its own TitleBinding rather than stored as a view. Each field is set once and refers to a view
 * inside the single tree returned by getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityIdentityInfoPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts it to RelativeLayout, so a layout whose top element is
   * another class fails with ClassCastException, not with a missing-id message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final RelativeLayout layout11;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout22;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final RelativeLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final LinearLayout layout7;

  /**
   * A nested binding, not a view: it is built by TitleBinding.bind from the view found at rl_1.
   */
  @NonNull
  public final TitleBinding titleBar;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView acceptAgreement;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView contactJob;

  @NonNull
  public final TextView mobileNumber;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView property;

  @NonNull
  public final TextView registerNumber;

  @NonNull
  public final TextView schoolName;

  /**
   * Private, so bind is the only way to build an instance, and only after every argument has
   * passed its null check. Many neighbouring parameters share a type, so a swapped argument in
   * bind's call would still compile while pointing fields at the wrong views.
   */
  private ActivityIdentityInfoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkbox, @NonNull RelativeLayout layout11, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout22, @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull RelativeLayout layout5, @NonNull LinearLayout layout6,
      @NonNull LinearLayout layout7, @NonNull TitleBinding titleBar, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView acceptAgreement, @NonNull TextView address,
      @NonNull TextView confirm, @NonNull TextView contactJob, @NonNull TextView mobileNumber,
      @NonNull TextView personName, @NonNull TextView property, @NonNull TextView registerNumber,
      @NonNull TextView schoolName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.layout11 = layout11;
    this.layout2 = layout2;
    this.layout22 = layout22;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.titleBar = titleBar;
    this.text1 = text1;
    this.text2 = text2;
    this.acceptAgreement = acceptAgreement;
    this.address = address;
    this.confirm = confirm;
    this.contactJob = contactJob;
    this.mobileNumber = mobileNumber;
    this.personName = personName;
    this.property = property;
    this.registerNumber = registerNumber;
    this.schoolName = schoolName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout given to bind, typed more narrowly than the View the ViewBinding
    // interface asks for.
    return rootView;
  }

  @NonNull
  public static ActivityIdentityInfoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams from a container and is attached nowhere, so
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentityInfoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. The inflater can then build the root's
    // LayoutParams from it while still returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_identity_info_preview, parent, false);
    // Passing attachToParent as true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentityInfoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_checkbox;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to the declared type at this assignment, so a view of another class under this id
      // throws ClassCastException.
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.llayout_11;
      RelativeLayout layout11 = ViewBindings.findChildViewById(rootView, id);
      if (layout11 == null) {
        break missingId;
      }

      id = R.id.llayout_2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.llayout_22;
      LinearLayout layout22 = ViewBindings.findChildViewById(rootView, id);
      if (layout22 == null) {
        break missingId;
      }

      id = R.id.llayout_3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.llayout_4;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.llayout_5;
      RelativeLayout layout5 = ViewBindings.findChildViewById(rootView, id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.llayout_6;
      LinearLayout layout6 = ViewBindings.findChildViewById(rootView, id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.llayout_7;
      LinearLayout layout7 = ViewBindings.findChildViewById(rootView, id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // rl_1 is fetched as a plain View because it is only handed to TitleBinding.bind. The null
      // check comes first, so the nested bind never receives null from here.
      View view_ = ViewBindings.findChildViewById(rootView, id);
      if (view_ == null) {
        break missingId;
      }
      TitleBinding titleBar = TitleBinding.bind(view_);

      id = R.id.tv_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.tv_accept_agreement;
      TextView acceptAgreement = ViewBindings.findChildViewById(rootView, id);
      if (acceptAgreement == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.tv_contact_job;
      TextView contactJob = ViewBindings.findChildViewById(rootView, id);
      if (contactJob == null) {
        break missingId;
      }

      id = R.id.tv_mobile_number;
      TextView mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.tv_property;
      TextView property = ViewBindings.findChildViewById(rootView, id);
      if (property == null) {
        break missingId;
      }

      id = R.id.tv_register_number;
      TextView registerNumber = ViewBindings.findChildViewById(rootView, id);
      if (registerNumber == null) {
        break missingId;
      }

      id = R.id.tv_school_name;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded, so every argument satisfies the @NonNull
      // fields.
      return new ActivityIdentityInfoPreviewBinding((RelativeLayout) rootView, checkbox, layout11,
          layout2, layout22, layout3, layout4, layout5, layout6, layout7, titleBar, text1, text2,
          acceptAgreement, address, confirm, contactJob, mobileNumber, personName, property,
          registerNumber, schoolName);
    }
    // Control reaches this point only through a break, with id holding the lookup that failed.
    // Example: if tv_confirm is absent, the checks through tv_address pass, id becomes
    // R.id.tv_confirm, and the lookup returns null. The message then ends with the name
    // getResourceName gives that id, of the form package:id/tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
