/*
 * Shows class members grouped into expandable MemberCategory rows in a pull-to-refresh list,
 * topped by a header with a mode button and a search entry whose visibility follows the
 * QunPermission given to newInstance. The permission travels in the arguments bundle to onCreate,
 * and onViewCreated reads it to set up the header and the adapter. The host activity must
 * implement OnFragmentChangeListener, and clicks and refreshes go to it. The host pushes data back
 * through setMembers and finishRefresh. The members list is shared with the adapter, so setMembers
 * refills it in place and only needs a redraw.
 */
package com.drarotix.qun.activity.qun.tabmember;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.qun.tabmember.clss.PermissionMemberAdapter;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.widget.recycle.BaseExpandAdapter;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班内权限成员
 */
public final class PermissionFragment extends BaseFragment implements IFragmentUpdate {
    /**
     * Owned here and handed by reference to the adapter in onViewCreated; it is never reassigned,
     * so refilling it changes what the adapter shows.
     */
    private final ArrayList<MemberCategory> members = new ArrayList<>();

    private XRecyclerView recyclerView;
    private View searchHeader;
    private TextView modeView;
    private View searchLayout;
    private PermissionMemberAdapter adapter;
    private OnFragmentChangeListener changeListener;
    private QunPermission permission;

    /**
     * @param p 班级权限
     * @return PermissionFragment 实例
     */
    public static PermissionFragment newInstance(final QunPermission p) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("permission", p);
        final PermissionFragment fg = new PermissionFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void setMembers(List members) {
        // Replaces the contents rather than the list so the adapter keeps seeing the same object;
        // if this runs before the view exists, the data waits here and the adapter picks it up
        // when it is created.
        this.members.clear();
        this.members.addAll(members);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the pull-down spinner; does nothing before onCreateView has created the list.
     */
    public void finishRefresh() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive the callbacks; the listeners below then
        // use it until onDetach clears it.
        if (context instanceof OnFragmentChangeListener) {
            changeListener = (OnFragmentChangeListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Stays null when no arguments were set; updateSearchVisibility checks for that.
        permission = args.getParcelable("permission");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qun_member, container, false);

        recyclerView = view.findViewById(R.id.xRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-down refresh is on and load-more is off, which matches the empty onLoadMore handler
        // below.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);

        // Inflated with no parent because onViewCreated attaches it through addHeaderView, and
        // only when one of its parts is visible.
        searchHeader = inflater.inflate(R.layout.layout_class_member_search_header, null);
        modeView = searchHeader.findViewById(R.id.tvMode);
        searchLayout = searchHeader.findViewById(R.id.layout_search);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so clicks and refreshes that arrive after detach skip the callback instead of
        // reaching a detached activity.
        changeListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the header check below, which reads the search layout's visibility.
        updateSearchVisibility();

        modeView.setText(R.string.str_role_mode);
        modeView.setOnClickListener(modeClickListener);
        if (permission.canRate) {
            modeView.setVisibility(View.VISIBLE);
        } else {
            modeView.setVisibility(View.GONE);
        }

        searchLayout.setOnClickListener(searchClickListener);

        // The header is added only if it has something to show; for example, with canRate and
        // canInvite both false, the list starts directly with the groups.
        if (View.VISIBLE == modeView.getVisibility() ||
                View.VISIBLE == searchLayout.getVisibility()) {
            recyclerView.addHeaderView(searchHeader);
        }
        recyclerView.setLoadingListener(loadingListener);

        // The adapter gets this same members list, so the group and child positions it reports
        // index straight into members.
        adapter = new PermissionMemberAdapter(getActivity(), members, permission);
        recyclerView.setAdapter(adapter);

        adapter.setOnGroupItemClickListener(groupClickListener);
        adapter.setOnChildItemClickListener(childClickListener);
    }

    private final BaseExpandAdapter.OnChildItemClickListener childClickListener =
            new BaseExpandAdapter.OnChildItemClickListener() {
                @Override
                public void onChildItemClick(View v, int groupPosition, int childPosition) {
                    if (changeListener != null) {
                        // Finds the tapped member by group position, then by child position within
                        // that group.
                        Member user = members.get(groupPosition).getMembers().get(childPosition);
                        changeListener.onMemberClick(user);
                    }
                }
            };

    private final BaseExpandAdapter.OnGroupItemClickListener groupClickListener =
            new BaseExpandAdapter.OnGroupItemClickListener() {
                @Override
                public void onGroupItemClick(int groupPosition) {
                    // Flips the group's expand flag and redraws the whole list so the adapter
                    // shows or hides that group's children.
                    boolean expand = members.get(groupPosition).isExpand();
                    members.get(groupPosition).setExpand(!expand);
                    adapter.notifyDataSetChanged();
                }
            };

    private void updateSearchVisibility() {
        // Without a permission, the search entry keeps the visibility set in the layout.
        if (permission == null) {
            return;
        }
        searchLayout.setVisibility(permission.canInvite ? View.VISIBLE : View.GONE);
    }

    private final View.OnClickListener modeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (changeListener != null) {
                changeListener.onModeChanged(1);
            }
        }
    };

    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (changeListener != null) {
                changeListener.onSearchClick();
            }
        }
    };

    private final XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        public void onLoadMore() {
        }

        public void onRefresh() {
            // 刷新（头部下拉）
            if (changeListener != null) {
                // finishRefresh is the counterpart that stops the spinner once new data has been
                // pushed.
                changeListener.onRefreshRequested();
            }
        }
    };
}
