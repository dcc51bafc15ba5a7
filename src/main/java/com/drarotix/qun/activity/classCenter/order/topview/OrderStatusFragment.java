/*
 * Renders the status banner at the top of an order screen. onCreate reads the OrderBean from the
 * fragment arguments, onCreateView inflates the layout and looks up its views, and onViewCreated
 * calls refreshStatus. refreshStatus resets the time row and notice text, then picks one show
 * method from the order's integer status. Statuses 1 and 10 are further split into exchange,
 * present, group-buy and plain purchase. Each show method sets the status text, icon, notice and
 * background, and most recheck their own condition first and return untouched if it fails. The
 * fragment is meant to be built through newInstance so the order arrives under the "orderBean"
 * key.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.common.CountdownView;
import com.drarotix.qun.activity.classCenter.model.order.GroupBuyBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBeanExKt;

public final class OrderStatusFragment extends BaseFragment {
	private View rootView;
	/**
	 * Order read once in onCreate; it stays null when no arguments were set, and every show method
	 * reads it without a null check.
	 */
	private OrderBean order;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments == null) return;
		// The key must match the one newInstance writes, or order comes back null.
		order = arguments.getParcelable("orderBean");
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself; initViews must follow this line since it searches rootView.
		rootView = inflater.inflate(R.layout.view_order_status, container, false);
		initViews();
		return rootView;
	}

	/**
	 * These view references are filled by initViews and are only valid after onCreateView has run,
	 * which is why rendering waits for onViewCreated.
	 */
	private TextView statusText;
	private TextView noticeText;
	private ImageView statusImage;
	private CountdownView countdownView;
	private ConstraintLayout timeLayout;
	private void initViews() {
		statusText = rootView.findViewById(R.id.tvStatus);
		noticeText = rootView.findViewById(R.id.tvNotice);
		statusImage = rootView.findViewById(R.id.ivStatus);
		countdownView = rootView.findViewById(R.id.countdownview);
		timeLayout = rootView.findViewById(R.id.layoutTime);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshStatus();
	}


	/**
	 * Reached for status 7 orders that are not presents; the status check repeats the caller's
	 * case so the method does nothing if called for another status.
	 */
	private void showEnlisted(){
		if (order.getStatus()!=7){
			return;
		}
		noticeText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.order_enlisted);
		noticeText.setText(R.string.str_class_on_time);
		statusImage.setImageResource(R.drawable.on_time_icon);
		rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black_bb));
	}
	/**
	 * Has no status check of its own and relies on refreshStatus only calling it for status 1 or
	 * 10 orders that are exchanges.
	 */
	private void showExchangeSuccess(){
		noticeText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.str_exchange_success);
		noticeText.setText(R.string.str_class_on_time);
		statusImage.setImageResource(R.drawable.on_time_icon);
		rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_ff5500));
	}
	/**
	 * A handsel status of 1 gives the presenting text with the countdown icon, and any other
	 * value, for example 2, gives the presented text with the on-time icon. Only the status text
	 * and icon change here, so the notice text and background keep whatever the layout set.
	 */
	private void showPresenting(){
		noticeText.setVisibility(View.VISIBLE);
		int strResource ;
		int imageResource;
		if (order.getHandselStatus() == 1) {
			strResource = R.string.str_presenting;
			imageResource = R.drawable.time_count_down;
		} else {
			strResource = R.string.str_presented;
			imageResource = R.drawable.on_time_icon;
		}
		statusText.setText(strResource);
		statusImage.setImageResource(imageResource);
	}
	/**
	 * Status 4 only, with grey background and the cancelled hint.
	 */
	private void showCancelled(){
		if (order.getStatus()!=4){
			return;
		}
		noticeText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.order_cancelled);
		noticeText.setText(R.string.str_canceled_hint);
		statusImage.setImageResource(R.drawable.time_cancle_icon);
		rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black_bb));
	}
	/**
	 * Status 5 only, with the invalid hint and the same cancel icon as the cancelled state.
	 */
	private void showExpired(){
		if (order.getStatus()!=5){
			return;
		}
		noticeText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.order_expired);
		noticeText.setText(R.string.str_invalid_hint);
		statusImage.setImageResource(R.drawable.time_cancle_icon);
		rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black_bb));
	}
	/**
	 * Status 2 only; it shares the grey countdown icon with the refunded state and differs only in
	 * texts.
	 */
	private void showRefunding(){
		if (order.getStatus()!=2){
			return;
		}
		noticeText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.wait_refund);
		noticeText.setText(R.string.str_refunding_hint);
		statusImage.setImageResource(R.drawable.time_count_down_gray);
		rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black_bb));
	}
	private void showRefunded(){
		if (order.getStatus()!=3){
			return;
		}
		noticeText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.refunded);
		noticeText.setText(R.string.refund_hint);
		statusImage.setImageResource(R.drawable.time_count_down_gray);
		rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black_bb));
	}

	/**
	 * Chooses a group-buy banner by group status. Status 1 goes to showToPin, status 4 with
	 * waitPayNum above 0 goes to showWaitPayPin, and status 3 goes to showPinSuccess. Any other
	 * combination, such as status 4 with waitPayNum 0, changes nothing, so the banner stays as
	 * refreshStatus reset it.
	 */
	private void showGroupStatus(){
		if (order.getGroup()==null){
			return;
		}
		GroupBuyBean group = order.getGroup();
		if (group.status == 1) {
			showToPin();
			return;
		}
		if (group.status==4&&group.waitPayNum>0){
			showWaitPayPin();
			return;
		}
		if (group.status==3){
			showPinSuccess();
		}
	}
	private void showToPin(){
		GroupBuyBean group = order.getGroup();
		if (group == null||group.status!=1){
			return;
		}
		noticeText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.str_on_pin);
		noticeText.setText(R.string.str_to_pin);
		statusImage.setImageResource(R.drawable.time_count_down);
		rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_ff5500));
	}
	/**
	 * Checks all three conditions again, so it is harmless if called directly with an order whose
	 * group does not qualify.
	 */
	private void showWaitPayPin(){
		GroupBuyBean group = order.getGroup();
		if (group!=null&&group.status==4&&group.waitPayNum>0){
			noticeText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.str_on_pin);
			noticeText.setText(R.string.str_wait_pay_num);
			statusImage.setImageResource(R.drawable.time_count_down);
			rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_ff5500));
		}
	}
	/**
	 * Reads group.status without a null check, so it relies on showGroupStatus having already
	 * returned for a null group.
	 */
	private void showPinSuccess(){
		GroupBuyBean group = order.getGroup();
		if (group.status==3){
			@StringRes
			int noticeResource;
			// Type 2 picks the mianpin text; type 1 and any unknown type both fall back to the
			// ordinary pin-success text.
			switch (group.type){
				case 1:
					noticeResource = R.string.str_pin_success;
					break;
				case 2:
					noticeResource = R.string.str_mianpin_success;
					break;
				default:
					noticeResource = R.string.str_pin_success;
					break;
			}
			noticeText.setVisibility(View.VISIBLE);
			statusText.setText(noticeResource);
			noticeText.setText(R.string.str_class_on_time);
			statusImage.setImageResource(R.drawable.on_time_icon);
			rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_ff5500));
		}
	}
	/**
	 * Accepts both codes 1 and 10 because refreshStatus routes the two together.
	 */
	private void showBuySuccess(){
		if (order.getStatus()!=1&&order.getStatus()!=10){
			return;
		}
		noticeText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.str_buy_success);
		noticeText.setText(R.string.str_class_on_time);
		statusImage.setImageResource(R.drawable.on_time_icon);
		rootView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_ff5500));
	}
	/**
	 * Status 0 only; the time row hidden by refreshStatus is shown again only here, and the
	 * countdown starts from the order's countdown time.
	 */
	private void showUnpay(@NonNull OrderBean orderBean){
		if (orderBean.getStatus()==0){
			timeLayout.setVisibility(View.VISIBLE);
			countdownView.start(orderBean.getCountdownTime());
		}
	}

	/**
	 * Both rows are hidden first so that a show method which returns early leaves no stale notice
	 * or countdown row visible. For statuses 1 and 10 the checks run in order: an order that is
	 * both an exchange and a present shows exchange success. Statuses without a case, such as 6,
	 * get only the reset.
	 */
	private void refreshStatus() {
		timeLayout.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);
		switch (order.getStatus()){
			case 0:
				showUnpay(order);
				break;
			case 2:
				showRefunding();
				break;
			case 3:
				showRefunded();
				break;
			case 4:
				showCancelled();
				break;
			case 5:
				showExpired();
				break;
			case 10:
			case 1:
				if (OrderBeanExKt.isExchange(order)){
					showExchangeSuccess();
					break;
				}
				if (OrderBeanExKt.isPresent(order)){
					showPresenting();
					break;
				}
				if (order.getGroup()!=null){
					showGroupStatus();
					break;
				}
				showBuySuccess();
				break;
			case 7:
				if (OrderBeanExKt.isPresent(order)){
					showPresenting();
				} else {
					showEnlisted();
				}
				break;
			default:break;
		}
	}

	/**
	 * The order travels in the arguments Bundle, which the framework restores when it recreates
	 * the fragment, so onCreate can read it back later.
	 */
	public static OrderStatusFragment newInstance(OrderBean orderBean){
		Bundle bundle = new Bundle();
		OrderStatusFragment fragment = new OrderStatusFragment();
		bundle.putParcelable("orderBean",orderBean);
		fragment.setArguments(bundle);
		return fragment;
	}
}
