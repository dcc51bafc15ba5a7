/*
 * Fragment that shows a question title above its stem content. newInstance packs both values into
 * the fragment arguments, onCreate reads them back, and onViewCreated binds them into the views.
 * Because the values travel as arguments rather than constructor fields, they are read again when
 * the fragment is recreated.
 */
package com.drarotix.qun.activity.live.question.result.teacher.correct;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.StemContentBean;
import com.drarotix.qun.activity.live.widget.StemContentView;
import com.drarotix.qun.utils.T;

public class StemFragment extends Fragment {

    private String questionTitle;
    private StemContentBean contentBean;
    private TextView titleView;
    private StemContentView stemView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys must match the ones written in newInstance; a missing entry leaves the
            // field null.
            questionTitle = (String) bundle.get("questionTitle");
            contentBean = (StemContentBean) bundle.getParcelable("stemContentBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.layout_stem, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tvQuestionTitle);
        stemView = view.findViewById(R.id.stemContentView);
        // When the check fails, the title view keeps the text from the layout.
        if (T.isNotEmpty(questionTitle)) {
            titleView.setText(questionTitle);
        }
        // A null bean leaves the stem view without content instead of being passed to setDada.
        if (contentBean != null) {
            stemView.setDada(contentBean);
        }
    }

    /**
     * Both values are marked non-null and stored under the keys that onCreate reads.
     */
    public static StemFragment newInstance(@NonNull String questionTitle, @NonNull StemContentBean contentBean) {
        StemFragment stemFragment = new StemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("questionTitle", questionTitle);
        bundle.putParcelable("stemContentBean", contentBean);
        stemFragment.setArguments(bundle);
        return stemFragment;
    }
}
