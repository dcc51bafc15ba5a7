/*
 * Renders a list of CommitInfo entries as upload rows. Each row has a thumbnail loaded through
 * Glide with a rotation, the file size, a progress bar, and a hint whose text and colour depend on
 * the entry's state code. The list is held as a raw List and each element is cast to CommitInfo in
 * onBindViewHolder, so any other element type fails there. Tapping a thumbnail fills one shared
 * ArrayList with that single image and opens the picture viewer on it.
 */
package com.drarotix.qun.activity.onlineactivities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.onlineactivities.model.CommitInfo;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.FileUtils;
import com.drarotix.qun.utils.RotateTransformation;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public final class MoreUpLoadAdapter extends XnwRecyclerAdapter {
    /**
     * Kept as given rather than copied, so later binds read whatever the owner has put in this
     * list.
     */
    private final List items;
    private final Context context;
    public MoreUpLoadAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }
    /**
     * Shared by all rows and rebuilt on each thumbnail tap, so it holds only the last tapped
     * image.
     */
    private final ArrayList<ImageInfo> selectedImages = new ArrayList();

    /**
     * Looks up the four row views once per inflated row, so binding does not search the layout
     * again.
     */
    public final class MoreUpLoaHolder extends RecyclerView.ViewHolder {
        private final TextView hintView;
        private final ImageView thumbnail;
        private final ProgressBar progressBar;
        private final TextView fileSizeView;

        public MoreUpLoaHolder(View item) {
            super(item);
            thumbnail = item.findViewById(R.id.img);
            progressBar = item.findViewById(R.id.progressbar);
            hintView = item.findViewById(R.id.hint);
            fileSizeView = item.findViewById(R.id.filesize);
        }
    }

    @Override
    public int getItemCount() {
        // Reports no rows when ValueUtil treats the list as empty, and otherwise one row per
        // element.
        return ValueUtil.isNonEmptyList(items) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MoreUpLoaHolder viewHolder = (MoreUpLoaHolder) holder;
        final CommitInfo commitInfo = (CommitInfo) items.get(position);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // Rotates the loaded bitmap by the image's stored degree before Glide places it in the
        // thumbnail.
        options.transform(new RotateTransformation(commitInfo.imageItem.getDegree()));
        Glide
                .with(context)
                .load(commitInfo.imageItem.getImagePath())
                .apply(options)
                .into(viewHolder.thumbnail);
        int progress = commitInfo.progress;
        // Set for every state, so no row keeps the progress a recycled bar last had.
        viewHolder.progressBar.setProgress(progress);

        // The size is worked out from the image file path on every bind.
        String fileSize = FileUtils.getFormattedFileSize(commitInfo.imageItem.getImagePath());
        viewHolder.fileSizeView.setText(fileSize);
        String hint = commitInfo.hintText;
        // Cases 0 to 5 each set the text, the colour and both visibilities, because a recycled row
        // may still have GONE views left from state 4 or 5. For example, state 5 hides the size
        // and the bar, and a later bind with state 3 shows both again.
        switch (commitInfo.state) {
            // State 0 and state 5 show the entry's own hintText; the other cases use string
            // resources.
            case 0: {
                viewHolder.hintView.setText(hint);
                viewHolder.hintView.setTextColor(ContextCompat.getColor(context, R.color.black_9b9b9b));
                viewHolder.fileSizeView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }
            break;
            // States 1 and 2 are rendered identically.
            case 1:
            case 2:
                viewHolder.hintView.setText(context.getString(R.string.activities_upload_recognition));
                viewHolder.hintView.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33));
                viewHolder.fileSizeView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            // On success the size and the bar are hidden, leaving only the message.
            case 4:
                viewHolder.hintView.setText(context.getString(R.string.activities_upload_successful));
                viewHolder.hintView.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33));
                viewHolder.fileSizeView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.hintView.setText(context.getString(R.string.activities_uploading));
                viewHolder.hintView.setTextColor(ContextCompat.getColor(context, R.color.black_9b9b9b));
                viewHolder.fileSizeView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 5:
                viewHolder.hintView.setText(hint);
                viewHolder.hintView.setTextColor(ContextCompat.getColor(context, R.color.red));
                viewHolder.fileSizeView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                break;
            // Any other code changes none of the hint text, colour or visibilities.
            default:
                break;
        }

        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps images from earlier taps out of the viewer, and index 0
                // then opens the only entry.
                selectedImages.clear();
                ImageInfo info = new ImageInfo();
                info.setBig(commitInfo.imageItem.getImagePath());
                selectedImages.add(info);
                LiveCourseUtils.showPictures(context, selectedImages, 0);
            }
        });

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params, and
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.activities_more_upload_item, parent, false);
        return new MoreUpLoaHolder(itemView);
    }
}
