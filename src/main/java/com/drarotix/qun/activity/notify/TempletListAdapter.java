/*
 * Adapts the activity's shared template list to rows showing each template's "text". It reads
 * activity.editMode at bind time, so the activity must call notifyDataSetChanged after toggling.
 * In edit mode, type-1 rows show a divider and the edit controls, while other types are greyed
 * out. Edit opens NewNoticeTemplateActivity with the row's JSON under request code 1. Delete asks
 * for confirmation and then calls the activity's deleteTemplet.
 */
package com.drarotix.qun.activity.notify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.List;

import org.json.JSONObject;

class TempletListAdapter extends XnwBaseAdapter {

    /**
     * The same list object the activity owns; the constructor stores the reference without copying
     * it.
     */
    private final List templets;
    private final Context context;
    private final TempletListActivity activity;

    TempletListAdapter(TempletListActivity activity, Context context, List templets) {
        super();
        this.activity = activity;
        this.context = context;
        this.templets = templets;
    }

    @Override
    public int getCount() {
        return templets.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for out-of-range positions; the activity checks for
        // null.
        Object obj = null;
        if (position >= 0 && position < templets.size()) {
            obj = templets.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not survive reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated once and reused through the ViewHolder in the tag; inflating with a
        // null parent ignores the root's layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.templet_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_text);
            holder.divider = convertView.findViewById(R.id.v_line);
            holder.editView = convertView.findViewById(R.id.tv_templet_edit);
            holder.deleteView = convertView.findViewById(R.id.tv_templet_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A NullPointerException while binding is printed, and the row is returned with whatever
        // it already showed.
        try {
            JSONObject json = (JSONObject) getItem(position);
            String text = SJ.getString(json,"text");
            // For example, with editMode on, a type-1 row shows the divider and edit controls in
            // black text, and a type-0 row hides them in gray_ee. With editMode off, every row
            // hides them and uses black.
            final int type = SJ.getInt(json,"type");

            holder.textView.setText(text);
            holder.divider.setVisibility((activity.editMode && type == 1) ? View.VISIBLE : View.GONE);
            ((View) holder.editView.getParent()).setVisibility((activity.editMode && type == 1) ? View.VISIBLE : View.GONE);
            holder.textView.setTextColor(ContextCompat.getColor(context,activity.editMode && type != 1 ? R.color.gray_ee : R.color.black));

            // Listeners are rebuilt on each bind so a recycled view acts on the current row's
            // object, not an earlier one.
            holder.editView.setOnClickListener(createEditListener(json));
            holder.deleteView.setOnClickListener(createDeleteListener(json));

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private View.OnClickListener createDeleteListener(JSONObject obj) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time; optString gives an empty string when "id" is
                // absent.
                final String templetId = obj.optString("id");
                showDeleteDialog(templetId);
            }
        };
    }


    private View.OnClickListener createEditListener(JSONObject obj) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole template is passed as a JSON string under "json"; request code 1 makes
                // the activity refetch on RESULT_OK.
                activity.startActivityForResult(new Intent(context, NewNoticeTemplateActivity.class).putExtra("json", obj.toString()), 1);
            }
        };
    }

    /**
     * Deletion happens only on the positive button; cancel has no listener and triggers nothing
     * else.
     */
    private void showDeleteDialog(final String templetId) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(R.string.XNW_JournalDetailActivity_57);
        builder.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // This string is the text that deleteTemplet hands to DelSessionTask.
                        String text = activity.getResources().getString(
                                R.string.del_session_tip);
                        activity.deleteTemplet(text, templetId);
                    }
                });
        builder.setNegativeButton(R.string.str_cancel, null);
        builder.create();
        builder.show();
    }

    /**
     * Caches the row's views so getView skips findViewById on recycled rows.
     */
    private final class ViewHolder {
        TextView textView;
        View divider;
        public TextView editView;
        public TextView deleteView;

    }
}
