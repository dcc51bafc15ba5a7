/*
 * Binds the activity_info_upload layout to typed fields for its image area, buttons, person, phone
 * and school texts, progress views, state text and title. The root is a ScrollView, so getRoot
 * returns that type. inflate inflates the layout and passes the root to bind. bind resolves each
 * required view in a fixed order and throws a NullPointerException naming the first absent id, so
 * an instance always holds every view. Fields are final and change only in the private
 * constructor, which bind calls once every lookup has succeeded.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ActivityInfoUploadBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the passed root to ScrollView, so the layout must have a
   * ScrollView at its root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout imageLayout;

  /**
   * Typed as the app's AsyncImageView, so the view at R.id.image_view must be of that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AsyncImageView imageView;

  /**
   * Held as a plain View, so any view class at R.id.line_view is accepted.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout personLayout;

  @NonNull
  public final TextView personNameText;

  @NonNull
  public final TextView personPhoneText;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button reUploadButton;

  @NonNull
  public final LinearLayout schoolLayout;

  @NonNull
  public final TextView schoolNameText;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; bind is the only caller and supplies a non-null view for every argument.
   */
  private ActivityInfoUploadBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout imageLayout, @NonNull AsyncImageView imageView,
      @NonNull View lineView, @NonNull Button okButton, @NonNull LinearLayout personLayout,
      @NonNull TextView personNameText, @NonNull TextView personPhoneText,
      @NonNull LinearLayout phoneLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull TextView progressText,
      @NonNull Button reUploadButton, @NonNull LinearLayout schoolLayout,
      @NonNull TextView schoolNameText, @NonNull Button selectButton,
      @NonNull TextView stateText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.lineView = lineView;
    this.okButton = okButton;
    this.personLayout = personLayout;
    this.personNameText = personNameText;
    this.personPhoneText = personPhoneText;
    this.phoneLayout = phoneLayout;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.reUploadButton = reUploadButton;
    this.schoolLayout = schoolLayout;
    this.schoolNameText = schoolNameText;
    this.selectButton = selectButton;
    this.stateText = stateText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the ScrollView root that bind expects. When
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_info_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoUploadBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after a break, it still holds the first id not found.
    // For example, if progress_txt is absent, the exception names progress_txt and the ids after
    // it are not checked.
    int id;
    missingId: {
      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      AsyncImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.line_view;
      // Because the variable is a plain View, this lookup fails only when the id is absent, never
      // on the view's class.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.person_layout;
      LinearLayout personLayout = ViewBindings.findChildViewById(rootView, id);
      if (personLayout == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personNameText = ViewBindings.findChildViewById(rootView, id);
      if (personNameText == null) {
        break missingId;
      }

      id = R.id.person_phone;
      TextView personPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (personPhoneText == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_txt;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.re_upload_btn;
      Button reUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (reUploadButton == null) {
        break missingId;
      }

      id = R.id.school_layout;
      LinearLayout schoolLayout = ViewBindings.findChildViewById(rootView, id);
      if (schoolLayout == null) {
        break missingId;
      }

      id = R.id.school_name;
      TextView schoolNameText = ViewBindings.findChildViewById(rootView, id);
      if (schoolNameText == null) {
        break missingId;
      }

      id = R.id.select_btn;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.state_txt;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ScrollView cast comes after all lookups, so a root of another class throws
      // ClassCastException only once every child view has been found.
      return new ActivityInfoUploadBinding((ScrollView) rootView, imageLayout, imageView, lineView,
          okButton, personLayout, personNameText, personPhoneText, phoneLayout, progressBar,
          progressLayout, progressText, reUploadButton, schoolLayout, schoolNameText, selectButton,
          stateText, titleText);
    }
    // Only a break reaches this line. getResourceName converts the numeric id into a name such as
    // package:id/state_txt for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
