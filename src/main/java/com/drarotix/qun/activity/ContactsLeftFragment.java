/*
 * Left-hand panel fragment that lists friend groups through TeamAdapter and passes taps to the
 * hosting HomeContactsActivity. A row tap sends the chosen group name to the host's refreshByTeam
 * and then calls switchContent. A tap on the panel's main layout only calls switchContent. When
 * the host is any other activity, nothing happens. The view is inflated once and kept in mView, so
 * later onCreateView calls return the same list and adapter.
 */
package com.drarotix.qun.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.lava;

public class ContactsLeftFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

    private TeamAdapter mAdapter;
    private String mGroupName;

    private ListView lv;
    private View mView;
    private RelativeLayout rl_left_menu_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built on the first call instead of inflating again, which keeps the list
        // and its adapter across view recreation.
        if (mView == null) {
            initView(inflater, container);
        }
        return mView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_contacts_left, container, false);
        ((TextView) mView.findViewById(R.id.tv_title)).setText("好友分组列表");
        lv = mView.findViewById(R.id.lv);
        mAdapter = new TeamAdapter(getActivity(), false);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);

        rl_left_menu_main = mView.findViewById(R.id.rl_left_menu_main);
        rl_left_menu_main.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //项目的点击事件
        if(getActivity() instanceof HomeContactsActivity){
            HomeContactsActivity hca = (HomeContactsActivity) getActivity();
            String group_name = (String) mAdapter.getItem(position);
            // Row 0 always sends an empty name, whatever the adapter holds there; every other row
            // sends the adapter's string.
            if (position == 0){
                mGroupName = "";
            }else{
                mGroupName = group_name;
            }
            //调用父节点的方法
            hca.refreshByTeam(mGroupName);
            // The host is refreshed with the new group before the content is switched.
            hca.switchContent();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the panel background switches content without changing the selected group.
        if(getActivity() instanceof HomeContactsActivity) {
            HomeContactsActivity hca = (HomeContactsActivity) getActivity();
            hca.switchContent();
        }
    }
}
