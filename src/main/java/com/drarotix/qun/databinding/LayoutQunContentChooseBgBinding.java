/*
 * Binds the choose-background layout, a LinearLayout holding six TextViews and one plain View, and
 * exposes each as a final field. inflate builds the view tree and delegates to bind, which
 * resolves the seven children one after another. bind either returns a fully populated binding or
 * throws before any binding exists, so callers never get a partly filled object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutQunContentChooseBgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView commentMoreText;

  @NonNull
  public final TextView commentNewText;

  @NonNull
  public final TextView priseMoreText;

  @NonNull
  public final TextView publishNewText;

  @NonNull
  public final TextView readerMoreText;

  /**
   * Typed as View, so only View methods are available on vv_cancel without a cast.
   */
  @NonNull
  public final View cancelView;

  private LayoutQunContentChooseBgBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView commentMoreText,
      @NonNull TextView commentNewText, @NonNull TextView priseMoreText,
      @NonNull TextView publishNewText, @NonNull TextView readerMoreText,
      @NonNull View cancelView) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.commentMoreText = commentMoreText;
    this.commentNewText = commentNewText;
    this.priseMoreText = priseMoreText;
    this.publishNewText = publishNewText;
    this.readerMoreText = readerMoreText;
    this.cancelView = cancelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQunContentChooseBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQunContentChooseBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the inflater returns the
    // layout's LinearLayout root rather than the parent. Until addView runs, parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.layout_qun_content_choose_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQunContentChooseBgBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order: tv_cancel, tv_comment_more, tv_comment_new, tv_prise_more,
      // tv_publish_new, tv_reader_more, then vv_cancel. The first null stops the chain, and later
      // children are never searched.
      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_comment_more;
      TextView commentMoreText = ViewBindings.findChildViewById(rootView, id);
      if (commentMoreText == null) {
        break missingId;
      }

      id = R.id.tv_comment_new;
      TextView commentNewText = ViewBindings.findChildViewById(rootView, id);
      if (commentNewText == null) {
        break missingId;
      }

      id = R.id.tv_prise_more;
      TextView priseMoreText = ViewBindings.findChildViewById(rootView, id);
      if (priseMoreText == null) {
        break missingId;
      }

      id = R.id.tv_publish_new;
      TextView publishNewText = ViewBindings.findChildViewById(rootView, id);
      if (publishNewText == null) {
        break missingId;
      }

      id = R.id.tv_reader_more;
      TextView readerMoreText = ViewBindings.findChildViewById(rootView, id);
      if (readerMoreText == null) {
        break missingId;
      }

      id = R.id.vv_cancel;
      View cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      // All seven lookups succeeded here; the cast throws ClassCastException if rootView is not a
      // LinearLayout.
      return new LayoutQunContentChooseBgBinding((LinearLayout) rootView, cancelText,
          commentMoreText, commentNewText, priseMoreText, publishNewText, readerMoreText,
          cancelView);
    }
    // For example, if tv_prise_more is missing, id was last set to R.id.tv_prise_more, so the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
