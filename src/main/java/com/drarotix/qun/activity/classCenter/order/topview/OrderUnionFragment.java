/*
 * Shows a combined-course order. onCreate reads the OrderBean from the arguments, and onCreateView
 * inflates view_order_union and gives the list a LinearLayoutManager. onViewCreated then fills the
 * description text and a list adapter built from the order's sub-courses. Build it through
 * newInstance so the order is stored under the "orderBean" key.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.order.UnionCourseListAdapter;

public final class OrderUnionFragment extends BaseFragment {
	private View rootView;
	private OrderBean order;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments == null) return;
		order = arguments.getParcelable("orderBean");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_order_union, container, false);
		initViews();
		return rootView;
	}

	TextView descText;
	RecyclerView recyclerView;
	private void initViews() {
		descText = rootView.findViewById(R.id.tvDesc);
		recyclerView = rootView.findViewById(R.id.recyclerView);
		// A RecyclerView lays out no items until it has a layout manager; LinearLayoutManager
		// defaults to a vertical list.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindData();
	}

	private void bindData(){
		// When the fragment got no arguments or no "orderBean" entry, order is null and both views
		// keep their layout defaults.
		if (order==null){
			return;
		}
		// The description text is built by the order itself from a Context, so this must run while
		// the fragment is attached.
		descText.setText(order.getLianbaoCourseSimpleInfo(getContext()));
		UnionCourseListAdapter adapter = new UnionCourseListAdapter(order.getSubCourses());
		recyclerView.setAdapter(adapter);
	}

	public static OrderUnionFragment newInstance(OrderBean orderBean){
		Bundle bundle = new Bundle();
		OrderUnionFragment fragment = new OrderUnionFragment();
		bundle.putParcelable("orderBean",orderBean);
		fragment.setArguments(bundle);
		return fragment;
	}
}
