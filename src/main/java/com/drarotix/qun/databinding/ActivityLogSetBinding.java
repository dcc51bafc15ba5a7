/*
 * Binds the views of the activity_log_set layout into one object of typed, non-null fields. Either
 * inflate overload builds the view tree from R.layout.activity_log_set and hands its root to bind.
 * bind finds each required child by id and calls the private constructor only after every lookup
 * succeeded, so a finished instance never holds a null view. Callers keep the object and reach the
 * tree through getRoot and the public fields: the MySetItemView entries, the open and share
 * buttons and the setTitle header layout.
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

public final class ActivityLogSetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout instead
   * of plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MySetItemView btnAgent;

  @NonNull
  public final MySetItemView btnApi;

  @NonNull
  public final MySetItemView btnCompany;

  @NonNull
  public final MySetItemView btnDebug;

  @NonNull
  public final MySetItemView btnJs;

  @NonNull
  public final MySetItemView btnLab;

  @NonNull
  public final MySetItemView btnNe;

  @NonNull
  public final MySetItemView btnNetDiag;

  @NonNull
  public final MySetItemView btnPush;

  @NonNull
  public final MySetItemView btnTestEnv;

  @NonNull
  public final Button openApi;

  @NonNull
  public final Button openCrash;

  @NonNull
  public final RelativeLayout setTitle;

  @NonNull
  public final Button shareApi;

  @NonNull
  public final Button shareCrash;

  @NonNull
  public final MySetItemView textChannel;

  @NonNull
  public final MySetItemView textUpgradeTag;

  @NonNull
  public final MySetItemView textX5;

  /**
   * Private, so bind is the only way to create an instance; the constructor itself does no checks
   * and relies on bind having rejected every null first.
   */
  private ActivityLogSetBinding(@NonNull LinearLayout rootView, @NonNull MySetItemView btnAgent,
      @NonNull MySetItemView btnApi, @NonNull MySetItemView btnCompany,
      @NonNull MySetItemView btnDebug, @NonNull MySetItemView btnJs, @NonNull MySetItemView btnLab,
      @NonNull MySetItemView btnNe, @NonNull MySetItemView btnNetDiag,
      @NonNull MySetItemView btnPush, @NonNull MySetItemView btnTestEnv, @NonNull Button openApi,
      @NonNull Button openCrash, @NonNull RelativeLayout setTitle, @NonNull Button shareApi,
      @NonNull Button shareCrash, @NonNull MySetItemView textChannel,
      @NonNull MySetItemView textUpgradeTag, @NonNull MySetItemView textX5) {
    this.rootView = rootView;
    this.btnAgent = btnAgent;
    this.btnApi = btnApi;
    this.btnCompany = btnCompany;
    this.btnDebug = btnDebug;
    this.btnJs = btnJs;
    this.btnLab = btnLab;
    this.btnNe = btnNe;
    this.btnNetDiag = btnNetDiag;
    this.btnPush = btnPush;
    this.btnTestEnv = btnTestEnv;
    this.openApi = openApi;
    this.openCrash = openCrash;
    this.setTitle = setTitle;
    this.shareApi = shareApi;
    this.shareCrash = shareCrash;
    this.textChannel = textChannel;
    this.textUpgradeTag = textUpgradeTag;
    this.textX5 = textX5;
  }

  /**
   * Returns the same root view that bind received, on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes get no parent
   * to resolve against.
   */
  @NonNull
  public static ActivityLogSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, while a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_log_set, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first miss, so only one missing id is
   * ever reported; if both btn_api and btn_js are absent, the message names btn_api, because it is
   * checked second and the block exits there.
   */
  @NonNull
  public static ActivityLogSetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each step sets id before its lookup, so breaking out of this labeled block leaves id naming
    // the view that was not found; the success path returns inside the block, so the code after it
    // runs only through a break.
    missingId: {
      id = R.id.btn_agent;
      // findChildViewById searches the views below rootView, not rootView itself, and gives null
      // when none of them carries this id.
      MySetItemView btnAgent = ViewBindings.findChildViewById(rootView, id);
      if (btnAgent == null) {
        break missingId;
      }

      id = R.id.btn_api;
      MySetItemView btnApi = ViewBindings.findChildViewById(rootView, id);
      if (btnApi == null) {
        break missingId;
      }

      id = R.id.btn_company;
      MySetItemView btnCompany = ViewBindings.findChildViewById(rootView, id);
      if (btnCompany == null) {
        break missingId;
      }

      id = R.id.btn_debug;
      MySetItemView btnDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnDebug == null) {
        break missingId;
      }

      id = R.id.btn_js;
      MySetItemView btnJs = ViewBindings.findChildViewById(rootView, id);
      if (btnJs == null) {
        break missingId;
      }

      id = R.id.btn_lab;
      MySetItemView btnLab = ViewBindings.findChildViewById(rootView, id);
      if (btnLab == null) {
        break missingId;
      }

      id = R.id.btn_ne;
      MySetItemView btnNe = ViewBindings.findChildViewById(rootView, id);
      if (btnNe == null) {
        break missingId;
      }

      id = R.id.btn_net_diag;
      MySetItemView btnNetDiag = ViewBindings.findChildViewById(rootView, id);
      if (btnNetDiag == null) {
        break missingId;
      }

      id = R.id.btn_push;
      MySetItemView btnPush = ViewBindings.findChildViewById(rootView, id);
      if (btnPush == null) {
        break missingId;
      }

      id = R.id.btn_test_env;
      MySetItemView btnTestEnv = ViewBindings.findChildViewById(rootView, id);
      if (btnTestEnv == null) {
        break missingId;
      }

      id = R.id.open_api;
      Button openApi = ViewBindings.findChildViewById(rootView, id);
      if (openApi == null) {
        break missingId;
      }

      id = R.id.open_crash;
      Button openCrash = ViewBindings.findChildViewById(rootView, id);
      if (openCrash == null) {
        break missingId;
      }

      id = R.id.set_title;
      RelativeLayout setTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTitle == null) {
        break missingId;
      }

      id = R.id.share_api;
      Button shareApi = ViewBindings.findChildViewById(rootView, id);
      if (shareApi == null) {
        break missingId;
      }

      id = R.id.share_crash;
      Button shareCrash = ViewBindings.findChildViewById(rootView, id);
      if (shareCrash == null) {
        break missingId;
      }

      id = R.id.text_channel;
      MySetItemView textChannel = ViewBindings.findChildViewById(rootView, id);
      if (textChannel == null) {
        break missingId;
      }

      id = R.id.text_upgrade_tag;
      MySetItemView textUpgradeTag = ViewBindings.findChildViewById(rootView, id);
      if (textUpgradeTag == null) {
        break missingId;
      }

      id = R.id.text_x5;
      MySetItemView textX5 = ViewBindings.findChildViewById(rootView, id);
      if (textX5 == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeeded and throws ClassCastException if the view
      // passed to bind is not a LinearLayout.
      return new ActivityLogSetBinding((LinearLayout) rootView, btnAgent, btnApi, btnCompany,
          btnDebug, btnJs, btnLab, btnNe, btnNetDiag, btnPush, btnTestEnv, openApi, openCrash,
          setTitle, shareApi, shareCrash, textChannel, textUpgradeTag, textX5);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails binding outright, as a NullPointerException carrying that name, instead
    // of producing an object with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
