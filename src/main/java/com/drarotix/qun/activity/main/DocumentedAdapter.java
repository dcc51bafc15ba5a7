/*
 * Binds a list of JSON entries to rows inflated from one item layout, and each row shows an icon,
 * a name, a type label and a time-or-status line. Each entry's "label_int" chooses the row
 * content. Two values read "status" and map it to a status string. Two others read the
 * "next_chapter" start and end times and build a schedule line. Taps and long presses on a row are
 * passed, with the row position, to the listeners held by MyRecycleAdapter. The adapter keeps the
 * caller's list object itself, so the owner edits that list and then notifies the adapter.
 */
package com.drarotix.qun.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

import org.json.JSONObject;

public final class DocumentedAdapter extends MyRecycleAdapter {
    /**
     * Used both to inflate rows and to read the string resources for the type and time lines.
     */
    private final Context mContext;
    /**
     * The same list the caller passed in, so the item count and each bound row come straight from
     * it.
     */
    private final List<JSONObject> mJson;

    public DocumentedAdapter(Context context, List<JSONObject> json) {
        mContext = context;
        mJson = json;
    }

    @Override
    public int getItemCount() {
        return mJson.size();
    }

    /**
     * Listeners are set again on every bind because a recycled row view still holds the listeners
     * from its previous row; each set call replaces the old listener.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        initViewData(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != onItemLongClickListener) {
                    onItemLongClickListener.onItemLongClick(v, position);
                }
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the item layout's layout params are applied.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_archived_course, parent, false);
        return new Holder(view);
    }
    /**
     * The cast to Holder holds because onCreateViewHolder only ever creates Holder instances.
     */
    private void initViewData(RecyclerView.ViewHolder holder, int position) {
        // Missing keys give optString's empty string and optInt's 0, so an entry with few fields
        // still binds without throwing.
        JSONObject jsonObject = mJson.get(position);
        Holder holder1 = (Holder) holder;
        Holder.getImage(holder1).setImageUrl(jsonObject.optString("icon"), R.drawable.icon_lava1_blue);
        Holder.getName(holder1).setText(jsonObject.optString("name"));
        int labelInt = jsonObject.optInt("label_int");
        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier entry with label 8 or 10.
        if (labelInt == 8 || labelInt == 10) {
            Holder.getType(holder1).setVisibility(View.GONE);
        } else {
            Holder.getType(holder1).setVisibility(View.VISIBLE);
        }
        // Starts empty so that an unmapped status clears the time line. For example, status 3
        // under label 4 sets "" instead of leaving the previous row's text.
        String action = "";
        switch (labelInt) {
            case 4:
                Holder.getType(holder1).setText(mContext.getResources().getString(R.string.choose_study_course));
                // Under label 4, status values 6, 5 and 4 pick the course_start_failed, course_end
                // and course_working strings.
                int status = jsonObject.optInt("status");
                if (status == 6) {
                    action = mContext.getResources().getString(R.string.course_start_failed);
                } else if (status == 5) {
                    action = mContext.getResources().getString(R.string.course_end);
                } else if (status == 4) {
                    action = mContext.getResources().getString(R.string.course_working);
                }
                Holder.getTime(holder1).setText(action);
                break;
            case 10:
                Holder.getType(holder1).setText(mContext.getResources().getString(R.string.spk_str));
                // The line is the course_next_time text, then the formatted start, a full-width
                // tilde, then the formatted end. With no "next_chapter" the line is cleared so
                // recycled text does not linger.
                if (jsonObject.has("next_chapter")) {
                    JSONObject nextChapter = jsonObject.optJSONObject("next_chapter");
                    String startTime = TimeUtil.formatStartTime(SJ.getLong(nextChapter, "start_time"));
                    String endTime = TimeUtil.formatEndTime(SJ.getLong(nextChapter, "end_time"));
                    Holder.getTime(holder1).setText(mContext.getResources().getString(R.string.course_next_time) + startTime + "～" + endTime);
                } else {
                    Holder.getTime(holder1).setText("");
                }
                break;
            case 7:
                Holder.getType(holder1).setText(mContext.getResources().getString(R.string.str_room_course));
                // Label 7 uses a different status mapping from label 4: values 0, 2 and 5 pick the
                // same three strings.
                int serverStatus = jsonObject.optInt("status");
                if (serverStatus == 0) {
                    action = mContext.getResources().getString(R.string.course_start_failed);
                } else if (serverStatus == 2) {
                    action = mContext.getResources().getString(R.string.course_end);
                } else if (serverStatus == 5) {
                    action = mContext.getResources().getString(R.string.course_working);
                }
                Holder.getTime(holder1).setText(action);
                break;
            case 8:
                Holder.getType(holder1).setText(mContext.getResources().getString(R.string.str_live_course));
                // Handled the same way as label 10. The type text is still set here even though
                // the visibility check above hides it for label 8.
                if (jsonObject.has("next_chapter")) {
                    JSONObject nextChapter = jsonObject.optJSONObject("next_chapter");
                    String startTime = TimeUtil.formatStartTime(SJ.getLong(nextChapter, "start_time"));
                    String endTime = TimeUtil.formatEndTime(SJ.getLong(nextChapter, "end_time"));
                    Holder.getTime(holder1).setText(mContext.getResources().getString(R.string.course_next_time) + startTime + "～" + endTime);
                } else {
                    Holder.getTime(holder1).setText("");
                }
                break;
        }
    }
    /**
     * Looks up the four row views once per inflated row, so binding reads them through the static
     * accessors without calling findViewById again.
     */
    private static final class Holder extends RecyclerView.ViewHolder {
        private final AsyncImageView image;
        private final TextView type;
        private final TextView name;
        private final TextView time;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_mycourse);
            type = itemView.findViewById(R.id.tv_mycourse_type);
            name = itemView.findViewById(R.id.tv_mycourse_name);
            time = itemView.findViewById(R.id.tv_mycourse_time);
        }

        static TextView getName(Holder holder) {
            return holder.name;
        }

        static TextView getTime(Holder holder) {
            return holder.time;
        }

        static TextView getType(Holder holder) {
            return holder.type;
        }

        static AsyncImageView getImage(Holder holder) {
            return holder.image;
        }
    }
}
