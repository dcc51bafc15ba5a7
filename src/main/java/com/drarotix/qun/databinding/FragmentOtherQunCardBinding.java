/*
 * Binds the fragment_other_qun_card layout, a LinearLayout holding several views: a title bar with
 * a save text, two LinearItemView rows for name and contact, and a gender radio group with two
 * buttons. The inflate overloads build the tree and pass it to bind. bind resolves nine ids in a
 * fixed order. It either throws a NullPointerException naming the first missing one or hands all
 * nine views, plus the root, to the private constructor. The binding only stores references and
 * sets no listeners or state of its own.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.LinearItemView;

public final class FragmentOtherQunCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id llGender; it and genderGroup are separate views, and both are required.
   */
  @NonNull
  public final LinearLayout genderLayout;

  /**
   * Bound from rbFemale; bind only checks that it exists below the root, not that it sits inside
   * genderGroup.
   */
  @NonNull
  public final RadioButton femaleButton;

  @NonNull
  public final RadioButton maleButton;

  @NonNull
  public final RadioGroup genderGroup;

  /**
   * Bound from id rlTitle, the container for the title bar.
   */
  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Bound from id tvSave.
   */
  @NonNull
  public final TextView saveText;

  /**
   * Bound from id viewContact; nameView is resolved the same way from viewName, and both are
   * LinearItemView instances.
   */
  @NonNull
  public final LinearItemView contactView;

  @NonNull
  public final LinearItemView nameView;

  /**
   * Bound from id viewTitle, a separate view from the titleLayout container.
   */
  @NonNull
  public final TextView titleText;

  private FragmentOtherQunCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout genderLayout, @NonNull RadioButton femaleButton,
      @NonNull RadioButton maleButton, @NonNull RadioGroup genderGroup,
      @NonNull RelativeLayout titleLayout, @NonNull TextView saveText,
      @NonNull LinearItemView contactView, @NonNull LinearItemView nameView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.genderLayout = genderLayout;
    this.femaleButton = femaleButton;
    this.maleButton = maleButton;
    this.genderGroup = genderGroup;
    this.titleLayout = titleLayout;
    this.saveText = saveText;
    this.contactView = contactView;
    this.nameView = nameView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherQunCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherQunCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by hand below, so attachToParent
    // decides it, and true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_other_qun_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherQunCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Nine lookups in declaration order; with rbMale and tvSave both absent, the error names
    // rbMale, since it comes first.
    missingId: {
      id = R.id.llGender;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.rbFemale;
      RadioButton femaleButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleButton == null) {
        break missingId;
      }

      id = R.id.rbMale;
      RadioButton maleButton = ViewBindings.findChildViewById(rootView, id);
      if (maleButton == null) {
        break missingId;
      }

      id = R.id.rgGender;
      RadioGroup genderGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderGroup == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.viewContact;
      LinearItemView contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.viewName;
      LinearItemView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast needs this layout's LinearLayout root; any other root type throws
      // ClassCastException.
      return new FragmentOtherQunCardBinding((LinearLayout) rootView, genderLayout, femaleButton,
          maleButton, genderGroup, titleLayout, saveText, contactView, nameView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
