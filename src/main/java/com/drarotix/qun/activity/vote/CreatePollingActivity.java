/*
 * Lets a user compose a poll for the qunId passed in the intent: a title limited by a weighted
 * length filter, option rows that may each carry an image, a choice type picked in
 * PollingTypeActivity, a deadline picked on three wheels, and a checkbox flag. Option rows live in
 * choicesBody: the two fixed rows come first, rows added at runtime follow, and the add-item row
 * is last. Images are kept in selectedImages keyed by 0-based row index, while the delete buttons
 * of added rows carry a 1-based position tag. Posting validates the form, uploads the chosen
 * images one at a time through CdnUploadFile, with each completion callback starting the next, and
 * collects picture JSON in uploadedPics under the same row index. When no images remain,
 * submitPolling turns titles and pictures into a JSON array and CreatePollingTask sends it through
 * WeiBoData.createVote; a zero result closes the screen and posts a VoteFlag event.
 */
package com.drarotix.qun.activity.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarotix.qun.CdnUploadFile;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.select.PictureActivity;
import com.drarotix.qun.activity.photo.select.PictureParams;
import com.drarotix.qun.activity.vote.photoselector.PhotoListActivity;
import com.drarotix.qun.activity.weibo.PollingTypeActivity;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.iface.ICdnUploadListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.RotateTransformation;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新投票的第一层页面
 */
public final class CreatePollingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OnWheelScrollListener {
    /**
     * Upper limit on option rows. When adding a row brings optionCount to this value, the add-item
     * row (the last child of choicesBody) is set to GONE, and removeOption makes it visible again.
     */
    private final int maxOptions = 300;
    /**
     * Request codes that onActivityResult matches. A result whose code is neither of these is
     * handled as a new image for the option whose 0-based index equals that request code.
     */
    private final int requestCodePollingType = 10000;
    private final int requestCodePhoto = 3;
    private EditText titleEdit;
    private EditText itemName1Edit;
    private EditText itemName2Edit;
    private LinearLayout choicesBody;
    private RelativeLayout addItemLayout;
    private TextView pollingTypeText;
    private ImageView deleteContent1;
    private ImageView deleteContent2;
    private ImageView optionImage1;
    private ImageView optionImage2;
    private TextView finishTimeText;
    private CheckBox checkBox;
    /**
     * Copied from the PollingTypeActivity result. While it is false, removeOption lowers
     * selectedPosition when fewer option rows remain than the selected position allows.
     */
    private boolean unlimited;
    /**
     * Index of the chosen polling type, received from PollingTypeActivity and sent back to it. On
     * posting, 0 gives type 0 and any other value gives type 1. maxChoices is selectedPosition + 1
     * capped by the number of filled options, so position 2 with five filled options gives 3.
     */
    private int selectedPosition;
    private Dialog timeDialog;
    private WheelView monthDayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * Wheel positions for the deadline dialog. dayOffset indexes dayMillis and the day wheel; hour
     * and minute are the hour and minute wheel items. They are set when the dialog opens, by
     * setDefaultTime, and by the scroll callbacks.
     */
    private int dayOffset;
    private int hour;
    private int minute;
    /**
     * One entry per day-wheel item. Entry i is the millisecond time of today plus i days, filled
     * in initTimeDialog.
     */
    private Long[] dayMillis;
    /**
     * Set only by the dialog's OK button and cleared by updateFinishTimeText. Dismissing the
     * dialog any other way leaves the finish time text unchanged.
     */
    private boolean timeConfirmed;
    /**
     * Records which screen an image tap opened: true for PhotoListActivity when the row has no
     * image, false for PictureActivity over the existing images. onActivityResult reads it only
     * for requestCodePhoto results.
     */
    private boolean isNewImage = true;
    /**
     * Created lazily by startCreatePolling. It is dismissed when the upload queue empties or an
     * upload reports an error.
     */
    XnwProgressDialog progressDialog;
    /**
     * Starts at 2 for the fixed rows. Adding a row raises it and removeOption lowers it, but never
     * below 2. It is also passed to PollingTypeActivity as lineCounts.
     */
    private int optionCount = 2;// 当前选项的数量
    /**
     * The deadline being edited in the dialog. The scroll callbacks often replace it with a new
     * Time object instead of changing it, so other code should not keep a reference to it.
     */
    private Time selectedTime = new Time();
    /**
     * Option images keyed by 0-based row index. Each ImageItem's own index is kept equal to its
     * key, which removeOption relies on when it rebuilds the array after a row is deleted.
     */
    private final SparseArray selectedImages = new SparseArray();
    /**
     * Picture JSON strings keyed by 0-based row index. Entries are written as uploads complete and
     * read by submitPolling; the map is cleared at the start of each submission.
     */
    private final SparseArray uploadedPics = new SparseArray();
    /**
     * The two fixed rows use their own view ids (et_item_name1/2, iv_option_image1/2). Code
     * compares a row index with these constants to choose which ids to look up; rows added later
     * share et_item_name and iv_option_image.
     */
    private final int defaultIndex = 0;
    private final int secondIndex = 1;
    /**
     * Listener for the upload in flight; a new one is built for each image.
     */
    ICdnUploadListener uploadListener;

    /**
     * Deletes an added option row after confirmation. position is the row's 1-based tag, so its
     * child index and selectedImages key are position - 1. Only added rows have this delete button
     * and they are numbered from 3, so the renumbering loop starts at child 2 or later and never
     * reaches the fixed rows. The dialog and button arguments are unused.
     */
    private void removeOption(ImageView delButton, DialogInterface dialog, int button) {
        int position = (Integer) delButton.getTag(R.id.relativelayout_positon);
        int childCount = choicesBody.getChildCount();
        // between is the number of option rows, meaning all children except the trailing add-item
        // row. At the limit it equals maxOptions either way.
        int between = childCount - 1;
        if (childCount == maxOptions + 1) {
            between = maxOptions;
        }

        // Decrements the tag, hint and index label of the deleted row and of every row after it.
        // Example with five rows and row 4 deleted: child 3 becomes 3 and is then removed, and
        // child 4 becomes 4 and shows "4、".
        for (int i = position - 1; i < between; i++) {
            LinearLayout childview = (LinearLayout) choicesBody.getChildAt(i);
            ImageView del = childview.findViewById(R.id.iv_delete);
            TextView line = childview.findViewById(R.id.tv_option_index);
            int temPos = ((Integer) del.getTag(R.id.relativelayout_positon)).intValue();
            int newPos = --temPos;
            del.setTag(R.id.relativelayout_positon, newPos);

            EditText text = (EditText) del.getTag(R.id.edittext_object);
            String hint = getResources().getString(R.string.str_item_hint);
            text.setHint(hint + newPos);
            line.setText(newPos + "、");
        }

        LinearLayout childLayout = (LinearLayout) delButton.getTag(R.id.relativelayout_object);
        choicesBody.removeView(childLayout);
        // Drops the deleted row's image, then rebuilds the array so images of later rows move down
        // one key and their ImageItem index follows. Example: with images at keys 1 and 4 and row
        // 3 deleted, key 1 stays and the key-4 image becomes key 3 with index 3.
        selectedImages.remove(position - 1);
        if (selectedImages.size() > 0) {
            final SparseArray clone = selectedImages.clone();
            selectedImages.clear();
            for (int i = 0; i < childCount; i++) {
                final ImageItem item = (ImageItem) clone.get(i);
                if (item != null) {
                    if (i > position - 1) {
                        item.setIndex(i - 1);
                    }
                    selectedImages.append(item.getIndex(), item);
                }
            }
        }

        // optionCount never goes below 2, the number of fixed rows.
        optionCount--;

        if (optionCount == 1)
            optionCount = 2;

        // Shows the add-item row again, since it is hidden once the limit is reached.
        if (!choicesBody.getChildAt(choicesBody.getChildCount() - 1).isShown())
            choicesBody.getChildAt(choicesBody.getChildCount() - 1).setVisibility(View.VISIBLE);

        int between2 = choicesBody.getChildCount() - 1;
        if (between2 == maxOptions - 1 + 1) {
            between2 = maxOptions;
        }

        // Keeps a limited choice count within the remaining rows. Example: selectedPosition 4
        // (five choices) with four rows left becomes 3, and the type label is rebuilt around the
        // number 4.
        if (unlimited == false) {
            if (between2 < selectedPosition + 1) {
                selectedPosition = between2 - 1;
                String type = (getString(R.string.XNW_CreatePollingActivity_2) + (selectedPosition + 1) + getString(R.string.XNW_CreatePollingActivity_3));
                pollingTypeText.setText(type);
            }
        }
    }

    /**
     * Only shows the confirmation; removeOption runs from its positive button. The view argument
     * is unused.
     */
    private void onDeleteOptionClick(ImageView image, View view) {
        showDeleteOptionDialog(image);
    }

    /**
     * Converts the delete button's 1-based position into the 0-based image key. With no image
     * stored, the photo list opens for that index; otherwise PictureActivity opens over the
     * current images, starting at this row's image.
     */
    private void onOptionImageClick(ImageView del, final ImageView image, View view) {
        int position = (Integer) del.getTag(R.id.relativelayout_positon);
        if (selectedImages.get(position - 1) == null) {
            isNewImage = true;
            openPhotoList(position - 1);
        } else {
            isNewImage = false;
            openPictureSelector(image);
        }
    }

    /**
     * Positive action of the exit dialog: closes the dialog, then the activity, discarding the
     * form.
     */
    private void finishOnConfirm(DialogInterface dialog, int button) {
        dialog.dismiss();
        finish();
    }

    /**
     * Writes the finish time text only when OK was pressed; see updateFinishTimeText.
     */
    private void onTimeDialogDismiss(final DialogInterface dialog) {
        updateFinishTimeText();
    }

    /**
     * Each showing reloads the wheels from the current finish time text, so scrolling that ended
     * without OK is discarded on the next open.
     */
    private void onTimeDialogShow(final DialogInterface dialog) {
        initTimeDialogValues();
    }

    /**
     * Sends the poll in the background. options is the JSON array string built by submitPolling;
     * the other fields go to WeiBoData.createVote unchanged.
     */
    private final class CreatePollingTask extends CC.QueryTask {
        private final String title;
        private final String options;
        private final int type;
        private final long deadline;
        private final int checked;
        private final int maxChoices;
        private final int mode;
        private final long qunId;

        public CreatePollingTask(Context context, String title, String options, int type,
                long deadline, int checked, int maxChoices, int mode, long qunId) {
            super(context, "");
            this.title = title;
            this.options = options;
            this.type = type;
            this.deadline = deadline;
            this.checked = checked;
            this.maxChoices = maxChoices;
            this.mode = mode;
            this.qunId = qunId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // WeiBoData.createVote builds and sends the request. The value get returns for its
            // reply is what onPostExecute receives, where 0 counts as success.
            String api_url = "/v1/weibo/add_vote";
            String json = WeiBoData.createVote(api_url, title, options, type, deadline, checked,
                    maxChoices, mode, qunId);
            return this.get(json);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // On 0, posts a VoteFlag carrying qunId after a 1000 ms delay and closes this screen.
            // For any other result this method does nothing further.
            if (integer == 0) {
                EventBusUtils.postDelayed(new VoteFlag(1, 0, qunId), 1000);
                CreatePollingActivity.this.finish();
            }
        }
    }

    /**
     * Parses text in the "yyyy-MM-dd HH:mm" layout that updateFinishTimeText and
     * setDefaultFinishTime write, using the default time zone. Empty, malformed or null text
     * yields 0, which initTimeDialogValues treats like an empty time.
     */
    private static long parseTimeMillis(String time) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        final Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(format.parse(time));
            return calendar.getTimeInMillis();
        } catch (NullPointerException | ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Starts the submission. uploadedPics is cleared so pictures from an earlier failed attempt
     * are not reused. The upload loop gets a clone of selectedImages and removes entries from it
     * as it goes, leaving the screen's own map untouched.
     */
    private void startCreatePolling(final SparseArray selectedImages, final List<String> options,
            final String title, final int type, final long deadline, final int checked,
            final int maxChoices, final int mode, final long qunId) {
        BaseActivityUtils.hideSoftInput(titleEdit);
        uploadedPics.clear();
        if (progressDialog == null) {
            progressDialog = new XnwProgressDialog(this);
        }
        progressDialog.show();
        uploadNextImage(options, selectedImages.clone(), title, type, deadline, checked,
                maxChoices, mode, qunId);
    }

    /**
     * Wheel adapter over a fixed string array: one times_item_holo view per item, with its text
     * set on R.id.time.
     */
    private static final class WheelAdapter extends AbstractWheelTextAdapter {
        private final String[] items;

        WheelAdapter(final Context context, final String[] items) {
            super(context, R.layout.times_item_holo, 0);
            this.items = items;
            setItemTextResource(R.id.time);
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        protected CharSequence getItemText(final int index) {
            return items[index];
        }
    }

    private void readCurrentTime() {
        readFinishTime(selectedTime);
    }

    /**
     * Moves the three wheels and selectedTime to the given instant, or to now when timeInMillis is
     * negative. dayOffset is the day count from now only for a positive instant, otherwise 0.
     * resetTimeIfPast calls this with -1, which gives today at the current hour and minute.
     */
    private void setDefaultTime(long timeInMillis) {
        final Locale locale = Locale.CHINA;

        final Calendar calSelected = Calendar.getInstance(locale);
        calSelected.setLenient(true);
        calSelected.setTimeInMillis(timeInMillis < 0 ? System.currentTimeMillis() : timeInMillis);
        minute = calSelected.get(Calendar.MINUTE);
        hour = calSelected.get(Calendar.HOUR_OF_DAY);
        dayOffset = 0;

        if (timeInMillis > 0) {
            final Calendar calCurrent = Calendar.getInstance(locale);
            calCurrent.setLenient(true);
            calCurrent.setTimeInMillis(System.currentTimeMillis());

            dayOffset = DurationUtils.daysBetween(calCurrent.getTime(), calSelected.getTime());
        }

        monthDayWheel.setCurrentItem(dayOffset);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        selectedTime.set(calSelected.getTimeInMillis());
    }

    /**
     * Fills finishTime from the finish time text. Empty text gives 0, and unparsable text also
     * gives 0 through parseTimeMillis.
     */
    private void readFinishTime(final Time finishTime) {
        final String finishTimeText = this.finishTimeText.getText().toString();
        if (!T.isNotEmpty(finishTimeText)) {
            finishTime.set(0);
        } else {
            long timeInMillis = parseTimeMillis(finishTimeText);
            finishTime.set(timeInMillis);
        }
    }

    /**
     * Formats selectedTime as "yyyy-MM-dd HH:mm" with two-digit fields so parseTimeMillis can read
     * it back. Time.month counts from 0, hence the + 1. Example: month 2, day 7, hour 9 and minute
     * 5 become "03", "07", "09" and "05".
     */
    @SuppressLint("SetTextI18n")
    private void updateFinishTimeText() {
        if (!timeConfirmed)
            return;
        // Clears the flag so a later dismissal without OK does not rewrite the text.
        timeConfirmed = false;
        String month = "";
        String mdays = "";
        String hours = "";
        String minutes = "";
        final int imonth = selectedTime.month + 1;
        if (imonth > 9) {
            month += imonth;
        } else {
            month += 0;
            month += imonth;
        }
        final int mday = selectedTime.monthDay;
        if (mday > 9) {
            mdays += mday;
        } else {
            mdays += 0;
            mdays += mday;
        }
        final int hour = selectedTime.hour;
        if (hour > 9) {
            hours += hour;
        } else {
            hours += 0;
            hours += hour;
        }
        final int minute = selectedTime.minute;
        if (minute > 9) {
            minutes += minute;
        } else {
            minutes += 0;
            minutes += minute;
        }
        final String finishTimeText = selectedTime.year + "-" + month + "-" + mdays + " " + hours
                + ":" + minutes;
        this.finishTimeText.setText(finishTimeText);
    }

    /**
     * One step of the upload loop. It takes the lowest-keyed remaining image and uploads it; the
     * completion callback stores the result and calls this method again with that entry removed.
     * The chain ends in submitPolling once pics is empty, or stops on an upload error.
     */
    private void uploadNextImage(final List<String> options, final SparseArray pics,
            final String title, final int type, final long deadline, final int checked,
            final int maxChoices, final int mode, final long qunId) {
        logSelectedImages(pics);

        // This branch is also taken at once when no option has an image.
        if (pics.size() == 0) {
            progressDialog.dismiss();
            submitPolling(options, uploadedPics, title, type, deadline, checked, maxChoices, mode,
                    qunId);
            return;
        }

        // SparseArray keeps its keys sorted, so index 0 holds the lowest remaining option index.
        final ImageItem item = (ImageItem) pics.valueAt(0);
        final String path = item.getImagePath();
        final JSONObject picInfo = new JSONObject();
        try {
            // The picture size is recorded before the upload. A failure here is only printed, and
            // the upload still proceeds.
            picInfo.put("pic_wxh", ImageUtils.getWidthHeight(path));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onUploadFileID stores the file id as pic_max. onUploadCompleted falls back to that id
        // when a thumbnail URL is empty. On error nothing is removed, the loop stops and the
        // progress dialog is dismissed.
        uploadListener = new ICdnUploadListener() {

            @Override
            public void onUploadFileID(String fileID) {
                try {
                    picInfo.put("pic_max", fileID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadError(int code) {
                progressDialog.dismiss();
                Toast.makeText(CreatePollingActivity.this, R.string.net_status_tip, Toast.LENGTH_SHORT).show();
                Log.i(this.getClass().getSimpleName(), "2131888248-其实是上传图片失败" + "errorCode" + code);
            }

            @Override
            public void onUploadCompleted(long fileID, String bigPicURL, String smallPicURL,
                    String md5) {
                try {
                    String origin = T.isNotEmpty(smallPicURL) ? smallPicURL :
                            SJ.getString(picInfo, "pic_max");
                    picInfo.put("pic_min_thumb", origin);
                    origin = T.isNotEmpty(bigPicURL) ? bigPicURL :
                            SJ.getString(picInfo, "pic_max");
                    picInfo.put("pic_thumb", origin);
                    // keyAt(0) is still this image's option index, so the JSON lands under the key
                    // that submitPolling looks up for that option.
                    uploadedPics.put(pics.keyAt(0), picInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The entry is removed even if building the JSON failed, so the loop moves on and
                // that option is sent without pictures.
                pics.removeAt(0);
                uploadNextImage(options, pics, title, type, deadline, checked, maxChoices, mode,
                        qunId);
            }

            @Override
            public void onUploading(int precent) {
            }
        };

        // The stored rotation is passed to the uploader together with the path.
        int angle = item.getDegree();
        CdnUploadFile.getSharedInstance().uploadImage(path, angle, uploadListener);
    }

    /**
     * Builds one JSON object per option row, in row order, with the row's text as title. It adds
     * pics_info, parsed from picturePaths, when that row's index has uploaded picture JSON. Empty
     * titles stay in the array so positions match row indices. A JSON failure leaves that item
     * with whatever was put before it.
     */
    private void submitPolling(final List<String> options, final SparseArray picturePaths,
            final String title, final int type, final long deadline, final int checked,
            final int maxChoices, final int mode, final long qunId) {
        final JSONArray array = new JSONArray();
        for (int i = 0, e = options.size(); i < e; i++) {
            final JSONObject item = new JSONObject();
            final String optionTitle = options.get(i);
            try {
                item.put("title", optionTitle);
                if (picturePaths.get(i) != null) {
                    item.put("pics_info", new JSONObject((String) picturePaths.get(i)));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            array.put(item);
        }
        final String picPaths = array.toString();
        new CreatePollingTask(this, title, picPaths, type, deadline, checked, maxChoices, mode,
                qunId).execute();
    }

    @SuppressLint("UseValueOf")
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The title is checked first: an empty display length is rejected, then a length
                // under 4 as measured by TextUtil.getDisplayLength.
                if (TextUtil.getDisplayLength(titleEdit.getText().toString()) == 0) {
                    AppUtils.showToastRes(CreatePollingActivity.this,
                            R.string.str_alert_polling_title, false);
                    return;
                }

                if (TextUtil.getDisplayLength(titleEdit.getText().toString()) < 4) {
                    AppUtils.showToastRes(CreatePollingActivity.this,
                            R.string.str_alert_polling_title_less_2_words, false);
                    return;
                }

                // Counts option rows by excluding the trailing add-item row, which stays a child
                // even when it is hidden at the limit. This mirrors hasAnyItemText.
                int between = choicesBody.getChildCount() - 1;
                final List<String> options = new ArrayList<>();
                int validPollingSize = 0;
                boolean duplication = false;
                // Walks the option rows in order and collects every text, empty ones included, so
                // list positions match selectedImages keys. A row counts as filled when it has
                // text or when its image view carries a tag, which loadImageInto sets. The loop
                // stops at the first non-empty text equal to an earlier one; for "A", "", "A" it
                // stops at the third row.
                for (int i = 0; !duplication && i < between; ++i) {
                    ImageView imageView;
                    EditText itemName;
                    if (i == defaultIndex) {
                        LinearLayout layout = (LinearLayout) choicesBody.getChildAt(i);
                        itemName = layout.findViewById(R.id.et_item_name1);
                        imageView = layout.findViewById(R.id.iv_option_image1);
                    } else if (i == secondIndex) {
                        LinearLayout layout = (LinearLayout) choicesBody.getChildAt(i);
                        itemName = layout.findViewById(R.id.et_item_name2);
                        imageView = layout.findViewById(R.id.iv_option_image2);
                    } else {
                        LinearLayout layout = (LinearLayout) choicesBody.getChildAt(i);
                        itemName = layout.findViewById(R.id.et_item_name);
                        imageView = layout.findViewById(R.id.iv_option_image);
                    }
                    final Object tag = imageView.getTag();
                    final String text = itemName.getText().toString();
                    if (!duplication) {
                        duplication = T.isNotEmpty(text) && options.contains(text);
                    }
                    options.add(text);
                    if (T.isNotEmpty(text) || tag != null) {
                        ++validPollingSize;
                    }
                }

                // The checks run in this order: no filled row, duplicate text, fewer than two
                // filled rows, writing disabled for this qunId, then no network. Each failure
                // shows a message and returns.
                if (validPollingSize == 0) {
                    AppUtils.showToastRes(CreatePollingActivity.this,
                            R.string.str_alert_polling_item_numbers_0, false);
                    return;
                }
                if (duplication) {
                    AppUtils.showToastRes(CreatePollingActivity.this,
                            R.string.str_alert_polling_item_content_duplication, false);
                    return;
                }
                if (validPollingSize < 2) {
                    AppUtils.showToastRes(CreatePollingActivity.this,
                            R.string.str_alert_polling_item_numbers_less_2, false);
                    return;
                }

                if (DisableWriteMgr.isWriteDisabled(getQunId())) {
                    DisableWriteMgr.showDisableWriteDialog(CreatePollingActivity.this);
                    return;
                }

                final String title = titleEdit.getText().toString();
                // type is 0 only for the first polling type.
                final int type = selectedPosition == 0 ? 0 : 1;
                // An empty finish time text sends deadline 0; otherwise TimeUtil.parseTime
                // converts the text.
                final long deadline = T.isNotEmpty(finishTimeText.getText().toString()) ?
                        TimeUtil.parseTime(finishTimeText.getText().toString()) : 0;
                final int checked = checkBox.isChecked() ? 1 : 0;
                // Example: selectedPosition 4 with three filled options gives maxChoices 3.
                final int maxChoices = Math.min(selectedPosition + 1, validPollingSize);
                final int mode = 1;
                // qunId comes from the launching intent's "qunId" extra, or is -1 when the extra
                // is absent.
                final long qunId = getQunId();
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToastRes(CreatePollingActivity.this, R.string.net_status_tip,
                            false);
                    return;
                } else {
                    startCreatePolling(selectedImages, options, title, type, deadline, checked,
                            maxChoices, mode, qunId);
                }

                break;

            // Passes the current row count, type position and unlimited flag to
            // PollingTypeActivity. Its result comes back through onActivityResult with
            // requestCodePollingType.
            case R.id.rl_polling_tpye: {
                Intent intent = new Intent();
                intent.putExtra("lineCounts", optionCount);
                intent.putExtra("item_selected_position", selectedPosition);
                intent.putExtra("isUnlimited", unlimited);
                intent.setClass(this, PollingTypeActivity.class);
                startActivityForResult(intent, requestCodePollingType);
                break;
            }

            case R.id.rl_polling_finish_time:
                // Showing the dialog triggers onTimeDialogShow, which loads the wheels.
                timeDialog.show();
                break;

            // Adds a row just above the add-item row. optionCount is raised first so the new row's
            // label, hint and position tag use the new value. Example: with only the fixed rows,
            // the new row gets 3, shows "3、" and is inserted at child index 2, pushing the
            // add-item row to index 3.
            case R.id.rl_add_item:
                addItemLayout.setFocusableInTouchMode(true);
                addItemLayout.requestFocus();
                optionCount++;
                if (optionCount <= maxOptions) {

                    LayoutInflater inflater = LayoutInflater.from(this);
                    final LinearLayout optionView = (LinearLayout) inflater.inflate(
                            R.layout.item_choice, null);
                    BaseActivityUtils.applyFontScale(optionView, null);
                    ImageView delContent = optionView.findViewById(R.id.iv_delete_content);
                    EditText editTextView = optionView.findViewById(R.id.et_item_name);
                    final TextView line = optionView.findViewById(R.id.tv_option_index);
                    line.setText(optionCount + "、");

                    ImageView imageView = (ImageView) optionView
                            .findViewById(R.id.iv_option_image);
                    String hint = getResources().getString(R.string.str_item_hint);
                    editTextView.setHint(hint + optionCount);
                    editTextView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.length() > 0) {
                                delContent.setVisibility(View.VISIBLE);
                            } else if (s.length() == 0) {
                                delContent.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    delContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editTextView.setText("");
                        }
                    });
                    final ImageView objImage = optionView.findViewById(R.id.iv_delete);
                    // The delete button carries the row view, its 1-based position and its
                    // EditText; removeOption reads and renumbers these tags.
                    objImage.setTag(R.id.relativelayout_object, optionView);
                    objImage.setTag(R.id.relativelayout_positon, Integer.valueOf(optionCount));
                    objImage.setTag(R.id.edittext_object, editTextView);
                    objImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            onDeleteOptionClick(objImage, view);
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            onOptionImageClick(objImage, imageView, view);
                        }
                    });
                    // Once optionCount equals maxOptions the add-item row is hidden, so no further
                    // rows can be added.
                    choicesBody.addView(optionView, optionCount - 1);
                    if (optionCount == maxOptions) {
                        choicesBody.getChildAt(choicesBody.getChildCount() - 1).setVisibility(
                                View.GONE);
                    }
                }
                break;
            case R.id.btn_datatime_ok:
                // The flag must be set before dismiss, because dismissal runs onTimeDialogDismiss,
                // which writes the text only when the flag is set.
                timeConfirmed = true;
                timeDialog.dismiss();
                break;
            // The image cleared here is removed together with its selectedImages entry and view tag.
            case R.id.iv_delete_content1:
                itemName1Edit.setText("");
                optionImage1.setImageResource(R.drawable.img_loading_pic);
                optionImage1.setTag(null);
                selectedImages.remove(0);
                break;
            case R.id.iv_delete_content2:
                optionImage2.setImageResource(R.drawable.img_loading_pic);
                optionImage2.setTag(null);
                selectedImages.remove(1);
                itemName2Edit.setText("");
                break;
            // Same logic as onOptionImageClick, applied to the fixed rows, whose keys are 0 and 1.
            case R.id.iv_option_image1:
                if (selectedImages.get(0) == null) {
                    isNewImage = true;
                    openPhotoList(0);
                } else {
                    isNewImage = false;
                    openPictureSelector(optionImage1);
                }
                break;
            case R.id.iv_option_image2:
                if (selectedImages.get(1) == null) {
                    isNewImage = true;
                    openPhotoList(1);
                } else {
                    isNewImage = false;
                    openPictureSelector(optionImage2);
                }
                break;

        }
    }

    /**
     * Copies selectedImages in key order into the shared OrderedImageList and opens
     * PictureActivity on it at the tapped image. indexOfValue matches by identity, and because the
     * list follows the array's order, that index is also the image's position in the list. The
     * edited list comes back through onActivityResult with requestCodePhoto.
     */
    private void openPictureSelector(final ImageView image) {
        final ImageItem item = (ImageItem) image.getTag();
        final int photoIndex = selectedImages.indexOfValue(item);
        OrderedImageList.getOrCreate().getImages().clear();

        for (int i = 0; i < selectedImages.size(); i++) {
            final ImageItem temp = (ImageItem) selectedImages.valueAt(i);
            OrderedImageList.getOrCreate().add(temp);
        }

        PictureParams p = new PictureParams(OrderedImageList.getOrCreate().isRaw(), true, false, false, true, 0, 300 - optionCount, photoIndex, "");
        PictureActivity.start(this, null, OrderedImageList.getOrCreate().getImages(), null, p, requestCodePhoto);
    }

    /**
     * The index goes to PhotoListActivity; onImageSelected later reads the chosen image from
     * OrderedImageList.
     */
    private void openPhotoList(int index) {
        PhotoListActivity.launch(CreatePollingActivity.this, index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodePollingType) {
                final String pollingType = data.getStringExtra("item_selected");
                selectedPosition = data.getIntExtra("item_selected_position", 0);
                pollingTypeText.setText(pollingType);
                unlimited = data.getBooleanExtra("isUnlimited", false);

            } else if (requestCode == requestCodePhoto) {
                // After PictureActivity, the shared list holds the images it kept; they are merged
                // back into selectedImages and the list is cleared. A new pick carrying
                // requestCodePhoto takes the same route as other image results.
                if (!isNewImage) {
                    ArrayList<ImageItem> images = OrderedImageList.getOrCreate().getImages();
                    syncSelectedImages(images);
                    images.clear();
                } else {
                    onImageSelected(requestCode);
                }
            } else {
                // Any other request code is taken as the 0-based option index the image belongs
                // to.
                onImageSelected(requestCode);
            }
        }

    }

    /**
     * Takes the first image from the shared list, clears the list, stores the image under index
     * with a matching ImageItem index, and shows it on that row. An empty list leaves everything
     * unchanged.
     */
    private void onImageSelected(int index) {
        if (OrderedImageList.getOrCreate().getImages().size() == 0) {
            return;
        }
        final ImageItem item = (ImageItem) OrderedImageList.getOrCreate().getImages().get(0);
        OrderedImageList.getOrCreate().clear();
        item.setIndex(index);
        selectedImages.put(index, item);
        ImageView image;
        if (index == defaultIndex) {
            image = optionImage1;
        } else if (index == secondIndex) {
            image = optionImage2;
        } else {
            LinearLayout layout = (LinearLayout) choicesBody.getChildAt(index);
            image = layout.findViewById(R.id.iv_option_image);
        }
        loadImageInto(item, image);
    }

    /**
     * Reconciles selectedImages with the list returned from PictureActivity. For each stored
     * image, the first returned image with the same index replaces it when it is a different
     * object. When no returned image has that index, the row's image is reset to the placeholder,
     * its tag is cleared and the entry is removed. Example: stored keys 0 and 2, with only an
     * index-2 image returned, clears row 0.
     */
    private void syncSelectedImages(ArrayList<ImageItem> images) {
        for (int i = 0; i < selectedImages.size(); i++) {
            final ImageItem value = (ImageItem) selectedImages.valueAt(i);
            // 只处理与当前选项下标相同的第一张图片
            boolean found = false;
            for (int j = 0; j < images.size(); j++) {
                final ImageItem temp = (ImageItem) images.get(j);
                if (value.getIndex() != temp.getIndex())
                    continue;
                if (value != temp) {
                    int index = value.getIndex();
                    selectedImages.put(index, temp);
                    loadImageInto(temp, getOptionImageView(index));
                }
                found = true;
                break;
            }
            if (!found) {
                ImageView imageView = getOptionImageView(value.getIndex());
                imageView.setTag(null);
                imageView.setImageResource(R.drawable.img_loading_pic);
                // Removing at i shifts later entries down, so i is stepped back to check the entry
                // now at i.
                selectedImages.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Loads the image with Glide, rotated by its degree, and tags the view with the ImageItem. The
     * tag marks the row as having an image during validation and lets openPictureSelector find it.
     * If the load call throws, the exception is printed and the tag is not set.
     */
    private void loadImageInto(ImageItem temp, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .transform(new RotateTransformation(temp.getDegree()));
            Glide.with(this).asBitmap().load(temp.getImagePath()).apply(options).into(imageView);
            imageView.setTag(temp);
        }catch (NullPointerException | IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the image view for a 0-based row index: the fixed views for 0 and 1, and the row's
     * iv_option_image for the rest.
     */
    private ImageView getOptionImageView(int index) {
        ImageView imageView;
        if (index == defaultIndex) {
            imageView = optionImage1;
        } else if (index == secondIndex) {
            imageView = optionImage2;
        } else {
            LinearLayout layout = (LinearLayout) choicesBody.getChildAt(index);
            imageView = layout.findViewById(R.id.iv_option_image);
        }
        return imageView;
    }

    /**
     * Confirmation before leaving a filled form. The negative button only closes the dialog; the
     * positive one finishes the activity.
     */
    private void showExitDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_CreatePollingActivity_4));
        builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finishOnConfirm(dialog, which);
                    }
                });

        builder.create();

        builder.show();
    }

    /**
     * Confirmation before deleting an added row. del is that row's delete button, whose tags
     * removeOption reads.
     */
    private void showDeleteOptionDialog(final ImageView del) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_CreatePollingActivity_1));
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int button) {
                        removeOption(del, dialog, button);
                    }
                });
        builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });

        builder.setCanceledOnTouchOutside(true);
        builder.create().setBackCancelable(false);
        builder.show();

    }

    /**
     * Before each upload step, writes to log2sd the queue size and, for each child index of
     * choicesBody, either the image path under that key or "null".
     */
    private void logSelectedImages(SparseArray pics) {
        StringBuilder sb = new StringBuilder();
        sb.append("\r\n size=").append(pics.size());
        for (int i = 0, w = choicesBody.getChildCount(); i < w; i++) {
            sb.append("\r\n ").append(i).append(" ");
            ImageItem item = (ImageItem) pics.get(i);
            if (item == null) {
                sb.append("null ");
            } else {
                sb.append(item.getImagePath());
            }
        }
        log2sd(sb.toString());
    }

    /**
     * Back is consumed in both branches. With any title or option text it asks before leaving;
     * otherwise it finishes at once. Option images alone do not trigger the prompt.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** 返回键退出拦截 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtil.getDisplayLength(titleEdit.getText().toString()) > 0 || hasAnyItemText()) {
                showExitDialog();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_polling);
        // initViews must run first because it assigns finishTimeText, which setDefaultFinishTime
        // then writes.
        initViews();
        setDefaultFinishTime();
    }

    /**
     * The default deadline is this moment plus one day, written in the same layout that
     * parseTimeMillis reads.
     */
    private void setDefaultFinishTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(calendar.getTime());
        finishTimeText.setText(time);
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        // The dialog and its wheels are built once here; later showings only reposition the
        // wheels.
        initTimeDialog();
        TextView tvTitleName = findViewById(R.id.tv_title);
        tvTitleName.setText(R.string.str_polling);
        tvTitleName.clearFocus();

        /** 获取右面编辑按钮对象 */
        TextView tvEdit = findViewById(R.id.tv_right);
        tvEdit.setVisibility(View.VISIBLE);

        tvEdit.setText(R.string.str_post);
        tvEdit.setOnClickListener(this);

        titleEdit = findViewById(R.id.et_polling_title);

        // 限制标题的长度
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Limits the title to 160 weight units: ASCII counts 1, any other char counts 2.
                // Existing text outside the replaced range is measured first. If it already exceeds
                // the limit the filter returns dest truncated, otherwise it keeps as much of the new
                // input as fits.
                // Example: 158 units of existing text and input "a中" keeps only "a", since "中"
                // would reach 161.
                int dindex = 0;
                int count = 0;

                // Sums the weight of the existing text, skipping characters in the range being
                // replaced. Because dindex is incremented before the test, the skipped characters
                // are indices dstart to dend - 1. The loop stops once the total passes 160.
                while (count <= 160 && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > 160) {
                    return dest.subSequence(0, dindex - 1);
                }

                int sindex = 0;
                // Adds new characters until the total passes 160; a character that brings the
                // total to exactly 160 is kept.
                while (count <= 160 && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                // Drops the character that pushed the total past 160.
                if (count > 160) {
                    sindex--;
                }

                return source.subSequence(0, sindex);
            }
        };

        titleEdit.setFilters(new InputFilter[]{filter});
        finishTimeText = (TextView) findViewById(R.id.tv_polling_finish_time_is);
        // 中间的投票选项
        choicesBody = findViewById(R.id.ll_choices_body);
        addItemLayout = findViewById(R.id.rl_add_item);
        addItemLayout.setOnClickListener(this);

        RelativeLayout pollingTypeLayout = findViewById(R.id.rl_polling_tpye);
        pollingTypeText = findViewById(R.id.tv_polling_tpye_is);
        RelativeLayout finishTimeLayout = findViewById(R.id.rl_polling_finish_time);
        checkBox = findViewById(R.id.cb);
        checkBox.setOnCheckedChangeListener(this);

        pollingTypeLayout.setOnClickListener(this);
        finishTimeLayout.setOnClickListener(this);

        itemName1Edit = findViewById(R.id.et_item_name1);
        itemName2Edit = findViewById(R.id.et_item_name2);
        deleteContent1 = findViewById(R.id.iv_delete_content1);
        deleteContent2 = findViewById(R.id.iv_delete_content2);
        deleteContent1.setOnClickListener(this);
        deleteContent2.setOnClickListener(this);

        optionImage1 = findViewById(R.id.iv_option_image1);
        optionImage2 = findViewById(R.id.iv_option_image2);
        optionImage1.setOnClickListener(this);
        optionImage2.setOnClickListener(this);

        // The clear button is visible only while the field has text. The second fixed row and the
        // added rows follow the same rule.
        itemName1Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deleteContent1.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    deleteContent1.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        itemName2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deleteContent2.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    deleteContent2.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns true when any option row, fixed or added, has non-empty text. The add-item row is
     * excluded, and images are not checked.
     */
    private boolean hasAnyItemText() {
        int between = choicesBody.getChildCount() - 1;
        for (int i = 0; i < between; ++i) {
            LinearLayout childLayout = (LinearLayout) choicesBody.getChildAt(i);
            EditText itemName;
            if (i == defaultIndex) {
                itemName = childLayout.findViewById(R.id.et_item_name1);
                if (itemName.getText().toString().length() > 0) {
                    return true;
                }
            } else if (i == secondIndex) {
                itemName = childLayout.findViewById(R.id.et_item_name2);
                if (itemName.getText().toString().length() > 0) {
                    return true;
                }
            } else {
                itemName = childLayout.findViewById(R.id.et_item_name);
                if (itemName.getText().toString().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the deadline dialog: a day wheel of 180 days starting today, an hour wheel from 00 to
     * 23 and a minute wheel from 00 to 59. Its OK button goes to onClick; scroll listeners are
     * attached later in initTimeDialogValues.
     */
    private void initTimeDialog() {
        timeDialog = new Dialog(this, R.style.time_dialog);
        timeDialog.setContentView(R.layout.datetime_dialog2);

        timeDialog.setOnDismissListener(dialog -> onTimeDialogDismiss(dialog));
        timeDialog.setOnShowListener(dialog -> onTimeDialogShow(dialog));

        ((Button) timeDialog.findViewById(R.id.btn_datatime_ok)).setOnClickListener(this);

        // 初始化数字滚轮
        // 日期滚轮
        monthDayWheel = timeDialog.findViewById(R.id.wv_month_day);
        monthDayWheel.setVisibleItems(180);
        monthDayWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        monthDayWheel.setWheelForeground(R.drawable.wheel_val_holo);
        monthDayWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);

        // Each day label comes from a clone of the current time with its day of year set to today
        // plus i. The lenient calendar rolls past the year's end, so day 360 plus 10 in a 365-day
        // year becomes day 5 of the next year. Labels show the abbreviated month, two-digit day
        // and abbreviated weekday in the default locale, and dayMillis keeps the matching instants
        // at the current time of day.
        final String items[] = new String[180];
        // The array is allocated only when null, then refilled below.
        if (dayMillis == null) {
            dayMillis = new Long[180];
        }
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setLenient(true);
        calendar.setTimeInMillis(System.currentTimeMillis());

        final int day = calendar.get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < 180; i++) {
            final Calendar tmp = (Calendar) calendar.clone();
            tmp.set(Calendar.DAY_OF_YEAR, i + day);
            items[i] = String.format("%tb%td%ta", tmp, tmp, tmp);
            dayMillis[i] = tmp.getTimeInMillis();
        }
        monthDayWheel.setViewAdapter(new WheelAdapter(CreatePollingActivity.this, items));
        // 时钟滚轮
        hourWheel = timeDialog.findViewById(R.id.wv_hour);
        hourWheel.setVisibleItems(24);
        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
        hourWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);

        final String tempItems[] = new String[24];
        for (int i = 0; i < 24; i++) {
            // Labels are two digits, so item i reads as hour i.
            tempItems[i] = i < 10 ? "0" + i : "" + i;
        }
        hourWheel.setViewAdapter(new WheelAdapter(CreatePollingActivity.this, tempItems));
        // 分钟滚轮
        minuteWheel = timeDialog.findViewById(R.id.wv_minute);
        minuteWheel.setVisibleItems(60);
        minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
        minuteWheel.setShadowColor(-1, 0x88FFFFFF, 0x00FFFFFF);

        final String temp[] = new String[60];
        for (int i = 0; i < 60; i++) {
            temp[i] = (i < 10 ? "0" + i : i + "") + "";
        }
        minuteWheel.setViewAdapter(new WheelAdapter(CreatePollingActivity.this, temp));
    }

    /**
     * Applies all three wheels once a scroll ends. The day comes from dayMillis, hour and minute
     * come from their wheels, and seconds are 0. A result before now is replaced by the current
     * time.
     */
    @Override
    public void onScrollingFinished() {
        hour = hourWheel.getCurrentItem();
        minute = minuteWheel.getCurrentItem();
        selectedTime.set(dayMillis[monthDayWheel.getCurrentItem()]);
        final Time selectedTime2 = new Time();
        selectedTime2.set(0, minute, hour, selectedTime.monthDay, selectedTime.month, selectedTime.year);
        selectedTime = selectedTime2;
        resetTimeIfPast();
    }

    /**
     * A scroll's start applies the moving wheel's item from before the scroll; onScrollingFinished
     * then applies all three wheels as they settled. A picked day keeps the stored hour and minute
     * with seconds at 0. Any result in the past resets to now.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.wv_month_day:
                int idx = wheel.getCurrentItem();
                selectedTime.set(dayMillis[idx]);
                final int monthDay = selectedTime.monthDay;
                final Time selectedTime2 = new Time();
                selectedTime2.set(0, minute, hour, monthDay, selectedTime.month, selectedTime.year);
                selectedTime = selectedTime2;
                break;
            case R.id.wv_hour:
                hour = wheel.getCurrentItem();
                // The hour branch keeps the minute and sets seconds to 0; the minute branch keeps
                // the current seconds.
                selectedTime.set(0, selectedTime.minute, wheel.getCurrentItem(), selectedTime.monthDay,
                        selectedTime.month, selectedTime.year);
                break;
            case R.id.wv_minute:
                minute = wheel.getCurrentItem();
                selectedTime.set(selectedTime.second, wheel.getCurrentItem(), selectedTime.hour,
                        selectedTime.monthDay, selectedTime.month, selectedTime.year);
                break;
        }
        resetTimeIfPast();
    }

    /**
     * Compares with the current time; a deadline in the past snaps back to now through
     * setDefaultTime(-1).
     */
    private void resetTimeIfPast() {
        final Time now = new Time();
        now.setToNow();
        if (selectedTime.before(now)) {
            setDefaultTime(-1);
        }
    }

    /**
     * Loads the wheels from the finish time text each time the dialog opens. Empty or unparsable
     * text (0 or less) defaults to tomorrow at 08:00 with day offset 1. Otherwise the day offset
     * is the day count from now, not below 0, along with the stored hour and minute. Any exception
     * is printed.
     */
    private void initTimeDialogValues() {
        readCurrentTime();
        try {
            final Locale locale = Locale.CHINA;

            final Calendar mCalendar = Calendar.getInstance(locale);
            mCalendar.setLenient(true);
            mCalendar.setTimeInMillis(System.currentTimeMillis());

            if (selectedTime.toMillis(false) <= 0) {
                dayOffset = 1;
                hour = 8;
                minute = 0;

                mCalendar.add(Calendar.DAY_OF_YEAR, 1);
                final Date d = mCalendar.getTime();
                // The Date setters set tomorrow's time to 08:00:00 in the default time zone.
                d.setHours(8);
                d.setMinutes(0);
                d.setSeconds(0);

                selectedTime.set(d.getTime());
            } else {
                final Calendar selCalendar = Calendar.getInstance(locale);
                selCalendar.setLenient(true);
                selCalendar.setTimeInMillis(selectedTime.toMillis(false));

                dayOffset = DurationUtils.daysBetween(mCalendar.getTime(), selCalendar.getTime());
                dayOffset = Math.max(0, dayOffset);
                hour = selectedTime.hour;
                minute = selectedTime.minute;
            }

            monthDayWheel.setCurrentItem(dayOffset);
            monthDayWheel.addScrollingListener(this);
            hourWheel.setCurrentItem(hour);
            hourWheel.addScrollingListener(this);
            minuteWheel.setCurrentItem(minute);
            minuteWheel.addScrollingListener(this);

            resetTimeIfPast();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty; the checkbox is read directly on posting and sent as checked 1 or 0.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    }

    /**
     * Read from the launching intent on each call.
     */
    private long getQunId() {
        return getIntent().getLongExtra("qunId", (long) -1);
    }
}
