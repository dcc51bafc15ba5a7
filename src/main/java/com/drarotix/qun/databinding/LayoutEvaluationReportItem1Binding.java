/*
 * Wraps one inflated item layout with a FrameLayout root and exposes seven child views: five
 * TextViews, a ProgressBar and an ImageView. Both inflate overloads call bind, which finds each
 * child by id in field order and throws on the first that is missing, so a returned binding has no
 * null fields. The root is reached through getRoot, and the parent, when given, only supplies
 * layout params unless attachment is asked for.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEvaluationReportItem1Binding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root to it; the layout's top element must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView additionalTxt;

  @NonNull
  public final TextView maxScoreTxt;

  @NonNull
  public final TextView minScoreTxt;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView scoreTxt;

  /**
   * Private; instances exist only after bind has checked all seven children.
   */
  private LayoutEvaluationReportItem1Binding(@NonNull FrameLayout rootView,
      @NonNull TextView additionalTxt, @NonNull TextView maxScoreTxt, @NonNull TextView minScoreTxt,
      @NonNull TextView nameTxt, @NonNull ProgressBar progressBar, @NonNull ImageView rightImage,
      @NonNull TextView scoreTxt) {
    this.rootView = rootView;
    this.additionalTxt = additionalTxt;
    this.maxScoreTxt = maxScoreTxt;
    this.minScoreTxt = minScoreTxt;
    this.nameTxt = nameTxt;
    this.progressBar = progressBar;
    this.rightImage = rightImage;
    this.scoreTxt = scoreTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluationReportItem1Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root is inflated standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEvaluationReportItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root; a true attachToParent
    // then adds it via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_evaluation_report_item1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluationReportItem1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.additional_txt;
      // additional_txt is looked up first, so a layout lacking every child reports additional_txt;
      // one lacking only score_txt passes six lookups before failing on the last.
      TextView additionalTxt = ViewBindings.findChildViewById(rootView, id);
      if (additionalTxt == null) {
        break missingId;
      }

      id = R.id.max_score_txt;
      TextView maxScoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (maxScoreTxt == null) {
        break missingId;
      }

      id = R.id.min_score_txt;
      TextView minScoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (minScoreTxt == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.score_txt;
      TextView scoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreTxt == null) {
        break missingId;
      }

      // Cast happens only once all seven lookups succeed; a non-FrameLayout root throws
      // ClassCastException.
      return new LayoutEvaluationReportItem1Binding((FrameLayout) rootView, additionalTxt,
          maxScoreTxt, minScoreTxt, nameTxt, progressBar, rightImage, scoreTxt);
    }
    // id still holds the failed lookup's value, which getResourceName turns into the name shown in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
