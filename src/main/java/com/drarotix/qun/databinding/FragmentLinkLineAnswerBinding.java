/*
 * Inflates the fragment_link_line_answer layout and collects six of its child views into final
 * fields so callers reach them without repeated lookups. Callers either use one of the two inflate
 * overloads, which both end in bind, or call bind on a view tree they already hold. bind looks
 * each ID up in a fixed order. At the first one not found it throws a NullPointerException naming
 * that ID, so a returned binding always has every field non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.line.LinkLineView;
import com.drarotix.qun.activity.live.widget.LastNextLayout;

public final class FragmentLinkLineAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView answerPersonTxt;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final LastNextLayout lastNextLayout;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinkLineView linkLineView;

  @NonNull
  public final TextView personTxt;

  private FragmentLinkLineAnswerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView answerPersonTxt, @NonNull TextView emptyTxt,
      @NonNull LastNextLayout lastNextLayout, @NonNull LinearLayout layout,
      @NonNull LinkLineView linkLineView, @NonNull TextView personTxt) {
    this.rootView = rootView;
    this.answerPersonTxt = answerPersonTxt;
    this.emptyTxt = emptyTxt;
    this.lastNextLayout = lastNextLayout;
    this.layout = layout;
    this.linkLineView = linkLineView;
    this.personTxt = personTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkLineAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkLineAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params. Attaching is
    // done by hand below, which keeps root as the inflated layout's top view rather than the
    // parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_link_line_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkLineAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answer_person_txt;
      TextView answerPersonTxt = rootView.findViewById(id);
      if (answerPersonTxt == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyTxt = rootView.findViewById(id);
      if (emptyTxt == null) {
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

      id = R.id.link_line_view;
      LinkLineView linkLineView = rootView.findViewById(id);
      if (linkLineView == null) {
        break missingId;
      }

      id = R.id.person_txt;
      TextView personTxt = rootView.findViewById(id);
      if (personTxt == null) {
        break missingId;
      }

      return new FragmentLinkLineAnswerBinding((FrameLayout) rootView, answerPersonTxt, emptyTxt,
          lastNextLayout, layout, linkLineView, personTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
