package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.drarotix.library.kitkatafter.KitkatAfterUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.domain.SerializableMap;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.lava;
import com.drarotix.qun.photo.ImageBucketActivity;
import com.drarotix.qun.photo.ImageItem;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.WeiBoEditManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志、评论编辑的Activity
 */
@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class AddQuickLogActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener,
        View.OnTouchListener {
    private static final String OnClickListener = null;
    private EditText et_weibocontent;
    public RelativeLayout rl_receiver_name;
    private Button btn_send_weibo;

    public Button btn_add_receive;

    private AlertDialog.Builder builder;
    private PopupWindow messagePW;
    private WeiBoEditManager weiBoEditManager;
    private final ArrayList<Long> target_list = new ArrayList<Long>();

    private TextView tv_picture_size;
    private static JSONArray mJsonReceiver;

    private final ArrayList<String> mFiles = new ArrayList<String>();
    private AtNameAdapter mAdapter;
    private int mIndexDelete;
    private String mTakeVideoPath;

    private ArrayList<String> mPictures = new ArrayList<String>();
    private final ArrayList<String> mNewPicturesAdded = new ArrayList<String>();
    private final ArrayList<String> mServicePictures = new ArrayList<String>();

    private int mSmsTime = -10;
    private int mItemType = 0;
    private String mVideoPath = null;
    private String mVoicePath = null;
    private String photoPath;
    private boolean  isPicture;

    private UserSelector mBackup;
    private WeiboEditViewHelper weiboEditViewHelper;
    private boolean islist = false;
    public int n = 0;
    private int pictrueCount = 300;
    private int pic_page;
    // 当前页面最多显示的图片数量
    public int page_size = 8;
    private ArrayList<QunWithSelectedMember> mQunsEx = new ArrayList<QunWithSelectedMember>();
    private final ArrayList<ImageItem> mSequenceList = new ArrayList<ImageItem>();
    private List<String> receiverList = new ArrayList<String>();
    private List<String> tempnames = new ArrayList<String>();
    private List<ChannelData> mChannelDatas = new ArrayList<ChannelData>();
    private List<String> selGroups = new ArrayList<String>();

    private lava mApp;
    private int selectionStart=0;


    // Returns null when voiceID is null or shorter than 4 characters. Otherwise the file is looked
    // up under a subdirectory named by characters 1 and 2 of the ID, so "a1b2c3" maps to
    // VOICE_PATH/1b/a1b2c3.g71.
    public static String getDownloadFile(String voiceID) {
        String fileName = null;
        if (voiceID != null && voiceID.length() >= 4) {
            // 按ID的第2、3个字符分子目录
            String subDir = voiceID.substring(1, 3);

            subDir = Constants.VOICE_PATH + "/" + subDir;
            File dir = new File(subDir);
            // The subdirectory is created before the lookup, so it can exist even when no file is
            // found.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String grabFile = subDir + "/" + voiceID + ".g71";
            fileName = OpenFileUtils.locate(grabFile);
        }
        return fileName;
    }

    // delPostion is an index within the current page, not within mPictures. Any failure, such as
    // an index out of range, is caught and only printed, leaving the lists as they were up to that
    // point.
    private void DeletePicture(int delPostion) {
        try{
            levePictrues();
            // Converts the page position to an absolute index. For example, page 1, position 2 and
            // page_size 8 give 10.
            int i = delPostion + pic_page * page_size ;
            String icon = mPictures.get(i);
            mPictures.remove(i);
            // mPictures holds the service pictures first and the newly added ones after them, so
            // the same index selects the list to trim.
            if (i < mServicePictures.size()) {
                mServicePictures.remove(i);
            } else {
                // The index in mNewPicturesAdded is offset by the count of service pictures. For
                // example, with 3 service pictures, absolute index 5 is new picture 2.
                int temindex = i - mServicePictures.size();
                mNewPicturesAdded.remove(temindex);
                // Entries starting with "{" have no matching item in mSequenceList, so that list
                // is only trimmed for plain paths and only when the index is in range.
                if (!icon.startsWith("{") && mSequenceList.size() > 0&& temindex < mSequenceList.size()) {
                    mSequenceList.remove(temindex);
                }
            }
            // Comments allow a single picture, so their label shows the count out of 1.
            String s = weiboEditViewHelper.isComment() ? "/1)" : ")";
            tv_picture_size.setText("手机相册图片(" + mPictures.size() + s);
            notifyAttachChanged(1);
            pictureHandler.sendEmptyMessage(1);
        }catch (Exception e){
                e.printStackTrace();
        }


    }

    // This does nothing when mIndexDelete is out of range. Resetting it to -1 makes a repeated
    // call a no-op, but the attachment display is refreshed either way.
    private void DeleteFile() {
        if (mIndexDelete >= 0 && mIndexDelete < mFiles.size()) {
            mFiles.remove(mIndexDelete);
            mIndexDelete = -1;
            // 更新
            mAdapter.notifyDataSetChanged();
        }
        // 改变显示
        notifyAttachChanged(4);
    }

    // This rebuilds target_list, receiverList and the shared static mJsonReceiver from the
    // "selected" extra. The three stay in the same order, one entry per group.
    private void getReceivers(Intent data) {
        try {
            mQunsEx = data.getParcelableArrayListExtra("selected");
            // 根据参与人类型显示.
            String qun = "";
            String names = "";
            target_list.clear();
            receiverList.clear();
            JSONObject rec;
            mJsonReceiver = new JSONArray();
            for (QunWithSelectedMember qwm : mQunsEx) {
                String name = qwm.qunName;
                // The count comes from the explicit member array when present, and otherwise from
                // the app's selector. With neither, it stays 0 and no count suffix is shown.
                long mtotals = 0;
                if (qwm.members != null) {
                    mtotals = qwm.members.length;
                } else {
                    if (mApp.mUserSelector != null) {
                        mtotals = mApp.mUserSelector.getMemberSelectedCount(qwm.qunId);
                    }
                }

                if (mtotals > 0) {
                    qun = name + "(" + mtotals + ")";
                } else {
                    qun = name;

                }
                receiverList.add(qun);
                target_list.add(qwm.qunId);
                try {
                    rec = new JSONObject();
                    rec.put("qid", qwm.qunId);
                    JSONArray uids = new JSONArray();
                    if ((qwm.members != null) && (qwm.members.length > 0)) {
                        for (long uid : qwm.members) {
                            uids.put(uid);
                        }
                    }
                    // uid_list is always written, as an empty array when no members were chosen.
                    rec.put("uid_list", uids);
                    mJsonReceiver.put(rec);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // New names are only appended while the text is under 100 characters, so the
                // result can go past 100 by one name. Later groups still reach target_list.
                if (names.length() < 100) {
                    if (mtotals > 0) {
                        name = name + "(" + mtotals + ")";
                    }
                    names = names + (names.equals("") ? name : "," + name);
                }
            }

            tempnames.clear();
            // When no names were built, the displayed list is left unchanged.
            if (T.valid(names)) {
                islist = false;
                tempnames.add(names);
                qunNameListAdapter(tempnames);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("AddQuickLogActivity", "requestCode=" + requestCode + "#resultCode=" + resultCode);


        // The receiver controls are re-enabled on every result, including a cancel.
        try {
            btn_add_receive.setEnabled(true);
            rl_receiver_name.setEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        islist = false;
        Bundle bundle = null;
        // Request codes: 0 takes a photo, 1 picks a picture, 2 and 3 handle video, 4 voice, 30 a
        // file, 31 the picture list, 11 and 13 receivers, 12 channels, 5 an @account, 7 a
        // template, 8 a send delay and 9 targets.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                bundle = data.getExtras();
            }
            switch (requestCode) {
                case 0:
                    Log.i("AddQuickLogActivity", "onActivityResult>TAKE_PICTURE");
                    if (photoPath != null) {
                        takePicture(photoPath);
                    }
                    break;
                case 1:
                    Log.i("AddQuickLogActivity", "onActivityResult>CHOSE_PICTURE");
                    if (resultCode == RESULT_OK) {
                        try {
                            Uri uri = data.getData();
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                            cursor.moveToFirst();
                            int idx = cursor.getColumnIndex(proj[0]);
                            String picturePath = cursor.getString(idx);
                            AddPicture(picturePath);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 2:
                    // When the query yields nothing usable, the path recorded for the camera video
                    // is used instead.
                    try {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(proj[0]);
                        String video_path = cursor.getString(idx);
                        AddVideo(video_path);
                    } catch (NullPointerException e) {
                        if (T.valid(mTakeVideoPath)) {
                            AddVideo(mTakeVideoPath);
                        } else {
                            lava.hint(this, "没有获取视频", false);
                        }
                    }
                    break;

                case 3:
                    Log.i("AddQuickLogActivity", "onActivityResult>CHOSE_VIDEO");
                    if (resultCode == RESULT_OK) {
                        try {
                            Uri uri = data.getData();
                            // Up to API 19 the data column is read directly. Above it, the URI is
                            // resolved through KitkatAfterUtils. Below, it is used only when the
                            // column is empty.
                            boolean before_KitKat = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;

                            String imgUrl;
                            if (before_KitKat) {
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(uri, proj,
                                        null, null, null);
                                cursor.moveToFirst();
                                int idx = cursor.getColumnIndex(proj[0]);
                                String video_path = cursor.getString(idx);
                                if (T.valid(video_path)) {
                                    AddVideo(video_path);
                                } else {
                                    imgUrl = KitkatAfterUtils.getPath(this, uri);
                                    AddVideo(imgUrl);
                                }
                            } else { // 高于android 4.4(Kitkat android
                                // 4.4为API19...)的手机选择视频的返回方式
                                imgUrl = KitkatAfterUtils.getPath(this, uri);
                                AddVideo(imgUrl);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    try {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(proj[0]);
                        String voice_path = cursor.getString(idx);

                        AddVoice(voice_path, 0);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 31:
                    try {
                        // The kept service pictures are moved to the front of mPictures and
                        // mServicePictures is emptied before the returned list is added.
                        mPictures.clear();
                        if (T.valid(mServicePictures)) {
                            mPictures.addAll(mServicePictures);
                            mServicePictures.clear();
                        }
                        ArrayList<String> imagePathWithDegrees = data.getStringArrayListExtra("picture_list");
                        AddPicturesUpdate(imagePathWithDegrees);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 30:
                    if (resultCode == RESULT_OK) {
                        Uri uri = data.getData();
                        // Only the path part of the URI is used, so content URIs without a file
                        // path may add nothing.
                        String filePath = uri.getPath();
                        if (T.valid(filePath)) {
                            AddFile(filePath);
                        }
                    }
                    break;
                case 12:
                    SerializableMap selChannel = (SerializableMap) bundle
                            .get("selChannel");
                    // This returns early, so the channel dialog keeps its previous contents.
                    if (selChannel == null) {
                        Log.i("AddQuickLogActivity", "选择频道失败！");
                        return;
                    }
                    Map<String, String> Channels = selChannel.getStrMap();
                    mChannelDatas.clear();
                    for (Map.Entry<String, String> element : Channels
                            .entrySet()) {
                        ChannelData channelData = new ChannelData();
                        channelData.id = (String) element.getKey();
                        channelData.name = (String) element.getValue();
                        mChannelDatas.add(channelData);
                    }

                    //更改dialog内容
                    updateChannelDialog();
                    break;

                case 11:
                    SerializableMap serializableMap = (SerializableMap) bundle
                            .get("selQuns");
                    selGroups = bundle.getStringArrayList("selGroups");

                    if (serializableMap != null) {
                        Map<String, Object> selQuns = serializableMap.getMap();
                        if (selQuns != null) {
                            String names = "";
                            target_list.clear();
                            receiverList.clear();
                            // A non-empty selGroups puts the friend circle first in the names. It
                            // has no entry in target_list.
                            if (selGroups != null && selGroups.size() > 0) {
                                names += "好友圈";
                                receiverList.add("好友圈");
                            }
                            for (Map.Entry<String, Object> element : selQuns
                                    .entrySet()) {
                                String qun = element.getValue() + "";

                                // This uses the same rough 100-character cap as getReceivers, here
                                // with <=. Every key must parse as a long, or
                                // NumberFormatException is thrown.
                                if (names.length() <= 100) {
                                    names += (names.equals("") ? qun : ","
                                            + qun);
                                }
                                long key = Long.parseLong(element.getKey());
                                target_list.add(key);
                                receiverList.add(qun);
                            }
                            islist = false;
                            tempnames.clear();
                            tempnames.add(names);
                            qunNameListAdapter(tempnames);
                            enableSend();

                            buttonEnable_TextChange();
                        }
                    }
                    break;
                case 13:
                    getReceivers(data);
                    buttonEnable_TextChange();
                    break;
                case 5:
                    if (resultCode == RESULT_OK && data != null) {
                        String account = "@"
                                + data.getStringExtra("account") + " ";
                        // The text is inserted at the cursor, and the cursor is then moved past it
                        // so further typing follows the insert.
                        selectionStart= et_weibocontent.getSelectionStart();
                        Editable edit = et_weibocontent.getEditableText();
                        edit.insert(selectionStart,account);
                        selectionStart=selectionStart+account.length();
                        et_weibocontent.setSelection(selectionStart);
                    }
                    break;
                case 7:
                    if (resultCode == RESULT_OK && data != null) {
                        String templet = data.getStringExtra("templet");

                        selectionStart= et_weibocontent.getSelectionStart();
                        Editable edit = et_weibocontent.getEditableText();
                        edit.insert(selectionStart,templet);
                        // A null "templet" extra would fail here on length().
                        selectionStart=selectionStart+templet.length();
                        et_weibocontent.setSelection(selectionStart);
                    }
                    break;
                case 8:
                    if (resultCode == RESULT_OK && data != null) {
                        // -10 is both the field's default and the extra's fallback meaning "no
                        // delay chosen". Only values of -1 or higher trigger a send.
                        int flag = data.getIntExtra("delay", -10);
                        mSmsTime = flag;
                        if (flag >= -1) {
                            send(false);
                        }
                    }
                    break;
                case 9:
                    if (resultCode == RESULT_OK && data != null) {
                        data.getStringExtra("type");
                        ArrayList<Integer> quns = data
                                .getIntegerArrayListExtra("target");
                        // target_list is replaced only when a non-empty list comes back.
                        if (T.valid(quns)) {
                            target_list.clear();
                            for (Integer qun : quns) {
                                target_list.add((long) qun);
                            }
                        }
                    }
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            Log.i("AddQuickLogActivity", "resultCode == RESULT_CANCELED");
            switch (requestCode) {
                case 0:
                    // 删除拍照创建的文件
                    Log.i("AddQuickLogActivity", "RESULT_CANCELED=0");
                    if (photoPath != null) {
                        File file = new File(photoPath);
                        // deleteOnExit defers removal until the VM exits. The file is not removed
                        // now.
                        file.deleteOnExit();
                    }
                    break;
                case 11:
                case 13:
                    // For a log, cancelling receiver selection closes the screen. Otherwise the
                    // user selector is restored from mBackup.
                    if (weiboEditViewHelper.isRizhi()) {
                        finish();
                    }
                    mApp.mUserSelector = mBackup;
                    if (T.valid(tempnames)) {
                        qunNameListAdapter(tempnames);
                    }
                    break;
            }
        }
    }

    // Each receiver string must be a JSON object with a "name" field. Building stops once the text
    // passes 100 characters, and a parse error stops it with the names gathered so far.
    private String getNames(List<String> receivers) {
        String names = "";
        int n;
        if (receivers != null) {
            n = receivers.size();
            String namedes;
            try {
                for (int i = 0; i < n; i++) {
                    JSONObject jobj;
                    jobj = new JSONObject(receivers.get(i));
                    namedes = jobj.optString("name");
                    names += (names.length() > 0 ? "," + namedes : namedes);
                    if (names.length() > 100) {
                        break;
                    }
                }
                Log.i("AddQuickLogActivity", "names=" + names + "#n=" + n);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    // Sending needs at least one selected receiver and some content. Saving a draft needs only
    // content. Nothing changes while the app has no user selector.
    private void enableSend() {
        if (mApp.mUserSelector != null) {
            boolean enable = false;
            if (mApp.mUserSelector.getSelectedCount() > 0) {
                enable = hasContent();
            }
            btn_send_weibo.setEnabled(enable);
            if (enable) {
                Log.i("AddQuickLogActivity", "enable=" + enable);
            }
            enable = hasContent();
            weiBoEditManager.btn_add_draft.setEnabled(enable);
        }
    }

    // Any of text, pictures, files, voice or video counts as content.
    private boolean hasContent() {
        return T.valid(et_weibocontent.getText().toString())
                || !mPictures.isEmpty() || !mFiles.isEmpty()
                || T.valid(mVoicePath) || T.valid(mVideoPath);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        switch (adapter.getId()) {
            case R.id.atname_listview:
                Log.i("AddQuickLogActivity", "mItemType=" + mItemType);
                switch (mItemType) {
                    case 4:
                        // Positions past the end of mFiles are the add entry. Earlier ones ask to
                        // delete that file.
                        if (position >= mFiles.size()) {
                            // 如果是评论只允许发一个附件
                            if (weiboEditViewHelper.isComment() && mFiles.size() >= 1) {
                                Toast.makeText(mApp, "评论最多可上传1个附件", Toast.LENGTH_LONG).show();
                            } else {
                                selectFile();
                            }
                        } else {
                            mIndexDelete = position;
                            String name = "";
                            TextView tv = (TextView) v
                                    .findViewById(R.id.tv_atname);
                            if (tv != null) {
                                name = (String) tv.getText();
                            }
                            confirmDeleteFile(name);
                        }
                        break;
                    case 3:
                        // In emoji mode the position indexes the emoji key table.
                        et_weibocontent.append(mApp.lavadata.getEmoKey(position));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.lv_receiver_name:
                v.setBackgroundResource(0);
                switch (position) {
                    case 0:
                        // The first row opens receiver selection when nothing, one group only, or
                        // circles only are chosen. Otherwise it switches the list view.
                        if ((!T.valid(target_list) && !T.valid(target_list))
                                || (T.valid(target_list)
                                && !T.valid(selGroups) && target_list.size() <= 1)
                                || (T.valid(selGroups) && !T.valid(target_list))) {
                            addReceivers();
                        } else {
                            qunNameListAdapter(islist ? receiverList : tempnames);
                        }
                        break;
                }
                break;
        }
    }

    private void selectPhotoOrVideoAlbum() {
        messagePW.dismiss();
        Intent intent ;
        Intent intae;
        if (isPicture) {
            Intent intent2 = new Intent(AddQuickLogActivity.this,
                    ImageBucketActivity.class);
            intent2.putExtra("isFromChat", false);
            if (weiboEditViewHelper.isComment()) {
                // Comments may pick one picture. Otherwise the limit is what remains of
                // pictrueCount, e.g. 300 - 12 = 288.
                intent2.putExtra("limit", 1);
            } else {
                intent2.putExtra("limit", pictrueCount - mPictures.size());
            }
            intae = intent2;
            // The album is opened without a result code, so its pictures do not come back through
            // onActivityResult here.
            startActivity(intae);
        } else {
            intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            // Request code 3 is handled by the video case in onActivityResult.
            startActivityForResult(intent, 3);
        }
    }
}
