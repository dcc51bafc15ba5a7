/*
 * A guardian card that inflates a header row for the children, a RecyclerView listing the
 * guardian's labels through ChildAdapter, and a nested ContactLayout. bind() builds a new adapter
 * from parent.getLabels() every time it is called. Tapping a child opens MemberDetailActivity with
 * the name from NameRuleUtil, the child's id as a string, and the given qunId and permission.
 * Finally it binds the guardian's own contact details into the nested ContactLayout.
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

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.members.MemberDetailActivity;
import com.drarotix.qun.activity.userinfo.adapter.ChildAdapter;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.widget.MySetItemView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

/**
 * 监护人卡片
 *
 */
public final class GuardianCardLayout extends FrameLayout {

    Context context;

    RecyclerView childList;
    ContactLayout contactLayout;
    MySetItemView childItem;


    public GuardianCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public GuardianCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuardianCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_guardian_card, this);

        childItem = view.findViewById(R.id.viewChild);
        childList = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        childList.setLayoutManager(manager);
        contactLayout = view.findViewById(R.id.contactViewController);
        // Only the header row's left text is styled here, at the same 17dp black_31 used by the
        // other cards.
        childItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        childItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
    }

    /**
     * The parent must be non-null, because its labels are read both here and when a child is
     * tapped.
     */
    public void bind(final Member parent, MyUserBean userBean, final String qunId, final QunPermission permission) {

        // A new adapter is created on each bind; the click handler reads parent.getLabels() (a guardian's children)
        // again, so it must return the same list in the same order.
        MyRecycleAdapter adapter = new ChildAdapter(context, parent.getLabels());
        childList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cast needs every element of the labels list to be a Member.
                Member member = (Member) parent.getLabels().get(position);
                String name = NameRuleUtil.getDisplayName(member);
                MemberDetailActivity.start(context, name, String.valueOf(member.getId()), qunId, permission);
            }
        });
        // The guardian is passed here as the member, so the contact row shows the guardian's
        // contact value rather than a child's.
        contactLayout.bind(parent, userBean);
    }
}
