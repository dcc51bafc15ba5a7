/*
 * Shows a live course introduction as a recycler list built from a JSON string argument. onCreate
 * stores the string, onCreateView inflates the layout and sets a linear layout manager, and
 * onActivityCreated creates and attaches the adapter, then parses the string. parseIntro turns the
 * JSON into a flat list of row models in display order and hands it to the adapter; it can also be
 * called from outside with fresh data once the adapter exists.
 */
package com.drarotix.qun.activity.live.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.model.LessonTeacher;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.activity.live.detail.fragment.adapter.introadapter.LiveIntroAdapter;
import com.drarotix.qun.activity.live.detail.fragment.model.Intro;
import com.drarotix.qun.activity.live.detail.fragment.model.PriceDesc;
import com.drarotix.qun.activity.live.detail.fragment.model.Teacher;
import com.drarotix.qun.activity.live.detail.fragment.model.Tip;
import com.drarotix.qun.activity.live.detail.fragment.model.Title;
import com.drarotix.qun.activity.live.detail.model.LiveCourse;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveCourseIntroFragment extends BaseFragment {
    private View rootView;
    private String json;
    private RecyclerView recyclerView;
    private LiveIntroAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-String value under json throws ClassCastException here; a missing key leaves
            // json null.
            json = (String) bundle.get("json");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_course_intro, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Default orientation of LinearLayoutManager is vertical, so rows stack top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Needs the adapter created in onActivityCreated; before that it is still null.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void setItems(List list) {
        // Calls made before onActivityCreated are dropped because the adapter does not exist yet.
        if (adapter != null)
            adapter.setItems(list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new LiveIntroAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Empty or missing json skips parsing and the list stays empty; malformed JSON is only
        // printed and likewise shows nothing.
        if (T.isNotEmpty(json)) {
            try {
                parseIntro(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void parseIntro(JSONObject data) {
        // Returns without touching the adapter when data fails this check.
        if (!T.isNonEmptyJsonObject(data)) return;
        List ll = new ArrayList();
        JSONObject classData = data.optJSONObject("class");
        JSONArray teacherArray;
        // optLong gives 0 when replay_days is missing; the same value feeds both the tip and the
        // course model.
        long replayDays = data.optLong("replay_days");
        ClassInfo classInfo = new ClassInfo();
        classInfo.parse(data);
        //提示
        Title notice = new Title();
        // getActivity() is dereferenced, so parseIntro needs the fragment attached.
        notice.setTitle(getActivity().getResources().getString(R.string.str_enlist_tip));
        ll.add(notice);
        Tip tip = new Tip();
        tip.setStartTime(replayDays);
        tip.setLevel(SJ.getInt(data, "category"));
        // Only the exact integer 1 enables mailing; a missing key reads as 0.
        tip.setEnabled(data.optInt("send_material") == 1);
        tip.setText(getString(R.string.str_can_mail));
        ll.add(tip);
        //老师
        LiveCourse liveCourse = new LiveCourse();
        // Teachers come from class.teacher_list; without a class object null is passed to
        // LessonTeacher.parse.
        teacherArray = classData != null ? classData.optJSONArray("teacher_list") : null;
        List<LessonTeacher> tl = LessonTeacher.parse(teacherArray);
        liveCourse.setTeachers(tl);
        liveCourse.setReplayDays(replayDays);
        liveCourse.setAllowRecordScreen(data.optInt("allow_record_screen"));
        liveCourse.setShareUrl(data.optString("share_url"));
        List<LessonTeacher> teachers = liveCourse.getTeachers();
        //add to adapter
        if (T.isNonEmptyList(teachers)) {
            Title tt = new Title();
            tt.setTitle(getActivity().getResources().getString(R.string.str_teacher_title));
            ll.add(tt);
            for (LessonTeacher tea : teachers) {
                Teacher teacher = new Teacher();
                teacher.setTitle(tea.getName());
                teacher.setAvatar(tea.getIntro());
                teacher.setName(tea.getIcon());
                ll.add(teacher);
            }
        }
        Title intro = new Title();
        intro.setTitle(getActivity().getResources().getString(R.string.str_intro));
        ll.add(intro);
        // The intro heading and content row are always added, even when introduce_url is absent.
        String content = data.optString("introduce_url");
        Intro i = new Intro();
        i.setContent(content);
        ll.add(i);
        // The price row is added only when a special price is set, the group object and its follow
        // status exist, and that status equals unFollow exactly.
        if (T.isNotEmpty(classInfo.getSpecialPrice()) && classInfo.getQun() != null
                && classInfo.getQun().getFollowStatus() != null && "unFollow".equals(classInfo.getQun().getFollowStatus())) {
            PriceDesc priceDesc = new PriceDesc();
            ll.add(priceDesc);
        }

        // The finished list goes to the adapter, followed by a full refresh.
        setItems(ll);
        refreshAdapter();
    }

}
