/*
 * Runs a rich-text editing screen around a RichEditor view, with two modes chosen by the
 * "activities" intent extra. In the description mode the title is hidden and the body HTML goes
 * back to the caller as "introduce_result". In post mode a title is required, and the HTML is
 * queued through AutoSend with the qid, title and first image source as the cover. Toolbar taps in
 * onClick send formatting and colour commands to the editor and keep per-button flags and
 * highlight backgrounds, while the editor's decoration listener and the GetFocus script bridge
 * push state back into those same flags and views. Picked images are inserted at once under random
 * keys, uploaded through CdnUploader with this activity as listener, and swapped for CDN URLs in
 * onCompleted; the shared OrderedImageList selection is read in onActivityResult and cleared when
 * the upload ends either way.
 */
package com.drarotix.qun.activity.richeditor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.richeditor.view.RichEditor;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.cdn.CdnUploader;
import com.drarotix.qun.engine.cdn.IProgressListener;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.pojo.ImageFileId;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.RequestPermissionDescriptionMgr;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IProgressListener so that the CdnUploader started in onActivityResult reports
 * progress, completion and errors back to onProgress, onCompleted and onError on this screen.
 */
public final class RichEditTextActivity extends BaseActivity implements IProgressListener {

    /**
     * Receives every formatting, link, divider and image command, supplies the title and body HTML
     * when sending, and hosts the getFocus script bridge.
     */
    private RichEditor editor;
    /**
     * Used only to hide the soft keyboard before a post is queued.
     */
    private InputMethodManager inputMethodManager;
    private Button sendButton;
    /**
     * Screen title label, relabelled in description mode.
     */
    private TextView nameView;
    /**
     * Icon swaps between its normal and checked drawables as the font panel opens and closes.
     */
    private ImageButton fontStyleButton;
    private ImageButton fontColorButton;
    /**
     * Font and colour panels are never left open together: opening one closes the other in
     * onClick, and GetFocus.hiddenLL closes both.
     */
    private LinearLayout fontLayout;
    private LinearLayout colorLayout;
    private RelativeLayout boldLayout;
    private RelativeLayout italicLayout;
    private RelativeLayout underlineLayout;
    private RelativeLayout strikeLayout;
    private RelativeLayout blockquoteLayout;
    private RelativeLayout heading1Layout;
    private RelativeLayout heading2Layout;
    private RelativeLayout heading3Layout;
    private RelativeLayout heading4Layout;
    private RelativeLayout heading5Layout;
    private RelativeLayout lightGrayColorLayout;
    private RelativeLayout blackColorLayout;
    private RelativeLayout beigeColorLayout;
    private RelativeLayout redColorLayout;
    private RelativeLayout orangeColorLayout;
    private RelativeLayout yellowColorLayout;
    private RelativeLayout greenColorLayout;
    private RelativeLayout blueColorLayout;
    /**
     * Bottom toolbar that the editor page hides and shows through GetFocus.
     */
    private LinearLayout quickBottomLayout;
    /**
     * Built on the first back press in description mode and reused for later ones.
     */
    private Dialog chooseDialog;
    /**
     * Sent as the "qid" parameter when posting; it is 0 when the extra is absent.
     */
    private long qid;
    /**
     * Set from the "activities" extra; when true it changes the send button label, the back-press
     * behaviour, the hidden title and what the send button returns.
     */
    private boolean fromActivities;
    /**
     * Description passed in by the caller. It is preloaded into the editor and returned unchanged
     * by the back-press dialog, so it does not track the user's edits.
     */
    private String description;
    /**
     * Non-cancelable upload dialog, dismissed by onCompleted or onError.
     */
    private AlertDialog progressDialog;
    /**
     * Uploader from the latest image pick; onCompleted reads the file ids from it.
     */
    private CdnUploader uploader;
    /**
     * File ids of the finished upload; only its values are used, in the map's iteration order.
     */
    private ArrayMap uploadedFiles;
    /**
     * Percentage label inside progressDialog that onProgress rewrites.
     */
    private TextView progressText;

    /**
     * Each Checked flag says whether its toolbar entry is shown as on, with the F5F5F5 background
     * instead of white, and decides whether the next tap turns it on or off. The matching
     * package-private Active flags are always assigned the same values alongside.
     */
    private boolean boldChecked;
    boolean boldActive;
    private boolean italicChecked;
    boolean italicActive;
    private boolean underlineChecked;
    boolean underlineActive;
    private boolean strikeChecked;
    boolean strikeActive;
    /**
     * The blockquote flag and the five heading flags form one exclusive group: every handler that
     * turns one on turns the other five off.
     */
    private boolean blockquoteChecked;
    private boolean heading1Checked;
    private boolean heading2Checked;
    private boolean heading3Checked;
    private boolean heading4Checked;
    private boolean heading5Checked;
    /**
     * Passed as the on/off argument to setHeading and setBlockquote. It is true when the tapped
     * block format is being applied and false when it is being removed.
     */
    boolean formatActive = true;
    /**
     * After any colour tap at most one of these eight flags is true, and only that colour's entry
     * keeps the F5F5F5 background.
     */
    private boolean lightGrayColorChecked;
    private boolean blackColorChecked;
    private boolean beigeColorChecked;
    private boolean redColorChecked;
    private boolean orangeColorChecked;
    private boolean yellowColorChecked;
    private boolean greenColorChecked;
    private boolean blueColorChecked;

    /**
     * Keys of the images inserted by the latest pick, in insertion order; onCompleted pairs them
     * by position with the uploaded URLs.
     */
    private final ArrayList imageKeys = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because initView branches on fromActivities and preloads
        // description.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richeditor_text);
        // Fetched once here so the send path can hide the keyboard without another lookup.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        readIntentExtras();
        initView();
    }

    /**
     * Copies the three launch extras into fields. qid defaults to 0 and the mode flag to false,
     * and description stays null when the caller passes none.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        qid = intent.getLongExtra("qid", 0L);
        fromActivities = intent.getBooleanExtra("activities", false);
        description = intent.getStringExtra("description");
    }

    /**
     * Looks up the toolbar views, sets up the editor and its decoration listener, and then applies
     * description-mode changes. The lookups must run first because the listener, onClick and
     * GetFocus all write to these views.
     */
    private void initView() {
        nameView = findViewById(R.id.tv_mubiao_name);
        sendButton = findViewById(R.id.btn_send_weibo);
        quickBottomLayout = findViewById(R.id.rl_quick_bottom);

        fontStyleButton = findViewById(R.id.btn_font);
        fontColorButton = findViewById(R.id.btn_color);

        // Each colour entry is kept in its own field so a colour tap can reset the other seven
        // backgrounds.
        colorLayout= findViewById(R.id.ll_layout_color);
        lightGrayColorLayout = findViewById(R.id.action_color_D8D8D8);
        blackColorLayout = findViewById(R.id.action_color_000000);
        beigeColorLayout = findViewById(R.id.action_color_E4C499);
        redColorLayout = findViewById(R.id.action_color_FE2C23);
        yellowColorLayout = findViewById(R.id.action_color_FFD900);
        orangeColorLayout = findViewById(R.id.action_color_FF9900);
        blueColorLayout = findViewById(R.id.action_color_2086D5);
        greenColorLayout = findViewById(R.id.action_color_24B234);

        // Font panel entries, whose backgrounds show the current inline and block formats.
        fontLayout = findViewById(R.id.ll_layout_font);
        boldLayout = findViewById(R.id.action_bold);
        italicLayout = findViewById(R.id.action_italic);
        underlineLayout = findViewById(R.id.action_underline);
        strikeLayout = findViewById(R.id.action_strikethrough);
        blockquoteLayout = findViewById(R.id.action_blockquote);
        heading1Layout = findViewById(R.id.action_heading1);
        heading2Layout = findViewById(R.id.action_heading2);
        heading3Layout = findViewById(R.id.action_heading3);
        heading4Layout = findViewById(R.id.action_heading4);
        heading5Layout = findViewById(R.id.action_heading5);

        editor = findViewById(R.id.et_weibocontent);
        // Separate placeholders for the title and body areas of the editor.
        editor.setTitlePlaceholder(getResources().getString(R.string.rich_text_title_hint));
        editor.setPlaceholder(getResources().getString(R.string.rich_text_content_hint));
        // Exposes a GetFocus instance to page script under the name getFocus. WebView makes such
        // objects visible to script only after the next page load, so it is registered before
        // initEditor.
        editor.addJavascriptInterface(new GetFocus(), "getFocus");
        editor.initEditor();
        // Resyncs the toolbar with the formats the editor reports, correcting flags that taps set
        // locally. Bold, italic, underline and strikethrough are each checked on their own. The
        // block formats are checked in the order blockquote, H1 to H5, and a match there turns the
        // other block flags and highlights off.
        editor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onDecorationChanged(List types) {
                // Example: a list holding BOLD and H2 leaves bold and heading 2 highlighted and
                // italic, underline, strikethrough, blockquote and the other headings white.
                if(types.contains(RichEditor.Type.BOLD)) {
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    boldChecked = true;
                    boldActive = true;
                } else {
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    boldChecked = false;
                    boldActive = false;
                }
                if(types.contains(RichEditor.Type.ITALIC)) {
                    italicLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    italicChecked = true;
                    italicActive = true;
                } else {
                    italicLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    italicChecked = false;
                    italicActive = false;
                }
                if(types.contains(RichEditor.Type.UNDERLINE)) {
                    underlineLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    underlineChecked = true;
                    underlineActive = true;
                } else {
                    underlineLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    underlineChecked = false;
                    underlineActive = false;
                }
                if(types.contains(RichEditor.Type.STRIKETHROUGH)) {
                    strikeLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    strikeChecked = true;
                    strikeActive = true;
                } else {
                    strikeLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    strikeChecked = false;
                    strikeActive = false;
                }

                // A blockquote match clears all five heading flags and backgrounds, so only one
                // block entry stays highlighted.
                if(types.contains(RichEditor.Type.BLOCKQUOTE)) {
                    blockquoteChecked = true;
                    heading1Checked = false;
                    heading2Checked = false;
                    heading3Checked = false;
                    heading4Checked = false;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    blockquoteChecked = false;
                    formatActive = false;
                }
                // Each heading match clears blockquote and the other four headings, the same way
                // as the blockquote branch.
                if(types.contains(RichEditor.Type.H1)) {
                    blockquoteChecked = false;
                    heading1Checked = true;
                    heading2Checked = false;
                    heading3Checked = false;
                    heading4Checked = false;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Checked = false;
                    formatActive = false;
                }
                if(types.contains(RichEditor.Type.H2)) {
                    blockquoteChecked = false;
                    heading1Checked = false;
                    heading2Checked = true;
                    heading3Checked = false;
                    heading4Checked = false;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Checked = false;
                    formatActive = false;
                }

                if(types.contains(RichEditor.Type.H3)) {
                    blockquoteChecked = false;
                    heading1Checked = false;
                    heading2Checked = false;
                    heading3Checked = true;
                    heading4Checked = false;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Checked = false;
                    formatActive = false;
                }
                if(types.contains(RichEditor.Type.H4)) {
                    blockquoteChecked = false;
                    heading1Checked = false;
                    heading2Checked = false;
                    heading3Checked = false;
                    heading4Checked = true;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Checked = false;
                    formatActive = false;
                }
                if(types.contains(RichEditor.Type.H5)) {
                    blockquoteChecked = false;
                    heading1Checked = false;
                    heading2Checked = false;
                    heading3Checked = false;
                    heading4Checked = false;
                    heading5Checked = true;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                } else {
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Checked = false;
                    formatActive = false;
                }
            }
        });

        // Description mode: the send button becomes an OK button, the screen gets a different
        // title, the title field is hidden, and the cursor goes into the body.
        if(fromActivities) {
            sendButton.setText(getResources().getString(R.string.str_ok));
            nameView.setText(getResources().getString(R.string.str_auto_0125));
            editor.hideTitle();
            // A description is loaded only when ValueUtil reports it non-empty; otherwise the body
            // keeps its placeholder.
            if(ValueUtil.isNotEmpty(description)) {
                editor.setHtml(description);
            }
            editor.focusContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<XImageData> images = new ArrayList<>();
            // The picked images are read from the shared OrderedImageList, not from the result
            // Intent.
            ArrayList<ImageItem> mSelectedImages = OrderedImageList.getOrCreate().getImages();
            // Cleared so positions line up with this pick's upload, which is what onCompleted
            // indexes.
            imageKeys.clear();
            try {
                for (ImageItem item : mSelectedImages) {
                    // Example: a UUID string such as 0f1e2d3c-4b5a-6978-8a9b-0c1d2e3f4a5b loses
                    // its four hyphens and becomes a 32-character key that later finds this image
                    // again in replaceImageUrl.
                    String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    // The image is shown at once from its local path, with a fixed alt label and
                    // the key as its identifier, before any upload finishes.
                    editor.insertImage(item.getImagePath(),"图片",uuid);
                    imageKeys.add(uuid);
                    // The rotation degree is carried with the path into XImageData for the
                    // uploader.
                    images.add(new XImageData(item.getImagePath(), item.getDegree()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is attached before start so that the progress, completion and error
            // callbacks reach this activity.
            uploader = CdnUploader.create(images, null, null, null);
            uploader.setProgressListener(this);
            uploader.start();
            // The dialog is non-cancelable, so the user waits until onCompleted or onError
            // dismisses it.
            progressDialog = new AlertDialog.Builder(this,R.style.MyAlertDialog).create();
            View view = getLayoutInflater().inflate(R.layout.dialog_richeditor_photo_progress, null);
            progressText = view.findViewById(R.id.tv_progress);

            progressDialog.setCancelable(false);
            // Zero spacing lets the inflated progress layout fill the dialog.
            progressDialog.setView(view,0,0,0,0);
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        if( fromActivities ) {
            showPhotoChooseDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Single dispatcher for the send, panel, format, link, photo and colour buttons, keyed by view
     * id. Paired btn_ and action_ ids share a case, so both variants of an entry behave the same.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send_weibo:
                // Title and body HTML are both read up front, but the title is only used in post
                // mode.
                String title = editor.getTitleHtml();
                String content = editor.getHtml();
                if(fromActivities) {
                    // An empty body is refused with a toast; otherwise the HTML goes back under
                    // introduce_result and the screen closes.
                    if(ValueUtil.isNotEmpty(content)) {
                        Intent intent = new Intent();
                        intent.putExtra("introduce_result", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.activities_result), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Post mode needs a non-empty title, and the toast reuses the title hint text.
                    if(ValueUtil.isNotEmpty(title)) {
                        // A body that ValueUtil treats as empty is replaced by an empty string
                        // before it is scanned and queued.
                        if(!ValueUtil.isNotEmpty(content)) {
                            content = "";
                        }

                        // The keyboard is hidden before finish so it does not linger over the
                        // previous screen.
                        if(inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(editor.getWindowToken(), 0);
                        }

                        // Request parameters queued with the content.
                        ArrayList<BasicStringPair> list = new ArrayList<>();

                        list.add(new BasicStringPair("qid", Long.toString(qid)));
                        // Marks the queued body as HTML.
                        list.add(new BasicStringPair("is_html_content", "1"));
                        list.add(new BasicStringPair("channel", "weibo"));
                        list.add(new BasicStringPair("title", title));
                        // The cover is the first img src in the body, or empty when there is none.
                        // Example: a body of <p><img src="a.jpg"></p><img src="b.jpg"> yields
                        // [a.jpg, b.jpg], so cover_url is a.jpg.
                        list.add(new BasicStringPair("cover_url", extractImageSources(content).size() > 0 ? extractImageSources(content).get(0) : ""));

                        // The content is handed to AutoSend with the parameter list, and the
                        // screen closes at once without waiting for the send.
                        AutoSend.queueType1Default(content, list, null, null, null, 0);
                        finish();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.rich_text_title_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_font://字体
                // A second tap closes the open font panel and resets its icon; opening it first
                // closes the colour panel if that is showing.
                if(fontLayout.getVisibility() == View.VISIBLE) {
                    fontStyleButton.setImageResource(R.drawable.richeditor_font_style_normal);
                    fontLayout.setVisibility(View.GONE);
                } else {
                    if(colorLayout.getVisibility() == View.VISIBLE) {
                        fontColorButton.setImageResource(R.drawable.richeditor_font_color_normal);
                        colorLayout.setVisibility(View.GONE);
                    }
                    fontStyleButton.setImageResource(R.drawable.richeditor_font_style_checked);
                    fontLayout.setVisibility(View.VISIBLE);
                    // The panel grows in with a fade each time it opens.
                    playShowAnimation(fontLayout);
                }
                break;
            case R.id.btn_color:
                // Mirror of the font button: it toggles the colour panel and closes the font panel
                // when opening.
                if(colorLayout.getVisibility() == View.VISIBLE) {
                    fontColorButton.setImageResource(R.drawable.richeditor_font_color_normal);
                    colorLayout.setVisibility(View.GONE);
                } else {
                    if(fontLayout.getVisibility() == View.VISIBLE) {
                        fontStyleButton.setImageResource(R.drawable.richeditor_font_style_normal);
                        fontLayout.setVisibility(View.GONE);
                    }
                    fontColorButton.setImageResource(R.drawable.richeditor_font_color_checked);
                    colorLayout.setVisibility(View.VISIBLE);
                    playShowAnimation(colorLayout);
                }
                break;
            case R.id.btn_photo://图片
                // The camera permission is requested before the picker opens. Request code 2 ties
                // this request to onRequestPermissionsResult, which opens the picker when it is
                // granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When RequestPermission.hasPermission is false, an explanation view for code
                    // 2 is shown before the system prompt.
                    if (!RequestPermission.hasPermission(this, Manifest.permission.CAMERA)) {
                        RequestPermissionDescriptionMgr.Companion.showDescView(this, 2);
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    openImagePicker();
                }
                break;
            // Opens the insert-link dialog.
            case R.id.btn_link://链接
                showInsertLinkDialog();
                break;
            // Tapping a highlighted heading removes it and also clears the bold flags and
            // highlight. Otherwise the heading becomes the only highlighted block format. Example:
            // with H1 on, a tap sets formatActive to false and calls setHeading(1, false).
            case R.id.btn_heading1:
            case R.id.action_heading1:
                if(heading1Checked) {
                    heading1Checked = false;
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    formatActive = false;
                    boldActive = false;
                    boldChecked = false;
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    blockquoteChecked = false;
                    heading1Checked = true;
                    heading2Checked = false;
                    heading3Checked = false;
                    heading4Checked = false;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // formatActive carries the direction: true applies heading 1 and false removes it.
                editor.setHeading(1, formatActive);
                break;
            // Same toggle as heading 1, for level 2.
            case R.id.btn_heading2:
            case R.id.action_heading2:
                if(heading2Checked) {
                    heading2Checked = false;
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    formatActive = false;
                    boldActive = false;
                    boldChecked = false;
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    blockquoteChecked = false;
                    heading1Checked = false;
                    heading2Checked = true;
                    heading3Checked = false;
                    heading4Checked = false;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                editor.setHeading(2, formatActive);
                break;
            // Same toggle as heading 1, for level 3.
            case R.id.btn_heading3:
            case R.id.action_heading3:
                if(heading3Checked) {
                    heading3Checked = false;
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    formatActive = false;
                    boldActive = false;
                    boldChecked = false;
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    blockquoteChecked = false;
                    heading1Checked = false;
                    heading2Checked = false;
                    heading3Checked = true;
                    heading4Checked = false;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                editor.setHeading(3, formatActive);
                break;
            // Same toggle as heading 1, for level 4.
            case R.id.btn_heading4:
            case R.id.action_heading4:
                if(heading4Checked) {
                    heading4Checked = false;
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    formatActive = false;
                    boldActive = false;
                    boldChecked = false;
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    blockquoteChecked = false;
                    heading1Checked = false;
                    heading2Checked = false;
                    heading3Checked = false;
                    heading4Checked = true;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                editor.setHeading(4, formatActive);
                break;
            // Same toggle as heading 1, for level 5.
            case R.id.btn_heading5:
            case R.id.action_heading5:
                if(heading5Checked) {
                    heading5Checked = false;
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    formatActive = false;
                    boldActive = false;
                    boldChecked = false;
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    blockquoteChecked = false;
                    heading1Checked = false;
                    heading2Checked = false;
                    heading3Checked = false;
                    heading4Checked = false;
                    heading5Checked = true;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                editor.setHeading(5, formatActive);
                break;
            // Like a heading, turning blockquote on clears all five headings, but turning it off
            // leaves the bold state alone.
            case R.id.action_blockquote:
            case R.id.btn_blockquote://引用
                if(blockquoteChecked) {
                    blockquoteChecked = false;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    formatActive = false;
                } else {
                    blockquoteChecked = true;
                    heading1Checked = false;
                    heading2Checked = false;
                    heading3Checked = false;
                    heading4Checked = false;
                    heading5Checked = false;
                    formatActive = true;
                    blockquoteLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    heading1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading2Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading3Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading4Layout.setBackgroundColor(getResources().getColor(R.color.white));
                    heading5Layout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // Applies or removes the blockquote according to formatActive.
                editor.setBlockquote(formatActive);
                break;
            case R.id.btn_parting_line://分割线
                // Inserts a divider; no toolbar state changes.
                editor.insertDivider();
                break;
            // The local flag and highlight flip, but setBold takes no on/off argument, so the
            // editor decides the direction. The decoration listener later overwrites the flag with
            // what the editor reports.
            case R.id.action_bold:
            case R.id.btn_bold://加粗
                if(boldChecked) {
                    boldChecked = false;
                    boldActive = false;
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    boldChecked = true;
                    boldActive = true;
                    boldLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                editor.setBold();
                break;
            // Same flip-and-call pattern as bold, for italic.
            case R.id.action_italic:
            case R.id.btn_italic://斜体
                if(italicChecked) {
                    italicChecked = false;
                    italicActive = false;
                    italicLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    italicChecked = true;
                    italicActive = true;
                    italicLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                editor.setItalic();
                break;
            // Same flip-and-call pattern as bold, for underline.
            case R.id.action_underline://下划线
            case R.id.btn_underline:
                if(underlineChecked) {
                    underlineChecked = false;
                    underlineActive = false;
                    underlineLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    underlineChecked = true;
                    underlineActive = true;
                    underlineLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                editor.setUnderline();
                break;
            // Same flip-and-call pattern as bold, for strikethrough.
            case R.id.btn_strikethrough://删除线
            case R.id.action_strikethrough:

                if(strikeChecked) {
                    strikeChecked = false;
                    strikeActive = false;
                    strikeLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    strikeChecked = true;
                    strikeActive = true;
                    strikeLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                editor.setStrikeThrough();
                break;
            // Colour entries act as one radio group. Tapping the active colour sets the text back
            // to gray_31 and clears it, while tapping another colour applies that colour. Either
            // way the other seven flags and backgrounds are cleared. Example: red active, then a
            // tap on blue calls setTextColor with color_2086D5, highlights blue and whitens red.
            case R.id.btn_color_D8D8D8:
            case R.id.action_color_D8D8D8:
                if(lightGrayColorChecked) {
                    editor.setTextColor(getResources().getColor(R.color.gray_31));
                    lightGrayColorChecked = false;
                    lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    editor.setTextColor(getResources().getColor(R.color.color_D8D8D8));
                    lightGrayColorChecked = true;
                    lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                // Runs after either branch, so the group ends with at most this one entry checked.
                blackColorChecked = false;
                beigeColorChecked = false;
                redColorChecked = false;
                orangeColorChecked = false;
                yellowColorChecked = false;
                greenColorChecked = false;
                blueColorChecked = false;
                blackColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                redColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                greenColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blueColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Same radio behaviour for color_000000.
            case R.id.btn_color_000000:
            case R.id.action_color_000000:
                if(blackColorChecked) {
                    editor.setTextColor(getResources().getColor(R.color.gray_31));
                    blackColorChecked = false;
                    blackColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    editor.setTextColor(getResources().getColor(R.color.color_000000));
                    blackColorChecked = true;
                    blackColorLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                lightGrayColorChecked = false;
                beigeColorChecked = false;
                redColorChecked = false;
                orangeColorChecked = false;
                yellowColorChecked = false;
                greenColorChecked = false;
                blueColorChecked = false;
                lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                redColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                greenColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blueColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Same radio behaviour for color_E4C499.
            case R.id.btn_color_E4C499:
            case R.id.action_color_E4C499:
                if(beigeColorChecked) {
                    editor.setTextColor(getResources().getColor(R.color.gray_31));
                    beigeColorChecked = false;
                    beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    editor.setTextColor(getResources().getColor(R.color.color_E4C499));
                    beigeColorChecked = true;
                    beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                lightGrayColorChecked = false;
                blackColorChecked = false;
                redColorChecked = false;
                orangeColorChecked = false;
                yellowColorChecked = false;
                greenColorChecked = false;
                blueColorChecked = false;
                lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blackColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                redColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                greenColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blueColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Same radio behaviour for color_FE2C23.
            case R.id.btn_color_FE2C23:
            case R.id.action_color_FE2C23:
                if(redColorChecked) {
                    editor.setTextColor(getResources().getColor(R.color.gray_31));
                    redColorChecked = false;
                    redColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    editor.setTextColor(getResources().getColor(R.color.color_FE2C23));
                    redColorChecked = true;
                    redColorLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                lightGrayColorChecked = false;
                blackColorChecked = false;
                beigeColorChecked = false;
                orangeColorChecked = false;
                yellowColorChecked = false;
                greenColorChecked = false;
                blueColorChecked = false;
                lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blackColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                greenColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blueColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Same radio behaviour for color_FF9900.
            case R.id.btn_color_FF9900:
            case R.id.action_color_FF9900:
                if(orangeColorChecked) {
                    editor.setTextColor(getResources().getColor(R.color.gray_31));
                    orangeColorChecked = false;
                    orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    editor.setTextColor(getResources().getColor(R.color.color_FF9900));
                    orangeColorChecked = true;
                    orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                lightGrayColorChecked = false;
                blackColorChecked = false;
                beigeColorChecked = false;
                redColorChecked = false;
                yellowColorChecked = false;
                greenColorChecked = false;
                blueColorChecked = false;
                lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blackColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                redColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                greenColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blueColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Same radio behaviour for color_FFD900.
            case R.id.btn_color_FFD900:
            case R.id.action_color_FFD900:
                if(yellowColorChecked) {
                    editor.setTextColor(getResources().getColor(R.color.gray_31));
                    yellowColorChecked = false;
                    yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    editor.setTextColor(getResources().getColor(R.color.color_FFD900));
                    yellowColorChecked = true;
                    yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                lightGrayColorChecked = false;
                blackColorChecked = false;
                beigeColorChecked = false;
                redColorChecked = false;
                orangeColorChecked = false;
                greenColorChecked = false;
                blueColorChecked = false;
                lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blackColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                redColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                greenColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blueColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Same radio behaviour for color_24B234.
            case R.id.btn_color_24B234:
            case R.id.action_color_24B234:
                if(greenColorChecked) {
                    editor.setTextColor(getResources().getColor(R.color.gray_31));
                    greenColorChecked = false;
                    greenColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    editor.setTextColor(getResources().getColor(R.color.color_24B234));
                    greenColorChecked = true;
                    greenColorLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                lightGrayColorChecked = false;
                blackColorChecked = false;
                beigeColorChecked = false;
                redColorChecked = false;
                orangeColorChecked = false;
                yellowColorChecked = false;
                blueColorChecked = false;
                lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blackColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                redColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blueColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Same radio behaviour for color_2086D5.
            case R.id.btn_color_2086D5:
            case R.id.action_color_2086D5:
                if(blueColorChecked) {
                    editor.setTextColor(getResources().getColor(R.color.gray_31));
                    blueColorChecked = false;
                    blueColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    editor.setTextColor(getResources().getColor(R.color.color_2086D5));
                    blueColorChecked = true;
                    blueColorLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                }
                lightGrayColorChecked = false;
                blackColorChecked = false;
                beigeColorChecked = false;
                redColorChecked = false;
                orangeColorChecked = false;
                yellowColorChecked = false;
                greenColorChecked = false;
                lightGrayColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                blackColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                beigeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                redColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                orangeColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                yellowColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                greenColorLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * 由编辑器网页调用，显示或隐藏底部工具栏
     */
    class GetFocus {

        /**
         * Called by page script through the getFocus bridge. WebView runs such calls on a thread
         * other than the UI thread, so the view changes are posted with runOnUiThread. It hides
         * the bottom toolbar and closes whichever font or colour panel is open, resetting that
         * button's icon.
         */
        @JavascriptInterface
        public void hiddenLL() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    quickBottomLayout.setVisibility(View.GONE);
                    if(fontLayout.getVisibility() == View.VISIBLE) {
                        fontStyleButton.setImageResource(R.drawable.richeditor_font_style_normal);
                        fontLayout.setVisibility(View.GONE);
                    }
                    if(colorLayout.getVisibility() == View.VISIBLE) {
                        fontColorButton.setImageResource(R.drawable.richeditor_font_color_normal);
                        colorLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Shows the bottom toolbar again, also posted to the UI thread; the panels stay closed
         * until their buttons are tapped again.
         */
        @JavascriptInterface
        public void showLL() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    quickBottomLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returns every img src value found in the HTML, in document order. An input with no img tag
     * gives an empty list, never null.
     */
    private ArrayList<String> extractImageSources(String source){
        ArrayList<String> result = new ArrayList();
        // The greedy .* runs to the last src in the text, so several img tags can fall into one
        // outer match; the inner loop then collects each src inside that match.
        final String regex = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        Pattern imgTagPattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        Matcher imgTagMatcher = imgTagPattern.matcher(source);
        while (imgTagMatcher.find()){
            String img= imgTagMatcher.group();
            // Captures the value after src=, skipping an opening quote and stopping at the first
            // quote, > or whitespace. Example: <img src="a.jpg" alt="x"> yields a.jpg, and an
            // unquoted src=a.jpg> also yields a.jpg.
            Pattern imgSrcPattern= Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)");
            Matcher imgSrcMatcher = imgSrcPattern.matcher(img);
            while (imgSrcMatcher.find()) {
                String tempSelected = imgSrcMatcher.group(1);
                result.add(tempSelected);
            }
        }
        return result;
    }

    /**
     * Opens the shared photo selector; onActivityResult acts on its return under request code 1.
     */
    private void openImagePicker() {
        StartActivityUtils.openPhotoSelector(this, 1, 1);
    }

    /**
     * Confirm dialog shown on Back in description mode. OK returns the original description rather
     * than the editor content, so edits are dropped, and Cancel only dismisses the dialog.
     */
    private void showPhotoChooseDialog() {
        if (chooseDialog == null) {
            WindowManager.LayoutParams layoutParams;
            View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
            view.findViewById(R.id.btn_pop_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("introduce_result", description);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseDialog != null) {
                        chooseDialog.dismiss();
                    }
                }
            });
            // Built only once; later calls skip straight to show.
            chooseDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            chooseDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final Window window = chooseDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            // Pins the dialog to the bottom at full width: y is set to the display height, and the
            // attributes are applied through onWindowAttributesChanged.
            layoutParams = window.getAttributes();
            layoutParams.x = 0;
            layoutParams.y = getWindowManager().getDefaultDisplay().getHeight();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            chooseDialog.onWindowAttributesChanged(layoutParams);
            // A tap outside the dialog dismisses it like Cancel.
            chooseDialog.setCanceledOnTouchOutside(true);
        }

        // Any exception from show is printed and ignored, leaving the screen as it was.
        try {
            chooseDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (2 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                Toast.makeText(this, getResources().getString(R.string.requestpermission_no),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCompleted() {
        ArrayList cdnUrls = new ArrayList();
        uploadedFiles = uploader.getImageFileIds();
        // Values are copied into a list so the loop below can index them alongside imageKeys.
        ArrayList<ImageFileId> tmp = new ArrayList(uploadedFiles.values());
        for (ImageFileId imageFileId : tmp) {
            cdnUrls.add(CqObjectUtils.buildCdnUrl(imageFileId.getMiddle()));
        }
        for (int i = 0; i < cdnUrls.size(); i++) {
            editor.replaceImageUrl((String) imageKeys.get(i), (String) cdnUrls.get(i));
        }
        Toast.makeText(this, getResources().getString(R.string.richeditor_upload_successful), Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
        // The shared selection is cleared so the next pick starts empty.
        OrderedImageList.getOrCreate().clear();
    }

    @Override
    public void onError(int errnum, String errmsg) {
        Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
        OrderedImageList.getOrCreate().clear();
    }

    @Override
    public void onProgress(int progress) {
        progressText.setText(progress+"%");
    }

    /**
     * Link dialog. OK is enabled only while the trimmed address is non-empty. The title may be
     * empty, and insertLink receives the address exactly as typed, spaces included.
     */
    private void showInsertLinkDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialog).create();
        View v = getLayoutInflater().inflate(R.layout.dialog_insertlink, null);
        final EditText addressEdit = v.findViewById(R.id.et_link_address);
        final EditText titleEdit = v.findViewById(R.id.et_link_title);
        final TextView okButton = v.findViewById(R.id.btn_ok);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so clearing the field disables OK again and greys
                // its text.
                if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                    okButton.setEnabled(false);
                    okButton.setTextColor(getResources().getColor(R.color.bg_cccccc));
                } else {
                    okButton.setEnabled(true);
                    okButton.setTextColor(getResources().getColor(R.color.black_272725));
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the latest typed text is used.
                String address = addressEdit.getText().toString();
                String title = titleEdit.getText().toString();
                editor.insertLink(address, title);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Unlike the upload dialog, this one can be dismissed with Back.
        dialog.setCancelable(true);
        dialog.setView(v,0,0,0,0);
        dialog.show();
    }

    /**
     * Fades from 40% to full opacity while growing from half to full size, pivoting on the left
     * edge at half height, over 500 ms. The false argument keeps each animation's own
     * interpolator.
     */
    private void playShowAnimation(View view) {
        AlphaAnimation alpha = new AlphaAnimation(0.4f, 1.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f,
                1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f,
                ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500);
        view.startAnimation(animationSet);
    }
}
