/*
 * Binds the layout_student_card tree: a ConstraintLayout root containing a contact section, a
 * guardian section, a number row, a card TextView and two MySetItemView rows. The inflate
 * overloads build the tree and hand the root to bind. bind looks up six ids in a fixed order and
 * constructs the holder only when every one resolves. All fields are final and set once, so
 * callers reach each section through a field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.viewlayout.ContactLayout;
import com.drarotix.qun.activity.userinfo.viewlayout.GuardianLayout;
import com.drarotix.qun.widget.MySetItemView;

public final class LayoutStudentCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContactLayout contactViewController;

  @NonNull
  public final GuardianLayout guardianViewController;

  @NonNull
  public final LinearLayout llNumber;

  @NonNull
  public final TextView tvCard;

  @NonNull
  public final MySetItemView viewDuty;

  @NonNull
  public final MySetItemView viewNumber;

  private LayoutStudentCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContactLayout contactViewController,
      @NonNull GuardianLayout guardianViewController, @NonNull LinearLayout llNumber,
      @NonNull TextView tvCard, @NonNull MySetItemView viewDuty,
      @NonNull MySetItemView viewNumber) {
    this.rootView = rootView;
    this.contactViewController = contactViewController;
    this.guardianViewController = guardianViewController;
    this.llNumber = llNumber;
    this.tvCard = tvCard;
    this.viewDuty = viewDuty;
    this.viewNumber = viewNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStudentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStudentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attachment is done by hand below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_student_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStudentCardBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run contactViewController, guardianViewController, ll_number, tv_card,
    // viewDuty, viewNumber. id keeps the one being tried, so if the first four resolve and
    // viewDuty does not, the message names viewDuty and viewNumber is never looked up.
    missingId: {
      id = R.id.contactViewController;
      ContactLayout contactViewController = ViewBindings.findChildViewById(rootView, id);
      if (contactViewController == null) {
        break missingId;
      }

      id = R.id.guardianViewController;
      GuardianLayout guardianViewController = ViewBindings.findChildViewById(rootView, id);
      if (guardianViewController == null) {
        break missingId;
      }

      id = R.id.ll_number;
      LinearLayout llNumber = ViewBindings.findChildViewById(rootView, id);
      if (llNumber == null) {
        break missingId;
      }

      id = R.id.tv_card;
      TextView tvCard = ViewBindings.findChildViewById(rootView, id);
      if (tvCard == null) {
        break missingId;
      }

      // viewDuty and viewNumber have the same MySetItemView class and are told apart only by their
      // ids.
      id = R.id.viewDuty;
      MySetItemView viewDuty = ViewBindings.findChildViewById(rootView, id);
      if (viewDuty == null) {
        break missingId;
      }

      id = R.id.viewNumber;
      MySetItemView viewNumber = ViewBindings.findChildViewById(rootView, id);
      if (viewNumber == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException, not the missing-view error.
      return new LayoutStudentCardBinding((ConstraintLayout) rootView, contactViewController,
          guardianViewController, llNumber, tvCard, viewDuty, viewNumber);
    }
    // Reached only by a break. getResourceName turns the failing id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
