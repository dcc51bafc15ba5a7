/*
 * Binds the fragment_question_link_line_live layout, the variant with clear and submit buttons, a
 * publish tip text and a right-answer container. Both inflate methods inflate without attaching,
 * optionally add the root to the parent, then call bind. bind looks up eight required views in a
 * fixed order, and all must be present before the constructor runs. A null lookup exits the
 * labelled block with id still holding that view's id, which becomes the NullPointerException
 * message.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.line.LinkLineView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentQuestionLinkLineLiveBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it must be a ConstraintLayout or the cast in bind fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton clearButton;

  @NonNull
  public final LinearLayout rightAnswerLayout;

  /**
   * Same class as rightAnswerView; only the ids link_line_view and right_answer_view tell them
   * apart, so swapping those ids in the layout silently swaps the two fields.
   */
  @NonNull
  public final LinkLineView linkLineView;

  @NonNull
  public final LinkLineView rightAnswerView;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextView publishTipText;

  @NonNull
  public final ResolveLayout resolveView;

  private FragmentQuestionLinkLineLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton clearButton, @NonNull LinearLayout rightAnswerLayout,
      @NonNull LinkLineView linkLineView, @NonNull LinkLineView rightAnswerView,
      @NonNull StemContentView stemContentView, @NonNull AppCompatButton submitButton,
      @NonNull TextView publishTipText, @NonNull ResolveLayout resolveView) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.rightAnswerLayout = rightAnswerLayout;
    this.linkLineView = linkLineView;
    this.rightAnswerView = rightAnswerView;
    this.stemContentView = stemContentView;
    this.submitButton = submitButton;
    this.publishTipText = publishTipText;
    this.resolveView = resolveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionLinkLineLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionLinkLineLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and a non-null parent only provides LayoutParams.
    // Attaching happens by addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_question_link_line_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionLinkLineLiveBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break skips the return and falls through to the throw below, with id set
    // to the id just searched. For example, a layout without tv_publish_tip binds the first six
    // views and then reports tv_publish_tip.
    missingId: {
      id = R.id.clear_btn;
      AppCompatButton clearButton = (AppCompatButton) rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.layout_right_answer;
      LinearLayout rightAnswerLayout = (LinearLayout) rootView.findViewById(id);
      if (rightAnswerLayout == null) {
        break missingId;
      }

      id = R.id.link_line_view;
      LinkLineView linkLineView = (LinkLineView) rootView.findViewById(id);
      if (linkLineView == null) {
        break missingId;
      }

      id = R.id.right_answer_view;
      LinkLineView rightAnswerView = (LinkLineView) rootView.findViewById(id);
      if (rightAnswerView == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = (StemContentView) rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitButton = (AppCompatButton) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_publish_tip;
      TextView publishTipText = (TextView) rootView.findViewById(id);
      if (publishTipText == null) {
        break missingId;
      }

      id = R.id.view_resolve;
      ResolveLayout resolveView = (ResolveLayout) rootView.findViewById(id);
      if (resolveView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentQuestionLinkLineLiveBinding((ConstraintLayout) rootView, clearButton,
          rightAnswerLayout, linkLineView, rightAnswerView, stemContentView, submitButton,
          publishTipText, resolveView);
    }
    // The message carries the resolved resource name of the first missing view, not the numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
