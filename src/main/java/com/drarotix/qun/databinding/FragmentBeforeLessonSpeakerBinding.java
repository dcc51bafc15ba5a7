/*
 * Binds the fragment_before_lesson_speaker layout, whose ConstraintLayout root holds twelve
 * required views: four TextViews, three guidelines, an AsyncImageView, three LinearLayouts and a
 * LiveRiseBar. Both inflate overloads create the tree and pass its root to bind, which resolves
 * each id in turn and constructs the binding only when every one is present. The fields are final
 * and set once by the private constructor, so callers read them directly after bind returns.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.live.widget.LiveRiseBar;
import com.drarotix.qun.view.AsyncImageView;

public final class FragmentBeforeLessonSpeakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTxt;

  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glText;

  @NonNull
  public final Guideline glTop;

  /**
   * AsyncImageView and LiveRiseBar are app view classes; bind only checks that a view with the id
   * exists and has the declared class, not any state inside it.
   */
  @NonNull
  public final AsyncImageView ivCover;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llNet;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final LiveRiseBar riseBar;

  @NonNull
  public final TextView tvRecordTip;

  @NonNull
  public final TextView tvStart;

  /**
   * Its lookup uses R.id.tvVerticalLine, the camel-case id as written in the layout, unlike the
   * snake_case ids of the other views; renaming the id in the layout means changing that lookup
   * too.
   */
  @NonNull
  public final TextView tvVerticalLine;

  private FragmentBeforeLessonSpeakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTxt, @NonNull Guideline glBottom, @NonNull Guideline glText,
      @NonNull Guideline glTop, @NonNull AsyncImageView ivCover, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llNet, @NonNull LinearLayout llPreview, @NonNull LiveRiseBar riseBar,
      @NonNull TextView tvRecordTip, @NonNull TextView tvStart, @NonNull TextView tvVerticalLine) {
    this.rootView = rootView;
    this.contentTxt = contentTxt;
    this.glBottom = glBottom;
    this.glText = glText;
    this.glTop = glTop;
    this.ivCover = ivCover;
    this.llBottom = llBottom;
    this.llNet = llNet;
    this.llPreview = llPreview;
    this.riseBar = riseBar;
    this.tvRecordTip = tvRecordTip;
    this.tvStart = tvStart;
    this.tvVerticalLine = tvVerticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeforeLessonSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no container; the root is returned without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeforeLessonSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here and addView below does the attaching, so attachToParent true
    // with a null parent throws before bind runs.
    View root = inflater.inflate(R.layout.fragment_before_lesson_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeforeLessonSpeakerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The first missing id ends the search. For example, if ll_net is absent, the break skips the
    // lookups from ll_preview through tvVerticalLine and the message names ll_net.
    missingId: {
      id = R.id.content_txt;
      TextView contentTxt = ViewBindings.findChildViewById(rootView, id);
      if (contentTxt == null) {
        break missingId;
      }

      id = R.id.gl_bottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.gl_text;
      Guideline glText = ViewBindings.findChildViewById(rootView, id);
      if (glText == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AsyncImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_net;
      LinearLayout llNet = ViewBindings.findChildViewById(rootView, id);
      if (llNet == null) {
        break missingId;
      }

      id = R.id.ll_preview;
      LinearLayout llPreview = ViewBindings.findChildViewById(rootView, id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.rise_bar;
      LiveRiseBar riseBar = ViewBindings.findChildViewById(rootView, id);
      if (riseBar == null) {
        break missingId;
      }

      id = R.id.tv_record_tip;
      TextView tvRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTip == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvVerticalLine;
      TextView tvVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (tvVerticalLine == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the cast throws ClassCastException for any other root
      // class.
      return new FragmentBeforeLessonSpeakerBinding((ConstraintLayout) rootView, contentTxt,
          glBottom, glText, glTop, ivCover, llBottom, llNet, llPreview, riseBar, tvRecordTip,
          tvStart, tvVerticalLine);
    }
    // Converts the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
