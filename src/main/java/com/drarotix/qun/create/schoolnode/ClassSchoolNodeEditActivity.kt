package com.drarotix.qun.create.schoolnode

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.identifyschool.AddressListAdapter
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow
import com.drarotix.qun.common.CC
import com.drarotix.qun.controller.WeiBoData
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.common.MyAlertDialog
import org.json.JSONObject

class ClassSchoolNodeEditActivity : BaseActivity(), View.OnClickListener {
    private val mSchoolGradeList = ArrayList<SchoolGradeData>()
    private val mSchoolType = ArrayList<String>()
    private var mQunId: Long? = null
    private var mTitleTv: TextView? = null
    private var mRightTv: TextView? = null
    private var mRegionTv: TextView? = null
    private var mRegionText: String? = null
    private var mPopupWindow: PopupWindow? = null
    private var mSchoolNameLayout: RelativeLayout? = null
    private var mSchoolNameTv: TextView? = null
    private var mSchoolName: String? = null
    private var mSchoolNatureLayout: RelativeLayout? = null
    private var mSchoolNatureTv: TextView? = null
    private var mSchoolNature: String? = null
    private var mSchoolNatureArrow: View? = null
    private var mEducationalSystemLayout: RelativeLayout? = null
    private var mEducationalSystemTv: TextView? = null
    private var mEducationalSystem: String? = null
    private var mEducationalSystemArrow: View? = null
    private var mSchoolGradeTv: TextView? = null
    private var mEnrollTimeEt: EditText? = null
    private var mSchoolNameEditEt: EditText? = null
    private var mSearchEt: EditText? = null
    private var mSearchSchoolName: String? = null
    private var mEnrollTime: String? = null
    private var mSchoolGrade: String? = null
    private var mSchoolNameEdit: String? = null
    private var mProvinceName: String? = null
    private var mProvinceId: String? = null
    private var mCityName: String? = null
    private var mCityId: String? = null
    private var mCountyName: String? = null
    private var mCountyId: String? = null
    private val mFilterSchoolJsonArray = ArrayList<Int?>()
    private val mSchoolJsonArray = ArrayList<Any?>()
    private var mAddressAdapter: AddressListAdapter? = null
    private var mMyReceiver: MyReceiver? = null

    private fun loadSchoolInfo() {
        // A missing extra gives qid 0, and the cache lookup then runs with that id.
        mQunId = intent.getLongExtra("qid", 0)
        // The school and class data come from the locally cached qun JSON, not from the network. A
        // null result leaves every field null.
        val json: JSONObject? = QunsContentProvider.getJson(this, OnlineData.getUid(), mQunId!!)
        val joSchoolInfo: JSONObject? = json?.optJSONObject("school_info")
        if (joSchoolInfo != null) {
            mSchoolName = joSchoolInfo.optString("schname")
            val governmental = joSchoolInfo.optInt("governmental", 0)
            // governmental == 0 maps to the second entry of getSchoolNatures(), and any other
            // value maps to the first. A missing key counts as 0.
            mSchoolNature = if (governmental == 0) {
                Constants.getSchoolNatures()[1]
            } else {
                Constants.getSchoolNatures()[0]
            }
            mEducationalSystem = SJ.getStringByKeys(joSchoolInfo, "type", "school_type")
            val joProvince: JSONObject? = joSchoolInfo.optJSONObject("province")
            if (joProvince != null) {
                mProvinceId = joProvince.optString("id")
                mProvinceName = joProvince.optString("name")
            }
            val joCity: JSONObject? = joSchoolInfo.optJSONObject("city")
            if (joCity != null) {
                mCityId = joCity.optString("id")
                mCityName = joCity.optString("name")
            }
            val joCounty: JSONObject? = joSchoolInfo.optJSONObject("county")
            if (joCounty != null) {
                mCountyId = joCounty.optString("id")
                mCountyName = joCounty.optString("name")
            }
        }
        val joClassInfo: JSONObject? = json?.optJSONObject("class_info")
        mEnrollTime = SJ.getString(joClassInfo, "rxnf")
        mSchoolGrade = SJ.getString(joClassInfo, "grade")
        mSchoolNameEdit = SJ.getString(joClassInfo, "class")
        // The region text is built only when all three parts are present, for example "A-B-C".
        // Otherwise it stays null and the region row keeps its layout default.
        if (T.isNotEmpty(mProvinceName)
                && T.isNotEmpty(mCityName)
                && T.isNotEmpty(mCountyName)) {
            mRegionText = mProvinceName + "-" + mCityName + "-" + mCountyName
        }
    }

    private fun initViews() {
        mTitleTv = findViewById<View>(R.id.tv_title) as TextView
        findViewById<View>(R.id.rl_right).visibility = View.VISIBLE
        mRightTv = findViewById<View>(R.id.tv_right) as TextView
        val leftTv = findViewById<View>(R.id.tv_left) as TextView
        mTitleTv!!.setText(R.string.modify_class_qun)
        leftTv.setText(R.string.save_tip)
        mRightTv!!.setText(R.string.save_tip)
        leftTv.visibility = View.INVISIBLE
        mRightTv!!.visibility = View.VISIBLE
        mRightTv!!.setOnClickListener(this)
        val stateList = resources.getColorStateList(R.color.selector_qun_tag_select_color)
        mRightTv!!.setTextColor(stateList)
        mRegionTv = findViewById<View>(R.id.tv_region_right) as TextView
        mSchoolNameTv = findViewById<View>(R.id.tv_school_name_right) as TextView
        mSchoolNatureLayout = findViewById<View>(R.id.rl_school_nature) as RelativeLayout
        mSchoolNatureTv = findViewById<View>(R.id.tv_school_nature_right) as TextView
        mSchoolNatureArrow = findViewById(R.id.iv_school_nature_right)
        mEducationalSystemLayout = findViewById<View>(R.id.rl_school_educational_system) as RelativeLayout
        mEducationalSystemTv = findViewById<View>(R.id.tv_school_educational_system_right) as TextView
        mEducationalSystemArrow = findViewById(R.id.iv_school_educational_system_right)
        if (T.isNotEmpty(mRegionText)) {
            mRegionTv!!.text = mRegionText
        }
        if (T.isNotEmpty(mSchoolName)) {
            mSchoolNameTv!!.text = mSchoolName
        }
        if (T.isNotEmpty(mSchoolNature)) {
            mSchoolNatureTv!!.text = mSchoolNature
        }
        if (T.isNotEmpty(mEducationalSystem)) {
            mEducationalSystemTv!!.text = mEducationalSystem
        }
        mEnrollTimeEt = findViewById<View>(R.id.et_enroll_time) as EditText
        (findViewById<View>(R.id.rl_school_grade) as RelativeLayout).setOnClickListener(this)
        mSchoolGradeTv = findViewById<View>(R.id.tv_school_grade_right) as TextView
        mSchoolNameEditEt = findViewById<View>(R.id.et_class) as EditText
        if (T.isNotEmpty(mEnrollTime)) {
            mEnrollTimeEt!!.setText(mEnrollTime)
        }
        if (T.isNotEmpty(mSchoolGrade)) {
            mSchoolGradeTv!!.text = mSchoolGrade
        }
        if (T.isNotEmpty(mSchoolNameEdit)) {
            mSchoolNameEditEt!!.setText(mSchoolNameEdit)
        }
        // All four read-only rows hide their arrows, which signals that they cannot be edited
        // here.
        findViewById<View>(R.id.iv_region_right).visibility = View.INVISIBLE
        findViewById<View>(R.id.iv_school_name_right).visibility = View.INVISIBLE
        findViewById<View>(R.id.iv_school_nature_right).visibility = View.INVISIBLE
        findViewById<View>(R.id.iv_school_educational_system_right).visibility = View.INVISIBLE
        mSchoolNatureArrow!!.visibility = View.INVISIBLE
        mEducationalSystemArrow!!.visibility = View.INVISIBLE
        setupPopupWindow()
    }

    private fun startGetGradeActivity(educational_system: String) {
        val bundle = Bundle()
        bundle.putString("type", educational_system)
        StartActivityUtils.startActivityForResultWithBundle(this, bundle, GetGradeActivity::class.java, REQUEST_GRADE)
    }

    private fun findGradesFromEducationalSystem(educational_system_selected: String?): Array<String>? {
        var grades: Array<String>? = null
        if (T.isNotEmpty(educational_system_selected)
                && T.isNonEmptyArrayList(mSchoolGradeList)) {
            // Only the first entry whose schoolType matches is used.
            for (i in mSchoolGradeList.indices) {
                val schoolGradeData = mSchoolGradeList[i]
                if (educational_system_selected == schoolGradeData.schoolType) {
                    grades = schoolGradeData.schoolGrade
                    break
                }
            }
        }
        return grades
    }

    private fun setupPopupWindow() {
        val view = LayoutInflater.from(this).inflate(R.layout.schools_popupwindow, null)
        mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The popup must be focusable, and it needs a background drawable so touches outside and
        // the back key dismiss it.
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow!!.animationStyle = R.style.mypopwindow_anim_style
        mPopupWindow!!.setOnDismissListener {
            // Dismissing restores the Save button and the title, whatever path closed the popup.
            if (mRightTv!!.visibility != View.VISIBLE) {
                mRightTv!!.visibility = View.VISIBLE
            }
            mTitleTv!!.setText(R.string.modify_class_qun)
        }
        val listView = view.findViewById<ListView>(R.id.channel_listview)
        mSchoolNameLayout = view.findViewById<RelativeLayout>(R.id.rl_name)
        val tvName = view.findViewById<View>(R.id.tv_ok)
        mSearchEt = view.findViewById<EditText>(R.id.et_search)
        mSearchEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            // The query is trimmed and then matched as a substring against "name", falling back to
            // "schname" when name is empty. mFilterSchoolJsonArray holds the indices of matching
            // entries in mSchoolJsonArray.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                var text = charSequence.toString()
                text = text.trim { it <= ' ' }
                val keyword = text
                mAddressAdapter!!.setKeyword(keyword)
                if (T.isNotEmpty(keyword)) {
                    mFilterSchoolJsonArray.clear()
                    try {

                        for (j in mSchoolJsonArray.indices) {
                            // Any element that is not a JSONObject would throw ClassCastException
                            // here, which this catch does not handle.
                            val jo = mSchoolJsonArray[j] as JSONObject
                            var name = jo.optString("name")
                            if (!T.isNotEmpty(name)) {
                                name = jo.optString("schname")
                            }
                            if (name.contains(keyword)) {
                                mFilterSchoolJsonArray.add(j)
                            }
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                } else {
                    mAddressAdapter!!.setKeyword("")
                }
                mAddressAdapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        tvName.setOnClickListener {
            try {
                // 隐藏输入法
                val imm = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mSearchEt!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            // The trimmed search text becomes the chosen school name, even when it matches no list
            // entry.
            var s = mSearchEt!!.text.toString()
            s = s.trim { it <= ' ' }
            mSearchSchoolName = s
            (findViewById<View>(R.id.tv_school_name) as TextView).text = mSearchSchoolName
            mPopupWindow!!.dismiss()
        }
        listView.divider = resources.getDrawable(R.drawable.listview_line_2)
        mAddressAdapter = AddressListAdapter(this, mFilterSchoolJsonArray, mSchoolJsonArray)
        listView.adapter = mAddressAdapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_GRADE -> {
                    val bundle: Bundle? = data?.getBundleExtra("bundle")
                    val grade: String? = bundle?.getString("grade_name")
                    // A missing bundle or grade name clears the grade text to empty, and the save
                    // check then rejects it.
                    mSchoolGradeTv!!.text = grade ?: ""
                }
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.rl_school_grade -> {
                val educational_system = mEducationalSystemTv!!.text.toString()
                // Grades come from the list fetched by GetSchoolGradeListTask. If that task has
                // not finished or failed, this returns null and the code falls back to
                // GetGradeActivity for a non-empty system.
                val gradeSetting: Array<String>? = findGradesFromEducationalSystem(educational_system)
                if (gradeSetting != null && gradeSetting.isNotEmpty()) {

                    MyAlertDialog.Builder(this)
                            .setTitle(T.getStringById(R.string.XNW_ClassCreateClassQunActivity_3))
                            .setItems(gradeSetting, DialogInterface.OnClickListener { dialog, which ->
                                if (gradeSetting.isNotEmpty()) {
                                    mSchoolGradeTv!!.text = gradeSetting[which]
                                }
                                dialog?.dismiss()
                            })
                            .create().show()
                } else if (T.isNotEmpty(educational_system)) {
                    startGetGradeActivity(educational_system)
                }
            }
            R.id.tv_right -> {
                // Inside this run block, return exits onClick, so a failed check shows its toast
                // and stops the save.
                run {
                    val enrollTime = mEnrollTimeEt!!.text.toString()
                    if (!T.isNotEmpty(enrollTime)) {
                        AppUtils.showToast(this, this.getString(R.string.XNW_ClassCreateClassQunActivity_8), false)
                        return
                    }
                    val schoolGrade = mSchoolGradeTv!!.text.toString()
                    if (!T.isNotEmpty(schoolGrade)) {
                        AppUtils.showToast(this, this.getString(R.string.XNW_ClassCreateClassQunActivity_9), false)
                        return
                    } else if (TextUtil.getGb2312ByteLength(schoolGrade) > 18) {
                        AppUtils.showToast(this, this.getString(R.string.XNW_ClassCreateClassQunActivity_10), false)
                        return
                    }
                    val classTxt = mSchoolNameEditEt!!.text.toString()
                    if (!T.isNotEmpty(classTxt)) {
                        AppUtils.showToast(this, this.getString(R.string.XNW_ClassCreateClassQunActivity_11), false)
                        return
                    } else if (TextUtil.getGb2312ByteLength(classTxt) > 18) {
                        AppUtils.showToast(this, this.getString(R.string.XNW_ClassCreateClassQunActivity_12), false)
                        return
                    }
                    // mRegionText is passed in but is not sent by doInBackground. Region, school
                    // name, nature and educational system are never edited on this screen, so they
                    // match what was loaded and end up null in the task.
                    ModifyQunClassInfoTask(this, mQunId.toString(), mRegionText, mSchoolName, mSchoolNature,
                            mEducationalSystem, enrollTime, schoolGrade, classTxt, mCountyId)
                            .execute()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_create_class_qun)
        mMyReceiver = MyReceiver()
        val filter = IntentFilter(Constants.ACTION_KICKOUT)
        filter.addAction(Constants.ACTION_HOME)
        // This is paired with unregisterReceiver in onDestroy. Either a kick-out or a go-home
        // broadcast closes the screen.
        registerReceiver(mMyReceiver, filter)

        // The order matters: loadSchoolInfo fills the fields that initViews copies into the views,
        // and initViews builds the popup whose adapter the search watcher uses.
        loadSchoolInfo()
        initViews()
        GetSchoolGradeListTask(this).execute()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mMyReceiver != null) {
            unregisterReceiver(mMyReceiver)
        }
    }

    private inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Constants.ACTION_KICKOUT == action) {
                finish()
            } else if (Constants.ACTION_HOME == action) {
                finish()
            }
        }
    }

    private inner class GetSchoolGradeListTask internal constructor(context: Context) : CC.QueryTask(context, "") {

        /**
         * This appends to mSchoolGradeList without clearing it, while mSchoolType is cleared. It
         * only runs after a result of 0, and entries whose JSON object is empty are still added
         * with null type and grades.
         */
        private fun parseSchoolGradeList() {
            val joSchoolGradeList = mJson.optJSONArray("school_type_list")
            if (T.isNonEmptyJsonArray(joSchoolGradeList)) {
                mSchoolType.clear()
                for (i in 0 until joSchoolGradeList!!.length()) {
                    val schoolGradeData = SchoolGradeData()
                    val joSchoolGrade = joSchoolGradeList.optJSONObject(i)
                    if (T.isNonEmptyJsonObject(joSchoolGrade)) {
                        schoolGradeData.schoolType = joSchoolGrade.optString("school_type")
                        // optString never returns null, so this !! cannot throw here.
                        mSchoolType.add(schoolGradeData.schoolType!!)
                        val joSchoolGradeItem = joSchoolGrade.optJSONArray("school_grade")
                        if (T.isNonEmptyJsonArray(joSchoolGradeItem)) {
                            // Items that are not strings are converted by optString, and JSON null
                            // becomes an empty string.
                            val itemsTemp = Array(joSchoolGradeItem!!.length()) { "" }
                            for (j in 0 until joSchoolGradeItem.length()) {
                                val item = joSchoolGradeItem.optString(j)
                                itemsTemp[j] = item
                            }
                            schoolGradeData.schoolGrade = itemsTemp
                        }
                    }
                    mSchoolGradeList.add(schoolGradeData)
                }
            }
        }

        override fun doInBackground(vararg params: Void): Int? {
            val apiName = "/v1/weibo/get_school_grade_list"
            return get(WeiBoData.queryGroupSetting(AppUtils.getLoginUid().toString(), apiName))
        }

        override fun onPostExecute(ret: Int?) {
            super.onPostExecute(ret)
            // 0 is the only result treated as success. A null result or any other code leaves the
            // grade list empty.
            if (ret != null && ret == 0) {
                parseSchoolGradeList()
            }
        }
    }

    private inner class ModifyQunClassInfoTask internal constructor(context: Context, qunId: String, regionTxt: String?,
                                                                    schoolName: String?, schoolNature: String?,
                                                                    educationalSystem: String?,
                                                                    enrollTime: String?, schoolGrade: String?,
                                                                    schoolClass: String?, countyId: String?)
        : CC.QueryTask(context, "", true) {

        private val mQunId: String = qunId
        /**
         * Each constructor argument equal to the value loaded from the cache becomes null, so only
         * changed fields are sent. The field is left null when the value was unchanged or was null
         * to begin with.
         */
        private val mRegionTxt: String? = if (regionTxt != null && regionTxt == mRegionText) {
            null
        } else {
            regionTxt
        }
        private val mSchName: String? = if (schoolName != null && schoolName == mSchoolName) {
            null
        } else {
            schoolName
        }
        private val mSchNature: String? = if (schoolNature != null && schoolNature == mSchoolNature) {
            null
        } else {
            schoolNature
        }
        private val mSchEduSys: String? = if (educationalSystem != null && educationalSystem == mEducationalSystem) {
            null
        } else {
            educationalSystem
        }
        private val mEnrollTime: String? = if (enrollTime != null
                && enrollTime == this@ClassSchoolNodeEditActivity.mEnrollTime) {
            null
        } else {
            enrollTime
        }
        private val mSchoolGrade: String? = if (schoolGrade != null
                && schoolGrade == this@ClassSchoolNodeEditActivity.mSchoolGrade) {
            null
        } else {
            schoolGrade
        }
        private val mClass: String? = if (schoolClass != null && schoolClass == mSchoolNameEdit) {
            null
        } else {
            schoolClass
        }
        /**
         * Fields in this inner class shadow the activity fields with the same names, so the outer
         * ones must be qualified with this@ClassSchoolNodeEditActivity. A bare mCountyId here
         * would compare the argument with itself.
         */
        private val mCountyId: String? = if (countyId != null
                && countyId == this@ClassSchoolNodeEditActivity.mCountyId) {
            null
        } else {
            countyId
        }

        override fun doInBackground(vararg params: Void): Int? {
            return get(WeiBoData.updateSchoolInfo("/v1/weibo/modify_class_info", mQunId,
                    mSchName, mSchNature, mSchEduSys, mEnrollTime, mSchoolGrade, mClass, mCountyId))
        }

        override fun onPostExecute(ret: Int?) {
            super.onPostExecute(ret)
            if (ret != null && ret == 0) {
                // This broadcast is sent before finish() so other screens can refresh.
                // GetQunInfoWorkflow then re-fetches the qun so the cached school_info/class_info
                // that loadSchoolInfo reads stays current.
                val intent = Intent(Constants.MODIFY_QUN_INFO_SUCCESS)
                sendBroadcast(intent)
                val workflow = GetQunInfoWorkflow(mQunId, this@ClassSchoolNodeEditActivity)
                workflow.execute()
                finish()
            }
        }
    }

    private inner class SchoolGradeData {
        var schoolType: String? = null
        var schoolGrade: Array<String>? = null
    }

    companion object {
        private const val REQUEST_GRADE = 5

        @JvmStatic
        fun launch(ctx: Context, qid: Long) {
            val intent = Intent(ctx, ClassSchoolNodeEditActivity::class.java)
            intent.putExtra("qid", qid)
            ctx.startActivity(intent)
        }
    }
}
