/*
 * Lets the user pick a school from a list fetched for the county code in the caller's "bundle"
 * extra, narrow it by typing a keyword, and return the choice to the caller. onCreate reads the
 * bundle and builds the views and adapter, and only then starts GetListWorkflow, which needs the
 * adapter, the search field and the bundle. The activity, the adapter and the workflow all hold
 * the same schoolList and matchedIndexes objects: the workflow refills schoolList and recomputes
 * matches after loading, and each text change recomputes matches in place. Tapping a row writes
 * that school's fields into the bundle and finishes with RESULT_OK. The footer's create button
 * instead opens CreateSchoolNodeActivity with request code 10 and passes its OK result back to the
 * caller.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.identifyschool.AddressListAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 输入学校名字界面
 */
public final class GetSchoolActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Positions in schoolList whose name contains the current keyword. The adapter and the
     * workflow hold this same object, so it is cleared and refilled in place and never reassigned.
     */
    private final ArrayList<Integer> matchedIndexes = new ArrayList<Integer>();
    /**
     * Full school list from the server, shared by reference in the same way; it stays empty until
     * a load succeeds.
     */
    private final ArrayList<JSONObject> schoolList = new ArrayList<JSONObject>();
    private EditText searchEdit;
    private String schoolName;
    /**
     * The caller's "bundle" extra. Results are written into this same object and sent back, and
     * several methods call it without a null check, so the caller must supply it.
     */
    private Bundle extras;
    private AddressListAdapter adapter;

    private ImageView noResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_school_list);
        readIntentExtras();
        setupUi();
        initOptional();
        // Constructed last because the adapter and searchEdit only exist after initViews, and
        // extras only after readIntentExtras.
        new GetListWorkflow(this, schoolList, adapter, searchEdit,
                matchedIndexes, extras).execute();
    }

    private void setupUi() {
        initViews();
    }

    private void initOptional() {
    }

    public void readIntentExtras() {
        final Intent intent = getIntent();
        // Stays null when the caller passed no "bundle" extra.
        extras = intent.getBundleExtra("bundle");
    }

    private void initViews() {
        final ListView channel = this.findViewById(R.id.channel_listview);

        final View btnSearch = this.findViewById(R.id.tv_ok);
        searchEdit = this.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trimmed, so a keyword made only of spaces takes the empty branch and resets the
                // filter.
                final String keyword = s.toString().trim();

                if (ValueUtil.isNotEmpty(keyword)) {
                    matchedIndexes.clear();
                    try {
                        // Example: keyword "一中" over the names ["市一中", "二中"] leaves matchedIndexes
                        // as [0].
                        for (int i = 0; i < schoolList.size(); i++) {
                            final JSONObject school = schoolList.get(i);
                            // A school with an empty "name" is matched by its "schname" instead.
                            String schoolName = school.optString("name");
                            if (!ValueUtil.isNotEmpty(schoolName)) {
                                schoolName = school.optString("schname");
                            }
                            // Plain substring match that keeps an exact equal name, like the
                            // filter run after loading.
                            if (schoolName.contains(keyword)) {
                                matchedIndexes.add(i);
                            }
                        }
                    } catch (final NullPointerException e) {
                        e.printStackTrace();
                    }
                    // The no-result image shows only when a non-empty keyword matched nothing.
                    if (ValueUtil.isNonEmptyArrayList(matchedIndexes)) {
                        noResultView.setVisibility(View.GONE);
                    } else {
                        noResultView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty keyword refills the match set through the adapter and hides the
                    // no-result image, since nothing is being searched.
                    adapter.resetFilter();
                    noResultView.setVisibility(View.GONE);
                }
                // Runs in both branches so the list redraws from the updated indexes.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    final InputMethodManager inputMgr = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // A null manager is caught and printed, so the name below is still set.
                    inputMgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 2);
                } catch (final NullPointerException e) {
                    e.printStackTrace();
                }
                // The OK button only copies the typed text into schoolName and the name label. It
                // neither filters the list nor returns a result.
                schoolName = searchEdit.getText().toString().trim();
                ((TextView) GetSchoolActivity.this
                        .findViewById(R.id.tv_school_name)).setText(schoolName);
            }
        });

        final Drawable d = this.getResources().getDrawable(R.drawable.listview_line_2);
        channel.setDivider(d);

        // Both shared lists are handed over by reference, so later in-place changes reach the
        // adapter through notifyDataSetChanged.
        adapter = new AddressListAdapter(this, matchedIndexes, schoolList);
        final View viewFooter = LayoutInflater.from(this).inflate(
                R.layout.create_button, null);
        final View defineBtn = viewFooter.findViewById(R.id.rl_create);
        // The no-result image lives in the footer, so it appears below any rows.
        noResultView = viewFooter.findViewById(R.id.iv_no_result);

        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        channel.addFooterView(viewFooter);
        defineBtn.setOnClickListener(this);
        channel.setAdapter(adapter);
        channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // No header views are added, so position indexes the adapter directly.
                final JSONObject school = (JSONObject) adapter.getItem(position);
                try {
                    final InputMethodManager inputMgr = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 2);
                } catch (final NullPointerException e) {
                    e.printStackTrace();
                }
                // When school is null, schoolName keeps whatever value it had before.
                if (school != null) {
                    schoolName = school.optString("name");
                }
                // When the school has a non-empty "name", it is kept. The fallback to "schname"
                // applies only when "name" is empty; the adapter's keyword is used when no name remains.
                if ((!ValueUtil.isNotEmpty(schoolName)) && (school != null)) {
                    schoolName = school.optString("schname");
                } else if (!ValueUtil.isNotEmpty(schoolName)) {
                    schoolName = adapter.keyword;
                }
                // The bundle is updated and returned only for a non-empty school object. Otherwise
                // the tap is ignored and the screen stays open.
                if (ValueUtil.isNonEmptyJsonObject(school)) {
                    extras.putString("sn_id", school.optString("id"));
                    extras.putString("governmental", school.optString("governmental"));
                    extras.putString("school_name", schoolName);
                    extras.putString("type", school.optString("type"));
                    extras.putString("county_code", school.optString("county_code"));
                } else {
                    return;
                }
                // The same bundle that was received goes back under "bundle", now carrying the
                // chosen school's fields.
                setResult(Activity.RESULT_OK, new Intent().putExtra("bundle", extras));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one used to open CreateSchoolNodeActivity. That screen's
        // result intent is passed on unchanged, so the caller gets its data instead of this
        // screen's bundle.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_create:
                // Unlike the filter, the text is not trimmed. It is stored as "key" only when it
                // is non-empty.
                final String key = searchEdit.getText().toString();
                if (ValueUtil.isNotEmpty(key)) {
                    extras.putString("key", key);
                }
                StartActivityUtils.startActivityForResultWithBundle(this, extras,
                        CreateSchoolNodeActivity.class, 10);
                break;
            default:
                break;
        }

    }

    /**
     * A static nested class that keeps its own references to the shared lists and views instead of
     * reaching into the activity's fields.
     */
    private static class GetListWorkflow extends ApiWorkflow {
        private final ArrayList<JSONObject> schools;
        private final AddressListAdapter adapter;
        private final EditText searchEdit;
        private final ArrayList<Integer> matchedIndexes;
        private final Bundle extras;

        public GetListWorkflow(Activity activity, ArrayList<JSONObject> schools,
                               AddressListAdapter adapter, EditText searchEdit,
                               ArrayList<Integer> matchedIndexes, Bundle extras) {
            super("", false, activity);
            this.schools = schools;
            this.adapter = adapter;
            this.extras = extras;
            this.searchEdit = searchEdit;
            this.matchedIndexes = matchedIndexes;
        }

        @Override
        public void execute() {
            super.execute();
            final String countyCode = extras.getString("county_code");
            // Without a county code no request is made, and the list stays empty.
            if (ValueUtil.isNotEmpty(countyCode)) {
                pushCall(ApiEnqueue.getSchoolList(mCallback, countyCode));
            }
        }

        @Override
        protected void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
            // Redraws on failure so the list shows whatever the shared lists currently hold.
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            final JSONArray schoolList = json.optJSONArray("data_list");
            // An empty or missing "data_list" leaves the previous lists and matches untouched.
            if (ValueUtil.isNonEmptyJsonArray(schoolList)) {
                filterSchools(schoolList);
            }
        }

        private void filterSchools(JSONArray schoolList) {
            // Replaces the earlier contents rather than adding to them.
            schools.clear();
            CqObjectUtils.addJsonObjects(schools, schoolList);
            // Not trimmed here, unlike in onTextChanged, so the leading and trailing spaces of
            // text typed during loading take part in this match.
            final String keyword = searchEdit.getText().toString();
            if (ValueUtil.isNotEmpty(keyword)) {
                matchedIndexes.clear();
                try {
                    for (int i = 0; i < schools.size(); i++) {
                        final JSONObject school = schools.get(i);
                        String schoolName = school.optString("name");
                        if (!ValueUtil.isNotEmpty(schoolName)) {
                            schoolName = school.optString("schname");
                        }
                        // A name equal to the keyword is kept here, e.g. keyword "一中" matches
                        // "市一中" and "一中" itself.
                        if (schoolName != null && schoolName.contains(keyword)) {
                            matchedIndexes.add(i);
                        }
                    }
                } catch (final NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                // With no keyword, matching is handed to the adapter's resetFilter.
                adapter.resetFilter();
            }
            adapter.notifyDataSetChanged();
        }

    }
}
