/*
 * Gives typed access to the views of the activity_set_layout resource so callers do not repeat id
 * lookups. Callers either call inflate, which builds the view tree and passes its root to bind, or
 * call bind on a tree they already have. bind finds each required view by id and calls the private
 * constructor only after every lookup succeeds, so a binding exists only when all its fields are
 * filled. getRoot returns the LinearLayout that bind was given.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivitySetLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private and is reached through getRoot, as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MySetItemView btnAbout;

  @NonNull
  public final MySetItemView btnAccountSafe;

  @NonNull
  public final Button btnChangeAccount;

  @NonNull
  public final MySetItemView btnCheckversion;

  @NonNull
  public final MySetItemView btnNoticeset;

  @NonNull
  public final Button btnQuitaccount;

  @NonNull
  public final MySetItemView rlHelpView;

  @NonNull
  public final MySetItemView rlPrivacy;

  @NonNull
  public final MySetItemView setGeneral;

  @NonNull
  public final RelativeLayout setTitle;

  /**
   * The constructor is private, so bind is the only way to build an instance. The argument order
   * must match the call at the end of bind; several arguments share a type, so a swap would still
   * compile.
   */
  private ActivitySetLayoutBinding(@NonNull LinearLayout rootView, @NonNull MySetItemView btnAbout,
      @NonNull MySetItemView btnAccountSafe, @NonNull Button btnChangeAccount,
      @NonNull MySetItemView btnCheckversion, @NonNull MySetItemView btnNoticeset,
      @NonNull Button btnQuitaccount, @NonNull MySetItemView rlHelpView,
      @NonNull MySetItemView rlPrivacy, @NonNull MySetItemView setGeneral,
      @NonNull RelativeLayout setTitle) {
    this.rootView = rootView;
    this.btnAbout = btnAbout;
    this.btnAccountSafe = btnAccountSafe;
    this.btnChangeAccount = btnChangeAccount;
    this.btnCheckversion = btnCheckversion;
    this.btnNoticeset = btnNoticeset;
    this.btnQuitaccount = btnQuitaccount;
    this.rlHelpView = rlHelpView;
    this.rlPrivacy = rlPrivacy;
    this.setGeneral = setGeneral;
    this.setTitle = setTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent while the add is left to the next step. attachToParent true therefore needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_set_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookups run in order, and the first missing view breaks out of this block with id still
    // holding that view's id. For example, if btn_about is found but btn_account_safe is not, no
    // later lookups run and the message names btn_account_safe.
    missingId: {
      id = R.id.btn_about;
      MySetItemView btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btn_account_safe;
      MySetItemView btnAccountSafe = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountSafe == null) {
        break missingId;
      }

      id = R.id.btn_change_account;
      Button btnChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAccount == null) {
        break missingId;
      }

      id = R.id.btn_checkversion;
      MySetItemView btnCheckversion = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckversion == null) {
        break missingId;
      }

      id = R.id.btn_noticeset;
      MySetItemView btnNoticeset = ViewBindings.findChildViewById(rootView, id);
      if (btnNoticeset == null) {
        break missingId;
      }

      id = R.id.btn_quitaccount;
      Button btnQuitaccount = ViewBindings.findChildViewById(rootView, id);
      if (btnQuitaccount == null) {
        break missingId;
      }

      id = R.id.rl_help_view;
      MySetItemView rlHelpView = ViewBindings.findChildViewById(rootView, id);
      if (rlHelpView == null) {
        break missingId;
      }

      id = R.id.rl_privacy;
      MySetItemView rlPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.set_general;
      MySetItemView setGeneral = ViewBindings.findChildViewById(rootView, id);
      if (setGeneral == null) {
        break missingId;
      }

      id = R.id.set_title;
      RelativeLayout setTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTitle == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; otherwise a ClassCastException is thrown
      // after all lookups have succeeded.
      return new ActivitySetLayoutBinding((LinearLayout) rootView, btnAbout, btnAccountSafe,
          btnChangeAccount, btnCheckversion, btnNoticeset, btnQuitaccount, rlHelpView, rlPrivacy,
          setGeneral, setTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
