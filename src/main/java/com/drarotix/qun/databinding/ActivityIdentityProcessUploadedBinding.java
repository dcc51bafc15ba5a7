/*
 * Binds the activity_identity_process_uploaded layout, which includes the app's AsyncImageView, to
 * typed fields. Both inflate overloads inflate the layout and delegate to bind. bind checks nine
 * ids in a fixed order and wraps the rl_1 subtree in a nested TitleBinding. It then either returns
 * a holder whose fields all point into one tree, or throws naming the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ActivityIdentityProcessUploadedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView statusMark;

  /**
   * Declared as AsyncImageView, so bind's lookup casts iv_table to that class. A plain ImageView
   * under the same id would fail with ClassCastException.
   */
  @NonNull
  public final AsyncImageView tableImage;

  @NonNull
  public final LinearLayout layout22;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TitleBinding titleBar;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout dottedLine;

  @NonNull
  public final TextView status;

  /**
   * Only bind calls this constructor. Several parameters are LinearLayout, so a reordered call
   * would compile yet attach fields to the wrong views.
   */
  private ActivityIdentityProcessUploadedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView statusMark, @NonNull AsyncImageView tableImage,
      @NonNull LinearLayout layout22, @NonNull LinearLayout descriptionLayout,
      @NonNull LinearLayout statusLayout, @NonNull TitleBinding titleBar,
      @NonNull TextView description, @NonNull LinearLayout dottedLine, @NonNull TextView status) {
    this.rootView = rootView;
    this.statusMark = statusMark;
    this.tableImage = tableImage;
    this.layout22 = layout22;
    this.descriptionLayout = descriptionLayout;
    this.statusLayout = statusLayout;
    this.titleBar = titleBar;
    this.description = description;
    this.dottedLine = dottedLine;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentityProcessUploadedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no attachment and no LayoutParams derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentityProcessUploadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies LayoutParams only; attaching is left to the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_identity_process_uploaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentityProcessUploadedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_status_mark;
      // findChildViewById skips the root itself and searches only its descendants.
      ImageView statusMark = ViewBindings.findChildViewById(rootView, id);
      if (statusMark == null) {
        break missingId;
      }

      id = R.id.iv_table;
      AsyncImageView tableImage = ViewBindings.findChildViewById(rootView, id);
      if (tableImage == null) {
        break missingId;
      }

      id = R.id.llayout_22;
      LinearLayout layout22 = ViewBindings.findChildViewById(rootView, id);
      if (layout22 == null) {
        break missingId;
      }

      id = R.id.llayout_description;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.llayout_status;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View view_ = ViewBindings.findChildViewById(rootView, id);
      if (view_ == null) {
        break missingId;
      }
      // The title subtree is bound only after its null check and before the remaining lookups. Any
      // exception TitleBinding.bind raises therefore surfaces before tv_description is searched.
      TitleBinding titleBar = TitleBinding.bind(view_);

      id = R.id.tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_dotted_line;
      LinearLayout dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.tv_tatus;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Reached only with all nine lookups non-null. rootView is cast here, so a root that is not
      // a RelativeLayout fails at this point.
      return new ActivityIdentityProcessUploadedBinding((RelativeLayout) rootView, statusMark,
          tableImage, layout22, descriptionLayout, statusLayout, titleBar, description, dottedLine,
          status);
    }
    // Worked case: if tv_tatus is the only absent id, the eight earlier checks pass and id ends as
    // R.id.tv_tatus. getResourceName then supplies that id's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
