/*
 * Binds the activity_set_general layout to ten typed fields under a LinearLayout root. inflate
 * builds the tree from the layout and passes its root to bind, which looks up each child by ID in
 * declaration order and hands them to the private constructor. Eight of the ten children are
 * MySetItemView instances, alongside one RelativeLayout and one ScrollView. The first lookup that
 * returns null ends bind with a NullPointerException naming that ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivitySetGeneralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnCacheDelete through rlShowPic are all MySetItemView whatever their btn, item or rl prefix;
   * each must be that class in the layout or bind throws ClassCastException.
   */
  @NonNull
  public final MySetItemView btnCacheDelete;

  @NonNull
  public final MySetItemView btnContacts;

  @NonNull
  public final MySetItemView btnUploadPic;

  @NonNull
  public final MySetItemView itemSystem;

  @NonNull
  public final MySetItemView rlBackgroundVoice;

  @NonNull
  public final MySetItemView rlSetFontSize;

  @NonNull
  public final MySetItemView rlSetLanguage;

  @NonNull
  public final MySetItemView rlShowPic;

  @NonNull
  public final RelativeLayout setTitle;

  /**
   * Looked up last, so a missing sv_bg is reported only when every other view is present.
   */
  @NonNull
  public final ScrollView svBg;

  /**
   * Eight consecutive parameters share one type, so the argument order in bind is the only thing
   * tying each view to its field.
   */
  private ActivitySetGeneralBinding(@NonNull LinearLayout rootView,
      @NonNull MySetItemView btnCacheDelete, @NonNull MySetItemView btnContacts,
      @NonNull MySetItemView btnUploadPic, @NonNull MySetItemView itemSystem,
      @NonNull MySetItemView rlBackgroundVoice, @NonNull MySetItemView rlSetFontSize,
      @NonNull MySetItemView rlSetLanguage, @NonNull MySetItemView rlShowPic,
      @NonNull RelativeLayout setTitle, @NonNull ScrollView svBg) {
    this.rootView = rootView;
    this.btnCacheDelete = btnCacheDelete;
    this.btnContacts = btnContacts;
    this.btnUploadPic = btnUploadPic;
    this.itemSystem = itemSystem;
    this.rlBackgroundVoice = rlBackgroundVoice;
    this.rlSetFontSize = rlSetFontSize;
    this.rlSetLanguage = rlSetLanguage;
    this.rlShowPic = rlShowPic;
    this.setTitle = setTitle;
    this.svBg = svBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes produce no layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false inside the inflater, because an attaching inflate returns the
    // parent, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.activity_set_general, parent, false);
    // Manual attachment means attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated view; lookups search its descendants, so a view with a matching ID
   * on the root itself is not found.
   */
  @NonNull
  public static ActivitySetGeneralBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it identifies the missing view.
      id = R.id.btn_cache_delete;
      MySetItemView btnCacheDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnCacheDelete == null) {
        break missingId;
      }

      id = R.id.btn_contacts;
      MySetItemView btnContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnContacts == null) {
        break missingId;
      }

      id = R.id.btn_upload_pic;
      MySetItemView btnUploadPic = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPic == null) {
        break missingId;
      }

      id = R.id.item_system;
      MySetItemView itemSystem = ViewBindings.findChildViewById(rootView, id);
      if (itemSystem == null) {
        break missingId;
      }

      id = R.id.rl_background_voice;
      MySetItemView rlBackgroundVoice = ViewBindings.findChildViewById(rootView, id);
      if (rlBackgroundVoice == null) {
        break missingId;
      }

      id = R.id.rl_set_font_size;
      MySetItemView rlSetFontSize = ViewBindings.findChildViewById(rootView, id);
      if (rlSetFontSize == null) {
        break missingId;
      }

      id = R.id.rl_set_language;
      MySetItemView rlSetLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rlSetLanguage == null) {
        break missingId;
      }

      id = R.id.rl_show_pic;
      MySetItemView rlShowPic = ViewBindings.findChildViewById(rootView, id);
      if (rlShowPic == null) {
        break missingId;
      }

      id = R.id.set_title;
      RelativeLayout setTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTitle == null) {
        break missingId;
      }

      id = R.id.sv_bg;
      ScrollView svBg = ViewBindings.findChildViewById(rootView, id);
      if (svBg == null) {
        break missingId;
      }

      // Reached only after all ten lookups pass; the arguments follow the constructor's parameter
      // order one to one.
      return new ActivitySetGeneralBinding((LinearLayout) rootView, btnCacheDelete, btnContacts,
          btnUploadPic, itemSystem, rlBackgroundVoice, rlSetFontSize, rlSetLanguage, rlShowPic,
          setTitle, svBg);
    }
    // For example, with rl_set_language absent, id still holds R.id.rl_set_language, its resource
    // name goes into the message, and rl_show_pic, set_title and sv_bg are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
