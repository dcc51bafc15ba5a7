/*
 * Binds a layout with a LinearLayout root to seven typed child views: a name TextView, four
 * ImageViews, a HorizontalScrollView and a second LinearLayout. Both inflate overloads build the
 * view tree and then delegate to bind. bind looks the children up in a fixed order and builds the
 * binding only when all seven are found; otherwise it throws, naming the first id it could not
 * find. Callers keep the returned object and reach the views through its public final fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEditNoteResTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnExam;

  @NonNull
  public final ImageView btnImage;

  @NonNull
  public final ImageView btnLink;

  @NonNull
  public final ImageView btnVideo;

  @NonNull
  public final HorizontalScrollView hsvScrollview;

  /**
   * llViewsParent is found by its own id under the root; it is a separate field from the
   * LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout llViewsParent;

  @NonNull
  public final TextView tvName;

  /**
   * The constructor is private, so bind is the only path that creates an instance, and bind
   * reaches it only after every lookup has succeeded.
   */
  private LayoutEditNoteResTagBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnExam,
      @NonNull ImageView btnImage, @NonNull ImageView btnLink, @NonNull ImageView btnVideo,
      @NonNull HorizontalScrollView hsvScrollview, @NonNull LinearLayout llViewsParent,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnExam = btnExam;
    this.btnImage = btnImage;
    this.btnLink = btnLink;
    this.btnVideo = btnVideo;
    this.hsvScrollview = hsvScrollview;
    this.llViewsParent = llViewsParent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteResTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflated root gets no parent-specific layout parameters and is
    // not attached; the caller has to add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNoteResTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; when attachToParent is true the root is added
    // afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_note_res_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteResTagBinding bind(@NonNull View rootView) {
    int id;
    // Only the first gap is reported: if btn_link and tv_name are both absent, the block is left
    // at the third check while id still holds R.id.btn_link, so tv_name is never looked up.
    missingId: {
      id = R.id.btn_exam;
      ImageView btnExam = ViewBindings.findChildViewById(rootView, id);
      if (btnExam == null) {
        break missingId;
      }

      id = R.id.btn_image;
      ImageView btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btn_link;
      ImageView btnLink = ViewBindings.findChildViewById(rootView, id);
      if (btnLink == null) {
        break missingId;
      }

      id = R.id.btn_video;
      ImageView btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.hsv_scrollview;
      HorizontalScrollView hsvScrollview = ViewBindings.findChildViewById(rootView, id);
      if (hsvScrollview == null) {
        break missingId;
      }

      id = R.id.ll_views_parent;
      LinearLayout llViewsParent = ViewBindings.findChildViewById(rootView, id);
      if (llViewsParent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching the type that getRoot declares.
      return new LayoutEditNoteResTagBinding((LinearLayout) rootView, btnExam, btnImage, btnLink,
          btnVideo, hsvScrollview, llViewsParent, tvName);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // name and not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
