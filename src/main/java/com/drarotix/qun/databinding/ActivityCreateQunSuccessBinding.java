/*
 * Binds the layout R.layout.activity_create_qun_success into typed fields. inflate creates the
 * tree and passes its root to bind, which looks up ten required children by id and builds the
 * object only if all are present. The root is a ScrollView, and getRoot returns it as such.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Built only by bind through the private constructor, and its fields are final and fixed after
 * that.
 */
public final class ActivityCreateQunSuccessBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView descTxt;

  @NonNull
  public final Button enterBtn;

  /**
   * iconImg and setIconImg share the type AsyncImageView but come from different ids, icon_img and
   * set_icon_img.
   */
  @NonNull
  public final AsyncImageView iconImg;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final TextView qidTxt;

  @NonNull
  public final TextView schoolTxt;

  @NonNull
  public final AsyncImageView setIconImg;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final TextView teacherTxt;

  private ActivityCreateQunSuccessBinding(@NonNull ScrollView rootView, @NonNull TextView descTxt,
      @NonNull Button enterBtn, @NonNull AsyncImageView iconImg, @NonNull FrameLayout iconLayout,
      @NonNull TextView nameTxt, @NonNull TextView qidTxt, @NonNull TextView schoolTxt,
      @NonNull AsyncImageView setIconImg, @NonNull Button shareBtn, @NonNull TextView teacherTxt) {
    this.rootView = rootView;
    this.descTxt = descTxt;
    this.enterBtn = enterBtn;
    this.iconImg = iconImg;
    this.iconLayout = iconLayout;
    this.nameTxt = nameTxt;
    this.qidTxt = qidTxt;
    this.schoolTxt = schoolTxt;
    this.setIconImg = setIconImg;
    this.shareBtn = shareBtn;
    this.teacherTxt = teacherTxt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place the returned root.
   */
  @NonNull
  public static ActivityCreateQunSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null. The inflater still receives the
   * parent so that the root's layout params match it.
   */
  @NonNull
  public static ActivityCreateQunSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_create_qun_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first missing one, matching only descendants
   * of rootView. rootView must be a ScrollView, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityCreateQunSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.desc_txt;
      TextView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.enter_btn;
      Button enterBtn = ViewBindings.findChildViewById(rootView, id);
      if (enterBtn == null) {
        break missingId;
      }

      id = R.id.icon_img;
      AsyncImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.qid_txt;
      TextView qidTxt = ViewBindings.findChildViewById(rootView, id);
      if (qidTxt == null) {
        break missingId;
      }

      id = R.id.school_txt;
      TextView schoolTxt = ViewBindings.findChildViewById(rootView, id);
      if (schoolTxt == null) {
        break missingId;
      }

      id = R.id.set_icon_img;
      AsyncImageView setIconImg = ViewBindings.findChildViewById(rootView, id);
      if (setIconImg == null) {
        break missingId;
      }

      id = R.id.share_btn;
      Button shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.teacher_txt;
      TextView teacherTxt = ViewBindings.findChildViewById(rootView, id);
      if (teacherTxt == null) {
        break missingId;
      }

      // Reached only when all ten views were found.
      return new ActivityCreateQunSuccessBinding((ScrollView) rootView, descTxt, enterBtn, iconImg,
          iconLayout, nameTxt, qidTxt, schoolTxt, setIconImg, shareBtn, teacherTxt);
    }
    // id is the last id tried, which is the missing one, and getResourceName turns it into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
