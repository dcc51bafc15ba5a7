/*
 * Binds the fragment_all_answer layout, a FrameLayout root with eight required children: the
 * TextViews answer_person_txt, empty_txt and person_txt, the Buttons encourage_btn and share_btn,
 * an AnswerContentView answer_view, a LastNextLayout last_next_layout and a LinearLayout with id
 * layout. inflate builds the tree, and bind resolves the children in alphabetical order of their
 * ids. It produces a holder only when all eight are present.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.widget.LastNextLayout;

public final class FragmentAllAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView answerPersonTxt;

  @NonNull
  public final AnswerContentView answerView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final Button encourageBtn;

  @NonNull
  public final LastNextLayout lastNextLayout;

  /**
   * Found by id layout; being a LinearLayout, it cannot be the FrameLayout root that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView personTxt;

  @NonNull
  public final Button shareBtn;

  private FragmentAllAnswerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView answerPersonTxt, @NonNull AnswerContentView answerView,
      @NonNull TextView emptyTxt, @NonNull Button encourageBtn,
      @NonNull LastNextLayout lastNextLayout, @NonNull LinearLayout layout,
      @NonNull TextView personTxt, @NonNull Button shareBtn) {
    this.rootView = rootView;
    this.answerPersonTxt = answerPersonTxt;
    this.answerView = answerView;
    this.emptyTxt = emptyTxt;
    this.encourageBtn = encourageBtn;
    this.lastNextLayout = lastNextLayout;
    this.layout = layout;
    this.personTxt = personTxt;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the root is attached through
   * parent.addView rather than by the inflater.
   */
  @NonNull
  public static FragmentAllAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllAnswerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id` so a missing view can be reported by name.
    int id;
    // If empty_txt is the first view missing, then answer_person_txt and answer_view were found,
    // id is R.id.empty_txt, and encourage_btn through share_btn are never looked up.
    missingId: {
      id = R.id.answer_person_txt;
      TextView answerPersonTxt = rootView.findViewById(id);
      if (answerPersonTxt == null) {
        break missingId;
      }

      id = R.id.answer_view;
      // The view under answer_view must be an AnswerContentView, and the one under
      // last_next_layout a LastNextLayout, or the assignment throws ClassCastException.
      AnswerContentView answerView = rootView.findViewById(id);
      if (answerView == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyTxt = rootView.findViewById(id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.encourage_btn;
      Button encourageBtn = rootView.findViewById(id);
      if (encourageBtn == null) {
        break missingId;
      }

      id = R.id.last_next_layout;
      LastNextLayout lastNextLayout = rootView.findViewById(id);
      if (lastNextLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.person_txt;
      TextView personTxt = rootView.findViewById(id);
      if (personTxt == null) {
        break missingId;
      }

      id = R.id.share_btn;
      Button shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      // The root must be a FrameLayout, else this cast throws ClassCastException.
      return new FragmentAllAnswerBinding((FrameLayout) rootView, answerPersonTxt, answerView,
          emptyTxt, encourageBtn, lastNextLayout, layout, personTxt, shareBtn);
    }
    // getResourceName turns the int id into its package:id/entry name; this runs only after a
    // lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
