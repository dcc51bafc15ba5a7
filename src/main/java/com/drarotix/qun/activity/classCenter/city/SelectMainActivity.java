/*
 * Screen for choosing a city and a grade. On create it loads the saved choices from CenterStore
 * and shows their names. Tapping a row opens CityActivity (request 1) or GradeActivity (request
 * 2), passing the current code or id so the picker can highlight it. A picker's result replaces
 * the in-memory choice and updates that row's text. Nothing is saved until the top-right button is
 * pressed, and saving needs both a city and a grade.
 */
package com.drarotix.qun.activity.classCenter.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.center.CenterStore;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.activity.classCenter.model.GradeItem;
import com.drarotix.qun.widget.MySetItemView;

public final class SelectMainActivity extends BaseActivity implements View.OnClickListener {

    private MySetItemView cityView;
    private MySetItemView gradeView;
    private CityItem selectedCity;
    private GradeItem selectedGrade;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_right_btn) {
            saveSelection();
        } else if (id == R.id.city_view) {
            openCityPicker();
        } else if (id == R.id.grade_view) {
            openGradePicker();
        }
    }

    // 保存
    private void saveSelection() {
        // If either choice is missing, a toast is shown and the screen stays open.
        if (selectedCity == null || selectedGrade == null) {
            Toast.makeText(this, R.string.xzcs_ts_str, Toast.LENGTH_LONG).show();
            return;
        }

        CenterStore.saveCity(this, selectedCity);
        CenterStore.saveGrade(this, selectedGrade);
        // The result intent is empty, so the caller has to read the new choices back from
        // CenterStore.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    // 打开城市
    private void openCityPicker() {
        Intent intent = new Intent(this, CityActivity.class);
        if (selectedCity != null) {
            // Without an extra, CityActivity gets a null code, which its adapter turns into "".
            intent.putExtra("code", selectedCity.getCode());
        }
        startActivityForResult(intent, 1);
    }

    // 打开年级
    private void openGradePicker() {
        Intent intent = new Intent(this, GradeActivity.class);
        if (selectedGrade != null) {
            // Without an extra, GradeActivity falls back to id 0.
            intent.putExtra("id", selectedGrade.getId());
        }
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the previous choice
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 1 and 2 must match those used in openCityPicker and
                // openGradePicker.
                case 1:
                    selectedCity = data.getParcelableExtra("city");
                    cityView.setLeftTxt(selectedCity.getName());
                    break;
                case 2:
                    selectedGrade = data.getParcelableExtra("grade");
                    gradeView.setLeftTxt(selectedGrade.getName());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select_main);
        findViewById(R.id.top_right_btn).setOnClickListener(this);
        // These are null when nothing has been saved yet; saveSelection then refuses until both
        // are picked.
        selectedCity = CenterStore.getCity(this);
        selectedGrade = CenterStore.getGrade(this);

        cityView = findViewById(R.id.city_view);
        cityView.setOnClickListener(this);
        gradeView = findViewById(R.id.grade_view);
        gradeView.setOnClickListener(this);

        if (selectedCity != null) {
            cityView.setLeftTxt(selectedCity.getName());
        }
        if (selectedGrade != null) {
            gradeView.setLeftTxt(selectedGrade.getName());
        }
    }
}
