/*
 * Adapts a mixed list of role titles and members to a RecyclerView by asking two delegates which
 * one handles each position, role delegate first. View type lookup, holder creation and binding
 * all go to the delegate whose view type matches.
 */
package com.drarotix.qun.activity.qun;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.List;

@Deprecated
class MemberAdapter extends XnwRecyclerAdapter {
    List items;
    private RoleAdapterDelegate roleDelegate;
    private MemberAdapterDelegate memberDelegate;

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The role delegate is asked first, so a position both delegates accept is shown as a
        // title.
        if (roleDelegate.isTitleAt(items, position)) {
            return roleDelegate.getViewType();
        } else if (memberDelegate.isMember(items, position)) {
            return memberDelegate.getViewType();
        }
        // A position neither delegate claims throws an exception instead of falling back to a
        // default view.
        throw new IllegalArgumentException("No delegate found");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Dispatch uses the holder's own view type, so each holder is bound by the delegate that
        // created it; unmatched types are left unbound.
        if (roleDelegate.getViewType() == viewType) {
            roleDelegate.bindTitle(items, position, holder);
        } else if (memberDelegate.getViewType() == viewType) {
            memberDelegate.bindMember(items, position, holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (roleDelegate.getViewType() == viewType) {
            return roleDelegate.onCreateViewHolder(parent);
        } else if (memberDelegate.getViewType() == viewType) {
            return memberDelegate.createViewHolder(parent);
        } else {
            throw new IllegalArgumentException("No delegate found");
        }
    }
}
