/*
 * Shows a guardian header row above a vertical list of a member's guardians, with the rows taken
 * from layout_guardian and attached straight into this frame. Callers use bindParents, which
 * restyles the header, replaces the RecyclerView adapter for the given list and routes taps on a
 * guardian to MemberDetailActivity. The click listener captures the list, group id and permission
 * of that call, so each adapter keeps the values it was bound with.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.members.MemberDetailActivity;
import com.drarotix.qun.activity.userinfo.adapter.ParentAdapter;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.widget.MySetItemView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

/**
 * 监护人信息
 */
public final class GuardianLayout extends FrameLayout {

    Context context;
    MySetItemView guardianItem;
    RecyclerView recyclerView;

    public GuardianLayout(@NonNull Context context) {
        this(context, null);
    }

    public GuardianLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuardianLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to the frame, so
        // no addView follows; the returned v is this frame, and findViewById searches it.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_guardian, this);
        guardianItem = v.findViewById(R.id.viewGuardian);
        recyclerView = v.findViewById(R.id.recyclerView);
        // The RecyclerView needs a layout manager before any adapter set in bindParents can show
        // rows; LinearLayoutManager lays them out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        guardianItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        guardianItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        guardianItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));
    }

    public void bindParents(final List<Member> parents, final String qunId, final QunPermission permission) {
        // When Macro.isNotEmptyList reports no guardians the header gets the middle-item
        // background, otherwise the white one, so the header's style follows whether rows appear
        // beneath it.
        int bgRes = !Macro.isNotEmptyList(parents) ? R.drawable.my_set_item_bg_middle : R.drawable.my_set_item_bg_white;
        guardianItem.setBackgroundResource(bgRes);
        //没有监护人信息
        if (!Macro.isNotEmptyList(parents)) {
            guardianItem.setRightTxt(context.getString(R.string.str_no_parents_info));
            recyclerView.setAdapter(null);
        } else {
            guardianItem.setRightTxt("");
            // The adapter is only set when guardians exist; a later call with an empty list
            // clears the adapter left from an earlier call.
            MyRecycleAdapter adapter = new ParentAdapter(context, parents);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MyRecycleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the same parents list that ParentAdapter was built from, so
                    // it maps straight back to the tapped Member; the member id is passed on as a
                    // string next to the name chosen by NameRuleUtil.
                    Member member = parents.get(position);
                    String name = NameRuleUtil.getDisplayName(member);
                    MemberDetailActivity.start(context, name, String.valueOf(member.getId()), qunId, permission);
                }
            });
        }
    }

}
