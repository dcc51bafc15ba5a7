/*
 * Turns raw member JSON from MemberLoader into the list an adapter shows. Each record becomes a
 * Member and is sorted into admin, student, parent or other by the int from
 * QunMemberUtil.getMemberRole. The groups are then flattened in that fixed order, each non-empty
 * group led by a Title of the form "label(count)", and the result goes to the finish listener.
 * Empty groups get no Title.
 */
package com.drarotix.qun.activity.qun.model;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.Title;
import com.drarotix.qun.utils.QunMemberUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 对Member的数据进行处理整合，返回一个列表
 */

public final class MemberManager implements MemberLoader.OnLoadListener{
    /**
     * Receives a mixed list of Title and Member objects, or the raw input list when that input was
     * empty.
     */
    interface OnLoadFinishListener{
        void onMembersGrouped(List data);
    }
    private Context context;
    private long qunId;//群id
    private List members;//群组成员列表
    private OnLoadFinishListener finishListener;//数据整合完成接口

    /**
     * An empty input returns at once, so members keeps the raw list set by onMembersLoaded, and
     * that is what the listener receives.
     */
    private void groupByRole(List<JSONObject> data){
        int size = data.size();
        if (size == 0)return;
        List rs = new ArrayList<>();//结果列表
        int admin = 0;
        int student = 0;
        int parent = 0;
        int other = 0;
        List<Member> admins = new ArrayList<>();
        List<Member> students = new ArrayList<>();
        List<Member> parents = new ArrayList<>();
        List<Member> others = new ArrayList<>();
        for (int i = 0;i < size;i++){
            JSONObject jsonObject = data.get(i);
            int role = QunMemberUtil.getMemberRole(jsonObject);
            Member member = new Member();
            member.setName(jsonObject.optString("name"));
            member.setIcon(jsonObject.optString("icon"));
            // The role string is stored unchanged; grouping uses the int code from getMemberRole,
            // not this string.
            member.setRole(jsonObject.optString("role"));
            member.setQunId(qunId);
            member.setId(jsonObject.optLong("id"));
            // Codes 1, 2 and 3 pick a named group; every other code falls into others.
            switch (role){
                case 1:
                    admin++;
                    admins.add(member);
                    break;
                case 2:
                    student++;
                    students.add(member);
                    break;
                case 3:
                    parent++;
                    parents.add(member);
                    break;
                default:
                    other++;
                    others.add(member);
                    break;
            }
        }
        //经过上面将成员分开，再整合成一个列表，给adapter使用
        if (admin > 0){
            Title title = new Title();
            title.setTitle(context.getString(R.string.XNW_NewUserTaskActivity_1)+"("+admin+")");
            rs.add(title);
            rs.addAll(admins);
        }
        if (student > 0){
            Title title = new Title();
            title.setTitle(context.getString(R.string.str_student)+"("+student+")");
            rs.add(title);
            rs.addAll(students);
        }
        if (parent > 0){
            Title title = new Title();
            title.setTitle(context.getString(R.string.str_parents)+"("+parent+")");
            rs.add(title);
            rs.addAll(parents);
        }
        if (other > 0){
            Title title = new Title();
            title.setTitle(context.getString(R.string.str_other)+"("+other+")");
            rs.add(title);
            rs.addAll(others);
        }
        members = rs;
    }
    @Override
    public void onMembersLoaded(List<JSONObject> data) {
        // The raw data is kept; groupByRole replaces it with the grouped list rs, which is what
        // the listener receives.
        members = data;
        // Without a finish listener no grouping happens, and members keeps the raw JSON list.
        if (finishListener != null){
            groupByRole(data);
            finishListener.onMembersGrouped(members);
        }
    }
}
