/*
 * Fragment form of the gift-share panel. It receives an OrderBean through its arguments and shows
 * the share button, a shares summary and the receivers list. newInstance stores the bean as a
 * Parcelable and onCreate reads it back. onCreateView inflates include_present_list and runs
 * initViews, and onViewCreated then calls refresh, which needs all of those steps to have run.
 * refresh hides the root view for non-gift orders and certain statuses; otherwise it fills the
 * summary and the receivers list that the fragment and its inner adapter share.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.content.Context;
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
import com.drarotix.qun.activity.classCenter.model.order.PresentReceiver;
import com.drarotix.qun.activity.h5.H5toFriendActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

public final class PresentViewFragment extends BaseFragment {

    private View rootView;

    /**
     * Raw list of PresentReceiver objects, held by reference in the adapter; addReceivers refills
     * it in place.
     */
    public ArrayList receivers = new ArrayList();
    private OrderBean order;
    private TextView descView;
    private TextView shareView;
    private RecyclerView recyclerView;
    private PresentReceiverAdapter adapter;

    public static PresentViewFragment newInstance(OrderBean bean) {
        Bundle bundle = new Bundle();
        PresentViewFragment fragment = new PresentViewFragment();
        // The key orderBean must match the one onCreate reads. Because the bean is stored in the
        // arguments, it is restored along with them when the fragment is recreated.
        bundle.putParcelable("orderBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, order stays null and refresh returns without touching the views.
        if (arguments == null) {
            return;
        }

        order = arguments.getParcelable("orderBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.include_present_list, container, false);
        initViews();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refresh runs here, after onCreateView has set rootView and initViews has found the views
        // that refresh uses.
        refresh();
    }

    private void initViews() {
        descView = rootView.findViewById(R.id.tvDesc);
        shareView = rootView.findViewById(R.id.tvShare);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getContext() is read once here, so the adapter keeps the context the fragment had when
        // its view was created.
        adapter = new PresentReceiverAdapter(getContext(), receivers);

        recyclerView.setAdapter(adapter);

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null)
                    H5toFriendActivity.start(getContext(), order.getOrder_code());
            }
        });
    }

    private void updateShareVisibility(OrderBean bean) {
        // Handsel status 2 hides the share button and any other value shows it. Both branches set
        // visibility, so a reused view does not keep an old state.
        if (bean.getHandselStatus() == 2){
            shareView.setVisibility(View.GONE);
        }else {
            shareView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the current rows with the order's receivers.
     */
    private void addReceivers(OrderBean order) {
        receivers.clear();
        receivers.addAll(order.getPresentReceivers());
        // notifyDataSetChanged rebinds every row, which also moves the bottom background to the
        // new last row.
        adapter.notifyDataSetChanged();
    }


    /**
     * 显示赠送份数与已领取份数
     */
    private void bindSummary(OrderBean order) {

        // For example, handselNum 4 with 2 receivers keeps the first text with 2, while 4 with 4
        // replaces it with the str_got_all text.
        int take = order.getHandselNum();
        int got = order.getPresentReceivers().size();

        // This must run while the fragment is attached, because getContext() is dereferenced for
        // each string.
        String desc = getContext().getString(R.string.vote_tickets1) + take + getContext().getString(R.string.str_fen) + "，" + getContext().getString(R.string.str_got) + got + getContext().getString(R.string.str_fen);

        if (got == take) {
            desc = getContext().getString(R.string.vote_tickets1) + take + getContext().getString(R.string.str_fen) + "，" + getContext().getString(R.string.str_got_all);
        }

        descView.setText(desc);
    }


    /**
     * 更新UI
     */
    public void refresh() {
        if (order == null)
            return;
        int isHandsel = order.isHandsel();

        int status = order.getStatus();
        // A non-gift order, or a gift whose status is 0, 2, 3, 4 or 5, hides the whole panel; any
        // other status fills it.
        if (isHandsel != 0) {
            if (status == 0 || status == 5 || status == 2 || status == 3 || status == 4) {
                rootView.setVisibility(View.GONE);
            } else {
                // Each of these three helpers reads the bean directly, and together they need the
                // views and adapter set up by initViews.
                updateShareVisibility(order);
                bindSummary(order);
                addReceivers(order);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }


    /**
     * Binds rows the same way as PresentView's adapter: avatar, nickname and formatted receive
     * time for each receiver, with a tap opening that user's details.
     */
    public final class PresentReceiverAdapter extends RecyclerView.Adapter<PresentReceiverAdapter.Holder> {

        private final Context context;
        private final ArrayList receivers;

        public PresentReceiverAdapter(Context context, ArrayList receivers) {
            this.context = context;
            this.receivers = receivers;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            // The cast assumes every element in the list is a PresentReceiver.
            final PresentReceiver receiver = (PresentReceiver) receivers.get(position);
            final String icon = receiver.icon;
            final String nick = receiver.nick;
            final long receiveTime = receiver.receiveTime;

            holder.iconView.setPicture(icon);
            holder.nameView.setText(nick);
            holder.timeView.setText(TimeUtil.formatTime(receiveTime));

            // nick and the receiver are captured per bind, so a recycled row opens the user it was
            // last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailActivity.startWithStringUid(context, nick, String.valueOf(receiver.id));
                }
            });


            // The last position gets the bottom selector and the others get the middle one.
            // Because this depends on the list size, a full rebind is needed when rows are added.
            if (position == this.receivers.size() - 1) {
                //最后一位
                holder.itemView.setBackgroundResource(R.drawable.my_set_item_bottom_selector);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.my_set_item_middle_selector);
            }

        }

        @Override
        public int getItemCount() {
            return receivers.size();
        }

        /**
         * Looks up the three child views once when the row is inflated.
         */
        class Holder extends RecyclerView.ViewHolder {
            private final AsyncImageView iconView;
            private final TextView nameView;
            private final TextView timeView;

            public Holder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.asyncIcon);
                nameView = itemView.findViewById(R.id.tvName);
                timeView = itemView.findViewById(R.id.tvTimeVideo);

            }
        }
    }

}
