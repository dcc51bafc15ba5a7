/*
 * Feeds a RecyclerView that mixes header rows with discussion-group rows, and lets the user mark
 * groups as fixed or unfixed and dismiss others. getItemViewType picks an ITEM_TYPE constant from
 * three things: the entry's class, the group's type (0, 1 or 2) and its member count.
 * onCreateViewHolder turns that constant back into a holder whose icon is set up for a set number
 * of faces, and onBindViewHolder fills it and wires its controls. Toggling a fixed row's checkbox
 * starts an open or close task and, if the task fails, puts the box back through resetCheckBox.
 * Pressing dismiss stores the row index in selectedPosition and starts DismissDiscussionTask; on
 * success, removeItem drops the row and, once a header's count reaches zero, the header too.
 */
package com.drarotix.qun.activity.qun.discussion;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.discussion.model.DiscussionGroup;
import com.drarotix.qun.activity.qun.discussion.model.DiscussionSection;
import com.drarotix.qun.activity.qun.discussion.task.DismissDiscussionTask;
import com.drarotix.qun.activity.qun.discussion.task.FixedDiscussionCloseTask;
import com.drarotix.qun.activity.qun.discussion.task.FixedDiscussionOpenTask;
import com.drarotix.qun.activity.qun.discussion.view.MultiIconView;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Every method reads items by the position RecyclerView passes in, so items may hold only
 * DiscussionSection and DiscussionGroup objects. Any other class fails the cast in getGroupType or
 * in the binding branches, because every entry that isn't a section is cast to DiscussionGroup.
 */
public class DiscussionMgrAdapter extends XnwRecyclerAdapter {
    /**
     * Used to inflate every row, to read the str_create_from string, and cast to Activity for each
     * network task. For that reason it must be an Activity and not just any Context.
     */
    private Context context;
    /**
     * Held by reference, so the removals in removeItem change the caller's list as well. Changes
     * the caller makes to this list reach the screen only after a notify call on this adapter.
     */
    private ArrayList<Object> items;
    /**
     * Passed unchanged to every FixedDiscussionOpenTask and FixedDiscussionCloseTask.
     * DismissDiscussionTask is built without it and gets only the discussion id.
     */
    private String qunId;
    /**
     * Index of the row being dismissed, shared by all rows. A dismiss click writes it, and
     * dismissDiscussion reads it at once to capture the group. The success callback then
     * overwrites it with that group's current index, and removeItem works from that value. A later
     * click replaces the value, so only the last one set is used.
     */
    private int selectedPosition;
    /**
     * True only while resetCheckBox is changing a box. Every checkbox listener returns at once
     * while it is set, so reverting a box after a failed request does not start the opposite
     * request.
     */
    private boolean resettingCheckBox;

    /**
     * items is the screen's own list (headers and groups), shown as it is; qunId is the group the
     * sub-discussions belong to.
     */
    public DiscussionMgrAdapter(Context context, ArrayList<Object> items, String qunId) {
        this.context = context;
        this.items = items;
        this.qunId = qunId;
    }

    /**
     * Each constant's ordinal is the int view type handed to RecyclerView. FIXED constants are for
     * group type 0 and use the checkbox layout; INNER (type 1) and OUTER (type 2) use the dismiss
     * layout. The digit is the number of faces the icon is set up with. There is no 2, because
     * member counts 0, 1 and 2 all map to the _1 constants. Both getItemViewType and
     * onCreateViewHolder go through ordinal(), so reordering the constants changes the numbers but
     * keeps the two sides matched.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_SECTION,      // 部门,年份,...大类
        ITEM_TYPE_FIXED_1,
        ITEM_TYPE_FIXED_3,
        ITEM_TYPE_FIXED_4,
        ITEM_TYPE_FIXED_5,
        ITEM_TYPE_FIXED_6,
        ITEM_TYPE_FIXED_7,
        ITEM_TYPE_FIXED_8,
        ITEM_TYPE_FIXED_9,
        ITEM_TYPE_INNER_1,
        ITEM_TYPE_INNER_3,
        ITEM_TYPE_INNER_4,
        ITEM_TYPE_INNER_5,
        ITEM_TYPE_INNER_6,
        ITEM_TYPE_INNER_7,
        ITEM_TYPE_INNER_8,
        ITEM_TYPE_INNER_9,
        ITEM_TYPE_OUTER_1,
        ITEM_TYPE_OUTER_3,
        ITEM_TYPE_OUTER_4,
        ITEM_TYPE_OUTER_5,
        ITEM_TYPE_OUTER_6,
        ITEM_TYPE_OUTER_7,
        ITEM_TYPE_OUTER_8,
        ITEM_TYPE_OUTER_9
    }

    /**
     * Headers share one type. A group's type combines its group type with its member count, so
     * RecyclerView only reuses a holder for a row needing the same face count. This matters
     * because each holder sets its icon's face count once, in its constructor, and binding never
     * changes it.
     */
    @Override
    public int getItemViewType(int position) {
        // The header check must come first, because getGroupType and resolveItemType cast the
        // entry to DiscussionGroup and would fail on a section.
        if (isSectionPosition(position)) {
            return ITEM_TYPE.ITEM_TYPE_SECTION.ordinal();
        } else {
            // Reads the same list entry that resolveItemType reads again. Both casts hold here
            // because the section check above has already failed for this position.
            int groupType = getGroupType(position);
            // For example, a group of type 1 with 5 members gives ITEM_TYPE_INNER_5. A group of
            // type 2 with 12 members gives null, and the next line turns that into
            // ITEM_TYPE_OUTER_1.
            ITEM_TYPE itemType = resolveItemType(groupType, position);
            // Unmapped groups use the same type that onCreateViewHolder falls back to.
            return itemType != null ? itemType.ordinal() : ITEM_TYPE.ITEM_TYPE_OUTER_1.ordinal();
        }
    }

    /**
     * An entry counts as a header if its class is DiscussionSection or a subclass of it. Every
     * other entry is treated as a group.
     */
    private boolean isSectionPosition(int position) {
        return items.get(position) instanceof DiscussionSection;
    }

    /**
     * Maps the member count to the face digit and the group type to the FIXED, INNER or OUTER
     * family. Counts 0, 1 and 2 share the _1 constants, and 3 to 9 each get their own digit. Any
     * other count, including negatives and anything above 9, returns null. A group type other than
     * 0, 1 or 2 breaks out of the switch and also returns null, so the caller has to handle null.
     */
    private ITEM_TYPE resolveItemType(int groupType, int position) {
        DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
        // Counts 1, 2 and 0 fall through to one shared body, so a group with no members and a
        // group with two both get a one-face icon.
        switch (discussionGroup.getMemberCount()) {
            case 1:
            case 2:
            case 0:
                // Group type 0 selects the FIXED family, 1 selects INNER and 2 selects OUTER. The
                // same three tests repeat in each case below with that case's digit.
                if (groupType == 0) {
                    return ITEM_TYPE.ITEM_TYPE_FIXED_1;
                } else if (groupType == 1) {
                    return ITEM_TYPE.ITEM_TYPE_INNER_1;
                } else if (groupType == 2) {
                    return ITEM_TYPE.ITEM_TYPE_OUTER_1;
                }
                // Reached only when groupType is none of 0, 1 or 2. It ends at the null return
                // after the switch.
                break;

            // Example: type 0 with exactly 3 members returns ITEM_TYPE_FIXED_3, and type 2 with 3
            // members returns ITEM_TYPE_OUTER_3.
            case 3:
                if (groupType == 0) {
                    return ITEM_TYPE.ITEM_TYPE_FIXED_3;
                } else if (groupType == 1) {
                    return ITEM_TYPE.ITEM_TYPE_INNER_3;
                } else if (groupType == 2) {
                    return ITEM_TYPE.ITEM_TYPE_OUTER_3;
                }
                break;

            case 4:
                if (groupType == 0) {
                    return ITEM_TYPE.ITEM_TYPE_FIXED_4;
                } else if (groupType == 1) {
                    return ITEM_TYPE.ITEM_TYPE_INNER_4;
                } else if (groupType == 2) {
                    return ITEM_TYPE.ITEM_TYPE_OUTER_4;
                }
                break;


            case 5:
                if (groupType == 0) {
                    return ITEM_TYPE.ITEM_TYPE_FIXED_5;
                } else if (groupType == 1) {
                    return ITEM_TYPE.ITEM_TYPE_INNER_5;
                } else if (groupType == 2) {
                    return ITEM_TYPE.ITEM_TYPE_OUTER_5;
                }
                break;

            case 6:
                if (groupType == 0) {
                    return ITEM_TYPE.ITEM_TYPE_FIXED_6;
                } else if (groupType == 1) {
                    return ITEM_TYPE.ITEM_TYPE_INNER_6;
                } else if (groupType == 2) {
                    return ITEM_TYPE.ITEM_TYPE_OUTER_6;
                }
                break;

            case 7:
                if (groupType == 0) {
                    return ITEM_TYPE.ITEM_TYPE_FIXED_7;
                } else if (groupType == 1) {
                    return ITEM_TYPE.ITEM_TYPE_INNER_7;
                } else if (groupType == 2) {
                    return ITEM_TYPE.ITEM_TYPE_OUTER_7;
                }
                break;

            case 8:
                if (groupType == 0) {
                    return ITEM_TYPE.ITEM_TYPE_FIXED_8;
                } else if (groupType == 1) {
                    return ITEM_TYPE.ITEM_TYPE_INNER_8;
                } else if (groupType == 2) {
                    return ITEM_TYPE.ITEM_TYPE_OUTER_8;
                }
                break;

            case 9:
                if (groupType == 0) {
                    return ITEM_TYPE.ITEM_TYPE_FIXED_9;
                } else if (groupType == 1) {
                    return ITEM_TYPE.ITEM_TYPE_INNER_9;
                } else if (groupType == 2) {
                    return ITEM_TYPE.ITEM_TYPE_OUTER_9;
                }
                break;

            // Member counts outside 0 to 9 have no constant of their own. Returning null sends the
            // row to the OUTER_1 fall-back in getItemViewType, whatever its group type.
            default:
                return null;
        }
        // Result for any member count from 0 to 9 whose group type matched none of the three
        // branches.
        return null;
    }

    /**
     * Returns the group's own type value. The size check gives 0 only for an empty list, where
     * RecyclerView asks for no positions. Otherwise position must be in range and point at a
     * DiscussionGroup.
     */
    private int getGroupType(int position) {
        if (items.size() <= 0) {
            return 0;
        } else {
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            return discussionGroup.getType();
        }
    }

    /**
     * Turns a view type back into a holder by comparing it with each constant's ordinal in turn.
     * The icon's face count matches the digit in the constant's name: FIXED holders fix it in
     * their own constructor, and list holders take it as the second argument. Any number that
     * matches no constant gets an OUTER_1 holder, the same default getItemViewType uses, so the
     * two fall-backs agree.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_SECTION.ordinal()) {
            // Header rows use their own layout, which is only looked up for the tv_section title.
            View view = BaseActivity.inflate(context, R.layout.layout_section_discussion, null);
            return new SectionViewHolder(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FIXED_1.ordinal()) {
            // All eight FIXED types share this layout. Only the holder class differs, and with it
            // the face count given to the icon.
            View view = BaseActivity.inflate(context, R.layout.item_discussion_fixed_group, null);
            return new FixedGroupViewHolder1(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FIXED_3.ordinal()) {
            // Three-face fixed holder, for groups of type 0 with exactly 3 members.
            View view = BaseActivity.inflate(context, R.layout.item_discussion_fixed_group, null);
            return new FixedGroupViewHolder3(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FIXED_4.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_fixed_group, null);
            return new FixedGroupViewHolder4(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FIXED_5.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_fixed_group, null);
            return new FixedGroupViewHolder5(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FIXED_6.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_fixed_group, null);
            return new FixedGroupViewHolder6(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FIXED_7.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_fixed_group, null);
            return new FixedGroupViewHolder7(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FIXED_8.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_fixed_group, null);
            return new FixedGroupViewHolder8(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FIXED_9.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_fixed_group, null);
            return new FixedGroupViewHolder9(view);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INNER_1.ordinal()) {
            // INNER and OUTER rows share the dismiss layout. The second argument is the face count
            // the holder passes to the icon's setup.
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderInner1(view, 1);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INNER_3.ordinal()) {
            // For type 1 groups with 3 members. The number passed has to match the digit in the
            // type name so the icon shows that many faces.
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderInner3(view, 3);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INNER_4.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderInner4(view, 4);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INNER_5.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderInner5(view, 5);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INNER_6.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderInner6(view, 6);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INNER_7.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderInner7(view, 7);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INNER_8.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderInner8(view, 8);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INNER_9.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderInner9(view, 9);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OUTER_1.ordinal()) {
            // OUTER_1 also serves every group whose type or member count had no mapping, so this
            // holder can show groups with 0 to 2 members or with more than 9.
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter1(view, 1);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OUTER_3.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter3(view, 3);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OUTER_4.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter4(view, 4);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OUTER_5.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter5(view, 5);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OUTER_6.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter6(view, 6);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OUTER_7.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter7(view, 7);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OUTER_8.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter8(view, 8);

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_OUTER_9.ordinal()) {
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter9(view, 9);

        } else {
            // Handles any view type number that matches no constant. It builds the same holder as
            // OUTER_1.
            View view = BaseActivity.inflate(context, R.layout.item_discussion_group, null);
            return new ListViewHolderOuter1(view, 1);
        }
    }

    /**
     * Chooses the branch by the holder's class, which follows from the view type. The entry at
     * position is therefore a DiscussionSection for SectionViewHolder and a DiscussionGroup for
     * every other holder. Fixed holders get a checkbox wired to the open and close tasks, and
     * INNER and OUTER holders get a dismiss button. Listeners are replaced on each bind, so a
     * reused holder acts on the group it now shows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Section rows show only their title. The count held in the section is read and changed by
        // removeItem, not shown by this branch.
        if (holder instanceof SectionViewHolder) {
            DiscussionSection discussionSection = (DiscussionSection) items.get(position);
            ((SectionViewHolder) holder).title.setText(discussionSection.getTitle());

        } else if (holder instanceof FixedGroupViewHolder1) {
            // The anonymous listeners below capture this group and this holder. Each request
            // therefore uses the description of the group bound here, not whatever the holder
            // shows later.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);

            // With no members the icon gets only default images. Otherwise it gets the member ids,
            // passed along with the discussion default drawable.
            if (discussionGroup.getMemberCount() > 0) {
                ((FixedGroupViewHolder1) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.img_discussion_default);
            } else {
                ((FixedGroupViewHolder1) holder).icon.setDefaultIconViews(R.drawable.img_discussion_default);
            }

            ((FixedGroupViewHolder1) holder).name.setText(discussionGroup.getName());

            ((FixedGroupViewHolder1) holder).checkBox.setOnCheckedChangeListener(null);
            // The old listener was detached just above, so the setChecked call below does not fire
            // it while a reused holder is being bound. Only clickable groups are enabled and have
            // their box set from isFixed. A group that isn't clickable gets a disabled box, and
            // this branch does not set its checked state.
            if (!discussionGroup.isClickable()) {
                ((FixedGroupViewHolder1) holder).checkBox.setEnabled(false);
            } else {
                ((FixedGroupViewHolder1) holder).checkBox.setEnabled(true);
                ((FixedGroupViewHolder1) holder).checkBox.setChecked(discussionGroup.isFixed());
            }

            ((FixedGroupViewHolder1) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Runs on every change of the box while this listener is attached, whether the
                // change comes from the user or from code such as resetCheckBox.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is set only inside resetCheckBox. Returning here keeps a revert
                    // from sending a request.
                    if (resettingCheckBox) {
                        return;
                    }
                    // Checking starts FixedDiscussionOpenTask and clearing starts
                    // FixedDiscussionCloseTask. Both send qunId and the group's description, not
                    // its id.
                    if (isChecked) {
                        new FixedDiscussionOpenTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {
                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        // Puts the box back to unchecked, the state before the
                                        // failed open request. Example: the user ticks the box and
                                        // the open task fails. setChecked(false) then fires this
                                        // same listener with isChecked false, it sees
                                        // resettingCheckBox and returns, and no close task is
                                        // sent.
                                        resetCheckBox(((FixedGroupViewHolder1) holder).checkBox, false);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    } else {
                        // Clearing the box sends the close request with the same qunId and
                        // description the open request would use.
                        new FixedDiscussionCloseTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {
                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        // Restores the checked state after a failed close request.
                                        // The flag again keeps the listener from starting an open
                                        // task in reply.
                                        resetCheckBox(((FixedGroupViewHolder1) holder).checkBox, true);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    }
                }
            });

        } else if (holder instanceof FixedGroupViewHolder3) {
            // Binding for the three-face fixed holder, reached for type 0 groups with exactly 3
            // members. Icon, name, checkbox state and both requests work as in the
            // FixedGroupViewHolder1 branch.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);

            // A three-face holder normally sees 3 members here, so the member-id path is the one
            // taken. The zero check is kept so every fixed branch behaves alike.
            if (discussionGroup.getMemberCount() > 0) {
                ((FixedGroupViewHolder3) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.img_discussion_default);
            } else {
                ((FixedGroupViewHolder3) holder).icon.setDefaultIconViews(R.drawable.img_discussion_default);
            }

            ((FixedGroupViewHolder3) holder).name.setText(discussionGroup.getName());

            ((FixedGroupViewHolder3) holder).checkBox.setOnCheckedChangeListener(null);
            // Listener was detached above before this state change, as in every fixed branch. Only
            // clickable groups have their box set from isFixed.
            if (!discussionGroup.isClickable()) {
                ((FixedGroupViewHolder3) holder).checkBox.setEnabled(false);
            } else {
                ((FixedGroupViewHolder3) holder).checkBox.setEnabled(true);
                ((FixedGroupViewHolder3) holder).checkBox.setChecked(discussionGroup.isFixed());
            }
            ((FixedGroupViewHolder3) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reverts from resetCheckBox stop here, so they never reach the tasks below.
                    if (resettingCheckBox) {
                        return;
                    }
                    if (isChecked) {
                        new FixedDiscussionOpenTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        // A failed open sets the box back to false, the value it
                                        // had before the user ticked it.
                                        resetCheckBox(((FixedGroupViewHolder3) holder).checkBox, false);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    } else {
                        new FixedDiscussionCloseTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        // A failed close sets the box back to true.
                                        resetCheckBox(((FixedGroupViewHolder3) holder).checkBox, true);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    }
                }
            });

        } else if (holder instanceof FixedGroupViewHolder4) {
            // Four-face fixed holder, for type 0 groups with exactly 4 members. Its steps match
            // the other fixed branches.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);

            if (discussionGroup.getMemberCount() > 0) {
                ((FixedGroupViewHolder4) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.img_discussion_default);
            } else {
                ((FixedGroupViewHolder4) holder).icon.setDefaultIconViews(R.drawable.img_discussion_default);
            }

            ((FixedGroupViewHolder4) holder).name.setText(discussionGroup.getName());

            ((FixedGroupViewHolder4) holder).checkBox.setOnCheckedChangeListener(null);
            // A disabled box cannot be toggled by the user, so no request can start from this row.
            if (!discussionGroup.isClickable()) {
                ((FixedGroupViewHolder4) holder).checkBox.setEnabled(false);
            } else {
                ((FixedGroupViewHolder4) holder).checkBox.setEnabled(true);
                ((FixedGroupViewHolder4) holder).checkBox.setChecked(discussionGroup.isFixed());
            }
            ((FixedGroupViewHolder4) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (resettingCheckBox) {
                        return;
                    }
                    // True means the user just ticked the box, so the open task is sent. False
                    // means it was cleared, so the close task is sent.
                    if (isChecked) {
                        new FixedDiscussionOpenTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        // The holder captured at bind time supplies the box that
                                        // is reverted.
                                        resetCheckBox(((FixedGroupViewHolder4) holder).checkBox, false);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    } else {
                        new FixedDiscussionCloseTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder4) holder).checkBox, true);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    }
                }
            });

        } else if (holder instanceof FixedGroupViewHolder5) {
            // Five-face fixed holder, reached only for type 0 groups with 5 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);

            if (discussionGroup.getMemberCount() > 0) {
                ((FixedGroupViewHolder5) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.img_discussion_default);
            } else {
                ((FixedGroupViewHolder5) holder).icon.setDefaultIconViews(R.drawable.img_discussion_default);
            }

            ((FixedGroupViewHolder5) holder).name.setText(discussionGroup.getName());

            ((FixedGroupViewHolder5) holder).checkBox.setOnCheckedChangeListener(null);
            // The enabled state is set on every bind, so a reused holder does not keep the enabled
            // flag of the group it showed before.
            if (!discussionGroup.isClickable()) {
                ((FixedGroupViewHolder5) holder).checkBox.setEnabled(false);
            } else {
                ((FixedGroupViewHolder5) holder).checkBox.setEnabled(true);
                ((FixedGroupViewHolder5) holder).checkBox.setChecked(discussionGroup.isFixed());
            }

            ((FixedGroupViewHolder5) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (resettingCheckBox) {
                        return;
                    }
                    // Each change starts exactly one task. Nothing here blocks a second toggle
                    // while the first request is still running.
                    if (isChecked) {
                        new FixedDiscussionOpenTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder5) holder).checkBox, false);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    } else {
                        new FixedDiscussionCloseTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder5) holder).checkBox, true);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    }
                }
            });

        } else if (holder instanceof FixedGroupViewHolder6) {
            // Six-face fixed holder for type 0 groups with 6 members. Binding and request handling
            // match FixedGroupViewHolder1.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);

            if (discussionGroup.getMemberCount() > 0) {
                ((FixedGroupViewHolder6) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.img_discussion_default);
            } else {
                ((FixedGroupViewHolder6) holder).icon.setDefaultIconViews(R.drawable.img_discussion_default);
            }

            ((FixedGroupViewHolder6) holder).name.setText(discussionGroup.getName());

            ((FixedGroupViewHolder6) holder).checkBox.setOnCheckedChangeListener(null);
            // Same rule as the other fixed rows: only clickable groups get a live, prefilled
            // checkbox.
            if (!discussionGroup.isClickable()) {
                ((FixedGroupViewHolder6) holder).checkBox.setEnabled(false);
            } else {
                ((FixedGroupViewHolder6) holder).checkBox.setEnabled(true);
                ((FixedGroupViewHolder6) holder).checkBox.setChecked(discussionGroup.isFixed());
            }
            ((FixedGroupViewHolder6) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (resettingCheckBox) {
                        return;
                    }
                    if (isChecked) {
                        new FixedDiscussionOpenTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        // Reverting through resetCheckBox keeps the listener from
                                        // treating the change as a user action.
                                        resetCheckBox(((FixedGroupViewHolder6) holder).checkBox, false);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    } else {
                        new FixedDiscussionCloseTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder6) holder).checkBox, true);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    }
                }
            });

        } else if (holder instanceof FixedGroupViewHolder7) {
            // Seven-face fixed holder for type 0 groups with 7 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);

            if (discussionGroup.getMemberCount() > 0) {
                ((FixedGroupViewHolder7) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.img_discussion_default);
            } else {
                ((FixedGroupViewHolder7) holder).icon.setDefaultIconViews(R.drawable.img_discussion_default);
            }

            ((FixedGroupViewHolder7) holder).name.setText(discussionGroup.getName());

            ((FixedGroupViewHolder7) holder).checkBox.setOnCheckedChangeListener(null);
            // Clickable groups show isFixed; others are shown disabled.
            if (!discussionGroup.isClickable()) {
                ((FixedGroupViewHolder7) holder).checkBox.setEnabled(false);
            } else {
                ((FixedGroupViewHolder7) holder).checkBox.setEnabled(true);
                ((FixedGroupViewHolder7) holder).checkBox.setChecked(discussionGroup.isFixed());
            }
            ((FixedGroupViewHolder7) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (resettingCheckBox) {
                        return;
                    }
                    if (isChecked) {
                        new FixedDiscussionOpenTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder7) holder).checkBox, false);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    } else {
                        new FixedDiscussionCloseTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder7) holder).checkBox, true);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    }
                }
            });

        } else if (holder instanceof FixedGroupViewHolder8) {
            // Eight-face fixed holder for type 0 groups with 8 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);

            if (discussionGroup.getMemberCount() > 0) {
                ((FixedGroupViewHolder8) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.img_discussion_default);
            } else {
                ((FixedGroupViewHolder8) holder).icon.setDefaultIconViews(R.drawable.img_discussion_default);
            }

            ((FixedGroupViewHolder8) holder).name.setText(discussionGroup.getName());

            ((FixedGroupViewHolder8) holder).checkBox.setOnCheckedChangeListener(null);
            // The listener set after this block is the only one on the box, because the line above
            // cleared the previous one.
            if (!discussionGroup.isClickable()) {
                ((FixedGroupViewHolder8) holder).checkBox.setEnabled(false);
            } else {
                ((FixedGroupViewHolder8) holder).checkBox.setEnabled(true);
                ((FixedGroupViewHolder8) holder).checkBox.setChecked(discussionGroup.isFixed());
            }
            ((FixedGroupViewHolder8) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (resettingCheckBox) {
                        return;
                    }
                    if (isChecked) {
                        new FixedDiscussionOpenTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder8) holder).checkBox, false);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    } else {
                        new FixedDiscussionCloseTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder8) holder).checkBox, true);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    }
                }
            });

        } else if (holder instanceof FixedGroupViewHolder9) {
            // Nine-face fixed holder, the largest count with its own type. A type 0 group with 10
            // members goes instead to the OUTER_1 dismiss row.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);

            if (discussionGroup.getMemberCount() > 0) {
                ((FixedGroupViewHolder9) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.img_discussion_default);
            } else {
                ((FixedGroupViewHolder9) holder).icon.setDefaultIconViews(R.drawable.img_discussion_default);
            }

            ((FixedGroupViewHolder9) holder).name.setText(discussionGroup.getName());

            ((FixedGroupViewHolder9) holder).checkBox.setOnCheckedChangeListener(null);

            // A group that isn't clickable gets a disabled box, and this branch also prints the
            // flag to standard output.
            if (!discussionGroup.isClickable()) {
                ((FixedGroupViewHolder9) holder).checkBox.setEnabled(false);
                System.out.println("FixedGroupViewHolder9 discussionGroup.isClickable() = " + discussionGroup.isClickable());

            } else {
                ((FixedGroupViewHolder9) holder).checkBox.setEnabled(true);
                ((FixedGroupViewHolder9) holder).checkBox.setChecked(discussionGroup.isFixed());
            }

            ((FixedGroupViewHolder9) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (resettingCheckBox) {
                        return;
                    }
                    if (isChecked) {
                        // Open request for a group of 9 members. It is the same call as in the
                        // smaller fixed branches.
                        new FixedDiscussionOpenTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder9) holder).checkBox, false);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    } else {
                        new FixedDiscussionCloseTask(
                                "",
                                true,
                                (Activity) context,
                                new OnWorkflowListener() {
                                    @Override
                                    public void onSuccessInUiThread(@NonNull JSONObject response) {

                                    }

                                    @Override
                                    public void onFailedInUiThread(JSONObject response, int errCode, String err) {
                                        resetCheckBox(((FixedGroupViewHolder9) holder).checkBox, true);
                                    }
                                },
                                qunId,
                                discussionGroup.getDescription())
                                .execute();
                    }
                }
            });

        } else if (holder instanceof ListViewHolderInner1) {
            // List rows give the icon the member ids with the user default drawable. They show the
            // group name and fill the content line from the str_create_from format string, passing
            // the owner id and the avatar URL as its two arguments.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderInner1) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderInner1) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderInner1) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderInner1) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position when the button is pressed. This
                    // can differ from the position used for this bind if rows above were removed
                    // since.
                    selectedPosition = holder.getAdapterPosition();
                    // Dismissal is asynchronous. The row is only removed in the request's own
                    // listener onSuccess.
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderInner3) {
            // Three-face INNER row for type 1 groups with 3 members. Binding and dismiss flow
            // match ListViewHolderInner1.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderInner3) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderInner3) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderInner3) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderInner3) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    // dismissDiscussion reads items at selectedPosition straight away, so the line
                    // above must run first.
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderInner4) {
            // Four-face INNER row, type 1 with 4 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderInner4) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderInner4) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderInner4) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderInner4) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderInner5) {
            // Five-face INNER row, type 1 with 5 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderInner5) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderInner5) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderInner5) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderInner5) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    // The id sent is the group's id, unlike the fixed rows, which send the
                    // description.
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderInner6) {
            // Six-face INNER row, type 1 with 6 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderInner6) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderInner6) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderInner6) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderInner6) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderInner7) {
            // Seven-face INNER row, type 1 with 7 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderInner7) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderInner7) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderInner7) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderInner7) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderInner8) {
            // Eight-face INNER row, type 1 with 8 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderInner8) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderInner8) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderInner8) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderInner8) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderInner9) {
            // Nine-face INNER row, type 1 with 9 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderInner9) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderInner9) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderInner9) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderInner9) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderOuter1) {
            // Also bound for every group that fell back to OUTER_1. Examples are a type 2 group
            // with 15 members, a type 0 group with 10 members, or a group of type 5 with 4
            // members. All of them get a dismiss button rather than a checkbox.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderOuter1) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderOuter1) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderOuter1) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderOuter1) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    // Same dismiss flow as the INNER rows. selectedPosition is written first so
                    // dismissDiscussion can capture this group.
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderOuter3) {
            // Three-face OUTER row, type 2 with 3 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderOuter3) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderOuter3) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderOuter3) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderOuter3) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderOuter4) {
            // Four-face OUTER row, type 2 with 4 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderOuter4) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderOuter4) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderOuter4) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderOuter4) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderOuter5) {
            // Five-face OUTER row, type 2 with 5 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderOuter5) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderOuter5) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderOuter5) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderOuter5) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderOuter6) {
            // Six-face OUTER row, type 2 with 6 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderOuter6) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderOuter6) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderOuter6) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderOuter6) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderOuter7) {
            // Seven-face OUTER row, type 2 with 7 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderOuter7) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderOuter7) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderOuter7) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderOuter7) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderOuter8) {
            // Eight-face OUTER row, type 2 with 8 members.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderOuter8) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderOuter8) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderOuter8) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderOuter8) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });

        } else if (holder instanceof ListViewHolderOuter9) {
            // Nine-face OUTER row, type 2 with 9 members. It is the last branch; a holder of any
            // other class would be left unbound.
            DiscussionGroup discussionGroup = (DiscussionGroup) items.get(position);
            ((ListViewHolderOuter9) holder).icon.setIconUrls(discussionGroup.getMemberIds(), R.drawable.user_default);
            ((ListViewHolderOuter9) holder).name.setText(discussionGroup.getName());
            ((ListViewHolderOuter9) holder).content.setText(String.format(context.getString(R.string.str_create_from), discussionGroup.getOwnerId(), discussionGroup.getAvatarUrl()));
            ((ListViewHolderOuter9) holder).dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    dismissDiscussion(discussionGroup.getId());
                }
            });
        }
    }

    /**
     * Removes the entry at selectedPosition, then walks back to the nearest header above it. It
     * lowers that header's count by one and removes the header once the count reaches zero.
     * Example: items are [S(2), G1, G2, S2(1), G3] and selectedPosition is 4. G3 is removed and
     * the walk starts at 3, where it finds S2. S2's count drops to 0, so S2 is removed, leaving
     * [S(2), G1, G2]. Dismissing G1 at 1 instead would leave S with count 1 and keep it.
     */
    final void removeItem() {
        // selectedPosition must still point at the dismissed group. The dismiss listener sets it
        // just before this call.
        items.remove(selectedPosition);
        // The removal notice comes right after the list change, so RecyclerView's view of the rows
        // matches items before anything else is told.
        notifyItemRemoved(selectedPosition);
        // Rows from selectedPosition to the end are marked changed so they rebind at their new
        // positions. With 5 entries and selectedPosition 1, 4 remain and the range is (1, 3).
        notifyItemRangeChanged(selectedPosition, items.size() - selectedPosition);

        // find title
        int n = selectedPosition - 1;
        // Stops at the first header found. If no header lies above the removed row, the loop ends
        // with no change.
        while (n >= 0) {
            if (items.get(n) instanceof DiscussionSection) {
                // adjust title
                DiscussionSection discussionSection = (DiscussionSection) items.get(n);
                // The count is kept by the section itself and is only lowered here, by one per
                // removed group.
                discussionSection.setCount(discussionSection.getCount() - 1);
                // A header whose count is zero or below is removed. The rows after it are
                // refreshed the same way as for the group row.
                if (discussionSection.getCount() <= 0) {
                    items.remove(n);
                    notifyItemRemoved(n);
                    // When the header was the last entry, items.size() equals n and the range
                    // passed is empty.
                    notifyItemRangeChanged(n, items.size() - n);
                }
                // Only the nearest header is changed; headers further up keep their counts.
                break;
            }
            n--;
        }
    }

    /**
     * Each request has its own listener, which finds the dismissed group's current position
     * before running removeItem. The context must be an Activity for the cast to work.
     */
    /** Sets the box back after a failed request without sending the request again. */
    private void resetCheckBox(CheckBox checkBox, boolean checked) {
        // The flag is raised before setChecked and lowered after it. setChecked runs the attached
        // listener before it returns, so the listener sees the flag and returns without sending a
        // request.
        resettingCheckBox = true;
        checkBox.setChecked(checked);
        resettingCheckBox = false;
    }

    /**
     * Captures the group object at selectedPosition before the request starts, so the success
     * callback can find it again even if the list changed meanwhile.
     */
    private void dismissDiscussion(String discussionId) {
        // Read now, while selectedPosition still holds the clicked row. By the time the response
        // arrives, another click may have overwritten it.
        final Object group = items.get(selectedPosition);
        // This listener overrides only the success callback, so on failure nothing here changes
        // and the row stays in the list.
        new DismissDiscussionTask("",
                false,
                (Activity) context,
                new OnWorkflowListener() {
                    @Override
                    public void onSuccessInUiThread(@NonNull JSONObject response) {
                        // indexOf compares with equals, so the group's current index is found even
                        // if rows above it were removed while the request ran. A result of -1
                        // means the group is no longer in items, and nothing is removed.
                        selectedPosition = items.indexOf(group);
                        if (selectedPosition >= 0) {
                            removeItem();
                            // removeItem has already sent per-row notices. This call then asks
                            // RecyclerView to rebind every row as well.
                            notifyDataSetChanged();
                        }
                    }
                },
                discussionId).execute();

    }

    /**
     * Headers and groups are both rows, so the count is simply the list size.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the header title view, looked up once per inflated view.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SectionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_section);
        }
    }

    /**
     * Checkbox row for fixed groups with up to two members. Its icon is set up for one face when
     * the holder is made, and getItemViewType keeps it for rows that need that count.
     */
    class FixedGroupViewHolder1 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        CheckBox checkBox;

        public FixedGroupViewHolder1(View view) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            // setup runs once per holder, so the face count cannot change when the holder is
            // rebound. That is why each count has its own holder class and view type.
            icon.setup(context, 1);
            name = view.findViewById(R.id.qun_name);
            checkBox = view.findViewById(R.id.cb);
        }
    }

    /**
     * Checkbox row whose icon is set up for three faces.
     */
    class FixedGroupViewHolder3 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        CheckBox checkBox;

        public FixedGroupViewHolder3(View view) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, 3);
            name = view.findViewById(R.id.qun_name);
            checkBox = view.findViewById(R.id.cb);
        }
    }

    /**
     * Checkbox row whose icon is set up for four faces.
     */
    class FixedGroupViewHolder4 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        CheckBox checkBox;

        public FixedGroupViewHolder4(View view) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, 4);
            name = view.findViewById(R.id.qun_name);
            checkBox = view.findViewById(R.id.cb);
        }
    }

    /**
     * Checkbox row whose icon is set up for five faces.
     */
    class FixedGroupViewHolder5 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        CheckBox checkBox;

        public FixedGroupViewHolder5(View view) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, 5);
            name = view.findViewById(R.id.qun_name);
            checkBox = view.findViewById(R.id.cb);
        }
    }

    /**
     * Checkbox row whose icon is set up for six faces.
     */
    class FixedGroupViewHolder6 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        CheckBox checkBox;

        public FixedGroupViewHolder6(View view) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, 6);
            name = view.findViewById(R.id.qun_name);
            checkBox = view.findViewById(R.id.cb);
        }
    }

    /**
     * Checkbox row whose icon is set up for seven faces.
     */
    class FixedGroupViewHolder7 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        CheckBox checkBox;

        public FixedGroupViewHolder7(View view) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, 7);
            name = view.findViewById(R.id.qun_name);
            checkBox = view.findViewById(R.id.cb);
        }
    }

    /**
     * Checkbox row whose icon is set up for eight faces.
     */
    class FixedGroupViewHolder8 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        CheckBox checkBox;

        public FixedGroupViewHolder8(View view) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, 8);
            name = view.findViewById(R.id.qun_name);
            checkBox = view.findViewById(R.id.cb);
        }
    }

    /**
     * Checkbox row whose icon is set up for nine faces, the largest count with its own holder.
     */
    class FixedGroupViewHolder9 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        CheckBox checkBox;

        public FixedGroupViewHolder9(View view) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, 9);
            name = view.findViewById(R.id.qun_name);
            checkBox = view.findViewById(R.id.cb);
        }
    }


    /**
     * Dismiss row for type 1 groups with up to two members. onCreateViewHolder passes 1 as
     * facesNo.
     */
    class ListViewHolderInner1 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderInner1(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            // As with the fixed holders, the face count is set once here and kept for the holder's
            // life.
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 1 groups; onCreateViewHolder passes 3 as facesNo.
     */
    class ListViewHolderInner3 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderInner3(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 1 groups; onCreateViewHolder passes 4.
     */
    class ListViewHolderInner4 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderInner4(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 1 groups; onCreateViewHolder passes 5.
     */
    class ListViewHolderInner5 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderInner5(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 1 groups; onCreateViewHolder passes 6.
     */
    class ListViewHolderInner6 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderInner6(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 1 groups; onCreateViewHolder passes 7.
     */
    class ListViewHolderInner7 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderInner7(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 1 groups; onCreateViewHolder passes 8.
     */
    class ListViewHolderInner8 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderInner8(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 1 groups; onCreateViewHolder passes 9.
     */
    class ListViewHolderInner9 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderInner9(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 2 groups with up to two members. It is also the holder for every group
     * resolveItemType could not map, each built with facesNo 1.
     */
    class ListViewHolderOuter1 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderOuter1(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            // A fall-back row for a group of, say, 15 members still gets a one-face icon, because
            // facesNo is 1 for this type.
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 2 groups; onCreateViewHolder passes 3.
     */
    class ListViewHolderOuter3 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderOuter3(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 2 groups; onCreateViewHolder passes 4.
     */
    class ListViewHolderOuter4 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderOuter4(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 2 groups; onCreateViewHolder passes 5.
     */
    class ListViewHolderOuter5 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderOuter5(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 2 groups; onCreateViewHolder passes 6.
     */
    class ListViewHolderOuter6 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderOuter6(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 2 groups; onCreateViewHolder passes 7.
     */
    class ListViewHolderOuter7 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderOuter7(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 2 groups; onCreateViewHolder passes 8.
     */
    class ListViewHolderOuter8 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderOuter8(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }

    /**
     * Dismiss row for type 2 groups; onCreateViewHolder passes 9.
     */
    class ListViewHolderOuter9 extends RecyclerView.ViewHolder {
        MultiIconView icon;
        TextView name;
        TextView content;
        Button dismissButton;

        public ListViewHolderOuter9(View view, int facesNo) {
            super(view);
            icon = view.findViewById(R.id.qun_icon);
            icon.setup(context, facesNo);
            name = view.findViewById(R.id.qun_name);
            content = view.findViewById(R.id.tv_content);
            dismissButton = view.findViewById(R.id.btn_dismiss);
        }
    }
}
