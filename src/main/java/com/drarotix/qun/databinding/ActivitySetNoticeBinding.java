/*
 * Gives typed access to the activity_set_notice layout: a title row, its text and a set of setting
 * items. inflate builds the tree and passes the root to bind. bind looks up every required view in
 * a fixed order and builds the binding only when all of them are found. If any view is missing,
 * bind throws with the resource name of the first missing one, so no binding is ever half filled.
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
import com.drarotix.qun.widget.MySetItemView;

public final class ActivitySetNoticeBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private and is reached through getRoot as ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The twelve public view fields are each set once by the constructor from lookups that bind has
   * null-checked, so none of them is null on a built binding.
   */
  @NonNull
  public final MySetItemView rlNoticeset1;

  @NonNull
  public final MySetItemView rlNoticeset3;

  @NonNull
  public final MySetItemView rlNoticeset5;

  @NonNull
  public final MySetItemView rlNoticeset8;

  @NonNull
  public final MySetItemView rlNoticeset9;

  @NonNull
  public final MySetItemView rlNoticesetMulti;

  @NonNull
  public final MySetItemView rlQunSetSms;

  @NonNull
  public final MySetItemView rlQunmsgset;

  @NonNull
  public final MySetItemView rlQunsetchat;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final MySetItemView rlWhitelist;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private so that bind alone creates instances. Most parameters are
   * MySetItemView, so the order in bind's final call must match this list exactly; a swapped pair
   * would compile and bind the wrong rows.
   */
  private ActivitySetNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull MySetItemView rlNoticeset1, @NonNull MySetItemView rlNoticeset3,
      @NonNull MySetItemView rlNoticeset5, @NonNull MySetItemView rlNoticeset8,
      @NonNull MySetItemView rlNoticeset9, @NonNull MySetItemView rlNoticesetMulti,
      @NonNull MySetItemView rlQunSetSms, @NonNull MySetItemView rlQunmsgset,
      @NonNull MySetItemView rlQunsetchat, @NonNull RelativeLayout rlTitle,
      @NonNull MySetItemView rlWhitelist, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rlNoticeset1 = rlNoticeset1;
    this.rlNoticeset3 = rlNoticeset3;
    this.rlNoticeset5 = rlNoticeset5;
    this.rlNoticeset8 = rlNoticeset8;
    this.rlNoticeset9 = rlNoticeset9;
    this.rlNoticesetMulti = rlNoticesetMulti;
    this.rlQunSetSms = rlQunSetSms;
    this.rlQunmsgset = rlQunmsgset;
    this.rlQunsetchat = rlQunsetchat;
    this.rlTitle = rlTitle;
    this.rlWhitelist = rlWhitelist;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and no attaching, then binds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the add
    // happens next only when asked. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetNoticeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookups stop at the first missing view. For example, if rl_noticeset_1 and
    // rl_noticeset_3 are found but rl_noticeset_5 is not, id is left on rl_noticeset_5, the
    // remaining nine lookups are skipped, and the exception names rl_noticeset_5.
    missingId: {
      id = R.id.rl_noticeset_1;
      MySetItemView rlNoticeset1 = ViewBindings.findChildViewById(rootView, id);
      if (rlNoticeset1 == null) {
        break missingId;
      }

      id = R.id.rl_noticeset_3;
      MySetItemView rlNoticeset3 = ViewBindings.findChildViewById(rootView, id);
      if (rlNoticeset3 == null) {
        break missingId;
      }

      id = R.id.rl_noticeset_5;
      MySetItemView rlNoticeset5 = ViewBindings.findChildViewById(rootView, id);
      if (rlNoticeset5 == null) {
        break missingId;
      }

      id = R.id.rl_noticeset_8;
      MySetItemView rlNoticeset8 = ViewBindings.findChildViewById(rootView, id);
      if (rlNoticeset8 == null) {
        break missingId;
      }

      id = R.id.rl_noticeset_9;
      MySetItemView rlNoticeset9 = ViewBindings.findChildViewById(rootView, id);
      if (rlNoticeset9 == null) {
        break missingId;
      }

      id = R.id.rl_noticeset_multi;
      MySetItemView rlNoticesetMulti = ViewBindings.findChildViewById(rootView, id);
      if (rlNoticesetMulti == null) {
        break missingId;
      }

      id = R.id.rl_qun_set_sms;
      MySetItemView rlQunSetSms = ViewBindings.findChildViewById(rootView, id);
      if (rlQunSetSms == null) {
        break missingId;
      }

      id = R.id.rl_qunmsgset;
      MySetItemView rlQunmsgset = ViewBindings.findChildViewById(rootView, id);
      if (rlQunmsgset == null) {
        break missingId;
      }

      id = R.id.rl_qunsetchat;
      MySetItemView rlQunsetchat = ViewBindings.findChildViewById(rootView, id);
      if (rlQunsetchat == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_whitelist;
      MySetItemView rlWhitelist = ViewBindings.findChildViewById(rootView, id);
      if (rlWhitelist == null) {
        break missingId;
      }

      // Like every lookup here, tv_title is searched for under rootView as a whole, not only
      // inside rl_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; any other root fails here after every lookup
      // has succeeded.
      return new ActivitySetNoticeBinding((LinearLayout) rootView, rlNoticeset1, rlNoticeset3,
          rlNoticeset5, rlNoticeset8, rlNoticeset9, rlNoticesetMulti, rlQunSetSms, rlQunmsgset,
          rlQunsetchat, rlTitle, rlWhitelist, tvTitle);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
