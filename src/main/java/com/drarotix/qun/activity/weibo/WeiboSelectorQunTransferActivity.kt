/*
 * Lets the user pick several quns from a server-loaded list and hands the choice back to the
 * caller. onCreate adds the selection fragment, reads the caller's extras and starts QunListTask.
 * When the task succeeds, the JSON list is parsed into allQuns, the quns the caller passed in are
 * moved to the front, and the fixed auto item is put first before the list is given to the
 * fragment. Confirming turns the fragment's selection into QunSelectBean entries plus a homepage
 * flag in the result Intent. ResultContract writes the extras this activity reads and reads back
 * the extras it returns.
 */
package com.drarotix.qun.activity.weibo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.fragment.SelectMultiQunFragment
import com.drarotix.qun.activity.weibo.model.OutputQunSelected
import com.drarotix.qun.activity.weibo.model.QunItem
import com.drarotix.qun.activity.weibo.model.QunSelectBean
import com.drarotix.qun.activity.weibo.task.QunListTask
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ValueUtil
import org.json.JSONObject

class WeiboSelectorQunTransferActivity : BaseActivity(), SelectMultiQunFragment.ICallback {

    /**
     * Created in onCreate before loading starts, so the !! uses in putQunName hold once the task
     * calls back. Keys are qun ids as strings.
     */
    private var qunNameMap: MutableMap<String, String>? = null
    private var isAlbumCard = false
    /**
     * Qun ids from the "mWriteQuns" extra; null when the caller sent none.
     */
    private var writeQuns: List<Int?>? = null
    private var isPublicAtHomepage = false
    private val displayQuns : ArrayList<QunItem> = ArrayList()
    /**
     * One shared instance, set up again on every rebuild and always placed at index 0 of
     * displayQuns.
     */
    private val autoQunItem : QunItem = QunItem()
    private val allQuns: ArrayList<QunItem> = ArrayList()
    private val sourceQuns: ArrayList<QunItem> = ArrayList()
    private var okButton: Button? = null

    private val qunListListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(json: JSONObject) {}
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {}
        // Parsing and rebuilding run here on the UI thread because the rebuild pushes the list
        // straight into the fragment.
        override fun onSuccessInUiThread(json: JSONObject) {
            val objectList = CqObjectUtils.toList(json, "qun_list")
            parseQuns(objectList)
            rebuildQuns()
        }
    }

    override fun onLimitReached() {
        ToastUtil.showToastById(R.string.str_qun_hint)
    }

    private fun putQunName(item: QunItem) {
        // Only the first entry for an id is kept; for example, id 7 named "Team" with memberCount
        // 12 is stored as "Team(12)".
        if (!qunNameMap!!.containsKey(item.id.toString())) {
            qunNameMap!![item.id.toString()] = item.name + "(" + item.memberCount + ")"
        }
    }

    private fun addAutoQunItem() {
        displayQuns.add(autoQunItem)
    }

    /**
     * With the homepage flag set, the item gets type 2 and starts selected; otherwise it gets type
     * 0 and starts unselected. In both cases isEnabled is false.
     */
    private fun initAutoQunItem() {
        autoQunItem.apply {
            id = AppUtils.getHomeId()
            name = getString(R.string.str_auto_0332)
            sequence  = 1
            isEnabled = false
            type = if (isPublicAtHomepage) 2 else 0
            isSelected = isPublicAtHomepage
        }

    }

    private fun initView() {

        okButton =findViewById(R.id.btn_ok)
         okButton!!.setOnClickListener{
            confirmSelection()
        }

        // When the activity is recreated, the fragment manager restores the tagged fragment, so
        // this check stops a second copy from being added.
        if (supportFragmentManager.findFragmentByTag("list") == null) {
            val dataFragment = SelectMultiQunFragment.newInstance(true, true)
            val trans = supportFragmentManager.beginTransaction()
            trans.add(R.id.frameLayout, dataFragment, "list")
            trans.commit()
        }
    }

    /**
     * Returns null when nothing has the "list" tag or the tagged fragment is of another type.
     */
    private fun getQunSelectFragment(): SelectMultiQunFragment? {
        val fragment = supportFragmentManager.findFragmentByTag("list")
        if (fragment == null || fragment !is SelectMultiQunFragment) {
            return null
        }
        return fragment
    }

    private fun readIntentExtras() {
        isAlbumCard = intent.getBooleanExtra("isAlbumCard", false)
        writeQuns = intent.getIntegerArrayListExtra("mWriteQuns")
        isPublicAtHomepage = intent.getBooleanExtra("is_public_at_homepage", false)

    }

    private fun loadQuns() {
        QunListTask("", false, this , qunListListener).execute()
    }

    /**
     * readIntentExtras has already run in onCreate, so the homepage flag and writeQuns are set
     * when this runs. sourceQuns holds a copy of the sorted allQuns, which updateFragmentQuns then
     * uses.
     */
    private fun rebuildQuns() {
        initAutoQunItem()
        sortWriteQunsFirst()
        sourceQuns.clear()
        sourceQuns.addAll(allQuns)
        updateFragmentQuns()
    }

    /**
     * If the fragment is missing or returns no selection, nothing happens and the activity stays
     * open. Each label uses the same "name(memberCount)" form as putQunName.
     */
    private fun confirmSelection() {
        val fragment =  getQunSelectFragment();
        if (fragment != null) {
            val selQuns: ArrayList<QunItem>? =  fragment.getSelectedItems()
            if (selQuns != null) {
                val intent = Intent()
                val qunSelList = ArrayList<QunSelectBean>()
                for (item in selQuns) {
                    val tmp = QunSelectBean(item.id, item.name + "(" + item.memberCount + ")")
                    qunSelList.add(tmp)
                }

                val bundle = Bundle()
                bundle.putBoolean(
                    "is_public_at_homepage",
                    getQunSelectFragment()!!.allChecked
                )

                bundle.putParcelableArrayList("selQuns",qunSelList)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Each JSON object becomes a QunItem added to the end of allQuns. A list that
     * ValueUtil.isNonEmptyList rejects adds nothing.
     */
    private fun parseQuns(list: List<JSONObject>) {
        if (ValueUtil.isNonEmptyList(list)) {
            for (item in list) {
                val tmp = QunItem(0, item);
                allQuns.add(tmp);
            }
        }
    }

    /**
     * Rebuilt from scratch each time, so the auto item appears exactly once ahead of the loaded
     * quns.
     */
    private fun updateFragmentQuns() {
        displayQuns.clear()
        addAutoQunItem()
        displayQuns.addAll(sourceQuns)
        getQunSelectFragment()?.setItems(displayQuns);
    }

    /**
     * The moved items keep their order from allQuns, not from writeQuns. For example, allQuns ids
     * [3,5,8] with writeQuns [8,3] gives temp [3,8] and a final order of [3,8,5]. In album mode
     * the moved items are also preselected.
     */
    private fun sortWriteQunsFirst() {
        if (!Macro.isNotEmptyList(writeQuns)) {
            return
        }
        val temp = ArrayList<QunItem>()
        for (i in 0 until allQuns.size) {
            for (j in writeQuns!!.indices) {
                val wqid = writeQuns!![j]
                val qunId = allQuns[i].id.toInt()
                if (wqid != null && wqid == qunId) {
                    val qunItem = allQuns[i]
                    temp.add(qunItem)
                    if(isAlbumCard){
                        qunItem.isSelected = true
                    }
                    putQunName(qunItem)
                }
            }
        }

        allQuns.removeAll(temp)
        allQuns.addAll(0, temp)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_qun_transfer);

        initView();
        mIsFirstResume = false;
        qunNameMap = HashMap(10)
        readIntentExtras()
        loadQuns()
    }

    override  fun onSelectionChanged(selected: Boolean) {
        // The OK button is enabled only while the fragment reports selected as false.
        okButton!!.isEnabled = !selected
    }
    companion object {

        data class Input(val qunList: ArrayList<Int?>, val isPublishToMyHomepage: Boolean, val isAlbum: Boolean)
        /**
         * The extra keys here must match readIntentExtras and confirmSelection. parseResult
         * returns null when the result is not RESULT_OK or has no Intent, and the homepage flag
         * defaults to false.
         */
        class ResultContract : ActivityResultContract<Input, OutputQunSelected?>() {

            override fun createIntent(context: Context, input: Input): Intent {
                return Intent(context, WeiboSelectorQunTransferActivity::class.java).apply {
                    putExtra("isAlbumCard", input.isAlbum)
                    putIntegerArrayListExtra("mWriteQuns", input.qunList)
                    putExtra("is_public_at_homepage", input.isPublishToMyHomepage)
                }
            }

            override fun parseResult(
                resultCode: Int,
                intent: Intent?): OutputQunSelected? {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    return OutputQunSelected(
                        intent.getBooleanExtra("is_public_at_homepage", false),
                        intent.getParcelableArrayListExtra<QunSelectBean>("selQuns")
                    )
                }
                return null
            }
        }
    }
}
