/*
 * Shows a side menu of teams from TeamAdapter and reports the user's pick to a hosting
 * HomeContactsActivity, which also opens or closes the menu. The view is inflated once and reused
 * on later onCreateView calls. A group broadcast receiver is registered when the view is created
 * and removed in onDestroyView. While it is registered, it refreshes the list on group actions.
 * Clicks do nothing unless the host is a HomeContactsActivity.
 */
package com.drarotix.qun.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.datadefine.GroupData;

public final class ContactsLeftFragment extends Fragment implements AdapterView.OnItemClickListener,
        android.view.View.OnClickListener {

    private View rootView;
    private ListView listView;
    private TeamAdapter teamAdapter;
    private RelativeLayout leftMenuLayout;

    private BroadcastReceiver groupReceiver;

    /**
     * Last chosen team name; it is an empty string when the first row was picked.
     */
    private String selectedTeam;

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (GroupData.isGroupAction(intent)) {
                // Invalidating makes the list redraw all rows from the adapter after group data
                // changes.
                teamAdapter.notifyDataSetInvalidated();
            }
        }
    }

    private void initViews(final LayoutInflater inflater, final ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_contacts_left, container, false);

        final TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(com.drarotix.qun.utils.ValueUtil
                .getStringById(R.string.XNW_ContactsLeftFragment_1));

        listView = rootView.findViewById(R.id.lv);
        teamAdapter = new TeamAdapter(getActivity(), false);
        listView.setAdapter(teamAdapter);
        listView.setOnItemClickListener(this);

        leftMenuLayout = rootView.findViewById(R.id.rl_left_menu_main);
        leftMenuLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (getActivity() instanceof HomeContactsActivity) {
            final HomeContactsActivity activity = (HomeContactsActivity) this.getActivity();
            activity.toggleMenu();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflating only when rootView is null keeps the same view and adapter if the view is
        // created again.
        if (null == rootView) {
            initViews(inflater, container);
        }

        // The null check, reset in onDestroyView, keeps at most one receiver registered per
        // created view.
        if (groupReceiver == null) {
            groupReceiver = new MyReceiver();
            GroupData.registerGroupReceiver(getActivity(), groupReceiver);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (groupReceiver != null) {
            // The receiver is unregistered from the same activity it was registered with.
            getActivity().unregisterReceiver(groupReceiver);
            groupReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        if (getActivity() instanceof HomeContactsActivity) {
            final HomeContactsActivity activity = (HomeContactsActivity) this.getActivity();
            // The cast relies on the adapter returning a String for each position.
            final String groupName = (String) teamAdapter.getItem(position);
            // 第一项传空值
            if (position == 0) {
                selectedTeam = "";
            } else {
                selectedTeam = groupName;
            }
            // The host gets the selection first, and then the menu is toggled closed.
            activity.setGroupName(selectedTeam);
            activity.toggleMenu();
        }
    }
}
