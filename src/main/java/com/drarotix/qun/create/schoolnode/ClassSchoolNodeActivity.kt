/*
 * Shows a group's class and school details read-only. The group id arrives as the "qid" extra set
 * by launch. loadSchoolInfo reads the stored JSON for the current user and that id into nullable
 * fields. initViews then copies those fields into the layout, hides every arrow and disables both
 * text inputs. loadSchoolInfo must run before initViews, and initViews after setContentView, since
 * the views are filled from the fields and looked up in the inflated layout.
 */
package com.drarotix.qun.create.schoolnode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class ClassSchoolNodeActivity : BaseActivity() {
    private var titleView: TextView? = null

    /**
     * Region parts come from the "province", "city" and "county" objects of school_info; each id
     * and name pair stays null when its object is missing.
     */
    private var provinceName: String? = null
    private var cityName: String? = null
    private var countyName: String? = null
    private var provinceId: String? = null
    private var cityId: String?=null
    private var countyId: String? = null

    private var schoolNameView: TextView? = null
    private var regionView: TextView? = null
    private var regionText: String? = null
    private var schoolName: String? = null
    private var enrollYear: String? = null
    private var gradeText: String? = null
    private var className: String? = null
    /**
     * Holds one of the Constants school-nature labels, chosen from the "governmental" value.
     */
    private var schoolNature: String? = null
    private var educationalSystem: String? = null
    /**
     * Set from the intent before the JSON lookup, which requires it non-null.
     */
    private var qunId: Long?=null
    private var natureLayout: RelativeLayout? = null
    private var educationalLayout: RelativeLayout? = null

    private var natureView: TextView? = null
    private var educationalView: TextView? = null
    private var natureArrow: View? = null
    private var educationalArrow: View? = null
    private var gradeView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_create_class_qun)
        loadSchoolInfo()
        initViews()
    }

    private fun loadSchoolInfo() {

        // Defaults to 0 when the activity is started without a "qid" extra.
        qunId=intent.getLongExtra("qid",0)

        val uid: Long=OnlineData.getUid()
        // A null response leaves every field null, so the views keep their layout text.
        val response: JSONObject? =QunsContentProvider.getJson(this, uid, qunId!!)

        val schoolInfo = response?.optJSONObject("school_info")
        if (schoolInfo != null) {
            schoolName = schoolInfo.optString("schname")
            // A missing or 0 "governmental" value selects label index 1; any other value selects
            // index 0.
            var nature = schoolInfo.optInt("governmental", 0)
            schoolNature = if (nature == 0) {
                Constants.getSchoolNatures()[1]
            } else {
                Constants.getSchoolNatures()[0]
            }
            educationalSystem= SJ.getStringByKeys(schoolInfo, "type", "school_type")

            var provinceObject = schoolInfo.optJSONObject("province")
            if (provinceObject != null) {
                provinceId = provinceObject.optString("id")
                provinceName = provinceObject.optString("name")
            }

            var cityObject = schoolInfo.optJSONObject("city")
            if (cityObject != null) {
                cityId = cityObject.optString("id")
                cityName = cityObject.optString("name")
            }

            var countyObject = schoolInfo.optJSONObject("county")
            if (countyObject != null) {
                countyId = countyObject.optString("id")
                countyName = countyObject.optString("name")
            }
        }

        // classInfo is handed on as is, null included, to the three reads below.
        val classInfo = response?.optJSONObject("class_info")
            enrollYear = SJ.getString(classInfo, "rxnf")
            gradeText = SJ.getString(classInfo, "grade")
            className = SJ.getString(classInfo, "class")



        // The region is built only when all three names pass the check: A, B and C give "A-B-C".
        // Otherwise regionText stays null.
        if (T.isNotEmpty(provinceName) && T.isNotEmpty(cityName) && T.isNotEmpty(countyName)) {
            regionText = provinceName + "-" + cityName + "-" + countyName

        };

    }

    private fun initViews() {
        titleView = findViewById(R.id.tv_title)
        // The right header container is shown, while the left and right header text views are
        // hidden.
        findViewById<View>(R.id.rl_right).visibility = View.VISIBLE
        titleView!!.setText(R.string.str_auto_0426)
        findViewById<View>(R.id.tv_left).visibility = View.GONE
        findViewById<View>(R.id.tv_right).visibility = View.GONE

        natureLayout = findViewById(R.id.rl_school_nature)
        natureArrow = findViewById(R.id.iv_school_nature_right)
        educationalLayout = findViewById(R.id.rl_school_educational_system)
        educationalArrow = findViewById(R.id.iv_school_educational_system_right)
        regionView = findViewById(R.id.tv_region_right)
        schoolNameView = findViewById(R.id.tv_school_name_right)
        natureView = findViewById(R.id.tv_school_nature_right)
        educationalView = findViewById(R.id.tv_school_educational_system_right)

        // Each view below is set only when its field passes the check; otherwise it keeps the text
        // from the layout.
        if (T.isNotEmpty(regionText)) {
            regionView!!.setText(regionText)
        }
        if (T.isNotEmpty(schoolName)) {
            schoolNameView!!.setText(schoolName)
        }
        if (T.isNotEmpty(schoolNature)) {
            natureView!!.setText(schoolNature)
        }
        if (T.isNotEmpty(educationalSystem)) {
            educationalView!!.setText(educationalSystem)
        }
        gradeView = findViewById(R.id.tv_school_grade_right)
        var enrollTime: EditText? = findViewById(R.id.et_enroll_time)
        var classNameET: EditText? = findViewById(R.id.et_class)
        // Without an enroll year the hint is cleared, so the field shows nothing.
        if (T.isNotEmpty(enrollYear)) {
            enrollTime!!.setText(enrollYear)
        }else {
            enrollTime!!.setHint("")
        }
        if (T.isNotEmpty(gradeText)) {
            gradeView!!.setText(gradeText)

        }
        if (T.isNotEmpty(className)) {
            classNameET!!.setText(className)
        }else {
            classNameET!!.setHint("")
        }
        // Arrows are hidden and the inputs disabled below, so the screen only displays values.
        findViewById<View>(R.id.iv_region_right).visibility = View.INVISIBLE
        findViewById<View>(R.id.iv_school_name_right).visibility = View.INVISIBLE
        findViewById<View>(R.id.iv_school_nature_right).visibility = View.INVISIBLE
        findViewById<View>(R.id.iv_school_educational_system_right).visibility = View.INVISIBLE
        natureArrow!!.visibility = View.INVISIBLE
        educationalArrow!!.visibility = View.INVISIBLE

        enrollTime.isEnabled = false
        findViewById<View>(R.id.iv_school_grade_right).visibility = View.INVISIBLE

        classNameET.isEnabled = false
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, qid: Long) {
            // The extra key must match the "qid" read in loadSchoolInfo.
            context.startActivity(Intent(context, ClassSchoolNodeActivity::class.java).apply {
                putExtra("qid", qid);
            })
        }
    }
}
