/*
 * Collects the school and class details of a class group in one of two modes. In the create flow
 * the details are handed on to ClassQunMsgImproveActivity. When launched with be_from set to
 * from_QunSetSecondActivity, the screen edits an existing group through ModifyQunClassInfoTask
 * instead. Location and school are picked in a single popup list that steps through levels 1 to 4
 * (province, city, area, school): each row tap starts a GetAddressListTask for the next level,
 * whose result replaces schoolList and sets pickerLevel. A search box filters the school level by
 * name. Nature comes from a two-item dialog, and the educational system and grade lists come from
 * GetSchoolGradeListTask, which runs once from onCreate; a grade not found there is picked in
 * GetGradeActivity. The right title button validates every field in order before submitting, and a
 * broadcast receiver closes the screen when group creation ends.
 */
package com.drarotix.qun.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.identifyschool.AddressListAdapter;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.schoolnode.GetGradeActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener; onClick dispatches on view id for the right title button
 * and for the region, school name, nature, educational system and grade rows.
 */
public final class ClassCreateClassQunActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView rightText;
    private TextView regionText;
    private TextView schoolNameText;
    private TextView natureText;
    private TextView educationalSystemText;
    private TextView gradeText;
    /**
     * Nature and educational system rows and their arrow icons; setRowEnabled always changes a row
     * together with its arrow, so the arrow shows whether the row can be changed.
     */
    private RelativeLayout natureRow;
    private RelativeLayout educationalSystemRow;
    private View natureArrow;
    private View educationalSystemArrow;
    private EditText enrollTimeEdit;
    private EditText classEdit;

    /**
     * Launch extra be_from. The value from_QunSetSecondActivity switches to edit mode, which
     * changes the title and button text, which rows respond to taps, and whether submitting
     * modifies the group or moves on to the next creation step.
     */
    private String beFrom;
    /**
     * Group id, read only in edit mode and sent with the modify request.
     */
    private String qid;
    /**
     * Launch values, set only in edit mode and null otherwise. initViews uses them to prefill the
     * form, and onClick and ModifyQunClassInfoTask use them as the baseline for spotting changes.
     * schoolNature holds a display label, not the raw server flag.
     */
    private String region;
    private String schoolName;
    private String schoolNature;
    private String schoolEducationalSystem;
    private String enrollingTime;
    private String schoolGrade;
    private String schoolClass;
    /**
     * Location picked in the popup. The ids come from the id field of the tapped rows, and
     * countyId may instead come from a school's county_code. The names only build the region text.
     * In edit mode the three ids start from the launch extras, so the school list can open without
     * picking a region again.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String countyId;
    private String areaName;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MyReceiver receiver;
    private EditText searchEditText;
    private RelativeLayout searchRow;
    private AddressListAdapter addressAdapter;
    /**
     * Level of the rows now in schoolList: 1 provinces, 2 cities, 3 areas, 4 schools. It is set
     * only when a GetAddressListTask returns a non-empty array, and it decides what a row tap in
     * the popup does.
     */
    private int pickerLevel;
    private PopupWindow popupWindow;
    /**
     * Educational system labels in server order, filled by GetSchoolGradeListTask; null until that
     * request succeeds.
     */
    private String[] schoolTypes;
    /**
     * JSON rows of the current popup level. The adapter holds this same instance, so the list is
     * always cleared and refilled in place rather than replaced.
     */
    private final ArrayList schoolList = new ArrayList();
    /**
     * School name chosen in the popup, from a row, the typed keyword or the accept button; copied
     * into schoolNameText before the popup closes.
     */
    private String selectedSchoolName;
    /**
     * Positions in schoolList whose name contains the search keyword, shared with the adapter. For
     * names A, B, AB and keyword A it holds 0 and 2.
     */
    private final ArrayList filteredIndexes = new ArrayList();
    /**
     * SchoolGradeData entries in server order, appended by GetSchoolGradeListTask and searched by
     * findGradesForType.
     */
    private final ArrayList gradeDataList = new ArrayList();
    /**
     * Set when the school list is opened with the current school name already typed, so the next
     * GetAddressListTask result is filtered by that name once; the task clears it.
     */
    private boolean searchPrefilled;
    /**
     * Set when the region row is tapped and cleared when the province list arrives.
     */
    private boolean regionPicking;

    /**
     * Request code 5 ties this launch to the branch in onActivityResult that reads the chosen
     * grade back.
     */
    private void openGradeActivity(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        StartActivityUtils.startActivityForResultWithBundle(this, bundle, GetGradeActivity.class, 5);
    }

    /**
     * Keeps a row's enabled state and its arrow in step: 1 is the nature row, 2 the educational
     * system row, and any other value does nothing. A hidden arrow becomes INVISIBLE rather than
     * GONE, so the row keeps its layout.
     */
    private void setRowEnabled(int which, boolean enabled) {
        if (which == 1) {
            this.natureRow.setEnabled(enabled);
            if (!enabled && this.natureArrow.getVisibility() == View.VISIBLE) {
                this.natureArrow.setVisibility(View.INVISIBLE);
            } else if (enabled) {
                if (this.natureArrow.getVisibility() != View.VISIBLE) {
                    this.natureArrow.setVisibility(View.VISIBLE);
                }
            }
        } else if (which == 2) {
            this.educationalSystemRow.setEnabled(enabled);
            if (!enabled && this.educationalSystemArrow.getVisibility() == View.VISIBLE) {
                this.educationalSystemArrow.setVisibility(View.INVISIBLE);
            } else if (enabled) {
                if (this.educationalSystemArrow.getVisibility() != View.VISIBLE) {
                    this.educationalSystemArrow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Linear search for the first entry whose schoolType equals the given type. Returns null for
     * an empty type, an empty list or no match, and also when the matched entry came without
     * grades.
     */
    private String[] findGradesForType(String schoolType) {
        if (ValueUtil.isNotEmpty(schoolType) && ValueUtil.isNonEmptyArrayList(this.gradeDataList)) {
            int size = this.gradeDataList.size();
            for (int i = 0; i < size; i++) {
                SchoolGradeData item = (SchoolGradeData) this.gradeDataList.get(i);
                if (schoolType.equals(item.schoolType)) {
                    return item.grades;
                }
            }
        }
        return null;
    }

    /**
     * Builds the one popup used for every picker level and wires its search box, accept button and
     * list. It must run before any GetAddressListTask result arrives, because onPostExecute uses
     * addressAdapter, searchRow and popupWindow.
     */
    private void setupPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.schools_popupwindow, null);
        // -1 for width and height is MATCH_PARENT, so the popup covers the screen.
        this.popupWindow = new PopupWindow(view, -1, -1);
        // Focusable so the search box inside the popup can take keyboard input.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Whatever level the popup closes at, the right button hidden while picking comes
                // back and the title returns to the one initViews set for the current mode.
                if (ClassCreateClassQunActivity.this.rightText.getVisibility() != View.VISIBLE) {
                    ClassCreateClassQunActivity.this.rightText.setVisibility(View.VISIBLE);
                }
                if ("from_QunSetSecondActivity".equals(ClassCreateClassQunActivity.this.beFrom)) {
                    ClassCreateClassQunActivity.this.titleText.setText(R.string.modify_class_qun);
                } else {
                    ClassCreateClassQunActivity.this.titleText.setText(R.string.fill_out_material);
                }
            }
        });

        ListView listView = view.findViewById(R.id.channel_listview);
        this.searchRow = view.findViewById(R.id.rl_name);
        View acceptButton = view.findViewById(R.id.tv_ok);
        this.searchEditText = view.findViewById(R.id.et_search);

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The keyword is passed to the adapter before filtering. Row selection at level 4
                // reads it back as the chosen school name when no row comes back.
                String keyword = charSequence.toString().trim();
                ClassCreateClassQunActivity.this.addressAdapter.setKeyword(keyword);
                // A non-empty keyword rebuilds filteredIndexes from scratch by case-sensitive
                // substring match on name, or on schname when name is empty. An empty keyword
                // hands back to the adapter's resetFilter instead.
                if (ValueUtil.isNotEmpty(keyword)) {
                    ClassCreateClassQunActivity.this.filteredIndexes.clear();
                    try {
                        for (int i = 0; i < ClassCreateClassQunActivity.this.schoolList.size(); i++) {
                            JSONObject item = (JSONObject) ClassCreateClassQunActivity.this.schoolList.get(i);
                            String name = item.optString("name");
                            if (!ValueUtil.isNotEmpty(name)) {
                                name = item.optString("schname");
                            }
                            if (name.contains(keyword)) {
                                ClassCreateClassQunActivity.this.filteredIndexes.add(i);
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    ClassCreateClassQunActivity.this.addressAdapter.resetFilter();
                }
                ClassCreateClassQunActivity.this.addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Accepts the typed text as the school name even when it matches no row, then closes the
        // popup.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A NullPointerException while hiding the keyboard is logged and ignored, so
                    // the typed name is still taken.
                    InputMethodManager imm = (InputMethodManager) ClassCreateClassQunActivity.this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ClassCreateClassQunActivity.this.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                ClassCreateClassQunActivity.this.selectedSchoolName = ClassCreateClassQunActivity.this.searchEditText.getText().toString().trim();
                ((TextView) ClassCreateClassQunActivity.this.findViewById(R.id.tv_school_name)).setText(ClassCreateClassQunActivity.this.selectedSchoolName);
                ClassCreateClassQunActivity.this.popupWindow.dismiss();
            }
        });

        listView.setDivider(this.getResources().getDrawable(R.drawable.listview_line_2));
        // The adapter receives the same filteredIndexes and schoolList instances. The watcher and
        // the tasks change them directly and then call notifyDataSetChanged.
        this.addressAdapter = new AddressListAdapter(this, this.filteredIndexes, this.schoolList);
        listView.setAdapter(this.addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                // getItem may return null; the level 4 branch handles that case.
                JSONObject item = (JSONObject) ClassCreateClassQunActivity.this.addressAdapter.getItem(position);
                // Levels 1 and 2 store the tapped row and load the next level into the still open
                // popup, level 3 completes the region and closes it, and level 4 picks a school.
                switch (ClassCreateClassQunActivity.this.pickerLevel) {
                    case 1:
                        // The right button stays hidden while drilling down, and the dismiss
                        // listener shows it again.
                        if (ClassCreateClassQunActivity.this.rightText.getVisibility() == View.VISIBLE) {
                            ClassCreateClassQunActivity.this.rightText.setVisibility(View.INVISIBLE);
                        }
                        ClassCreateClassQunActivity.this.titleText.setText(ClassCreateClassQunActivity.this.getString(R.string.XNW_ClassCreateClassQunActivity_14));
                        ClassCreateClassQunActivity.this.provinceId = item.optString("id");
                        ClassCreateClassQunActivity.this.provinceName = item.optString("name");
                        // Asks for level 2 with the chosen province id; the popup stays open and
                        // is refilled when the cities arrive.
                        new ClassCreateClassQunActivity.GetAddressListTask(ClassCreateClassQunActivity.this, 2, ClassCreateClassQunActivity.this.provinceId).execute();
                        break;
                    case 2:
                        if (ClassCreateClassQunActivity.this.rightText.getVisibility() == View.VISIBLE) {
                            ClassCreateClassQunActivity.this.rightText.setVisibility(View.INVISIBLE);
                        }
                        ClassCreateClassQunActivity.this.titleText.setText(ClassCreateClassQunActivity.this.getString(R.string.XNW_ClassCreateClassQunActivity_15));
                        ClassCreateClassQunActivity.this.cityId = item.optString("id");
                        ClassCreateClassQunActivity.this.cityName = item.optString("name");
                        // Asks for level 3 with the chosen city id, again refilling the open
                        // popup.
                        new ClassCreateClassQunActivity.GetAddressListTask(ClassCreateClassQunActivity.this, 3, ClassCreateClassQunActivity.this.cityId).execute();
                        break;
                    case 3:
                        // A new area invalidates the chosen school and its nature and type, so
                        // those texts are cleared and both rows re-enabled before the region is
                        // written.
                        if (ValueUtil.isNotEmpty(ClassCreateClassQunActivity.this.schoolNameText.getText().toString())) {
                            ClassCreateClassQunActivity.this.schoolNameText.setText("");
                        }
                        ClassCreateClassQunActivity.this.setRowEnabled(1, true);
                        ClassCreateClassQunActivity.this.natureText.setText("");
                        ClassCreateClassQunActivity.this.setRowEnabled(2, true);
                        ClassCreateClassQunActivity.this.educationalSystemText.setText("");
                        ClassCreateClassQunActivity.this.countyId = item.optString("id");
                        ClassCreateClassQunActivity.this.areaName = item.optString("name");
                        // Joins the three names with hyphens; for names P, C and A the region text
                        // reads P-C-A.
                        String school_region = String.format(Locale.getDefault(), "%s%s%s%s%s", ClassCreateClassQunActivity.this.provinceName, "-", ClassCreateClassQunActivity.this.cityName, "-", ClassCreateClassQunActivity.this.areaName);
                        ClassCreateClassQunActivity.this.regionText.setText(school_region);
                        ClassCreateClassQunActivity.this.popupWindow.dismiss();
                        break;
                    case 4:
                        try {
                            InputMethodManager imm = (InputMethodManager) ClassCreateClassQunActivity.this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ClassCreateClassQunActivity.this.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        String educationalSystem;
                        String governmental;
                        // A returned row supplies the name and may replace countyId with the
                        // school's county_code, so the submitted county follows the school.
                        if (item != null) {
                            ClassCreateClassQunActivity.this.selectedSchoolName = item.optString("name");
                            if (item.has("county_code")) {
                                ClassCreateClassQunActivity.this.countyId = item.optString("county_code");
                            }
                            if (item.has("type")) {
                                // A missing or empty type leaves the educational system blank. In
                                // every case the row is re-enabled so the user can choose one.
                                educationalSystem = item.optString("type");
                                if (ValueUtil.isNotEmpty(educationalSystem)) {
                                    ClassCreateClassQunActivity.this.setRowEnabled(2, true);
                                    ClassCreateClassQunActivity.this.educationalSystemText.setText(educationalSystem);
                                } else {
                                    ClassCreateClassQunActivity.this.setRowEnabled(2, true);
                                    ClassCreateClassQunActivity.this.educationalSystemText.setText("");
                                }
                            } else {
                                ClassCreateClassQunActivity.this.setRowEnabled(2, true);
                                ClassCreateClassQunActivity.this.educationalSystemText.setText("");
                            }

                            if (item.has("governmental")) {
                                governmental = item.optString("governmental");
                                if (ValueUtil.isNotEmpty(governmental)) {
                                    // The flag 0 maps to the second nature label and any other
                                    // non-empty flag to the first, so 1 shows natures[0]. onClick
                                    // reverses this pairing when submitting.
                                    String s = "0".equals(governmental) ? Constants.getSchoolNatures()[1] : Constants.getSchoolNatures()[0];
                                    ClassCreateClassQunActivity.this.setRowEnabled(1, true);
                                    ClassCreateClassQunActivity.this.natureText.setText(s);
                                } else {
                                    ClassCreateClassQunActivity.this.setRowEnabled(1, true);
                                    ClassCreateClassQunActivity.this.natureText.setText("");
                                }
                            } else {
                                ClassCreateClassQunActivity.this.setRowEnabled(1, true);
                                ClassCreateClassQunActivity.this.natureText.setText("");
                            }
                        }
                        // This branch runs when no row came back. It takes the typed keyword as
                        // the name and looks up nature and type from the first list entry whose
                        // display name equals it exactly. If nothing matches, both rows are left
                        // blank.
                        if (item == null) {
                            String school;
                            ClassCreateClassQunActivity.this.selectedSchoolName = ClassCreateClassQunActivity.this.addressAdapter.keyword;
                            educationalSystem = "";
                            governmental = "";
                            int size = ClassCreateClassQunActivity.this.schoolList.size();

                            for (int i = 0; i < size; i++) {
                                JSONObject jo = (JSONObject) ClassCreateClassQunActivity.this.schoolList.get(i);
                                school = jo.optString("name");
                                if (!ValueUtil.isNotEmpty(school)) {
                                    school = jo.optString("schname");
                                }
                                if (ValueUtil.isNotEmpty(ClassCreateClassQunActivity.this.selectedSchoolName) && ClassCreateClassQunActivity.this.selectedSchoolName.equals(school)) {
                                    governmental = jo.optString("governmental");
                                    educationalSystem = jo.optString("type");
                                    break;
                                }
                            }

                            // Unlike the row branch, this one also makes the activity the nature
                            // row's click listener, so the row responds even if initViews attached
                            // none.
                            ClassCreateClassQunActivity.this.natureRow.setOnClickListener(ClassCreateClassQunActivity.this);
                            ClassCreateClassQunActivity.this.natureRow.setEnabled(true);
                            if (ClassCreateClassQunActivity.this.natureArrow.getVisibility() != View.VISIBLE) {
                                ClassCreateClassQunActivity.this.natureArrow.setVisibility(View.VISIBLE);
                            }

                            // Only 1 and 0 are mapped here. Any other flag, including the empty
                            // default when no entry matched, blanks the nature.
                            if ("1".equals(governmental)) {
                                school = Constants.getSchoolNatures()[0];
                            } else if ("0".equals(governmental)) {
                                school = Constants.getSchoolNatures()[1];
                            } else {
                                school = "";
                            }

                            ClassCreateClassQunActivity.this.natureText.setText(school);
                            ClassCreateClassQunActivity.this.educationalSystemRow.setEnabled(true);
                            if (ClassCreateClassQunActivity.this.educationalSystemArrow.getVisibility() != View.VISIBLE) {
                                ClassCreateClassQunActivity.this.educationalSystemArrow.setVisibility(View.VISIBLE);
                            }
                            ClassCreateClassQunActivity.this.educationalSystemText.setText(educationalSystem);
                        } else if (!ValueUtil.isNotEmpty(ClassCreateClassQunActivity.this.selectedSchoolName)) {
                            ClassCreateClassQunActivity.this.selectedSchoolName = item.optString("schname");
                        }
                        // The name shown may be empty when neither a row nor the keyword supplied
                        // one; submitting then stops at the school name check.
                        ClassCreateClassQunActivity.this.schoolNameText.setText(ClassCreateClassQunActivity.this.selectedSchoolName);
                        ClassCreateClassQunActivity.this.popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Binds the form, labels the title and buttons for the mode, prefills launch values and
     * decides which rows respond to taps. The left button gets the same label but is hidden, so
     * only the right one submits.
     */
    private void initViews() {
        this.titleText = findViewById(R.id.tv_title);
        findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
        this.rightText = findViewById(R.id.tv_right);
        TextView leftText = findViewById(R.id.tv_left);
        if ("from_QunSetSecondActivity".equals(this.beFrom)) {
            this.titleText.setText(R.string.modify_class_qun);
            leftText.setText(R.string.save_tip);
            this.rightText.setText(R.string.save_tip);
        } else {
            this.titleText.setText(R.string.fill_out_material);
            leftText.setText(R.string.next_step);
            this.rightText.setText(R.string.next_step);
        }

        leftText.setVisibility(View.INVISIBLE);
        this.rightText.setVisibility(View.VISIBLE);
        this.rightText.setOnClickListener(this);

        // The color state list lets the right button's text color follow its view state.
        ColorStateList colorStates = this.getResources().getColorStateList(R.color.selector_qun_tag_select_color);
        this.rightText.setTextColor(colorStates);

        // 学校所在地区
        RelativeLayout region = findViewById(R.id.rl_region);
        // 学校名称
        RelativeLayout schoolName = findViewById(R.id.rl_school_name);
        // 学校性质
        this.natureRow = findViewById(R.id.rl_school_nature);
        this.natureArrow = findViewById(R.id.iv_school_nature_right);
        // 学校教育制度
        this.educationalSystemRow = findViewById(R.id.rl_school_educational_system);
        this.educationalSystemArrow = findViewById(R.id.iv_school_educational_system_right);
        this.regionText = findViewById(R.id.tv_region_right);
        this.schoolNameText = findViewById(R.id.tv_school_name_right);
        this.natureText = findViewById(R.id.tv_school_nature_right);
        this.educationalSystemText = findViewById(R.id.tv_school_educational_system_right);

        // The launch values are null in create mode, so these prefills only take effect when
        // editing.
        if (ValueUtil.isNotEmpty(this.region)) {
            this.regionText.setText(this.region);
        }
        if (ValueUtil.isNotEmpty(this.schoolName)) {
            this.schoolNameText.setText(this.schoolName);
        }
        if (ValueUtil.isNotEmpty(this.schoolNature)) {
            this.natureText.setText(this.schoolNature);
        }
        if (ValueUtil.isNotEmpty(this.schoolEducationalSystem)) {
            this.educationalSystemText.setText(this.schoolEducationalSystem);
        }

        this.enrollTimeEdit = findViewById(R.id.et_enroll_time);

        RelativeLayout schoolGrade = findViewById(R.id.rl_school_grade);
        schoolGrade.setOnClickListener(this);
        this.gradeText = findViewById(R.id.tv_school_grade_right);

        this.classEdit = findViewById(R.id.et_class);

        if (ValueUtil.isNotEmpty(this.enrollingTime)) {
            this.enrollTimeEdit.setText(this.enrollingTime);
        }
        if (ValueUtil.isNotEmpty(this.schoolGrade)) {
            this.gradeText.setText(this.schoolGrade);
        }
        if (ValueUtil.isNotEmpty(this.schoolClass)) {
            this.classEdit.setText(this.schoolClass);
        }

        if ("from_QunSetSecondActivity".equals(this.beFrom)) {
            // With a region present, the region and school name rows get no listener and lose
            // their arrows, so the location cannot be changed. Without a region, both rows become
            // pickers.
            if (ValueUtil.isNotEmpty(this.region) && ValueUtil.isNotEmpty(this.region)) {
                this.findViewById(R.id.iv_region_right).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.iv_school_name_right).setVisibility(View.INVISIBLE);
            } else {
                region.setOnClickListener(this);
                schoolName.setOnClickListener(this);
            }

            // The nature row gets a listener only when there is no launch nature, and the system
            // row likewise.
            if (ValueUtil.isNotEmpty(this.schoolNature)) {
                this.findViewById(R.id.iv_school_nature_right).setVisibility(View.INVISIBLE);
            } else {
                this.natureRow.setOnClickListener(this);
            }

            if (ValueUtil.isNotEmpty(this.schoolEducationalSystem)) {
                this.findViewById(R.id.iv_school_educational_system_right).setVisibility(View.INVISIBLE);
            } else {
                this.educationalSystemRow.setOnClickListener(this);
            }

            // Both rows are then disabled with their arrows hidden, whatever the branch above did.
            // A disabled view does not fire click listeners, so they stay inert until a county or
            // school picked in the popup re-enables them.
            setRowEnabled(1, false);
            setRowEnabled(2, false);
        } else {
            // In create mode every row is tappable and both optional rows start enabled.
            region.setOnClickListener(this);
            schoolName.setOnClickListener(this);
            this.natureRow.setOnClickListener(this);
            this.educationalSystemRow.setOnClickListener(this);
            setRowEnabled(1, true);
            setRowEnabled(2, true);
        }
        // Built last; taps on the region and school name rows start tasks whose results need the
        // popup.
        setupPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the grade picker's request code 5 is handled; it reads grade_name from the bundle
        // extra named bundle and shows it.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            Bundle extra = data.getBundleExtra("bundle");
            String gradeName = extra.getString("grade_name");
            this.gradeText.setText(gradeName);
        }
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        // This intent is filled and started only on the create path of the submit button.
        final Intent schoolFavoritesActivity = new Intent();
        switch (resId) {
            // Fields are checked in screen order, and the first empty or too long one shows its
            // own toast and ends the tap, so only one problem is reported each time.
            case R.id.tv_right:
                // 1.校验数据
                // 所在地区
                String regionTxt = regionText.getText().toString();
                if (!ValueUtil.isNotEmpty(regionTxt)) {
                    AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_4), false);
                    break;
                }
                // 学校名称
                String schoolNameTxt = schoolNameText.getText().toString();
                if (!ValueUtil.isNotEmpty(schoolNameTxt)) {
                    AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_5), false);
                    break;
                }
                // 学校性质
                String natureTxt = natureText.getText().toString();
                if (!ValueUtil.isNotEmpty(natureTxt)) {
                    AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_6), false);
                    break;
                }

                // Turns the nature label back into the server flag: the second label gives 0 and
                // anything else gives 1, the inverse of the mapping in onCreate.
                String governmental = Constants.getSchoolNatures()[1].equals(natureTxt) ? "0" : "1";
                // 学校教育制度
                String educationalSystemTxt = educationalSystemText.getText().toString();
                if (!ValueUtil.isNotEmpty(educationalSystemTxt)) {
                    AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_7), false);
                    break;
                }
                // 入学时间
                String enrollingTimeTxt = enrollTimeEdit.getText().toString();
                if (!ValueUtil.isNotEmpty(enrollingTimeTxt)) {
                    AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_8), false);
                    break;
                }
                // 年级
                String schoolGradeTxt = gradeText.getText().toString();
                if (!ValueUtil.isNotEmpty(schoolGradeTxt)) {
                    AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_9), false);
                    break;
                } else {
                    // A value that TextUtil.getGb2312ByteLength measures above 18 is refused, so
                    // 18 passes and 19 fails. The grade check returns and the class check breaks;
                    // both end the tap the same way because nothing follows the switch.
                    if (TextUtil.getGb2312ByteLength(schoolGradeTxt) > 18) {
                        AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_10), false);
                        return;
                    }
                }

                // 班级
                String classTxt = classEdit.getText().toString();
                if (!ValueUtil.isNotEmpty(classTxt)) {
                    AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_11), false);
                    break;
                } else {
                    if (TextUtil.getGb2312ByteLength(classTxt) > 18) {
                        AppUtils.showToast(ClassCreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_12), false);
                        break;
                    }
                }

                String governmentalParam = governmental;
                // The nature flag is dropped to null when the label equals the launch nature. In
                // create mode schoolNature is null, so the flag is always sent.
                if (this.schoolNature != null && this.schoolNature.equals(natureTxt)) {
                    governmentalParam = null;
                }

                // Edit mode sends the changes and stays open until the server answers. Create mode
                // forwards every value plus the three location ids to the next step.
                if ("from_QunSetSecondActivity".equals(ClassCreateClassQunActivity.this.beFrom)) {
                    new ClassCreateClassQunActivity.ModifyQunClassInfoTask(ClassCreateClassQunActivity.this, ClassCreateClassQunActivity.this.qid,
                            ClassCreateClassQunActivity.this.region, schoolNameTxt, governmentalParam, educationalSystemTxt, enrollingTimeTxt, schoolGradeTxt, classTxt, ClassCreateClassQunActivity.this.countyId).execute();
                } else {
                    schoolFavoritesActivity.putExtra("region", regionTxt);
                    schoolFavoritesActivity.putExtra("school_name", schoolNameTxt);
                    schoolFavoritesActivity.putExtra("school_nature", governmentalParam);
                    schoolFavoritesActivity.putExtra("school_educational_system", educationalSystemTxt);
                    schoolFavoritesActivity.putExtra("enrolling_time", enrollingTimeTxt);
                    schoolFavoritesActivity.putExtra("school_grade", schoolGradeTxt);
                    schoolFavoritesActivity.putExtra("school_class", classTxt);
                    schoolFavoritesActivity.putExtra("province_id", this.provinceId);
                    schoolFavoritesActivity.putExtra("city_id", this.cityId);
                    schoolFavoritesActivity.putExtra("county_id", this.countyId);
                    schoolFavoritesActivity.setClass(this, com.drarotix.qun.create.ClassQunMsgImproveActivity.class);
                    startActivity(schoolFavoritesActivity);
                }

                break;
            case R.id.rl_region:
                // Starts the picker again from level 1.
                this.regionPicking = true;
                if (ValueUtil.isNonEmptyArrayList(this.schoolList)) {
                    // Clearing the search text fires the watcher, which resets the adapter's
                    // filter before the old rows are dropped.
                    this.searchEditText.setText("");
                    this.schoolList.clear();
                    this.filteredIndexes.clear();
                }
                // The popup opens only when the province list comes back non-empty.
                new ClassCreateClassQunActivity.GetAddressListTask(this, 1, null).execute();
                break;
            case R.id.rl_school_name:
                // The school list needs all three location ids, from a full region pick or, in
                // edit mode, from the launch extras; otherwise a toast is shown.
                if (ValueUtil.isNotEmpty(this.provinceId) && ValueUtil.isNotEmpty(this.cityId) && ValueUtil.isNotEmpty(this.countyId)) {
                    if (ValueUtil.isNotEmpty(this.searchEditText.getText().toString())) {
                        this.searchEditText.setText("");
                    }

                    // The current school name goes into the search box with the cursor at its end,
                    // and searchPrefilled is set so the fetched list is narrowed to other schools
                    // containing that name.
                    String name = this.schoolNameText.getText().toString();
                    if (ValueUtil.isNotEmpty(name)) {
                        this.searchPrefilled = true;
                        this.searchEditText.setText(name);
                        this.searchEditText.setSelection(name.length());
                    } else {
                        this.searchPrefilled = false;
                    }
                    new ClassCreateClassQunActivity.GetAddressListTask(this, 4, this.countyId).execute();
                } else {
                    AppUtils.showToast(this, this.getString(R.string.XNW_ClassCreateClassQunActivity_1), false);
                }
                break;
            case R.id.rl_school_nature:
                final String[] items = Constants.getSchoolNatures();
                String natureVal = this.natureText.getText().toString();
                // checkedItem stays -1 when the text matches neither label, so the dialog opens
                // with nothing selected.
                int checkedItem = -1;
                if (items[0].equals(natureVal)) {
                    checkedItem = 0;
                } else if (items[1].equals(natureVal)) {
                    checkedItem = 1;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(this.getString(R.string.XNW_ClassCreateClassQunActivity_2)).setSingleChoiceItems(items,
                                checkedItem, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        String txt = ClassCreateClassQunActivity.this.natureText.getText().toString();
                                        // Switching from one set nature to the other clears the
                                        // grade; picking the same nature, or setting one for the
                                        // first time, keeps it.
                                        if (which == 0) {
                                            ClassCreateClassQunActivity.this.natureText.setText(items[0]);
                                            if (ValueUtil.isNotEmpty(txt) && !txt.equals(items[0])) {
                                                ClassCreateClassQunActivity.this.gradeText.setText("");
                                            }
                                        } else if (which == 1) {
                                            ClassCreateClassQunActivity.this.natureText.setText(items[1]);
                                            if (ValueUtil.isNotEmpty(txt) && !txt.equals(items[1])) {
                                                ClassCreateClassQunActivity.this.gradeText.setText("");
                                            }
                                        }

                                        dialog.dismiss();
                                    }
                                });
                builder.create().show();
                break;
            case R.id.rl_school_educational_system:
                // The choices are the server's school types, which stay null until
                // GetSchoolGradeListTask has parsed its response.
                final String[] types = this.schoolTypes;
                new MyAlertDialog.Builder(this).setTitle(this.getString(R.string.XNW_ClassCreateClassQunActivity_3)).setItems(types, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This compares the previous type against the new type. So the grade is
                        // cleared only when a type was set and differs from the chosen type label.
                        String txt = ClassCreateClassQunActivity.this.educationalSystemText.getText().toString();
                        ClassCreateClassQunActivity.this.educationalSystemText.setText(types[which]);
                        if (ValueUtil.isNotEmpty(txt) && !txt.equals(types[which])) {
                            ClassCreateClassQunActivity.this.gradeText.setText("");
                        }
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.rl_school_grade:
                // Grades come from the list for the current system text. If that type has none,
                // GetGradeActivity opens instead, and with no system chosen the tap does nothing.
                String schoolType = this.educationalSystemText.getText().toString();
                final String[] grades = this.findGradesForType(schoolType);
                if (grades != null && grades.length != 0) {
                    new MyAlertDialog.Builder(this).setTitle(ValueUtil.getStringById(R.string.XNW_ClassCreateClassQunActivity_3)).setItems(grades, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (grades != null && grades.length > 0) {
                                ClassCreateClassQunActivity.this.gradeText.setText(grades[which]);
                            }
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (ValueUtil.isNotEmpty(schoolType)) {
                    this.openGradeActivity(schoolType);
                }
                break;
        }
    }

    /**
     * One school type and its grade labels; grades stays null when the server gave none for that
     * type.
     */
    private final class SchoolGradeData {
        public String schoolType;
        public String[] grades;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_class_create_class_qun);
        this.receiver = new ClassCreateClassQunActivity.MyReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_FINISH_CREATE_QUN);
        filter.addAction(Constants.ACTION_QUN_CREATED);
        this.registerReceiver(this.receiver, filter);
        Intent intent = this.getIntent();
        this.beFrom = intent.getStringExtra("be_from");
        if ("from_QunSetSecondActivity".equals(ClassCreateClassQunActivity.this.beFrom)) {
            this.qid = intent.getStringExtra("qid");
            this.region = intent.getStringExtra("school_region");
            this.schoolName = intent.getStringExtra("school_name");
            this.schoolNature = intent.getStringExtra("school_nature");
            // The flag 0 becomes the second nature label, and anything else, including a missing
            // extra, becomes the first. So in edit mode schoolNature holds a label, never the raw
            // flag.
            if ("0".equals(this.schoolNature)) {
                this.schoolNature = Constants.getSchoolNatures()[1];
            } else {
                this.schoolNature = Constants.getSchoolNatures()[0];
            }
            this.schoolEducationalSystem = intent.getStringExtra("school_educational_system");
            this.enrollingTime = intent.getStringExtra("school_time");
            this.schoolGrade = intent.getStringExtra("school_grade");
            this.schoolClass = intent.getStringExtra("school_class");
            this.provinceId = intent.getStringExtra("province_id");
            this.cityId = intent.getStringExtra("city_id");
            this.countyId = intent.getStringExtra("county_id");
        }

        this.initViews();
        // Until this task succeeds, schoolTypes is null and findGradesForType finds nothing, so
        // the grade row falls back to GetGradeActivity.
        new ClassCreateClassQunActivity.GetSchoolGradeListTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Either of the two registered broadcasts finishes this screen, so the form does not stay
     * behind once the creation flow it started has ended.
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_FINISH_CREATE_QUN.equals(action)) {
                ClassCreateClassQunActivity.this.finish();
            } else {

                if (Constants.ACTION_QUN_CREATED.equals(action)) {
                    ClassCreateClassQunActivity.this.finish();
                }
            }
        }
    }

    /**
     * Fetches one level of the location and school hierarchy for the logged-in user: type 1
     * provinces with no parent, 2 cities of a province, 3 areas of a city, 4 schools of an area.
     * Any other type returns null without a request.
     */
    private final class GetAddressListTask extends CommonTasks.GetArrayTask {
        private final String parentId;
        private final int type;

        public GetAddressListTask(Context context, int type, String parentId) {
            super(context, "");
            this.type = type;
            this.parentId = parentId;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            String result;
            Map query = new ArrayMap();
            switch (this.type) {
                case 1:
                    // Provinces need no parameters, so null is passed instead of the empty map.
                    result = WeiBoData.sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_province_list", null);
                    break;
                case 2:
                    query.put("province_id", this.parentId);
                    result = WeiBoData.sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_city_list", query);
                    break;
                case 3:
                    query.put("city_id", this.parentId);
                    result = WeiBoData.sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_area_list", query);
                    break;
                case 4:
                    query.put("area_id", this.parentId);
                    result = WeiBoData.sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_school_list", query);
                    break;
                default:
                    return null;
            }

            // The rows are read from the data_list field of the response.
            return parseArray(result, "data_list");
        }

        @Override
        protected void onPostExecute(JSONArray array) {
            super.onPostExecute(array);
            // An empty or failed result changes nothing: pickerLevel, the list and the popup all
            // stay as they were.
            if (ValueUtil.isNonEmptyJsonArray(array)) {
                ClassCreateClassQunActivity.this.pickerLevel = this.type;
                // Refilled in place because the adapter holds this same list instance.
                ClassCreateClassQunActivity.this.schoolList.clear();
                CqObjectUtils.addJsonObjects(ClassCreateClassQunActivity.this.schoolList, array);
                // Only the first result after a prefilled search is filtered, and exact matches of
                // the keyword are left out so the current school is not offered again. For keyword
                // North with rows North and North Hill, only North Hill stays.
                if (ClassCreateClassQunActivity.this.searchPrefilled) {
                    ClassCreateClassQunActivity.this.searchPrefilled = false;
                    String keyword = ClassCreateClassQunActivity.this.searchEditText.getText().toString();
                    if (ValueUtil.isNotEmpty(keyword)) {
                        ClassCreateClassQunActivity.this.filteredIndexes.clear();
                        try {
                            for (int i = 0; i < ClassCreateClassQunActivity.this.schoolList.size(); i++) {
                                JSONObject candidateAndroid = (JSONObject) ClassCreateClassQunActivity.this.schoolList.get(i);
                                String name = candidateAndroid.optString("name");
                                if (!ValueUtil.isNotEmpty(name)) {
                                    name = candidateAndroid.optString("schname");
                                }
                                if (null != name && name.contains(keyword) && !name.equals(keyword)) {
                                    ClassCreateClassQunActivity.this.filteredIndexes.add(i);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Otherwise the full list is shown.
                    ClassCreateClassQunActivity.this.addressAdapter.resetFilter();
                }

                ClassCreateClassQunActivity.this.addressAdapter.notifyDataSetChanged();
                // The search box appears only at the school level.
                ClassCreateClassQunActivity.this.searchRow.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
                // Level 4 is shown anchored at the top of rl_1 and level 1 drops down below rl_1.
                // Levels 2 and 3 arrive while the popup is still open from the previous tap, so
                // they are only refreshed in it.
                if (ClassCreateClassQunActivity.this.pickerLevel == 4) {
                    ClassCreateClassQunActivity.this.popupWindow.showAtLocation((View) ClassCreateClassQunActivity.this.findViewById(R.id.rl_1), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (ClassCreateClassQunActivity.this.pickerLevel == 1) {
                    if (ClassCreateClassQunActivity.this.regionPicking) {
                        ClassCreateClassQunActivity.this.regionPicking = false;
                    }

                    if (ClassCreateClassQunActivity.this.rightText.getVisibility() == View.VISIBLE) {
                        ClassCreateClassQunActivity.this.rightText.setVisibility(View.INVISIBLE);
                    }

                    ClassCreateClassQunActivity.this.titleText.setText(ClassCreateClassQunActivity.this.getString(R.string.XNW_ClassCreateClassQunActivity_13));
                    ClassCreateClassQunActivity.this.popupWindow.showAsDropDown(ClassCreateClassQunActivity.this.findViewById(R.id.rl_1));
                }
            }
        }
    }

    private final class GetSchoolGradeListTask extends CommonTasks.QueryTask {
        public GetSchoolGradeListTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The request covers school types and their grades for the logged-in user.
            return get(WeiBoData.queryGroupSetting(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_school_grade_list"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Parses only on result 0, the success code the tasks here check.
            if (result == 0) {
                this.parseGradeList();
            }

        }

        /**
         * Each entry of school_type_list adds one SchoolGradeData and fills the same index of
         * schoolTypes. An empty entry still adds an item with null type and grades, which keeps
         * the array and the list in step.
         */
        private void parseGradeList() {
            JSONArray list = this.mJson.optJSONArray("school_type_list");
            if (ValueUtil.isNonEmptyJsonArray(list)) {
                ClassCreateClassQunActivity.this.schoolTypes = new String[list.length()];
                int len = list.length();

                for (int i = 0; i < len; ++i) {
                    SchoolGradeData item = new SchoolGradeData();
                    JSONObject node = list.optJSONObject(i);
                    if (ValueUtil.isNonEmptyJsonObject(node)) {
                        item.schoolType = node.optString("school_type");
                        ClassCreateClassQunActivity.this.schoolTypes[i] = item.schoolType;
                        JSONArray gradesArray = node.optJSONArray("school_grade");
                        if (ValueUtil.isNonEmptyJsonArray(gradesArray)) {
                            item.grades = new String[gradesArray.length()];
                            int lenG = gradesArray.length();

                            for (int j = 0; j < lenG; ++j) {
                                item.grades[j] = gradesArray.optString(j);
                            }
                        }
                    }

                    ClassCreateClassQunActivity.this.gradeDataList.add(item);
                }
            }

        }
    }

    /**
     * Sends the edited class details for group qid. On result 0 it broadcasts
     * ACTION_QUN_INFO_CHANGED and closes the screen; on any other result the form stays open for
     * another try.
     */
    public final class ModifyQunClassInfoTask extends CommonTasks.QueryTask {
        private final String qid;
        private final String region;
        private final String schoolName;
        private final String schoolNature;
        private final String educationalSystem;
        private final String enrollingTime;
        private final String schoolGrade;
        private final String schoolClass;
        private final String countyId;

        public ModifyQunClassInfoTask(Context context, String qid, String region, String schoolName, String schoolNature, String schoolEducationalSystem, String enrollingTime, String schoolGrade, String schoolClass, String areaId) {
            super(context, "", true);
            this.qid = qid;
            // Each field sent to the server is nulled when it equals the value the screen opened
            // with, so only changed fields reach the request. Comparison is against the outer
            // activity's fields, which keep their launch values for the whole edit; the county id,
            // which picking a location updates, is compared with the launch intent's value.
            this.region = region != null && region.equals(ClassCreateClassQunActivity.this.region) ? null : region;
            this.schoolName = schoolName != null && schoolName.equals(ClassCreateClassQunActivity.this.schoolName) ? null : schoolName;
            this.schoolNature = schoolNature != null && schoolNature.equals(ClassCreateClassQunActivity.this.schoolNature) ? null : schoolNature;
            this.educationalSystem = schoolEducationalSystem != null && schoolEducationalSystem.equals(ClassCreateClassQunActivity.this.schoolEducationalSystem) ? null : schoolEducationalSystem;
            this.enrollingTime = enrollingTime != null && enrollingTime.equals(ClassCreateClassQunActivity.this.enrollingTime) ? null : enrollingTime;
            this.schoolGrade = schoolGrade != null && schoolGrade.equals(ClassCreateClassQunActivity.this.schoolGrade) ? null : schoolGrade;
            this.schoolClass = schoolClass != null && schoolClass.equals(ClassCreateClassQunActivity.this.schoolClass) ? null : schoolClass;
            // For example, when a picked school's county_code equals the launch county_id,
            // countyId ends up null here.
            this.countyId = areaId != null && areaId.equals(ClassCreateClassQunActivity.this.getIntent().getStringExtra("county_id")) ? null : areaId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Passes the group id and the compared values, where a null stands for a field that
            // matched its launch value.
            return get(WeiBoData.updateSchoolInfo("/v1/weibo/modify_class_info", qid, schoolName, schoolNature, educationalSystem, enrollingTime, schoolGrade, schoolClass, countyId));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 0 is the success result; only then are listeners told of the change and the screen
            // closed.
            if (0 == result) {
                Intent intent = new Intent(Constants.ACTION_QUN_INFO_CHANGED);
                ClassCreateClassQunActivity.this.sendBroadcast(intent);
                ClassCreateClassQunActivity.this.finish();
            }

        }
    }
}
