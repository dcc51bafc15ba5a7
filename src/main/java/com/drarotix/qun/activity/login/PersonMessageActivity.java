/*
 * Shows and edits the signed-in user's profile: avatar, account nickname, phone, email, real name,
 * gender, identity label, region, description and parent or child relations. onCreate fills the
 * views from the cached profile JSON and then from a fresh server fetch. Both pass through
 * applyUserInfo, which also records the gender, label, account and relation list that later clicks
 * read. Row clicks either open another screen with the current value or run a background task that
 * posts one changed field and updates its view when the server accepts it. A new avatar goes from
 * camera or gallery to crop, then through two UploadQueue uploads matched by transfer id in
 * UserMessageReceiver, and ModifyIconTask saves it; receivers registered in onCreate and removed
 * in onDestroy apply edits made on other screens.
 */
package com.drarotix.qun.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.MyChildrenInfo;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.identifyschool.SchoolListAdapter;
import com.drarotix.qun.activity.register.BindingPwdInputActivity;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.engine.ApiClient2;
import com.drarotix.qun.engine.FileCache;
import com.drarotix.qun.engine.UploadQueue;
import com.drarotix.qun.lava;
import com.drarotix.qun.task.AsyncTasks;
import com.drarotix.qun.utils.Actions;
import com.drarotix.qun.utils.JsonUtils;
import com.drarotix.qun.utils.LoadingDialog;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.UserInfoCache;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every profile row; onClick dispatches on the tapped row's view
 * id.
 */
@SuppressLint("InflateParams")
public class PersonMessageActivity extends BaseActivity implements View.OnClickListener {
    private AsyncImageView iconView;
    private TextView nickView;
    private TextView phoneView;
    private TextView emailView;
    private TextView usernameView;
    private TextView identifyView;
    private TextView zoneView;
    private TextView sexView;
    private TextView descriptionView;
    /**
     * Loading dialog created when the cropped avatar starts uploading and dismissed when that
     * upload's UPLOAD_DONE broadcast arrives.
     */
    private LoadingDialog progressDialog;
    /**
     * Server id of the uploaded cropped image; it is sent as the icon id in both ModifyIconTask
     * calls of the avatar flow.
     */
    private String largeIconId;
    /**
     * Local path of the cropped image returned by the crop screen; the file is deleted once its
     * upload is reported done.
     */
    private String croppedPath;
    private lava app;
    private String realname, description;
    /**
     * Path of the photo to crop, either a new camera file or a gallery image's path. It is saved
     * and restored with instance state, so the camera result can still find the file if the
     * activity is recreated meanwhile.
     */
    String captureFile;
    private String account;
    private RelativeLayout relationRow;
    private TextView roleView;
    private TextView relationView;
    /**
     * Child or guardian entries from the last applied profile, passed as a JSON string to the
     * relation list screen.
     */
    private JSONArray relationList;
    private FriendData userInfo;
    private RelativeLayout identityRow;
    private UserMessageReceiver userMessageReceiver;
    private InfoChangeReceiver infoChangeReceiver;

    /**
     * Full-screen region picker built once in initPopup; each drill-down level refills the same
     * list.
     */
    PopupWindow regionPopup;
    /**
     * Level shown in the popup, 1 to 4, matching the province, city, area and school endpoints in
     * RegionListTask; it stays 0 until the first list loads with items.
     */
    int regionLevel;
    SchoolListAdapter adapter;

    /**
     * Handed to the adapter together with regionItems; nothing in this class adds to it.
     */
    final ArrayList<Integer> regionIds = new ArrayList<Integer>();
    /**
     * Backing list the adapter reads; RegionListTask replaces its contents on each load that has
     * items.
     */
    final ArrayList<JSONObject> regionItems = new ArrayList<JSONObject>();

    /**
     * Names picked or typed while drilling down; a pick at one level clears the names of every
     * deeper level.
     */
    String cityName;
    String areaName;
    String schoolName;
    /**
     * Gender code 1, 2 or 3, or 0 for none; -1 until a profile loads, which leaves the gender
     * dialog with nothing checked.
     */
    int gender = -1;
    /**
     * Identity label code 1 to 4; the identity dialog checks index label - 1, so the default 3
     * preselects the third entry.
     */
    int label = 3;

    /**
     * Transfer id of the original-photo upload, which is queued only after the cropped upload has
     * finished.
     */
    private int headIconTrid;
    /**
     * Transfer id of the cropped-image upload, compared against the trid of each UPLOAD_DONE
     * broadcast.
     */
    private int cropTrid;
    /**
     * 0 means no relations, 1 means a child list was loaded, 2 a guardian list; it picks the
     * screen the relation row opens.
     */
    private int relationType = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.personmsgpage);
        app = (lava) getApplication();
        // Must run before loadLocalInfo and the fetch, because applyUserInfo writes into these
        // views and into the userInfo object created there.
        initViews();
        initPopup();
        if (userMessageReceiver == null) {
            userMessageReceiver = new UserMessageReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user.message");
        intentFilter.addAction(Actions.UPLOAD_DONE);

        // Registered before any task starts, so upload completions and edits from child screens
        // reach this page for as long as it lives.
        registerReceiver(userMessageReceiver, intentFilter);
        // The cached copy shows at once; the fetch that follows overwrites it when the server
        // answers with errcode 0.
        loadLocalInfo();
        new PersonalInfoTask(this).execute();
        if (infoChangeReceiver == null) {
            infoChangeReceiver = new InfoChangeReceiver();
        }
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Actions.EMAIL_CHANGED);
        filter2.addAction(Actions.MOBILE_CHANGED);
        filter2.addAction(Actions.USER_INFO_CHANGED);
        // Receiver for email, mobile and whole-profile changes made elsewhere; both receivers are
        // unregistered in onDestroy.
        registerReceiver(infoChangeReceiver, filter2);
    }

    /**
     * Reads the profile JSON cached under the current uid and applies it; null-pointer failures
     * are ignored and a parse error is only logged, so the views keep their defaults until
     * PersonalInfoTask returns.
     */
    private void loadLocalInfo() {
        String str = FileCache.read(app.getUid(), "myinfo.json");
        try {
            JSONObject object = new JSONObject(str);
            applyUserInfo(object);
        } catch (NullPointerException e) {

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds view fields and row listeners. Creating userInfo here gives applyUserInfo, the QR code
     * screen and the icon task one shared object to fill and read.
     */
    private void initViews() {
        // 标题
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.personal_info);

        userInfo = new FriendData();
        // 用户头像
        iconView = (AsyncImageView) findViewById(R.id.iv_icon);
        ((RelativeLayout) findViewById(R.id.rl_set_icon))
                .setOnClickListener(this);
        // Shows the icon URL the application already holds until a profile supplies its own.
        iconView.setPicture(app.getIconUrl(),
                R.drawable.user_default);
        // 用户昵称
        ((RelativeLayout) findViewById(R.id.rl_set_username))
                .setOnClickListener(this);
        nickView = (TextView) findViewById(R.id.tv_user_nick);
        // 手机号码
        phoneView = (TextView) findViewById(R.id.tv_phonenumber);
        emailView = (TextView) findViewById(R.id.tv_email);

        ((RelativeLayout) findViewById(R.id.rl_set_name))
                .setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_set_phone))
                .setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_set_qr_code))
                .setOnClickListener(this);
        // 用户真实姓名
        usernameView = (TextView) findViewById(R.id.tv_username);
        identityRow = (RelativeLayout) findViewById(R.id.rl_identity);
        identityRow.setOnClickListener(this);

        relationRow = (RelativeLayout) findViewById(R.id.rl_my_relation);
        relationRow.setOnClickListener(this);
        roleView = (TextView) findViewById(R.id.tv_my_role);
        relationView = (TextView) findViewById(R.id.tv_my_relation);
        ((RelativeLayout) findViewById(R.id.rl_hobby)).setOnClickListener(this);
        identifyView = (TextView) findViewById(R.id.tv_identify);
        ((RelativeLayout) findViewById(R.id.rl_zone)).setOnClickListener(this);
        zoneView = (TextView) findViewById(R.id.tv_zone);
        ((RelativeLayout) findViewById(R.id.rl_set_sex))
                .setOnClickListener(this);
        // 性别
        sexView = (TextView) findViewById(R.id.tv_sex);

        ((RelativeLayout) findViewById(R.id.rl_desc)).setOnClickListener(this);
        descriptionView = (TextView) findViewById(R.id.tv_descripe);

        // 用户设置修改密码按钮
        ((RelativeLayout) findViewById(R.id.btn_editpassword))
                .setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_set_email))
                .setOnClickListener(this);
    }

    /**
     * Applies a profile response only when errcode is 0, taking every value from its "user"
     * object. A call on a missing value ends the update early through the NullPointerException
     * catch, so views handled after that point keep their old text.
     */
    private void applyUserInfo(JSONObject obj) {
        JSONObject json;
        try {
            if (obj.getInt("errcode") == 0) {
                json = obj.optJSONObject("user");
                String icon = json.optString("icon");
                userInfo.icon = icon;

                iconView.setPicture(icon, R.drawable.user_default);
                account = json.optString("account");
                // The nickname falls back to gid when account is empty; for example account "" and
                // gid "123" shows "123", and userInfo gets the same value.
                String str = StringUtils.isNotEmpty(account) ? account : json.optString("gid");
                userInfo.nickname = str;
                nickView.setText(str);
                String mobile = json.optString("mobile");

                // An empty mobile leaves whatever the phone view already showed.
                if (mobile != null && !"".equals(mobile)) {
                    phoneView.setText(mobile);
                }

                // Stores the user object in UserInfoCache so readers of that cache see the values
                // just applied.
                UserInfoCache.save(this, app.getUid(),
                        json);

                String emailAddress = json.optString("email");
                // optString returns an empty string for an absent key, so a missing email clears
                // the view instead of showing null.
                emailView.setText("" + emailAddress);
                realname = json.optString("realname");
                usernameView.setText(realname);
                // 个人简介
                description = json.optString("description");
                // The description view is made visible only when text exists; an empty value
                // leaves its visibility and text unchanged.
                if (description != null && !"".equals(description)) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(description);
                }
                // 性别
                gender = json.optInt("gender");
                // Codes 1, 3 and 2 map to the three gender strings and 0 to empty text; any other
                // code leaves sex null, which the TextView shows as empty.
                String sex = null;
                if (gender == 1) {
                    sex = getString(R.string.XNW_MyActivity_1);
                } else if (gender == 3) {
                    sex = getString(R.string.XNW_MyActivity_2);
                } else if (gender == 2) {
                    sex = getString(R.string.XNW_MyActivity_3);
                } else if (gender == 0) {
                    sex = "";
                }
                userInfo.sex = sex;
                sexView.setText(sex);
                // optInt gives 0 for a missing label, which matches no case below, so the identify
                // view is cleared.
                label = json.optInt("label");
                String identify = "";
                switch (label) {
                    case 1:
                        identify = getString(R.string.XNW_NewUserTaskActivity_1);
                        break;
                    case 2:
                        identify = getString(R.string.XNW_NewUserTaskActivity_2);
                        break;
                    case 3:
                        identify = getString(R.string.XNW_NewUserTaskActivity_3);
                        break;
                    case 4:
                        identify = getString(R.string.XNW_PersonMessageActivity_1);
                        break;

                }
                identifyView.setText(identify);
                String area = json.optString("area");
                String city = json.optString("city");
                // The zone is shown as area-city only when both parts are non-empty; area "A" and
                // city "B" give "A-B".
                if (!"".equals(area) && area != null && !"".equals(city)
                        && city != null) {
                    zoneView.setText(area + "-" + city);
                }
                // optJSONArray returns null when the key is absent; the length call then ends the
                // update through the NullPointerException catch.
                JSONArray childList = json.optJSONArray("child_list");
                boolean showRelation = false;
                if (childList.length() > 0) {
                    relationType = 1;
                    relationList = childList;
                    roleView.setText(R.string.str_parents);
                    relationView.setText(R.string.str_children_list);
                    showRelation = true;
                }
                // Checked after the child list, so when both lists have entries the guardian list
                // wins and relationType ends as 2.
                JSONArray guardianList = json.optJSONArray("guardian_list");
                if (guardianList.length() > 0) {
                    relationType = 2;
                    relationList = guardianList;
                    roleView.setText(R.string.str_child);
                    relationView.setText(R.string.str_parents_list);
                    showRelation = true;
                }

                relationRow.setVisibility(showRelation ? View.VISIBLE
                        : View.GONE);

                // Hidden after every successful parse, so the identity row is gone once any
                // profile has been applied.
                identityRow.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the profile for the current gid in the background and applies it on the UI thread.
     */
    private class PersonalInfoTask extends AsyncTasks.BaseAsyncTask {

        public PersonalInfoTask(Context context) {
            super(context, "");
        }

        protected Integer doInBackground(Void... params) {
            String op = Long.toString(lava.getGid());
            String flag = "/api/get_personal_info";
            String log = op;
            String resultStr = ApiClient2.getPersonalInfo(op, flag, null, log);
            int result = getErrCode(resultStr);
            if (result == 0) {
                // Only errcode 0 responses are cached, so a failed fetch keeps the last good copy
                // for the next loadLocalInfo.
                FileCache.write(lava.getGid(),
                       "myinfo.json", resultStr);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result == 0) {
                // resultObject comes from the base task; it is applied only when the error code is
                // 0.
                applyUserInfo(resultObject);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 修改头像
            case R.id.rl_set_icon:
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this)
                        .setTitle(R.string.me_edit_icon);
                builder.setItems(R.array.set_items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Item 0 takes a photo and item 1 picks from the gallery; they
                                // return to onActivityResult with request codes 2 and 1.
                                if (which == 0) {
                                    // Only the camera branch checks connectivity here; the crop
                                    // result checks it again before any upload starts.
                                    if (!lava.isNetConnected(PersonMessageActivity.this)) {
                                        lava
                                                .showToast(
                                                        PersonMessageActivity.this,
                                                        R.string.net_status_tip,
                                                        false);
                                    } else {
                                        // A millisecond timestamp as name gives each capture a new
                                        // file, and EXTRA_OUTPUT makes the camera write the full
                                        // image to that path.
                                        captureFile = getIconPath(Long.toString(
                                                System.currentTimeMillis()) + ".jpg");
                                        Uri capUri = Uri.fromFile(new File(captureFile));
                                        Intent i = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        i.putExtra(MediaStore.EXTRA_OUTPUT,
                                                capUri);
                                        startActivityForResult(i, 2);
                                    }
                                } else if (which == 1) {
                                    Intent pic = new Intent();
                                    pic.setType("image/*");
                                    pic.setAction(Intent.ACTION_GET_CONTENT);
                                    Intent wrapperIntent = Intent.createChooser(
                                            pic, null);
                                    startActivityForResult(wrapperIntent, 1);
                                }
                                dialog.dismiss();
                            }
                        });

                builder.create().showDialog();
                break;
            case R.id.rl_desc:
                Intent modify = new Intent(this, ModifyUserDespActivity.class);
                // Started without a request code; this page applies a new description only from a
                // "user.message" broadcast carrying is_desc.
                modify.putExtra("description", description);
                startActivity(modify);
                break;
            case R.id.rl_set_username:
                Intent modifyUserName = new Intent(this, ModifyUserAccountActivity.class);
                modifyUserName.putExtra("account", account);
                // Request code 4; onActivityResult reads the new account from the result's
                // "account" extra.
                startActivityForResult(modifyUserName, 4);
                break;
            // My二维码
            case R.id.rl_set_qr_code:
                Intent myQRCode = new Intent();
                myQRCode.setClass(PersonMessageActivity.this, MyQRCodeActivity.class);
                // userInfo carries the icon, nickname and sex that applyUserInfo and later updates
                // have filled.
                myQRCode.putExtra("friendData", userInfo);
                startActivity(myQRCode);
                break;
            // 修改手机号码
            case R.id.rl_set_phone:
                // Passes the text currently shown, which is empty if no mobile has been loaded
                // yet.
                final String phoneStr = phoneView.getText().toString()
                        .trim();
                Intent modifyphone = new Intent();
                modifyphone.setClass(PersonMessageActivity.this,
                        BindingPwdInputActivity.class);
                // The same binding screen handles phone and email; isMobile tells it which one the
                // value is.
                modifyphone.putExtra("mobile_or_email", phoneStr);
                modifyphone.putExtra("isMobile", true);
                startActivity(modifyphone);
                break;
            // 修改邮箱
            case R.id.rl_set_email:
                final String emailStr = emailView.getText().toString().trim();
                Intent modifyemail = new Intent();
                modifyemail.setClass(PersonMessageActivity.this,
                        BindingPwdInputActivity.class);
                modifyemail.putExtra("mobile_or_email", emailStr);
                modifyemail.putExtra("isMobile", false);
                startActivity(modifyemail);
                break;
            // 真实姓名
            case R.id.rl_set_name:
                Intent modifyUserNamepage = new Intent(this, ModifyUserNameActivity.class);
                modifyUserNamepage.putExtra("realname", realname);
                startActivity(modifyUserNamepage);
                break;
            // 性别按钮
            case R.id.rl_set_sex:
                // Dialog order differs from the codes: index 0 is code 3, index 1 is code 1 and
                // index 2 is code 2. checkNum maps back, so gender 3 checks index 0, and 0 or -1
                // checks nothing.
                String[] sex = new String[3];
                sex[0] = getString(R.string.XNW_MyActivity_2);
                sex[1] = getString(R.string.XNW_MyActivity_1);
                sex[2 ] = getString(R.string.XNW_MyActivity_3);
                int checkNum = -1;
                switch (gender) {
                    case 1:
                        checkNum = 1;
                        break;
                    case 2:
                        checkNum = 2;
                        break;
                    case 3:
                        checkNum = 0;
                        break;
                }

                new android.app.AlertDialog.Builder(this)
                        .setTitle(getString(R.string.XNW_NewUserTaskActivity_5))
                        .setSingleChoiceItems(sex, checkNum,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The field takes the new code at once and a request goes
                                        // out only if it changed; the view changes only after the
                                        // server accepts it, while the field keeps the new code
                                        // even if no network is found.
                                        int cur = gender;
                                        switch (which) {
                                            case 0:
                                                gender = 3;
                                                break;
                                            case 1:
                                                gender = 1;
                                                break;
                                            case 2:
                                                gender = 2;
                                                break;
                                        }
                                        if (cur != gender) {
                                            updateGender(gender);
                                        }
                                        dialog.dismiss();
                                    }
                                }).create().show();
                break;
            // 个人爱好点击事件
            case R.id.rl_hobby:
                String str = getString(R.string.XNW_PersonMessageActivity_3);
                lava.showToast(this, str,false);
                break;
            case R.id.rl_identity:
                String[] identitys = new String[4];
                identitys[0] = getString(R.string.XNW_NewUserTaskActivity_1);
                identitys[1] = getString(R.string.XNW_NewUserTaskActivity_2);
                identitys[2] = getString(R.string.XNW_NewUserTaskActivity_3);
                identitys[3] = getString(R.string.XNW_PersonMessageActivity_1);

                new AlertDialog.Builder(this).setTitle(getString(R.string.XNW_PersonMessageActivity_2))
                        .setSingleChoiceItems(identitys, label - 1,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // As with gender, the field updates immediately and
                                        // updateLabel runs only when the chosen code differs from
                                        // the old one.
                                        int cur = label;
                                        switch (which) {
                                            case 0:
                                                label = 1;
                                                break;
                                            case 1:
                                                label = 2;
                                                break;
                                            case 2:
                                                label = 3;
                                                break;
                                            case 3:
                                                label = 4;
                                                break;
                                        }
                                        if (cur != label) {
                                            updateLabel(label);
                                        }
                                        dialog.dismiss();
                                    }
                                }).create().show();
                break;
            case R.id.rl_my_relation:
                Intent toList = new Intent();
                // With relationType 0 neither branch runs, so the tap does nothing.
                if (relationType == 2) {
                    toList.setClass(this, MyParentsInfoActivity.class);
                    toList.putExtra("parents", relationList.toString());
                    startActivity(toList);
                } else if (relationType == 1) {
                    toList.setClass(this, MyChildrenInfo.class);
                    toList.putExtra("children", relationList.toString());
                    startActivity(toList);

                }
                break;
            case R.id.rl_zone:
                // Starts at province level; the popup opens only when that list loads with items.
                new RegionListTask(this, 1, null).execute();
                break;
            case R.id.btn_editpassword:
                Intent pwdpage = new Intent(this, EditPasswordActivity.class);
                startActivity(pwdpage);
                break;
        }
    }

    /**
     * Builds the region picker once; list taps drill down by level through RegionListTask, and the
     * last level saves the zone.
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.schools_popupwindow, null);
        regionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        regionPopup.setFocusable(true);
        // Giving the focusable PopupWindow a background drawable lets it close on outside touches
        // and the back key.
        regionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        regionPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        final ListView listView = (ListView) view.findViewById(R.id.channel_listview);
        ((RelativeLayout) view.findViewById(R.id.rl_name)).setVisibility(View.GONE);
        View ok = view.findViewById(R.id.tv_ok);
        final EditText et = (EditText) view.findViewById(R.id.et_search);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At province level OK just closes the popup; at deeper levels it stores the typed
                // text as the name for the current level and leaves the popup open, so typing at
                // level 3 sets areaName.
                if (regionLevel == 1) {
                    regionPopup.dismiss();
                } else {
                    String content = et.getText().toString();
                    if (regionLevel == 2) {
                        cityName = content;
                    } else if (regionLevel == 3) {
                        areaName = content;
                    } else if (regionLevel == 4) {
                        schoolName = content;
                    }

                }
            }
        });

        listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));

        adapter = new SchoolListAdapter(this, regionIds, regionItems );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtracts header views so the list position maps to the adapter's own index.
                JSONObject obj = (JSONObject) adapter.getItem(position - listView.getHeaderViewsCount());
                int regionId = obj.optInt("id");
                // Each pick loads the next level with the chosen id as parent and clears the names
                // below it; a school pick closes the popup and saves the zone.
                if (regionLevel == 1) {
                    cityName = "";
                    areaName = "";
                    schoolName = "";
                    new RegionListTask(PersonMessageActivity.this, 2, ""
                            + regionId).execute();
                } else if (regionLevel == 2) {
                    cityName = obj.optString("title");
                    areaName = "";
                    schoolName = "";
                    new RegionListTask(PersonMessageActivity.this, 3, ""
                            + regionId).execute();
                } else if (regionLevel == 3) {
                    areaName = obj.optString("title");
                    schoolName = "";
                    new RegionListTask(PersonMessageActivity.this, 4, ""
                            + regionId).execute();
                } else if (regionLevel == 4) {
                    schoolName = obj.optString("title");
                    regionPopup.dismiss();
                    // Only the city and area names are sent; the school name stays in its field.
                    updateZone(cityName, areaName );
                }
            }
        });

    }

    /**
     * Loads one level of the region hierarchy and, when it has items, makes it the popup's current
     * list.
     */
    class RegionListTask extends AsyncTasks.ListAsyncTask {
        private final String parentId;
        private final int level;

        public RegionListTask(Context context, int level, String parentId) {
            super(context, "");
            this.level = level;
            this.parentId = parentId;
        }

        protected JSONArray doInBackground(Void... params) {
            String resultStr = null;
            String key = null;
            String flag =  null;
            // The level picks the endpoint and parent key: 1 sends no parameters, 2 province_id, 3
            // city_id, 4 area_id; any other level returns null without a request.
            switch (level) {
                case 1:
                    flag="/api/get_province_list";
                    key = lava.getGid()+"";
                    resultStr = ApiClient2.getList(key, flag, null);
                    break;
                case 2:
                    flag="/api/get_city_list";
                    Map<String, String> map2 = new HashMap<String, String>();
                    key =lava.getGid()+"";
                    map2.put("province_id", "" + parentId);
                    resultStr = ApiClient2.getList(key, flag, map2);
                    break;
                case 3:
                    flag="/api/get_area_list";
                    Map<String, String> map3 = new HashMap<String, String>();
                    key =lava.getGid()+"";
                    map3.put("city_id", "" + parentId);
                    resultStr = ApiClient2.getList(key, flag, map3);
                    break;
                case 4:
                    flag="/api/get_school_list";
                    Map<String, String> map4 = new HashMap<String, String>();
                    key =lava.getGid()+"";
                    map4.put("area_id", "" + parentId);
                    resultStr = ApiClient2.getList(key, flag, map4);
                    break;
                default:
                    return null;
            }
            // parseList from the base task extracts the "data_list" array from the response.
            return parseList(resultStr, "data_list");
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            // An empty or failed load keeps the previous level and items, so the popup stays on
            // the last list that worked.
            if (StringUtils.hasItems(result)) {
                regionLevel = level;
                regionItems.clear();

                JsonUtils.addAll(regionItems, result);
                adapter.reset();
                adapter.notifyDataSetChanged();
                // Only the first level opens the popup, anchored below rl_1; deeper levels refresh
                // the already visible list. An exception while showing is logged and the popup
                // stays closed.
                if (regionLevel == 1) {
                    try {
                        regionPopup.showAsDropDown(findViewById(R.id.rl_1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posts a profile change; each caller sets one field and passes null for the rest, and the
     * realname field of the activity is always sent with it.
     */
    private class ModifyUserInfoTask extends AsyncTasks.BaseAsyncTask {
        private final String gender;
        private final String province;
        private final String city;
        private final String area;
        private final String description;
        private final String label;

        public ModifyUserInfoTask(Context context, String gender,
                                  String province, String city, String area, String description,
                                  String label) {
            super(context, "", true);
            this.gender = gender;
            this.province = province;
            this.city = city;
            this.area = area;
            this.description = description;
            this.label = label;
        }

        protected Integer doInBackground(Void... params) {
            String path = "/api/modify_user_info";
            String op = Long.toString( lava.getGid());
            String resultStr = ApiClient2.modifyUserInfo(op, path,
                    realname, gender, province, city, area, description,
                    label);
            int result = getErrCode(resultStr);
            if (result == 0) {
                // The application's info-changed flag is set only on errcode 0.
                app.setInfoChanged(true);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                String tip = "";
                // The view to update is chosen by which argument is set: gender first, then label,
                // otherwise description and zone. updateLabel passes a null gender, so the label
                // branch runs.
                if (gender != null && !"".equals(gender)) {
                    // The string always comes from String.valueOf(int) in updateGender, so it
                    // parses; code 3 shows the same string as in applyUserInfo.
                    int num = Integer.valueOf(gender);
                    switch (num) {
                        case 1:
                            tip = getString(R.string.XNW_MyActivity_1);
                            break;
                        case 2:
                            tip = getString(R.string.XNW_MyActivity_3);
                            break;
                        case 3:
                            tip = getString(R.string.XNW_MyActivity_2);
                            break;
                        case 0:
                            tip = "";
                            break;
                    }
                    userInfo.sex = tip;
                    sexView.setText(tip);
                } else if (label != null && !label.equals("")) {
                    int n = Integer.valueOf(label);
                    switch (n) {
                        case 1:
                            tip = getString(R.string.XNW_NewUserTaskActivity_1);
                            break;
                        case 2:
                            tip = getString(R.string.XNW_NewUserTaskActivity_2);
                            break;
                        case 3:
                            tip = getString(R.string.XNW_NewUserTaskActivity_3);
                            break;
                        case 4:
                            tip = getString(R.string.XNW_PersonMessageActivity_1);
                            break;
                    }
                    identifyView.setText(tip);
                } else {

                    if (description != null && !"".equals(description)) {
                        descriptionView.setText(description);
                    }
                    if (city != null && !"".equals(city) && area != null
                            && !"".equals(area)) {
                        // Here the zone is written as city-area; updateZone supplies both parts
                        // from the picker.
                        zoneView.setText(city + "-" + area);
                    }
                }
            }
        }

    }

    /**
     * Applies edits reported by other screens and drives the two-step avatar upload.
     */
    private class UserMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 得到相应的action
            String action = intent.getAction();

            if (action.equals("user.message")) {
                String realname = intent.getStringExtra("realname");
                String account = intent.getStringExtra("account");
                String phone = intent.getStringExtra("phone");
                String tempDesc = intent.getStringExtra("desc");
                boolean des = intent.getBooleanExtra("is_desc", false);
                // With is_desc set only the description changes; it goes into the field, the view
                // and UserInfoCache, so a later cached load shows it too.
                if (des) {
                    description = tempDesc;
                    descriptionView.setText(tempDesc);
                    UserInfoCache.updateField(
                            app, app.getUid(),
                            "description", tempDesc);

                } else {
                    // A non-empty account updates only the nickname and returns, so realname and
                    // phone in the same intent are ignored.
                    if (StringUtils.isNotEmpty(account)) {
                        PersonMessageActivity.this.account = account;
                        nickView.setText(account);
                        return;
                    }
                    // Otherwise realname and phone are both replaced, even when their extras are
                    // absent.
                    PersonMessageActivity.this.realname = realname;

                    usernameView.setText(realname);
                    phoneView.setText(phone);

                }
            }
            // 头像修改广播
            if (Actions.UPLOAD_DONE.equals(action)) {
                int trid = intent.getIntExtra("trid", -1);
                String large_id = intent.getStringExtra("large_id");
                // headIconTrid is compared first; both trid fields start at 0, while a missing
                // extra gives -1 and matches neither.
                if (headIconTrid == trid) {

                    // The original photo finished: it is saved with its own large id, and the
                    // cropped image's id as icon id.
                    new ModifyIconTask(
                            PersonMessageActivity.this,
                            "headicon", large_id, largeIconId).execute();
                } else if (cropTrid == trid) {
                    // The cropped image finished: its id is kept, the temporary file removed and
                    // the dialog closed, then the cropped image is saved as both large and icon
                    // id. The original captureFile is queued last, and its transfer id lets the
                    // branch above recognise that upload.
                    largeIconId = large_id;

                    File file = new File(croppedPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    new ModifyIconTask(
                            PersonMessageActivity.this,
                            "headicon", largeIconId, largeIconId).execute();
                    headIconTrid = UploadQueue.add(captureFile);
                }

            }

        }
    }

    /**
     * Saves uploaded image ids as the user's icon and, on success, refreshes the shown avatar.
     */
    private class ModifyIconTask extends AsyncTasks.BaseAsyncTask {
        private final String type;
        private final String largeId;
        private final String iconId;

        public ModifyIconTask(Context context, String type, String largeId,
                String iconId) {
            super(context, "", true);
            this.type = type;
            this.largeId = largeId;
            this.iconId = iconId;
        }

        protected Integer doInBackground(Void... params) {
            String flag = "/api/modify_icon";
            String op = Long.toString( lava.getGid());
            String resultStr = ApiClient2.modifyIcon(op, flag, type,
                    largeId, iconId);
            int result = getErrCode(resultStr);
            if (result == 0) {
                app.setInfoChanged(true);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // The new icon is read back through lava.getUserIcon rather than built from the
                // ids sent; ICON_CHANGED is then broadcast app-wide.
                String newIcon = lava.getUserIcon(PersonMessageActivity.this,
                        app.getUid());
                userInfo.icon = newIcon;
                iconView.setPicture(newIcon,
                        R.drawable.user_default);
                Intent intent = new Intent(Actions.ICON_CHANGED);
                app.sendBroadcast(intent);
            }
        }

    }

    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 调用照相系统
            case 2:
                // The camera has already written to captureFile, so the crop can start directly.
                if (resultCode == Activity.RESULT_OK) {
                    startCrop();
                }
                break;
            // 调用系统图库
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The gallery Uri is resolved to a file path through the DATA column; a
                        // null intent or cursor ends in the NullPointerException catch and no crop
                        // starts.
                        Uri originalUri = data.getData();
                        String[] proj = { MediaStore.Images.Media.DATA };
                        ContentResolver cr = getContentResolver();
                        Cursor cursor = cr.query(originalUri, proj, null, null,
                                null);
                        String imagePath = null;
                        try {
                            int columnIndex = cursor.getColumnIndex(proj[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                imagePath = cursor.getString(columnIndex);
                            }
                        } finally {
                            // Closed in finally so the cursor is released even when reading a row
                            // fails.
                            cursor.close();
                        }
                        if (imagePath != null) {
                            captureFile = imagePath;
                            startCrop();
                        }
                    } catch (NullPointerException e) {

                    }

                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The crop screen returns its output path in the "croppedPath" extra.
                        croppedPath = extras.getString("croppedPath");
                        if (!lava.isNetConnected(this)) {
                            lava
                                    .showToast(
                                            this,
                                            R.string.net_status_tip,
                                            false);
                        } else {
                            // The dialog stays until the UPLOAD_DONE broadcast for cropTrid
                            // dismisses it.
                            progressDialog = new LoadingDialog(this, "");
                            progressDialog.show();
                            cropTrid = UploadQueue
                                    .add(croppedPath);

                        }

                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A missing result intent is caught as a NullPointerException and the
                        // nickname stays unchanged.
                        String account = data.getStringExtra("account");
                        userInfo.nickname = account;
                        nickView.setText(account);
                    } catch (NullPointerException e) {
                    }
                }
                break;
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path set before the camera started, so request code 2 can still crop it
        // after recreation.
        captureFile = savedInstanceState.getString("mCaptureFile");

    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", captureFile);
    }

    /**
     * 初始化裁剪图片所用的意图
     */
    private void startCrop() {
        System.gc();
        // The crop starts only when the path is non-empty and the file exists; its result returns
        // with request code 3.
        if (StringUtils.isNotEmpty(captureFile)) {
            File file = new File(captureFile);
            if (file.exists()) {
                CropImageActivity.actionStart(PersonMessageActivity.this, captureFile, 3);
            }
        }
    }

    /**
     * Builds a path for a new capture: with fileName "x.jpg" it is the external storage root plus
     * APP_DIR plus "/x.jpg" when that root is writable, otherwise "/x.jpg" under the app's
     * internal files directory.
     */
    private String getIconPath(String fileName) {
        File file = Environment.getExternalStorageDirectory();
        String Dir = (file.canWrite()) ? file.getAbsolutePath() + Actions.APP_DIR + "/" + fileName
                : getFilesDir().getAbsoluteFile() + "/" + fileName;
        return Dir;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Announces closing to any listener of PERSON_PAGE_CLOSED before the receivers are
        // removed.
        Intent intent = new Intent();
        intent.setAction(Actions.PERSON_PAGE_CLOSED);
        sendBroadcast(intent);

        if (userMessageReceiver != null) {
            unregisterReceiver(userMessageReceiver);
        }
        // infoChangeReceiver is always created and registered in onCreate, so it is non-null here.
        unregisterReceiver(infoChangeReceiver);
    }

    /**
     * updateGender, updateLabel and updateZone each check connectivity, then post only their own
     * field; the nulls they pass steer which branch ModifyUserInfoTask's onPostExecute runs.
     */
    private void updateGender(int gender) {
        if (!lava.isNetConnected(this)) {
            lava.showToast(PersonMessageActivity.this,
                    R.string.net_status_tip, false);
        } else {
            new ModifyUserInfoTask(this, String.valueOf(gender), null, null,
                    null, null, null).execute();
        }
    }

    private void updateLabel(int label) {
        if (!lava.isNetConnected(this)) {
            lava
                    .showToast(PersonMessageActivity.this,
                            R.string.net_status_tip, false);
        } else {
            new ModifyUserInfoTask(this, null, null, null, null, null, String
                    .valueOf(label)).execute();

        }
    }

    private void updateZone(String city, String area) {
        if (!lava.isNetConnected(this)) {
            lava
                    .showToast(PersonMessageActivity.this,
                            R.string.net_status_tip, false);
        } else {
            // Province is passed as null; the picker records only city and area names.
            new ModifyUserInfoTask(this, null, null, city, area, null, null)
                    .execute();

        }
    }
    /**
     * 邮箱修改发送成功广播
     */
    private class InfoChangeReceiver extends BroadcastReceiver {
        /**
         * Email and mobile changes arrive with their new values and are shown directly, while
         * USER_INFO_CHANGED reloads the whole profile.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(Actions.CLOSE_PAGE)) {
                Activity activity = (Activity) context;
                activity.finish();
            }
            if (action.equals(Actions.EMAIL_CHANGED)) {
                String emailAddress = intent.getStringExtra("emailAddress");
                emailView.setText(emailAddress);
            }
            if (action.equals(Actions.MOBILE_CHANGED)) {
                String mobile = intent.getStringExtra("mobile");
                phoneView.setText(mobile);
            }
            if (action.equals(Actions.USER_INFO_CHANGED)) {
                //请求服务器，获取用户信息
                new PersonalInfoTask(PersonMessageActivity.this)
                        .execute();
            }
        }
    }
}
