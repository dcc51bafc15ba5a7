/*
 * Shows editable member rows: icon, nickname, relation title, a mobile EditText, and a contacts
 * icon whose image shows whether the member's contact is bound and locked. QunPermission, plus
 * whether a row is the current user, decides which controls are enabled or shown. Mobile edits are
 * written back into the Member's contact as they are typed and are then passed to the optional
 * outside TextWatcher. Taps on the relation view and on the contacts icon both go to the inherited
 * item click listener, which tells them apart by the view tag: null for relation, the holder for
 * contacts.
 */
package com.drarotix.qun.activity.userinfo.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class ParentInfoAdapter extends MyRecycleAdapter {
    private final Context mContext;
    private final QunPermission permission;
    List members;
    /**
     * Optional; it is called after each mobile edit has been copied into the member, whichever row
     * was edited.
     */
    private TextWatcher watcher;

    public ParentInfoAdapter(Context context, QunPermission permission, List members) {
        mContext = context;
        this.members = members;
        this.permission = permission;
    }

    @Override
    public int getItemCount() {
        if(!Macro.isNotEmptyList(members)){
            return 0;
        }else {
            return members.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_parent_info, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Member member = (Member) members.get(position);
        final  String iconUrl = member.getIcon();
        ((ViewHolder) holder).getIconView().setPicture(iconUrl);
        ((ViewHolder)holder).getNameView().setText(member.getNickname());
        ((ViewHolder)holder).getLayout().setVisibility(TextUtils.isEmpty(member.getNickname()) ? View.GONE: View.VISIBLE);
        ((ViewHolder)holder).getRelationView().setText(member.getTitle());
        ((ViewHolder)holder).getMobileView().removeTextChangedListener(((ViewHolder)holder).mobileWatcher);
        // The stored mobile is shown only when a contact exists; otherwise the field is cleared.
        if ( member.getContact() != null ){
            ((ViewHolder)holder).getMobileView().setText(member.getContact().getMobile());
        } else {
            ((ViewHolder)holder).getMobileView().setText("");
        }
        ((ViewHolder)holder).getRelationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    v.setTag(null);
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        ((ViewHolder)holder).mobileWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The edit is written straight into the shared Member when it has a contact.
                if (member.getContact() != null) {
                    member.getContact().setMobile(s.toString());
                }
                if (watcher != null) {
                    watcher.afterTextChanged(s);
                }

                // Logs every member's mobile on each keystroke, using null for members without a
                // contact.
                for (int i = 0; i < members.size(); i++) {
                    Member member1 = (Member) members.get(i);
                    String mobile = member1.getContact() != null ? member1.getContact().getMobile() : null;
                    AppUtils.logInfo(ParentInfoAdapter.class.getSimpleName(), "member1 =" + member1+"     mobile = "+mobile);
                }
            }
        };
        ((ViewHolder)holder).getMobileView().addTextChangedListener(((ViewHolder)holder).mobileWatcher);

        // A row is editable with canPost or canComment, or when the member id string equals the
        // current user's uid; a user without either flag gets only their own row enabled.
        boolean can = permission.canPost || permission.canComment || AppUtils.getCurrentUidString().equals(member.getId());
        ((ViewHolder)holder).getRelationView().setEnabled(can);
        // Returning early hides the contacts view and disables the mobile field.
        if (!can) {
            ((ViewHolder)holder).getMobileView().setEnabled(false);
            ((ViewHolder)holder).contactsView.setVisibility(View.GONE);
            return;
        }
        // Unlike can, show ignores the own-row case, so a user allowed only their own row never
        // sees the contacts icon.
        boolean show = permission.canPost || permission.canComment;

        ((ViewHolder)holder).contactsView.setVisibility(show ? View.VISIBLE : View.GONE);
        boolean bound = member.getContact() != null && member.getContact().isBound();
        boolean lock =  member.getContact() != null && member.getContact().isLocked();
        // The icon and the mobile field's editability come from the same two flags. Show and
        // unbound is editable; bound and unlocked is editable whether or not show is set; bound
        // and locked is read-only; an own row without permission and unbound is read-only because
        // show is false.
        updateLockIcon((ViewHolder)holder,bound,lock);
        //以下情况，可编辑
        //E手机非绑定
        //E手机绑定
        boolean val = (show && !bound) || (bound && !lock) ;
        ((ViewHolder)holder).getMobileView().setEnabled(val);
        ((ViewHolder)holder).contactsView.setEnabled(show);
        ((ViewHolder)holder).contactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The holder goes into the tag so the listener can reach this row's views and
                    // can tell this tap from a relation tap, whose tag is null.
                    v.setTag(holder);
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Sets img_lock or img_unlock for a bound contact, depending on lock, and icon_contact when
     * the contact is not bound; it is public so code holding a ViewHolder can refresh the icon.
     */
    public void updateLockIcon(final ViewHolder holder, boolean bound, boolean lock) {
        if (bound) {
            holder.contactsView.setImageResource(lock ? R.drawable.img_lock : R.drawable.img_unlock);
        } else {
            holder.contactsView.setImageResource(R.drawable.icon_contact);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layout;
        private final TextView relationView;
        private final TextView nameView;
        private final AsyncImageView iconView;
        private final EditText mobileView;
        public ImageView contactsView;
        /**
         * Kept per holder so the next bind of this recycled row can remove it before changing the
         * text.
         */
        private TextWatcher mobileWatcher;

        public ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.llParent);
            iconView = v.findViewById(R.id.asyncIcon);
            nameView = v.findViewById(R.id.parentName);
            relationView = v.findViewById(R.id.tvRelation);
            mobileView = v.findViewById(R.id.etMobile);
            contactsView = v.findViewById(R.id.ivContacts);
        }

        private EditText getMobileView() {
            return mobileView;
        }

        private LinearLayout getLayout() {
            return layout;
        }

        private TextView getNameView() {
            return nameView;
        }

        private TextView getRelationView() {
            return relationView;
        }

        private AsyncImageView getIconView() {
            return iconView;
        }
    }

    /**
     * Replaces any earlier watcher; passing null stops forwarding, since afterTextChanged checks
     * for null.
     */
    public void setWatcher(TextWatcher watcher) {
        this.watcher = watcher;
    }


}
