/*
 * Binds the fragment_read_question layout. It exposes a middle view, the stem content, a submit
 * button and a title text. The inflate methods inflate without attaching, optionally add the root
 * to the parent, and pass it to bind. bind requires six views, including a max-height nested
 * scroll view and a header/footer recycler view that get no fields here. A layout missing any of
 * the six fails with a NullPointerException naming that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.widget.MaxHeightNestScrollView;
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView;

public final class FragmentReadQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever element carries id nsMid satisfies the lookup without a cast.
   */
  @NonNull
  public final View midView;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextView titleText;

  private FragmentReadQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull View midView,
      @NonNull MaxHeightNestScrollView nsTopView, @NonNull HeaderFooterRecyclerView recyclerView,
      @NonNull StemContentView stemContentView, @NonNull AppCompatButton submitButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.midView = midView;
    this.stemContentView = stemContentView;
    this.submitButton = submitButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Binds with no parent; the returned root has no container-derived LayoutParams and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the optional addView below attaches instead, and fails with
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_read_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadQuestionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any null lookup jump past the constructor call, with id still naming
    // the view that was not found.
    missingId: {
      id = R.id.nsMid;
      View midView = rootView.findViewById(id);
      if (midView == null) {
        break missingId;
      }

      // Required even though no field keeps it: if nsTop is absent or not a
      // MaxHeightNestScrollView, bind fails here.
      id = R.id.nsTop;
      MaxHeightNestScrollView nsTopView = (MaxHeightNestScrollView) rootView.findViewById(id);
      if (nsTopView == null) {
        break missingId;
      }

      // Also required without being stored; a layout lacking recycler_view cannot be bound.
      id = R.id.recycler_view;
      HeaderFooterRecyclerView recyclerView = (HeaderFooterRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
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

      id = R.id.title_txt;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only once all six views were found; the root cast needs a ConstraintLayout.
      return new FragmentReadQuestionBinding((ConstraintLayout) rootView, midView, nsTopView,
          recyclerView, stemContentView, submitButton, titleText);
    }
    // Converts the failing id to its resource name so the exception names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
