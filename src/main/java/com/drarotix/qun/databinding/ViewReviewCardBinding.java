/*
 * Binds the view_review_card merge layout, whose children are inflated straight into a caller's
 * parent, so the parent itself serves as root. inflate appends the children to parent and calls
 * bind on it. bind resolves seven children by id, including a WeiboVoiceView, and throws, naming
 * the first one missing. Six children are also exposed under a second field, and each pair holds
 * the same object, so either name can be used.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.voice.WeiboVoiceView;

public final class ViewReviewCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvReview;

  @NonNull
  public final AppCompatTextView tvReviewText;

  @NonNull
  public final AppCompatTextView tvScore;

  @NonNull
  public final AppCompatTextView tvTimeVideo;

  /**
   * The only child without a second field name.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final WeiboVoiceView voice;

  /** The tvName view under the name its users read. */
  @NonNull
  public final AppCompatTextView nameText;

  /** The tvTimeVideo view under the name its users read. */
  @NonNull
  public final AppCompatTextView timeText;

  /** The tvReview view under the name its users read. */
  @NonNull
  public final AppCompatTextView reviewText;

  /** The tvReviewText view under the name its users read. */
  @NonNull
  public final AppCompatTextView reviewBodyText;

  /** The voice view under the name its users read. */
  @NonNull
  public final WeiboVoiceView voiceView;

  /** The tvScore view under the name its users read. */
  @NonNull
  public final AppCompatTextView scoreText;

  private ViewReviewCardBinding(@NonNull View rootView, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvReview, @NonNull AppCompatTextView tvReviewText,
      @NonNull AppCompatTextView tvScore, @NonNull AppCompatTextView tvTimeVideo,
      @NonNull View viewLine, @NonNull WeiboVoiceView voice) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvReview = tvReview;
    this.tvReviewText = tvReviewText;
    this.tvScore = tvScore;
    this.tvTimeVideo = tvTimeVideo;
    this.viewLine = viewLine;
    this.voice = voice;
    // The second names are copied from fields assigned just above, so each points at the same view
    // as its source. These lines must stay after those assignments, or the copies would read null.
    this.nameText = this.tvName;
    this.timeText = this.tvTimeVideo;
    this.reviewText = this.tvReview;
    this.reviewBodyText = this.tvReviewText;
    this.voiceView = this.voice;
    this.scoreText = this.tvScore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ViewReviewCardBinding bind(@NonNull View view) {
    int id;
    // Seven lookups run in the order tvName, tvReview, tvReviewText, tvScore, tvTimeVideo,
    // viewLine, voice. id keeps the one that fails, and the rest are skipped.
    missingId: {
      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(view, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvReview;
      AppCompatTextView tvReview = ViewBindings.findChildViewById(view, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tvReviewText;
      AppCompatTextView tvReviewText = ViewBindings.findChildViewById(view, id);
      if (tvReviewText == null) {
        break missingId;
      }

      id = R.id.tvScore;
      AppCompatTextView tvScore = ViewBindings.findChildViewById(view, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTimeVideo;
      AppCompatTextView tvTimeVideo = ViewBindings.findChildViewById(view, id);
      if (tvTimeVideo == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(view, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.voice;
      WeiboVoiceView voice = ViewBindings.findChildViewById(view, id);
      if (voice == null) {
        break missingId;
      }

      // No cast here: the root is kept as a plain View, so any parent type is accepted.
      return new ViewReviewCardBinding(view, tvName, tvReview, tvReviewText, tvScore, tvTimeVideo,
          viewLine, voice);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates this binding's merge layout into {@code parent} and binds the parent as root.
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ViewReviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Backs the @NonNull annotation at run time, failing with the message parent before anything
    // is inflated. The SuppressWarnings hides the always-false warning this check otherwise draws.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent. Calling this twice on one parent
    // adds a second set, and bind then searches all of parent's children, not only the new ones.
    inflater.inflate(R.layout.view_review_card, parent);
    return bind(parent);
  }
}
