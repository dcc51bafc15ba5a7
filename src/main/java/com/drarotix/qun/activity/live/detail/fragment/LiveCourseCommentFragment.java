/*
 * Fragment that reads a string argument in onCreate and, in onCreateView, inflates the comment
 * layout and looks up its recycler view.
 */
package com.drarotix.qun.activity.live.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;

public final class LiveCourseCommentFragment extends BaseFragment {
    /**
     * Static, so one key is shared by every instance; onCreate reads the argument under it.
     */
    private static String argsKey;
    private View rootView;
    private String json;
    private RecyclerView recyclerView;

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, which leaves json null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            json = bundle.getString(argsKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_live_course_comment, container, false);
        // Has to follow the inflate, since the lookup searches inside rootView.
        initRecyclerView();
        return rootView;
    }
}
