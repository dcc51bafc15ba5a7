/*
 * Shows and edits the signed-in user's profile: avatar, account, mobile, email, nickname, gender,
 * area, description and family relations. Values are read from the CacheMyAccountInfo prefs in
 * onCreate and onResume. Taps open a chooser dialog, another activity, or a two-step
 * province-then-city picker in a popup. Edits go to the server through ModifyUserTask or
 * HeadIconModifyTask, and their results update the views and, for the avatar, the cache and a
 * broadcast. With the "export" extra the screen is read-only: clicks are ignored, edit markers are
 * hidden, and the loaded values are also handed to an ExportFilesTask that starts from the export
 * button. A receiver registered in onCreate and removed in onDestroy refreshes parts of the screen
 * from broadcasts.
 */
package com.drarotix.qun.activity.myinfo

import com.drarotix.qun.datadefine.FriendData
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.drarotix.qun.R
import com.drarotix.qun.activity.address.AddressListActivity
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.identifyschool.AddressListAdapter
import com.drarotix.qun.activity.myinfo.task.ExportFilesTask
import com.drarotix.qun.activity.parenthood.ParentHoodUtils
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.scanner.MyQRCodeActivity
import com.drarotix.qun.activity.settings.modify.email.bind.EmailBindPwdActivity
import com.drarotix.qun.activity.settings.modify.email.change.EmailChangePwdActivity
import com.drarotix.qun.activity.settings.modify.mobile.bind.MobileBindPwdActivity
import com.drarotix.qun.activity.settings.modify.mobile.change.MobileChangePwdActivity
import com.drarotix.qun.activity.settings.modify.task.HeadIconModifyTask
import com.drarotix.qun.activity.utils.SelectCropUploadPictureUtil
import com.drarotix.qun.common.CC
import com.drarotix.qun.controller.WeiBoData
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.PassportData
import com.drarotix.qun.model.AppStatic
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.MySetItemView

import org.json.JSONArray
import org.json.JSONObject

class MyInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the cache in onResume. Null or empty sends openEmailSettings to the bind screen;
     * any other value sends it to the change screen.
     */
    private var email: String? = null
    private var cropFile: String? = null
    /**
     * Created only in export mode by loadAccountInfo. Every other use goes through ?., so the
     * setter calls are no-ops in normal mode.
     */
    private var exportTask: ExportFilesTask? = null
    /**
     * Taken from the "export" intent extra in onCreate. initView, hideUnsupportedItems,
     * loadAccountInfo and onClick all branch on it.
     */
    private var exportMode = false


    /**
     * Level of the rows now in addressList: 1 for provinces, 2 for cities. It is set only when a
     * GetAddressListTask returns a non-empty array, and the popup's item click handler branches on
     * it.
     */
    private var addressLevel = 0
    private var addressAdapter: AddressListAdapter? = null
    /**
     * Indexes into addressList whose name matches the search keyword. This list and addressList
     * are the two lists passed to the AddressListAdapter constructor in initSchoolPopup.
     */
    private val filteredIndexes = ArrayList<Int>()
    private val addressList = ArrayList<JSONObject>()
    /**
     * Id and name of the province tapped at level 1. They are kept so the level-2 city tap can
     * send both names to modifyLocation.
     */
    private var parentId = ""
    private var parentName = ""
    private var selectedSchoolName = ""

    private var iconView: AsyncImageView? = null
    /**
     * Path returned by pictureUtil.takePhoto. It is saved and restored under the "mCaptureFile"
     * key across instance-state recreation.
     */
    private var captureFile: String? = null
    /**
     * Stays -1 until a gender is picked in the dialog; after that it holds the row index plus one.
     */
    private var genderValue = -1
    private var schoolPopup: PopupWindow? = null
    private var personMessageReceiver: Receiver4PersonMessage? = null

    /**
     * Local path of the cropped avatar being uploaded. iconUploadListener turns it into the cached
     * image URL once the upload succeeds.
     */
    private var newIconUrl: String? = null
    /**
     * 0 until loadRelations finds data, then 2 for a guardian list or 1 for a child list. onClick
     * uses it to choose between the parents screen and the children screen.
     */
    private var relationType = 0
    private val relationList = ArrayList<Any>()

    private var nickItem: MySetItemView? = null
    private var genderItem: MySetItemView? = null
    private var relationItem: MySetItemView? = null
    private var descLayout: LinearLayout? = null
    private var descText: TextView? = null
    private var zoneText: TextView? = null
    private var accountItem: MySetItemView? = null
    private var mobileItem: MySetItemView? = null
    private var emailText: TextView? = null
    private var mobile: String? = null

    /**
     * Receives the HeadIconModifyTask result. Only errcode 0 counts as success: the view, the
     * "iconurl" pref of the current uid and an ACTION_HEAD_ICON_CHANGED broadcast are then updated
     * in that order. Failures change nothing.
     */
    private val iconUploadListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (json.optInt("errcode") == 0) {
                // newIconUrl is set by uploadHeadIcon before the task starts, so it is already
                // non-null when this callback runs.
                val url = CqObjectUtils.getCachedImageUrl(newIconUrl!!)
                iconView!!.setImageUrl(url, R.drawable.user_default)
                CacheMyAccountInfo.putStringPref(this@MyInfoActivity, AppUtils.getCurrentUid(), "iconurl", url)
                sendBroadcast(Intent(Constants.ACTION_HEAD_ICON_CHANGED))
            }
        }

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {}
        override fun onSuccessInBackground(json: JSONObject) {}
    }

    private fun showGenderDialog() {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            genderValue = which + 1
            modifyGender(genderValue)
            dialog?.dismiss()
        }
        MyAlertDialog.Builder(this)
            .setItems(R.array.genders, listener)
            .create()
            ?.show()
    }

    private fun openUserNameModify() {
        val i = Intent()
        // Passes the account currently shown on screen as the "account" extra, with leading and
        // trailing characters up to the space character trimmed off.
        val account = accountItem!!.rightTextView.text.toString().trim { it <= ' ' }
        i.putExtra("account", account)
        i.setClass(this, UserNameModifyActivity::class.java)
        startActivity(i)
    }

    private fun openEmailSettings() {
        val i = Intent()
        // Email and mobile flows use request code 0, which onActivityResult does not handle.
        // onResume re-reads both values from the cache when this screen comes back to the front.
        if (email == null || "" == email) {
            i.setClass(this, EmailBindPwdActivity::class.java)
        } else {
            i.setClass(this, EmailChangePwdActivity::class.java)
        }
        startActivityForResult(i, 0)
    }

    private fun showHeadIconDialog() {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                0 -> takeCameraPhoto()
                1 -> pickAlbumPhoto()
            }
            dialog?.dismiss()
        }
        MyAlertDialog.Builder(this)
            .setItems(R.array.array_head_icon, listener)
            .create()
            ?.show()
    }

    private fun openMobileSettings() {
        val i = Intent()
        // Same rule as the email flow: no bound mobile opens the bind screen, otherwise the change
        // screen opens.
        if (mobile == null || "" == mobile) {
            i.setClass(this, MobileBindPwdActivity::class.java)
        } else {
            i.setClass(this, MobileChangePwdActivity::class.java)
        }
        startActivityForResult(i, 0)
    }

    /**
     * Builds the full-screen picker once, during onCreate. GetAddressListTask fills it and shows
     * it. A tap on an item then either loads the next level or saves the choice.
     */
    private fun initSchoolPopup() {
        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(R.layout.schools_popupwindow, null)

        schoolPopup = PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        schoolPopup!!.isFocusable = true
        schoolPopup!!.setBackgroundDrawable(BitmapDrawable(null as Resources?, null as Bitmap?))
        schoolPopup!!.animationStyle = R.style.mypopwindow_anim_style

        val channelListView = v.findViewById<ListView>(R.id.channel_listview)
        v.findViewById<RelativeLayout>(R.id.rl_name).visibility = View.GONE
        val ok = v.findViewById<View>(R.id.tv_ok)
        val etSearch = v.findViewById<EditText>(R.id.et_search) as EditText
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Each text change re-filters the current level's rows. A non-empty keyword rebuilds
            // filteredIndexes from scratch; an empty one resets the adapter's filter instead.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val keyword = s.toString().trim { it <= ' ' }
                addressAdapter!!.setKeyword(keyword)
                if (T.isNotEmpty(keyword)) {
                    filteredIndexes.clear()
                    val count = addressList.size
                    for (i in 0 until count) {
                        try {
                            val addr = addressList[i]
                            val name = addr.optString("name")
                            // Case-sensitive substring match. For example, the names North, South
                            // and Northeast with keyword "North" leave filteredIndexes as [0, 2].
                            if (name.contains(keyword)) {
                                filteredIndexes.add(i)
                            }
                        } catch (e: NullPointerException) {
                            //ignore
                        }
                    }
                } else {
                    addressAdapter!!.resetFilter()
                }
                addressAdapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // OK hides the soft keyboard first. A missing window token or service is swallowed, so the
        // popup still closes.
        ok.setOnClickListener(View.OnClickListener {
            try {
                val imm = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etSearch.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (e: NullPointerException) {
                //ignore
            }

            val etStr = etSearch.text.toString().trim { it <= ' ' }
            // This local zoneText is the tv_school_name view, not the zoneText field, which holds
            // tv_zone. The typed text is shown there and is not sent to the server.
            val zoneText = findViewById<TextView>(R.id.tv_school_name)
            zoneText.text = etStr
            schoolPopup!!.dismiss()
        })

        channelListView.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.listview_line_2, null))
        addressAdapter = AddressListAdapter(this, filteredIndexes, addressList)
        channelListView.adapter = addressAdapter

        // A tap at level 1 loads the tapped province's cities and keeps the popup open. A tap at
        // level 2 closes the popup and saves the province and city. Any other level does nothing.
        channelListView.setOnItemClickListener { adapterView, v1, position, id ->
            val curRow = addressAdapter!!.getItem(position) as JSONObject
            when (addressLevel) {
                1 -> {
                    parentId = SJ.getString(curRow, "id")
                    parentName = curRow.optString("name")
                    // The task's onPostExecute moves addressLevel to 2 only if cities come back.
                    // An empty result leaves the province list and level 1 in place, so the user
                    // can tap again.
                    GetAddressListTask(this, 2, parentId).execute()
                }
                2 -> {
                    selectedSchoolName = curRow.optString("name")
                    schoolPopup!!.dismiss()
                    modifyLocation(parentName, selectedSchoolName)
                }
            }
        }
    }

    // In export mode the page is read-only and only the export button is active.
    private fun hideUnsupportedItems() {
        // Runs at the end of initView, so the item fields it touches are already assigned. In
        // normal mode it leaves every item unchanged.
        if (!exportMode) {
            return
        }
        findViewById<View>(R.id.iv_user_icon)?.visibility = View.INVISIBLE
        accountItem?.rightImage?.visibility = View.GONE
        findViewById<View>(R.id.rl_my_qr_code)?.visibility = View.GONE
        mobileItem?.rightImage?.visibility = View.GONE
        findViewById<View>(R.id.icn_email)?.visibility = View.GONE
        nickItem?.rightImage?.visibility = View.GONE
        genderItem?.rightImage?.visibility = View.GONE
        findViewById<View>(R.id.icn_zone)?.visibility = View.GONE
        findViewById<View>(R.id.icn_desc)?.visibility = View.INVISIBLE
        relationItem?.visibility = View.GONE
        // The export button is shown only here. Its click is a no-op if exportTask was never
        // created.
        findViewById<View>(R.id.tv_export).run {
            visibility = View.VISIBLE
            setOnClickListener {
                exportTask?.startExport()
            }
        }
    }

    /**
     * The network check runs before any task is created. When offline, a toast is shown and
     * neither the server nor the view changes.
     */
    private fun modifyGender(gender: Int) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToastRes(this, R.string.net_status_tip, false)
            return
        }
        // Arguments are, in order, gender, nickname, province, city, description and identity.
        // Only gender is set, so onPostExecute takes its gender branch and returns early.
        ModifyUserTask(this, gender.toString(), null, null, null, null, null).execute()
    }

    private fun modifyLocation(province: String?, city: String?) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToastRes(this, R.string.net_status_tip, false)
            return
        }
        // Only province and city are set, so onPostExecute skips the gender, identity and
        // description branches and writes "province-city" to zoneText.
        ModifyUserTask(this, null, null, province, city, null, null).execute()
    }

    private fun uploadHeadIcon(originalPath: String?, croppedPath: String?) {
        // A null crop means there is nothing to upload, so newIconUrl keeps its previous value.
        if (croppedPath == null) {
            return
        }
        newIconUrl = croppedPath

        // A null original path falls back to the cropped path. The upload runs for the current
        // gid, with that gid's passport.
        val task = HeadIconModifyTask("", false, this, iconUploadListener,
            originalPath ?: croppedPath, croppedPath, OnlineData.getCurrentGid().toString(),
            PassportData.getPassport(OnlineData.getCurrentGid()))
        task.execute()
        cropFile = pictureUtil.croppedPath
    }

    /**
     * Must be declared before pictureUtil. Kotlin runs property initializers in declaration order,
     * so declaring it later would hand a null listener to the util's constructor.
     */
    private val pictureListener = object : SelectCropUploadPictureUtil.Listener {
        override fun onUploaded(originalPath: String?, croppedPath: String?) {
            uploadHeadIcon(originalPath, croppedPath)
        }
    }
    /**
     * Built during construction, with the activity that is not yet created. It therefore exists
     * before onCreate and before any dialog row can call it.
     */
    private val pictureUtil = SelectCropUploadPictureUtil(this, pictureListener)

    private fun pickAlbumPhoto() {
        // Clears the shared OrderedImageList before the util starts its selection, so earlier
        // picks are not carried over.
        OrderedImageList.getOrCreate().clear()
        pictureUtil.retryCapture()
    }

    private fun takeCameraPhoto() {
        captureFile = pictureUtil.takePhoto()
    }

    /**
     * Fills relationList from the cached guardian and child lists of the login uid, and sets the
     * row's labels and relationType to match. It is called from loadAccountInfo and again whenever
     * the relation-changed broadcast arrives.
     */
    private fun loadRelations() {
        var hasData = false
        var list = CacheMyAccountInfo.getGuardianList(this, AppUtils.getLoginUid())
        var cnt = list.size
        if (cnt > 0) {
            relationType = 2
            relationList.clear()
            relationList.addAll(list)
            relationItem!!.leftTextView.setText(R.string.str_child)
            relationItem!!.rightTextView.setText(R.string.str_parents_list)
            hasData = true
        }

        // The child list is checked second, so it wins. For example, if both lists are non-empty,
        // relationType ends as 1 with the children labels and relationList holds only the
        // children.
        list = CacheMyAccountInfo.getChildList(this, AppUtils.getLoginUid()).filterNotNull()
        cnt = list.size
        if (cnt > 0) {
            relationType = 1
            relationList.clear()
            relationList.addAll(list)
            relationItem!!.leftTextView.setText(R.string.str_parents)
            relationItem!!.rightTextView.setText(R.string.str_children_list)
            hasData = true
        }

        // With neither list, the row is hidden and relationType keeps whatever value it already
        // had.
        relationItem!!.visibility = if (hasData) View.VISIBLE else View.GONE
    }

    private fun initView() {
        val iconLayout = findViewById<RelativeLayout>(R.id.rl_set_icon)
        // The OEM edition hides the avatar and attaches no click. Export mode also attaches no
        // click, but it leaves the avatar to hideUnsupportedItems.
        if (AuditAccountUtil.isOemEdition()) {
            findViewById<ImageView>(R.id.iv_user_icon).visibility = View.INVISIBLE
        } else if (!exportMode) {
            iconLayout.setOnClickListener(this)
        }
        accountItem = findViewById(R.id.view_account) as MySetItemView
        accountItem!!.setOnClickListener(this)

        mobileItem = findViewById(R.id.view_mobile)
        mobileItem!!.setOnClickListener(this)

        val emailView = findViewById<LinearLayout>(R.id.layout_email)
        if (!exportMode) {
            emailView.setOnClickListener(this)
        }

        emailText = findViewById(R.id.tv_email)
        iconView = findViewById(R.id.iv_icon) as AsyncImageView
        iconView!!.setImageUrl(AppUtils.getCurrentNickname(), R.drawable.user_default)
        nickItem = findViewById(R.id.rl_nick) as MySetItemView
        // The OEM edition shows the nickname without its arrow and without a click listener.
        if (AuditAccountUtil.isOemEdition()) {
            nickItem!!.rightImage.visibility = View.GONE
        } else {
            nickItem!!.setOnClickListener(this)
        }

        genderItem = findViewById(R.id.rl_gender)
        genderItem!!.setOnClickListener(this)

        val zoneLayout = findViewById<LinearLayout>(R.id.ll_zone)
        if (!exportMode) {
            zoneLayout.setOnClickListener(this)
        }
        zoneText = findViewById(R.id.tv_zone) as TextView

        descLayout = findViewById(R.id.ll_desc) as LinearLayout
        descText = findViewById(R.id.tv_desc) as TextView
        // descLayout, genderItem and the other items still get click listeners in export mode.
        // onClick returns early there, so the listeners do nothing.
        descLayout!!.setOnClickListener(this)

        relationItem = findViewById(R.id.rl_my_relation)
        relationItem!!.setOnClickListener(this)

        val address = findViewById<View>(R.id.layout_address)
        if (exportMode) {
            // Address editing has its own listener outside onClick, so in export mode the row is
            // hidden rather than guarded.
            address.visibility = View.GONE
        } else {
            address.setOnClickListener {
                val intent = Intent(this@MyInfoActivity, AddressListActivity::class.java)
                startActivity(intent)
            }
        }

        hideUnsupportedItems()
    }

    private fun loadAccountInfo() {
        if (exportMode) {
            // The task is created before any setter below runs. Because onResume runs after
            // onCreate, its name, mobile and email setters also reach the task.
            exportTask = ExportFilesTask.create().apply {
                withActivity(this@MyInfoActivity)
                setId(OnlineData.getCurrentGid().toString())
            }
        }
        val iconUrl = CacheMyAccountInfo.getStringPref(this, AppUtils.getLoginUid(), "iconurl")
        exportTask?.setAvatarUrl(iconUrl)
        iconView!!.setImageUrl(iconUrl, R.drawable.user_default)
        val gid = findViewById<MySetItemView>(R.id.view_id)

        val id = OnlineData.getCurrentGid().toString()
        exportTask?.setId(id)
        gid.rightTextView.text = id
        gid.rightImage.visibility = View.INVISIBLE
        // The QR screen gets the display name and the cached icon URL of the login uid.
        findViewById<View>(R.id.rl_my_qr_code).setOnClickListener {
            MyQRCodeActivity.start(this, FriendData(account = DisplayNameUtil.getDisplayName(mLava),
                icon = CacheMyAccountInfo.getIconUrl(this, AppUtils.getLoginUid())))
        }

        val nickname = CacheMyAccountInfo.getNick(this, AppUtils.getLoginUid())
        exportTask?.setNick(nickname)
        nickItem!!.rightTextView.text = nickname
        val sex = CacheMyAccountInfo.getGender(this, AppUtils.getCurrentUid())
        // The cached gender is used directly as an index into R.array.gender_item. For example, a
        // stored 1 picks the array's second entry.
        val genderText = resources.getStringArray(R.array.gender_item)[sex]
        exportTask?.setGender(genderText)
        genderItem!!.rightTextView.text = genderText

        val province = CacheMyAccountInfo.getStringPref(this, AppUtils.getLoginUid(), "area")
        val city = CacheMyAccountInfo.getStringPref(this, AppUtils.getLoginUid(), "city")
        // The area is shown only when both parts are non-empty. For example, "A" and "B" become
        // "A-B"; otherwise zoneText keeps its layout text.
        if ("" != province && "" != city) {
            val school = "$province-$city"
            exportTask?.setArea(school)
            zoneText!!.text = school
        }

        val description = CacheMyAccountInfo.getStringPref(this, AppUtils.getLoginUid(), "description")
        exportTask?.setDesc(description)
        // The description row is shown only for a non-empty description. The export task receives
        // the value either way.
        if ("" != description) {
            descLayout!!.visibility = View.VISIBLE
            descText!!.text = description
        }

        // Relations are skipped in export mode, because hideUnsupportedItems has already hidden
        // the row.
        if (!exportMode) {
            loadRelations()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, leaving the views and cache unchanged.
        if (resultCode != RESULT_OK) {
            return
        }

        // Codes 5 and 6 come from the nickname and description launches in onClick. The returned
        // text goes to the view and to the pref keyed by the current gid. A missing extra is
        // stored as an empty string.
        when (requestCode) {
            5 -> {
                val s1 = data?.getStringExtra("nickname") ?: ""
                nickItem!!.rightTextView.text = s1
                CacheMyAccountInfo.putStringPref(mLava, OnlineData.getCurrentGid(), "nickname", s1)
            }
            6 -> {
                val s1 = data?.getStringExtra("description") ?: ""
                descText!!.text = s1
                CacheMyAccountInfo.putStringPref(mLava, OnlineData.getCurrentGid(), "description", s1)
            }
        }
    }

    override fun onClick(v: View) {
        // This guard keeps every item routed here inert in export mode, even those that still
        // carry listeners.
        if (exportMode) {
            return
        }
        when (v.id) {
            R.id.rl_set_icon -> showHeadIconDialog()
            R.id.ll_desc -> {
                val intent = Intent(this, UserDescriptionModifyActivity::class.java)
                val description = descText!!.text.toString().trim { it <= ' ' }
                intent.putExtra("description", description)
                startActivityForResult(intent, 6)
            }
            R.id.rl_gender -> showGenderDialog()
            // Starts at the province level with no parent id. The popup appears only after the
            // list arrives.
            R.id.ll_zone -> GetAddressListTask(this, 1, "").execute()
            R.id.rl_nick -> {
                val intent = Intent(this, NicknameModifyActivity::class.java)
                intent.putExtra("nickname", nickItem!!.rightTextView.text.toString().trim { it <= ' ' })
                startActivityForResult(intent, 5)
            }
            R.id.layout_email -> {
                AppStatic.sLogin = 1
                openEmailSettings()
            }
            R.id.view_mobile -> {
                AppStatic.sLogin = 1
                openMobileSettings()
            }
            R.id.rl_my_relation -> {
                // With relationType 0, meaning no relation data was found, the tap does nothing.
                if (relationType == 2) {
                    ParentHoodUtils.startParentsInfo(this)
                } else if (relationType == 1) {
                    ParentHoodUtils.startChildrenInfo(this)
                }
            }
            R.id.view_account -> openUserNameModify()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_info)
        // Must be read before initView and loadAccountInfo, which both branch on it.
        // initSchoolPopup must also run before any GetAddressListTask can finish, because that
        // task uses addressAdapter.
        exportMode = intent.getBooleanExtra("export", false)

        initView()

        initSchoolPopup()

        loadAccountInfo()

        // Registered once per create and unregistered in onDestroy. Only the four actions added to
        // the filter below are delivered to it.
        if (personMessageReceiver == null) {
            personMessageReceiver = Receiver4PersonMessage()
        }
        val filter = IntentFilter()
        filter.addAction(Constants.ACTION_RELATION_CHANGED)
        filter.addAction(Constants.ACTION_PERSON_MESSAGE)
        filter.addAction(Constants.ACTION_HEAD_ICON_CHANGED)
        filter.addAction(Constants.ACTION_ACCOUNT_CHANGED)
        registerReceiver(personMessageReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        val broadcast = Intent()
        // Tells other components this screen is closing, before the receiver is removed and any
        // export task is cancelled.
        broadcast.action = Constants.ACTION_MY_INFO_CLOSED
        sendBroadcast(broadcast)
        personMessageReceiver?.let{ unregisterReceiver(it) }
        exportTask?.cancel()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the pending camera file path saved by onSaveInstanceState.
        captureFile = savedInstanceState.getString("mCaptureFile")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so values changed by the account, mobile and email
        // flows are shown again. In export mode the same values are passed to the task.
        val account = CacheMyAccountInfo.getStringPref(this, AppUtils.getLoginUid(), "account")
        exportTask?.setName(account)
        mobile = CacheMyAccountInfo.getMobile(this, AppUtils.getLoginUid())
        if (mobile != null) {
            exportTask?.setMobile(mobile!!)
        }
        email = CacheMyAccountInfo.getEmail(this, AppUtils.getLoginUid())
        if (email != null) {
            exportTask?.setEmail(email!!)
        }
        accountItem!!.rightTextView.text = account
        // A null or empty mobile shows the "not bound" string; the email is handled the same way
        // below.
        mobileItem!!.rightTextView.text = if (mobile == null || "" == mobile)
            resources.getString(R.string.str_mobile_not_bind) else mobile
        emailText!!.text = if (email == null || "" == email)
            resources.getString(R.string.str_email_not_bind) else email
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mCaptureFile", captureFile)
    }

    /**
     * Each branch updates one view from the cache or from the intent extra. Extras read here may
     * be null, which leaves the corresponding text empty.
     */
    private inner class Receiver4PersonMessage : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Constants.ACTION_FINISH == action) {
                (context as Activity).finish()
            } else if (Constants.ACTION_RELATION_CHANGED == action) {
                loadRelations()
            } else if (Constants.ACTION_HEAD_ICON_CHANGED == action) {
                // Reads the cached URL, which iconUploadListener writes before it sends this
                // broadcast.
                iconView!!.setPicture(CacheMyAccountInfo.getIconUrl(this@MyInfoActivity, AppUtils.getCurrentUid()))
            } else if (Constants.ACTION_MOBILE_CHANGED == action) {
                val mobile = intent.getStringExtra("mobile")
                mobileItem!!.rightTextView.text = mobile
            } else if (Constants.ACTION_EMAIL_CHANGED == action) {
                val email = intent.getStringExtra("email")
                emailText!!.text = email
            } else if (Constants.ACTION_ACCOUNT_CHANGED == action) {
                val account = intent.getStringExtra("account")
                accountItem!!.rightTextView.text = account
            }
        }
    }

    /**
     * Fetches one level of the area hierarchy for the current gid. Levels 1 and 2 are the only
     * ones the popup's item click handler requests.
     */
    private inner class GetAddressListTask(context: Context, private val level: Int, private val rootId: String) : CC.GetArrayTask(context, "") {

        override fun doInBackground(vararg params: Void?): JSONArray? {
            var strNew: String? = null
            val method: String
            val params = HashMap<String, String>()
            // Level 1 lists provinces, and levels 2 to 4 list the children of rootId. Any other
            // level returns null without a request.
            when (level) {
                1 -> method = "/v1/weibo/get_province_list"
                2 -> {
                    method = "/v1/weibo/get_city_list"
                    params["province_id"] = "" + rootId
                    params["need_municipal_county"] = "1"
                }
                3 -> {
                    method = "/v1/weibo/get_area_list"
                    params["city_id"] = "" + rootId
                }
                4 -> {
                    method = "/v1/weibo/get_school_list"
                    params["area_id"] = "" + rootId
                }
                else -> return null
            }
            // Level 1 sends no parameter map; the other levels send their parent id.
            strNew = WeiBoData.sendRequestWithParams(OnlineData.getCurrentGid().toString(), method,
                if (level == 1) null else params)
            // The rows come from the response's "data_list" array.
            return parseArray(strNew, "data_list")
        }

        override fun onPostExecute(array: JSONArray?) {
            super.onPostExecute(array)
            // A null or empty array changes nothing: the level, rows and popup state stay as they
            // were.
            if (T.isNonEmptyJsonArray(array)) {
                addressLevel = level
                addressList.clear()
                CqObjectUtils.addJsonObjects(addressList, array!!)
                addressAdapter!!.resetFilter()
                addressAdapter!!.notifyDataSetChanged()
                // Only the province list opens the popup. The city list reuses the popup that is
                // already open, and a failure to show it is only logged.
                if (addressLevel == 1) {
                    try {
                        schoolPopup!!.showAsDropDown(findViewById<View>(R.id.rl_title))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Sends one profile change; null or empty fields count as not being sent. On success,
     * onPostExecute updates just the view that belongs to the sent fields.
     */
    private inner class ModifyUserTask(context: Context, private val gender: String?,
                                       private val nickname: String?, private val province: String?,
                                       private val city: String?, private val description: String?,
                                       private val identity: String?) : CC.QueryTask(context, "", true) {

        override fun doInBackground(vararg params: Void?): Int? {
            val url = "/v1/weibo/modify_user_info"
            val strNew = WeiBoData.updateUserProfile(OnlineData.getCurrentGid().toString(), url, null,
                gender, nickname, province, city, description, identity)
            val rc = get(strNew)
            // A result code of 0 is success, and only then is the personal info refreshed, still
            // on the background thread.
            if (rc == 0) {
                AppUtils.refreshPersonalInfo(true)
            }
            return rc
        }

        override fun onPostExecute(rc: Int) {
            super.onPostExecute(rc)
            if (rc == 0) {
                var zoneStr = ""
                // Gender is handled first and returns early. For example, "2" shows the
                // XNW_MyActivity_3 string, and a value outside 1 to 3 shows an empty label.
                if (gender != null && "" != gender) {
                    zoneStr = when (gender.toInt()) {
                        1 -> getString(R.string.XNW_MyActivity_1)
                        2 -> getString(R.string.XNW_MyActivity_3)
                        3 -> getString(R.string.XNW_MyActivity_2)
                        else -> ""
                    }
                    genderItem!!.rightTextView.text = zoneStr
                    return
                }
                // Identity values 1 to 4 map to their labels, which are written to zoneText, and
                // then the method returns.
                if (identity != null && "" != identity) {
                    zoneStr = when (Integer.parseInt(identity)) {
                        1 -> getString(R.string.XNW_NewUserTaskActivity_1)
                        2 -> getString(R.string.XNW_NewUserTaskActivity_2)
                        3 -> getString(R.string.XNW_NewUserTaskActivity_3)
                        4 -> getString(R.string.XNW_PersonMessageActivity_1)
                        else -> ""
                    }
                    zoneText!!.text = zoneStr
                    return
                }
                if (description != null && "" != description) {
                    descText!!.text = description
                }
                // The area is written only when both parts are non-empty, as "province-city".
                if (province != null && "" != province && city != null && "" != city) {
                    zoneStr = "$province-$city"
                    zoneText!!.text = zoneStr
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, export: Boolean = false) {
            context.startActivity(Intent(context, MyInfoActivity::class.java).putExtra("export", export))
        }
    }
}
