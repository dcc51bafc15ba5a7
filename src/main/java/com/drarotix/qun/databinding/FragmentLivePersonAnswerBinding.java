/*
 * Inflates fragment_live_person_answer under a NestedScrollView root and holds an
 * AnswerContentView, a TextView, a StemContentView and a ResolveLayout from it. Both inflate
 * overloads end in bind, which checks five IDs from answer_layout to view_resolve in order. It
 * stops with a NullPointerException at the first missing one, so a built binding never carries a
 * null field. answer_layout must be present for bind to succeed, though the constructor does not
 * keep it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentLivePersonAnswerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AnswerContentView answerView;

  @NonNull
  public final TextView personTxt;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final ResolveLayout viewResolve;

  private FragmentLivePersonAnswerBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout answerLayout, @NonNull AnswerContentView answerView,
      @NonNull TextView personTxt, @NonNull StemContentView stemContentView,
      @NonNull ResolveLayout viewResolve) {
    // Only the parameters with matching fields are stored; answerLayout is dropped, so reach it
    // through getRoot if needed.
    this.rootView = rootView;
    this.answerView = answerView;
    this.personTxt = personTxt;
    this.stemContentView = stemContentView;
    this.viewResolve = viewResolve;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivePersonAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLivePersonAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView gives the same attachment as letting the
    // inflater attach, but keeps root pointing at the layout's own top view instead of the parent.
    View root = inflater.inflate(R.layout.fragment_live_person_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivePersonAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answer_layout;
      LinearLayout answerLayout = rootView.findViewById(id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.answer_view;
      AnswerContentView answerView = rootView.findViewById(id);
      if (answerView == null) {
        break missingId;
      }

      id = R.id.person_txt;
      TextView personTxt = rootView.findViewById(id);
      if (personTxt == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      id = R.id.view_resolve;
      ResolveLayout viewResolve = rootView.findViewById(id);
      if (viewResolve == null) {
        break missingId;
      }

      // The cast relies on the layout's top element being a NestedScrollView. Any other root type
      // throws ClassCastException after every child lookup has already succeeded.
      return new FragmentLivePersonAnswerBinding((NestedScrollView) rootView, answerLayout,
          answerView, personTxt, stemContentView, viewResolve);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
