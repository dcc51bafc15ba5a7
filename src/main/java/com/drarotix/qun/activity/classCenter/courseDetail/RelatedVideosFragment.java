/*
 * Shows the teacher-and-video list passed in through its argument bundle, with an empty-state view
 * when there is none. The constructor installs an empty bundle so the owner can put "orgId" and
 * "teacher_video_list" into it and then call refreshData. refreshData must run after onCreateView,
 * which builds the adapter and finds the empty view.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.model.teacherInfo.TeacherWithVideo;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideosFragment extends BaseFragment {
    View rootView;
    private XRecyclerView recyclerView;
    private RelatedVideoAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so refreshData changes it in place rather
     * than replacing it.
     */
    private List<TeacherWithVideo> teacherVideos = new ArrayList<>();
    private String orgId;

    public RelatedVideosFragment(){
        Bundle bundle = new Bundle();
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_related_videose,container,false);
        initViews();
        return rootView;
    }



    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new RelatedVideoAdapter(getActivity(), teacherVideos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.tv_none);
    }

    private View emptyView;

    // true hides the empty view, false shows it
    private void setEmptyViewVisible(boolean isVisible){
        if (isVisible) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    public void refreshData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        orgId = bundle.getString("orgId");
        // A missing list keeps the earlier items yet shows the empty view, since the check below
        // is false; a list of 3 items hides it.
        ArrayList<TeacherWithVideo> teacherVideoList = bundle.getParcelableArrayList("teacher_video_list");
        if (teacherVideoList != null) {
            teacherVideos.clear();
            teacherVideos.addAll(teacherVideoList);
        }
        adapter.setOrgId(orgId);
        adapter.notifyDataSetChanged();

        setEmptyViewVisible(teacherVideoList!= null && teacherVideoList.size()> 0);


    }
}
