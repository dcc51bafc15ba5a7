/*
 * Full-screen image viewer and picker step. It reads a Params object and image lists from the
 * Intent, shows the pages in a PictureFragment, and lets the user select, rotate, delete or
 * caption the current image and toggle original size. imageItems holds the browsed images and
 * selectedItems the chosen ones. currentIndex, which onPageSelected keeps in step with the
 * fragment, points into imageItems for every bottom-bar action. On confirm or delete it writes
 * back into the shared OrderedImageList and finishes with RESULT_OK.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.PictureFragment;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.ImageItem;
import com.drarotix.qun.activity.photo.ImageItemUtil;
import com.drarotix.qun.activity.photo.OrderedImageList;
import com.drarotix.qun.utils.FileUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 图片浏览界面
 */
public class PictureActivity extends BaseActivity implements View.OnClickListener, PictureFragment.ViewPagerListener {
    private TextView tvDelete;
    private TextView tvChoose;
    private ImageView ivRotate;
    private ImageView ivSize;
    private TextView tvSize;
    private TextView tvAddDescription;
    private TextView tvDescription;
    private TextView tvCount;
    private TextView tvConfirm;
    private View rlBottom;
    private View rlDescription;
    private EditText etPing;
    private TextView tvDesConfirm;
    private View llyoutSize;

    /**
     * Whether the original-size option is on. The size layout toggles it, and the size icon and
     * size text reflect it.
     */
    private boolean isOriginal;
    // 浏览的图片
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    // 选中的图片
    private ArrayList<ImageItem> selectedItems = new ArrayList<>();
    /**
     * Model copies handed to the fragment, built on the first getImageList call.
     */
    private ArrayList<com.drarotix.qun.activity.photo.model.ImageItem> pageItems;
    // 是否浏览传入的选中列表
    private boolean useCloneList;
    //是否可以删除
    private boolean canDelete;
    private boolean canAddDescription;
    private boolean canRotate;
    private String confirmLabel;
    private boolean useSpecificList;
    private boolean showSizeLayout;
    /**
     * Compared with 1 in confirmSelection to decide whether an empty selection in clone-list mode
     * still returns the current image.
     */
    private int pickMode;
    /**
     * Selection cap; 0 or less means no limit (see toggleSelection).
     */
    private int maxCount = 0;
    /**
     * Index into imageItems of the image on screen. It starts from Params and follows
     * onPageSelected.
     */
    private int currentIndex;
    private String bucketId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);

        // initView must run first because readIntentParams sets visibility on the views it looks
        // up, and the bar and description updates need both the views and the lists.
        initView();
        readIntentParams();
        addPictureFragment();
        showConfirmLabel();
        updateBottomBar();
        updateDescriptionText();
    }

    private void addPictureFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the tagged fragment, so adding another
        // would stack a second copy.
        if (fragmentManager.findFragmentByTag("picture") != null) {
            return;
        }

        PictureFragment fragment = PictureFragment.newInstance(currentIndex);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout, fragment, "picture");
        fragmentTransaction.commit();
    }

    @SuppressWarnings("unchecked")
    private void readIntentParams() {
        Intent intent = getIntent();
        bucketId = intent.getStringExtra("bucketId");

        // Params drives every option below and is read without a null check, so callers must
        // supply it; start and startPreview both do.
        Params params = intent.getParcelableExtra("params");
        useCloneList = params.isUseCloneList();
        isOriginal = params.isOriginal();

        canDelete = params.isCanDelete();
        canAddDescription = params.isCanAddDescription();
        showSizeLayout = params.isShowSizeLayout();
        canRotate = params.canRotate();
        useSpecificList = params.isUseSpecificList();
        pickMode = params.getPickMode();
        currentIndex = params.getCurrentIndex();
        maxCount = params.getMaxCount();
        confirmLabel = params.getConfirmLabel();

        // A non-empty clone list seeds the selection whichever list is browsed.
        ArrayList<ImageItem> cloneList = (ArrayList<ImageItem>) intent.getSerializableExtra("cloneList");
        if (Macro.isNotEmpty(cloneList)) {
            selectedItems.addAll(cloneList);
        }

        // Chooses the browsed images in priority order: the clone list itself, then a
        // caller-supplied specific list, then every image of the bucket loaded through
        // OrderedImageList.
        if (useCloneList) {
            imageItems.addAll(cloneList);
        } else if (useSpecificList) {
            ArrayList<ImageItem> specificList = (ArrayList<ImageItem>) intent.getSerializableExtra("specificList");
            imageItems.addAll(specificList);
        } else {
            imageItems.addAll(OrderedImageList.loadBucketItems(this, bucketId));
        }

        // Delete and choose exclude each other: a deletable view shows delete, otherwise it shows
        // the selection toggle.
        tvDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        tvChoose.setVisibility(canDelete ? View.GONE : View.VISIBLE);
        tvAddDescription.setVisibility(canAddDescription ? View.VISIBLE : View.GONE);
        llyoutSize.setVisibility(showSizeLayout ? View.VISIBLE : View.GONE);
        ivRotate.setVisibility(canRotate ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        tvDelete = findViewById(R.id.tvDelete);
        tvChoose = findViewById(R.id.tvChoose);
        ivRotate = findViewById(R.id.ivRotate);
        ivSize = findViewById(R.id.ivSize);
        tvSize = findViewById(R.id.tvSize);
        tvAddDescription = findViewById(R.id.tvAddDescription);
        tvDescription = findViewById(R.id.tvDescription);
        tvCount = findViewById(R.id.tvCount);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvDesConfirm = findViewById(R.id.tvDesConfirm);
        llyoutSize = findViewById(R.id.llyoutSize);
        rlBottom = findViewById(R.id.rlBottom);
        rlDescription = findViewById(R.id.rlDescription);
        etPing = findViewById(R.id.etPing);

        tvDelete.setOnClickListener(this);
        tvChoose.setOnClickListener(this);
        ivRotate.setOnClickListener(this);
        tvAddDescription.setOnClickListener(this);
        tvDesConfirm.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        llyoutSize.setOnClickListener(this);
    }

    private void showConfirmLabel() {
        // Keeps the layout's default button text when no label was passed.
        if (!TextUtils.isEmpty(confirmLabel)) {
            tvConfirm.setText(confirmLabel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelete:
                showDeleteDialog();
                break;
            case R.id.tvChoose:
                toggleSelection();
                updateBottomBar();
                break;
            case R.id.ivRotate:
                rotateCurrent();
                break;
            // Flips original size, redraws the bar, and reports the mode to ImageItem as 1 for
            // original or -1 otherwise.
            case R.id.llyoutSize:
                isOriginal = !isOriginal;
                updateBottomBar();
                int refresh = isOriginal ? 1 : -1;
                ImageItem.setMode(refresh);
                break;
            case R.id.tvAddDescription:
                showDescriptionEditor();
                break;
            case R.id.tvConfirm:
                confirmSelection();
                break;
            // The order matters. Saving writes the typed text into the item, updateDescriptionText
            // shows it, then the editor closes and the field is cleared for the next use.
            case R.id.tvDesConfirm:
                saveDescription();
                updateDescriptionText();
                hideDescriptionEditor();
                etPing.setText("");
                break;
            default:
        }
    }

    private void updateDescriptionText() {
        ImageItem item = imageItems.get(currentIndex);
        String description = item.getContent();
        // An empty or null description hides the label instead of showing a blank line.
        tvDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        tvDescription.setText(description);
    }

    private void showDescriptionEditor() {
        rlDescription.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.GONE);
        // Focus is requested before the keyboard is toggled so typing goes into the description
        // field.
        etPing.setFocusable(true);
        etPing.setFocusableInTouchMode(true);
        etPing.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        ImageItem item = imageItems.get(currentIndex);
        String description = item.getContent();
        etPing.setText(description);
        // Puts the cursor at the end of the existing text, or at 0 when there is no description.
        etPing.setSelection(description != null ? description.length() : 0);
        tvDescription.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the shared OrderedImageList from this screen's state and returns. With no selection
     * it adds the current image, except when browsing the clone list with a pickMode other than 1,
     * where nothing is added. With a selection it stores the selected items in selection order,
     * each carrying the JSON of its old entry with the same key. It finishes with the extra
     * "pick_ok" set to true.
     */
    public void confirmSelection() {
        // Snapshot taken before clear() because the key lookup below needs the old entries and
        // their JSON.
        ArrayList<ImageItem> items = new ArrayList<>(OrderedImageList.getInstance().getItems());
        OrderedImageList.getInstance().clear();
        if (selectedItems.size() == 0) {
            if (useCloneList) {
                if (pickMode == 1) {
                    ImageItem item = imageItems.get(currentIndex);
                    OrderedImageList.getInstance().add(item);
                }
            } else {
                ImageItem item = imageItems.get(currentIndex);
                OrderedImageList.getInstance().add(item);
            }
        } else {
            // A shallow copy: setJson below changes the same objects that selectedItems holds.
            ArrayList<ImageItem> cloneList = new ArrayList<>(selectedItems);
            for (int i = 0; i < cloneList.size(); i++) {
                ImageItem imageItem = cloneList.get(i);
                for (int j = 0; j < items.size(); j++) {
                    ImageItem imageItem1 = items.get(j);
                    // Items match by key, and the first match wins. A null JSON never overwrites
                    // the selected item's JSON.
                    if (imageItem.getKey().equals(imageItem1.getKey())) {
                        JSONObject jsonObject = imageItem1.getJson();
                        if (jsonObject != null) {
                            imageItem.setJson(jsonObject);
                        }
                        break;
                    }
                }
            }
            OrderedImageList.getInstance().setItems(cloneList);
        }
        Intent intent = new Intent();
        intent.putExtra("pick_ok", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void showDeleteDialog() {
        MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                .setTitle(getString(R.string.XNW_AddAllFriendActivity_3))
                .setMessage(getString(R.string.str_del_photo))
                .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same index is removed from both the browsed list and the shared
                        // list. The result carries no extras, unlike confirmSelection.
                        imageItems.remove(currentIndex);
                        OrderedImageList.getInstance().removeAt(currentIndex);
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Redraws the choose mark, the original-size icon, the size text and the selection count for
     * the current image.
     */
    private void updateBottomBar() {
        ImageItem item = imageItems.get(currentIndex);

        // Membership is decided by ImageItemUtil.contains, not by the list's own equals-based
        // lookup.
        boolean selected = ImageItemUtil.contains(selectedItems, item);
        tvChoose.setBackgroundResource(selected ? R.drawable.img_pic_choosed : R.drawable.img_to_choose);

        ivSize.setImageResource(isOriginal ? R.drawable.img_original_yes : R.drawable.img_original_not);

        updateSizeText();

        updateCount();
    }

    private void hideDescriptionEditor() {
        hideSoftInput(this);
        rlDescription.setVisibility(View.GONE);
        rlBottom.setVisibility(View.VISIBLE);
    }

    private void updateCount() {
        int size = selectedItems.size();
        // At zero the count becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (size > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(size));
        } else {
            tvCount.setVisibility(View.INVISIBLE);
        }
    }

    private void updateSizeText() {
        // With original on, the label gets the file's formatted size appended in parentheses;
        // otherwise the label shows alone.
        if (isOriginal) {
            ImageItem item = imageItems.get(currentIndex);
            String path = item.getPath();
            String formatSize = FileUtils.getFormattedFileSize(path);
            tvSize.setText("(" + getString(R.string.XNW_DisplayBigPhotoActivity_6) + formatSize + ")");
        } else {
            tvSize.setText(getString(R.string.XNW_DisplayBigPhotoActivity_6));
        }
    }

    public void saveDescription() {
        String description = etPing.getText().toString();
        ImageItem imageItem = imageItems.get(currentIndex);
        imageItem.setContent(description);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back while the description editor is open closes it without saving the typed text
            // and restores the stored description. super is not called for that press.
            if(rlDescription.isShown()){
                updateDescriptionText();
                hideDescriptionEditor();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        // The fragment reports page changes here, and every action keyed on currentIndex follows.
        currentIndex = position;
        updateBottomBar();
        updateDescriptionText();
    }

    private void toggleSelection() {
        ImageItem item = imageItems.get(currentIndex);
        // The removal targets the stored entry that ImageItemUtil matches, which need not be the
        // same object as the browsed item.
        ImageItem dstItem = ImageItemUtil.findItem(selectedItems, item);
        if (dstItem != null) {
            selectedItems.remove(dstItem);
        } else {
            int selectCount = selectedItems.size();
            // The cap applies only when maxCount > 0. For example, maxCount 9 with 9 already
            // selected shows the dialog and adds nothing.
            if (maxCount > 0 && selectCount >= maxCount) {
                showLimitDialog();
            } else {
                selectedItems.add(item);
            }
        }
    }

    private void showLimitDialog() {
        MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                .setMessage(getString(R.string.XNW_DisplayBigPhotoActivity_3) + maxCount
                        + getString(R.string.XNW_DisplayBigPhotoActivity_4))
                .setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void rotateCurrent() {
        ImageItem item = imageItems.get(currentIndex);
        // Each tap adds 90 degrees and the value is never wrapped, so four taps from 0 give 360.
        // The page copy at the same index gets the same degree so the fragment can show it.
        int orientation = item.getDegree() + 90;
        item.setDegree(orientation);
        getImageList().get(currentIndex).setDegree(orientation);

        FragmentManager fragmentManager = getSupportFragmentManager();
        PictureFragment fragment = (PictureFragment) fragmentManager.findFragmentByTag("picture");
        // Without the fragment the degree is still stored; only the on-screen refresh is skipped.
        if (fragment == null) {
            return;
        }

        fragment.applyRotation(currentIndex);
    }

    /**
     * PictureFragment's pages: one copy of each browsed image (key, path, degree, description),
     * made once and read by the fragment when it attaches.
     */
    @Override
    public ArrayList<com.drarotix.qun.activity.photo.model.ImageItem> getImageList() {
        // Later changes to imageItems are not copied in, except the degree that rotateCurrent sets
        // directly.
        if (pageItems == null) {
            pageItems = new ArrayList<>();
            for (ImageItem item : imageItems) {
                pageItems.add(toPage(item));
            }
        }
        return pageItems;
    }

    /**
     * Copies key, path, degree, description and index into the model type. The remaining fields
     * are fixed at null, false, 0 and false.
     */
    public static com.drarotix.qun.activity.photo.model.ImageItem toPage(ImageItem item) {
        return new com.drarotix.qun.activity.photo.model.ImageItem(item.getKey(), null, item.getPath(),
                item.getDegree(), item.getContent(), false, 0, false, item.getIndex());
    }

    /**
     * The context is cast to Activity for startActivityForResult, so it must be one; the result
     * comes back under req.
     */
    public static void start(Context context, String bucketId,
                             ArrayList<ImageItem> cloneList,
                             ArrayList<ImageItem> specificList,
                             Params params,
                             int req) {
        Intent intent = new Intent();
        intent.setClass(context, PictureActivity.class);
        intent.putExtra("cloneList", cloneList);
        intent.putExtra("specificList", specificList);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("params", params);
        ((Activity) context).startActivityForResult(intent, req);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Option set sent through the Intent. writeToParcel and Params(Parcel) must keep the same
     * field order, and each boolean travels as one byte where nonzero means true.
     */
    public static class Params implements Parcelable {
        private boolean isOriginal;
        private boolean useCloneList;
        private boolean useSpecificList;
        private boolean canAddDescription;
        //是否可以删除
        private boolean canDelete;
        /**
         * These two default to true.
         */
        private boolean showSizeLayout = true;
        private boolean canRotate = true;
        private int pickMode;
        private int maxCount;
        private int currentIndex;
        private String confirmLabel;

        @Override
        public int describeContents() {
            return 0;
        }

        public void setCanAddDescription(boolean canAddDescription) {
            this.canAddDescription = canAddDescription;
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        public void setCanRotate(boolean canRotate) {
            this.canRotate = canRotate;
        }

        public void setUseCloneList(boolean useCloneList) {
            this.useCloneList = useCloneList;
        }

        public void setOriginal(boolean original) {
            isOriginal = original;
        }

        public void setShowSizeLayout(boolean showSizeLayout) {
            this.showSizeLayout = showSizeLayout;
        }

        public boolean canRotate() {
            return canRotate;
        }

        public boolean isUseCloneList() {
            return useCloneList;
        }

        public boolean isOriginal() {
            return isOriginal;
        }

        public boolean isShowSizeLayout() {
            return showSizeLayout;
        }

        public boolean isUseSpecificList() {
            return useSpecificList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isOriginal ? (byte) 1 : (byte) 0);
            dest.writeByte(this.useCloneList ? (byte) 1 : (byte) 0);
            dest.writeByte(this.useSpecificList ? (byte) 1 : (byte) 0);
            dest.writeByte(this.canAddDescription ? (byte) 1 : (byte) 0);
            dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
            dest.writeByte(this.showSizeLayout ? (byte) 1 : (byte) 0);
            dest.writeByte(this.canRotate ? (byte) 1 : (byte) 0);
            dest.writeInt(this.pickMode);
            dest.writeInt(this.maxCount);
            dest.writeInt(this.currentIndex);
            dest.writeString(this.confirmLabel);
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setPickMode(int pickMode) {
            this.pickMode = pickMode;
        }

        public int getPickMode() {
            return pickMode;
        }

        public boolean isCanAddDescription() {
            return canAddDescription;
        }

        public boolean isCanDelete() {
            return canDelete;
        }

        public void setUseSpecificList(boolean useSpecificList) {
            this.useSpecificList = useSpecificList;
        }

        public Params() {
        }

        protected Params(Parcel in) {
            this.isOriginal = in.readByte() != 0;
            this.useCloneList = in.readByte() != 0;
            this.useSpecificList = in.readByte() != 0;
            this.canAddDescription = in.readByte() != 0;
            this.canDelete = in.readByte() != 0;
            this.showSizeLayout = in.readByte() != 0;
            this.canRotate = in.readByte() != 0;
            this.pickMode = in.readInt();
            this.maxCount = in.readInt();
            this.currentIndex = in.readInt();
            this.confirmLabel = in.readString();
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel source) {
                return new Params(source);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        public String getConfirmLabel() {
            return confirmLabel;
        }

        /**
         * Sets every field except showSizeLayout and canRotate, which keep their true defaults.
         */
        public Params(boolean isOriginal,
                      boolean useCloneList,
                      boolean useSpecificList,
                      boolean canAddDescription,
                      boolean canDelete,
                      int pickMode,
                      int maxCount,
                      int currentIndex,
                      String confirmLabel) {
            this.isOriginal = isOriginal;
            this.useCloneList = useCloneList;
            this.useSpecificList = useSpecificList;
            this.canAddDescription = canAddDescription;
            this.canDelete = canDelete;
            this.pickMode = pickMode;
            this.maxCount = maxCount;
            this.currentIndex = currentIndex;
            this.confirmLabel = confirmLabel;
        }
    }

    /**
     * Sets extras such as "isRaw" and "limit", and also the "params" extra that readIntentParams
     * reads.
     */
    public static void startPreview(Context activity,
                                    String bucketId,
                                    boolean isRaw,
                                    boolean useCloneList,
                                    int pickMode,
                                    int currentIndex,
                                    boolean canAddDescription,
                                    boolean canDelete,
                                    int req) {
        Intent intent = new Intent();
        intent.setClass(activity, PictureActivity.class);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("isRaw", isRaw);
        intent.putExtra("isPreview", useCloneList);
        intent.putExtra("limit", pickMode);
        intent.putExtra("position", currentIndex);
        intent.putExtra("addDescription", canAddDescription);
        intent.putExtra("canDelete", canDelete);
        // maxCount 0 means an unlimited selection, and no specific list is used, so the browsed
        // images come from the clone list or the bucket.
        intent.putExtra("params", new Params(isRaw, useCloneList, false, canAddDescription,
                canDelete, pickMode, 0, currentIndex, null));
        ((Activity) activity).startActivityForResult(intent, req);
    }
}
