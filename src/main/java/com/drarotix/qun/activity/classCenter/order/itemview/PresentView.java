/*
 * Self-contained layout that shows a gifted order's share button, a summary of shares given and
 * received, and the list of receivers. All constructors end in initViews, which inflates
 * include_present_list into this vertical LinearLayout, wires the RecyclerView to an inner adapter
 * and sets the share click. setOrder then decides visibility and refills the one receivers list
 * that this view and its adapter both hold. The adapter therefore sees new rows only through that
 * shared list and the notify call.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.PresentReceiver;
import com.drarotix.qun.activity.h5.H5toFriendActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

/**
 * 赠分 视图布局
 */
public final class PresentView extends LinearLayout {

    private final Context context;
    /**
     * Raw list of PresentReceiver objects. The adapter keeps this same reference, so the list is
     * cleared and refilled in place; reassigning the field would leave the adapter showing the old
     * list.
     */
    public ArrayList receivers = new ArrayList();
    private OrderBean order;
    private TextView descView;
    private TextView shareView;
    private RecyclerView recyclerView;
    private PresentReceiverAdapter adapter;

    public PresentView(Context context) {
        this(context, null);
    }

    public PresentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the parent attaches the layout's content to it, so the
        // findViewById calls below search that content.
        LayoutInflater.from(context).inflate(R.layout.include_present_list, this);
        descView = findViewById(R.id.tvDesc);
        shareView = findViewById(R.id.tvShare);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built on the still-empty list; rows appear only after setOrder fills it.
        adapter = new PresentReceiverAdapter(context, receivers);

        recyclerView.setAdapter(adapter);

        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // order is set by setOrder; before that the click does nothing.
                if (order != null)
                    H5toFriendActivity.start(context, order.getOrder_code());
            }
        });
    }

    /**
     * Shows a gifted order's shares and receivers, as PresentViewFragment does: hidden for an order
     * that is not a gift or whose status is 0, 2, 3, 4 or 5; the share button hidden for handsel
     * status 2.
     */
    public void setOrder(OrderBean order) {
        this.order = order;
        // order must be non-null, and a shown order must return a list from getPresentReceivers,
        // because both are dereferenced without checks.
        int status = order.getStatus();
        if (order.isHandsel() == 0 || status == 0 || status == 5 || status == 2 || status == 3 || status == 4) {
            setVisibility(View.GONE);
            // Returning here leaves the previous description and receivers in place, only hidden.
            return;
        }
        setVisibility(View.VISIBLE);
        shareView.setVisibility(order.getHandselStatus() == 2 ? View.GONE : View.VISIBLE);
        // take is the number of shares on offer and got is the number of receivers. For example,
        // take 3 with got 3 appends the str_got_all text, while take 3 with got 1 appends str_got,
        // then 1, then str_fen.
        int take = order.getHandselNum();
        int got = order.getPresentReceivers().size();
        String desc = context.getString(R.string.vote_tickets1) + take + context.getString(R.string.str_fen) + "，";
        if (got == take) {
            desc += context.getString(R.string.str_got_all);
        } else {
            desc += context.getString(R.string.str_got) + got + context.getString(R.string.str_fen);
        }
        descView.setText(desc);
        // Clearing before addAll replaces the rows instead of appending them, so a second setOrder
        // does not duplicate rows. notifyDataSetChanged then rebinds every row, which also moves
        // the bottom background to the new last row.
        receivers.clear();
        receivers.addAll(order.getPresentReceivers());
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows each receiver as an item_user row with avatar, nickname and formatted receive time. It
     * reads the list it was given, so changes to that list appear after a notify call.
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
            // The raw list is cast row by row, so it must hold only PresentReceiver objects.
            final PresentReceiver receiver = (PresentReceiver) receivers.get(position);
            final String icon = receiver.icon;
            final String nick = receiver.nick;
            final long receiveTime = receiver.receiveTime;

            holder.iconView.setPicture(icon);
            holder.nameView.setText(nick);
            holder.timeView.setText(TimeUtil.formatTime(receiveTime));

            // nick and the receiver are captured per bind, so a recycled row opens the user it was
            // last bound to.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailActivity.startWithStringUid(context, nick, String.valueOf(receiver.id));
                }
            });


            // The choice depends on the current list size, so after rows are added the old last
            // row needs a rebind to switch to the middle selector.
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
         * Looks up the three child views once per inflated row, so binding does not search for
         * them again.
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
