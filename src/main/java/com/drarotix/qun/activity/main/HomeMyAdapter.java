/*
 * Shows the "my" section of the home page as a list of rows, each pairing a label from the home_my
 * string array with a count from the supplied list and, for three labels, an unread badge.
 * onCreateViewHolder inflates a row and HomeMyHolder keeps its three text views. onBindViewHolder
 * fills them and stores the row index as the view's tag, and onClick reads that tag back to pick
 * the screen to open. The order of labels in the array must therefore match the position constants
 * used in onClick.
 */
package com.drarotix.qun.activity.main;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.ad.AdUtils;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.friends.HomeContactsActivity;
import com.drarotix.qun.activity.friends.MeFavActivity;
import com.drarotix.qun.activity.live.test.question.result.freetest.MyTestListActivity;
import com.drarotix.qun.activity.live.test.wrong.CourseWrongListActivity;
import com.drarotix.qun.activity.qun.join.MyClassesActivity;
import com.drarotix.qun.activity.qun.join.MyCourseH5Activity;
import com.drarotix.qun.activity.score.ScoreWeiboListActivity;
import com.drarotix.qun.activity.weibo.MyHomePageActivity;
import com.drarotix.qun.activity.weibolist.MePublishActivity;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;

import java.util.List;

public final class HomeMyAdapter extends XnwRecyclerAdapter implements View.OnClickListener {

    /**
     * Used to inflate rows, read string resources, look up unread counts and start every
     * destination screen.
     */
    private final Context context;

    /**
     * Counts shown in each row, indexed by position; it may be shorter than names, in which case
     * getNumber shows "0".
     */
    private final List<String> mList;

    /**
     * Row indexes that onClick maps to destinations; rows are matched by index and not by label,
     * so reordering the home_my array changes which screen each row opens.
     */
    static final int POSITION_ZERO = 0;
    static final int POSITION_ONE = 1;
    static final int POSITION_TWO = 2;
    static final int POSITION_THREE = 3;
    static final int POSITION_FOUR = 4;
    static final int POSITION_FIVE = 5;
    static final int POSITION_SIX = 6;
    static final int POSITION_SEVEN = 7;
    static final int POSITION_EIGHT = 8;
    static final int POSITION_NINE = 9;
    static final int POSITION_TEN = 10;
    private static final int POSITION_ELEVEN = 11;
    /**
     * Labels read once in the constructor; their count, not mList's size, decides how many rows
     * exist.
     */
    private final String[] names;

    public HomeMyAdapter(Context context, List<String> list) {
        this.context = context;
        this.mList = list;
        names = context.getResources().getStringArray(R.array.home_my);
    }


    /**
     * With twelve labels and hiding on, only positions 0 to 10 are shown, so the POSITION_ELEVEN
     * case in onClick is never reached.
     */
    @Override
    public int getItemCount() {
        // the last entry is left out when AdUtils asks for it
        return names.length > 0 ? (AdUtils.shouldHideLastItem() ? names.length - 1 : names.length) : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeMyHolder mHolder = (HomeMyHolder) holder;
        mHolder.numberView.setText(getNumber(position));
        mHolder.nameView.setText(names[position]);
        // Badges are chosen by comparing the label text with these string resources, so an array
        // entry must match the resource text exactly to get a badge. Rows matching none of the
        // three have their badge hidden.
        if (names[position].equals(context.getString(R.string.zuoye_tip))) {
            TextUtil.setUnreadBadge(mHolder.badgeView, UnreadMgr.getHomeworkUnreadCount(context));
        } else if (names[position].equals(context.getString(R.string.exam_score))) {
            TextUtil.setUnreadBadge(mHolder.badgeView, UnreadMgr.getScoreUnreadCount(context));
        } else if (names[position].equals(context.getString(R.string.address))) {
            TextUtil.setUnreadBadge(mHolder.badgeView, UnreadMgr.getContactsUnreadCount(context));
        } else {
            TextUtil.updateUnreadView(mHolder.badgeView, 0);
        }
        // The tag is the index at bind time, and it is refreshed on every bind so a recycled row
        // opens the screen of its current position.
        mHolder.itemView.setTag(position);
        // One listener, the adapter itself, serves every row, telling rows apart only by their
        // tag.
        mHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer set in onBindViewHolder; only views bound there get this listener.
        int position = (int) v.getTag();
        // Any index without a case is ignored.
        switch (position) {
            case POSITION_ZERO:
                StartActivityUtils.openMyAllWeibo(context);
                break;
            case POSITION_ONE:
                context.startActivity(new Intent(context, MePublishActivity.class));
                break;
            case POSITION_TWO:
                context.startActivity(new Intent(context, MyClassesActivity.class));
                break;
            case POSITION_THREE:
                context.startActivity(new Intent(context, MyCourseH5Activity.class));
                break;
            case POSITION_FOUR:
                StartActivityUtils.openHomeWorkList(context);
                break;
            case POSITION_FIVE:
                context.startActivity(new Intent(context, ScoreWeiboListActivity.class));
                break;
            case POSITION_SIX:
                context.startActivity(new Intent(context, MyTestListActivity.class));
                break;
            case POSITION_SEVEN:
                context.startActivity(new Intent(context, CourseWrongListActivity.class));
                break;
            case POSITION_EIGHT:
                context.startActivity(new Intent(context, HomeContactsActivity.class));
                break;
            case POSITION_NINE:
                context.startActivity(new Intent(context, MeFavActivity.class));
                break;
            case POSITION_TEN:
                // Opens the current user's own home page, passing numeric id and user number as
                // strings.
                MyHomePageActivity.start(context,
                        String.valueOf(Xnw.getInstance().getUid()),
                        Xnw.getInstance().getNickname(),
                        Xnw.getInstance().getIconUrl(),
                        String.valueOf(Xnw.getInstance().getUserNumber()));
                break;
            case POSITION_ELEVEN:
                ClassCenterUtils.startMyOrder(context);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters, but attachToRoot is false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_my_item, parent, false);
        return new HomeMyHolder(view);
    }

    @NonNull
    private String getNumber(int position) {
        // Falls back to "0" for an index outside mList; for example, with three counts, position 5
        // shows "0".
        return position >= 0 && position < mList.size() ? mList.get(position) : "0";
    }

    class HomeMyHolder extends RecyclerView.ViewHolder {

        private final TextView numberView;
        private final TextView nameView;
        private final TextView badgeView;

        /**
         * Views are found once per holder, so binding a recycled row does no further lookups.
         */
        HomeMyHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_num);
            nameView = itemView.findViewById(R.id.tv_name);
            badgeView = itemView.findViewById(R.id.my_badge_tip);
        }
    }
}
