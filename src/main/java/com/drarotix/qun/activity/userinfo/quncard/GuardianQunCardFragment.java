package com.drarotix.qun.activity.userinfo.quncard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.members.MemberDetailActivity;
import com.drarotix.qun.activity.userinfo.adapter.ChildAdapter;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

/**
 * A guardian's card in a group (ModificationQunCardActivity, role 3): the same editable name,
 * gender and contact rows as the other members' card, and below them the guardian's children
 * (the member's labels, read from "child_list"), each opening that child's member page as the
 * guardian card layout of the user page does.
 */
public final class GuardianQunCardFragment extends OtherQunCardFragment {

    public static GuardianQunCardFragment newInstance(Member m, QunPermission permission, String qunId) {
        GuardianQunCardFragment f = new GuardianQunCardFragment();

        Bundle args = new Bundle();
        args.putParcelable("member", m);
        args.putParcelable("permission", permission);
        args.putString("qunid", qunId);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guardian_qun_card, container, false);

        initView(root);
        initChildList((RecyclerView) root.findViewById(R.id.recyclerView));

        return root;
    }

    private void initChildList(RecyclerView childList) {
        final Bundle args = getArguments();
        childList.setLayoutManager(new LinearLayoutManager(getContext()));
        MyRecycleAdapter adapter = new ChildAdapter(getContext(), member.getLabels());
        childList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Member child = member.getLabels().get(position);
                MemberDetailActivity.start(getContext(), NameRuleUtil.getDisplayName(child),
                        String.valueOf(child.getId()), args.getString("qunid"),
                        (QunPermission) args.getParcelable("permission"));
            }
        });
    }
}
