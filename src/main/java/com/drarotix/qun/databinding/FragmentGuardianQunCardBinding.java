/*
 * Binds the fragment_guardian_qun_card layout, whose root is a LinearLayout, to ten typed child
 * views: a title layout and title text, a save text, two LinearItemView rows for name and contact,
 * a gender layout, radio group and two radio buttons, and a RecyclerView. The inflate overloads
 * build the view tree and pass its root to bind. bind resolves each id in a fixed order and
 * constructs the binding only when all are found; otherwise it throws naming the first id it could
 * not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.LinearItemView;

public final class FragmentGuardianQunCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final RadioButton femaleButton;

  @NonNull
  public final RadioButton maleButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final LinearItemView contactView;

  @NonNull
  public final LinearItemView nameView;

  @NonNull
  public final TextView titleText;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded and every
   * field is non-null.
   */
  private FragmentGuardianQunCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout genderLayout, @NonNull RadioButton femaleButton,
      @NonNull RadioButton maleButton, @NonNull RecyclerView recyclerView,
      @NonNull RadioGroup genderGroup, @NonNull RelativeLayout titleLayout,
      @NonNull TextView saveText, @NonNull LinearItemView contactView,
      @NonNull LinearItemView nameView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.genderLayout = genderLayout;
    this.femaleButton = femaleButton;
    this.maleButton = maleButton;
    this.recyclerView = recyclerView;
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
  public static FragmentGuardianQunCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuardianQunCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; it is attached below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_guardian_qun_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuardianQunCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump straight to the single throw after it, with id
    // still holding the id that was just searched for.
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

      // Example: if rbMale is absent, the break leaves id equal to R.id.rbMale, the message names
      // that resource, and the lookups from recyclerView onward never run; only the first missing
      // view is ever reported.
      id = R.id.rbMale;
      RadioButton maleButton = ViewBindings.findChildViewById(rootView, id);
      if (maleButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // rootView is cast to LinearLayout only here, so a root of another type throws
      // ClassCastException after all ten lookups have already succeeded.
      return new FragmentGuardianQunCardBinding((LinearLayout) rootView, genderLayout, femaleButton,
          maleButton, recyclerView, genderGroup, titleLayout, saveText, contactView, nameView,
          titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // with something like id/rbMale rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
