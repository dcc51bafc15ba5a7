/*
 * Lets the user choose which server the app talks to, then resets login state for the new site.
 * loadSiteList builds siteList from the production site, two preset sites, the beta site and the
 * stored 'api_site_list' entries, and feeds it to siteAdapter. Choosing a site rebuilds portList
 * for portAdapter, and choosing a port rebuilds the preview text, so the chain runs selectSite,
 * then selectPort, then updateSiteText. The confirm buttons read only that preview text. Repeated
 * taps on the current-site label switch hidden options by tap count.
 */
package com.drarotix.qun.activity.set

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login.AccountCache
import com.drarotix.qun.activity.login.AccountListActivity
import com.drarotix.qun.activity.login.LastLoginRecorder
import com.drarotix.qun.activity.portal.function.FunctionUtil
import com.nortefen.netcapture.NCP
import com.drarotix.qun.databinding.ActivityChangeSiteBinding
import com.drarotix.qun.datadefine.SiteBean
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.ChangeSiteUtil
import com.drarotix.qun.utils.PathUtil
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

class ChangeSiteActivity : BaseActivity() {

    private lateinit var binding: ActivityChangeSiteBinding

    /**
     * Raw ';'-separated entries from the stored list; refilled on a load only when a list is
     * stored.
     */
    private val siteEntries: MutableList<String> = ArrayList()
    /**
     * Rows shown by siteAdapter: index 0 is the production site, 1 and 2 the presets, 3 the beta
     * site, then custom entries. Positions passed to selectSite index into this list.
     */
    private val siteList: MutableList<SiteBean> = ArrayList()
    /**
     * Ports for the selected site, shared by reference with portAdapter, so it is changed in place
     * and each change is followed by a notify call.
     */
    private val portList: MutableList<Int> = ArrayList()

    private lateinit var siteAdapter: SiteAdapter
    private lateinit var portAdapter: PortAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangeSiteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        loadSiteList()
    }

    private fun initViews() {
        binding.tvCurrent.setOnClickListener(object : View.OnClickListener {
            // Tap count for this listener instance; it resets only once it reaches 15, so the 10th
            // and 11th taps act once per cycle.
            private var count = 0

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            override fun onClick(v: View) {
                // Tap 10 turns the new-version flag on. Tap 11 activates NCP only for a debuggable
                // build and otherwise deactivates it. Tap 15 resets the count and turns both off.
                // Taps 1 to 9 and 12 to 14 do nothing.
                when (++count) {
                    10 -> {
                        FunctionUtil.setNewVersionShown(true)
                        AppUtils.showShortToastRes(binding.tvCurrent.context, R.string.str_ok)
                    }

                    11 -> {
                        try {
                            val info =
                                packageManager.getApplicationInfo(packageName, 0)
                            if ((info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                                NCP.getInstance()?.setActive(true)
                                AppUtils.showShortToastRes(
                                    binding.tvCurrent.context,
                                    R.string.str_ok
                                )
                                // Returning skips the deactivate call below, which runs for
                                // non-debuggable builds and when the package lookup throws.
                                return
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                        }
                        NCP.getInstance()?.setActive(false)
                    }

                    else -> if (count >= 15) {
                        count = 0
                        FunctionUtil.setNewVersionShown(false)
                        NCP.getInstance()?.setActive(false)
                    }
                }
            }
        })

        binding.btnMore.setOnClickListener { view -> onLogClick(this, view)
        }

        binding.btnAdd.setOnClickListener { view -> onApplyCustomSite(binding, this, view)
        }

        binding.btnOk.setOnClickListener { view -> onConfirmSite(binding, this, view)
        }
        // OK stays disabled until selectPort runs.
        binding.btnOk.setEnabled(false)
        binding.btnChangeAccount.setOnClickListener { view -> onConfirmSiteAndAccounts(binding, this, view)
        }

        // 配置portAdapter
        portAdapter = PortAdapter(this, portList)
        portAdapter.setOnItemClickListener { view, position -> onPortItemClick(this, view, position) }
        binding.recyclerPort.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerPort.setAdapter(portAdapter)

        // 配置siteAdapter
        siteAdapter = SiteAdapter(this, siteList)
        siteAdapter.setOnItemClickListener { view, position -> onSiteItemClick(this, view, position) }
        binding.recyclerSite.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerSite.setAdapter(siteAdapter)
    }

    /**
     * Exact match against the production apiUrl; only this site is offered port 443.
     */
    private fun isDefaultSite(site: String): Boolean {
        return site == defaultSite.apiUrl
    }

    /**
     * Returns false as soon as any row's apiUrl parses to the same host, so a custom entry sharing
     * a host with an existing row is dropped whatever its port or scheme. A row whose host does
     * not parse never matches.
     */
    private fun isNewHost(list: List<SiteBean>, host: String): Boolean {
        for (site in list) {
            val u = parseUri(site.apiUrl)
            val siteHost: String? = u.host
            if (siteHost.equals(host)) {
                return false
            }
        }
        return true
    }

    private fun isPresetSite(site: String): Boolean {
        for (i in presetSites.indices) {
            if (site.contains(presetSites[i].apiUrl)) {
                return true
            }
        }
        return false
    }

    /**
     * Rebuilds siteList from scratch on each call, which is how a site added through btnAdd shows
     * up.
     */
    private fun loadSiteList() {
        val pathUtil = PathUtil.getInstance()
        val currentSite = pathUtil.readSetting("api_site")
        val siteListStr = pathUtil.readSetting("api_site_list")

        // Shows the stored current site, or the production apiUrl when none is stored.
        binding.tvCurrent.text = currentSite ?: defaultSite.apiUrl
        siteList.clear()
        siteList.add(defaultSite)
        for (bean in presetSites) {
            siteList.add(bean)
        }

        siteList.add(SiteBean.betaSite())
        if (siteListStr != null) {
            // Each entry is either 'apiUrl,webUrl' or a bare apiUrl that is used for both.
            val sites = siteListStr.split(';').toTypedArray()
            siteEntries.clear()
            siteEntries.addAll(sites)
            for (s in sites) {
                var site: SiteBean = if (s.contains(',')) {
                    // 如果有webUrl，按内容解析
                    SiteBean.parse(s)
                } else {
                    // 如果不是完整的sites,则还是当apiUrl
                    SiteBean.parse("$s,$s")
                }
                val host = parseUri(site.apiUrl).host
                if(host != null && isNewHost(siteList, host)){//域名不相同才添加
                    siteList.add(site)
                }
            }
        }
        siteAdapter.notifyDataSetChanged()
        // Selects index 1, the first preset, not the production site at 0.
        selectSite(1)
    }

    private fun onPortItemClick(activity: ChangeSiteActivity, view: View, position: Int) {
        activity.selectPort(position)
    }

    /**
     * Order matters: the adapter index must be set before updateSiteText reads it for the port
     * suffix.
     */
    private fun selectPort(position: Int) {
        portAdapter.setSelectedIndex(position)
        portAdapter.notifyDataSetChanged()
        updateSiteText()
        binding.btnOk.setEnabled(true)

    }

    private fun onSiteItemClick(activity: ChangeSiteActivity, view: View, position: Int) {
        activity.selectSite(position)
    }

    private fun selectSite(position: Int) {
        if (siteAdapter.selectedPosition == position && siteAdapter.selectedPosition > 0) {
            return
        }
        siteAdapter.selectedPosition = position
        siteAdapter.notifyDataSetChanged()
        portList.clear()
        val siteStr: String = siteList[siteAdapter.selectedPosition].apiUrl
        if (isDefaultSite(siteStr)) {
            portList.add(443)
        } else if (isPresetSite(siteStr)) {
            for (i in 8080..<8092) {
                portList.add(i)
            }
        } else {
            val uri = parseUri(siteStr)
            val port = uri.port
            portList.add(if (port > 0) port else 80)
        }
        selectPort(0)
    }


    private fun parseUri(s: String): Uri {
        return if (s.startsWith("http")) {
            Uri.parse(s)
        } else {
            Uri.parse("http://$s")
        }
    }

    /**
     * A port suffix is added only when the site offers more than one port, which means the preset
     * sites. For example, port index 3 gives ':8083' on both apiUrl and webUrl. Single-port sites
     * keep the URL as SiteBean.toUrl returns it.
     */
    private fun updateSiteText() {
        val portSuffix: String = if (portList.size > 1) {
            ":" + portList[portAdapter.getSelectedIndex()]
        } else {
            if (siteAdapter.selectedPosition < 2) {
                ""
            } else {
                ""
            }
        }
        val apiUrl = SiteBean.toUrl(siteList[siteAdapter.selectedPosition].apiUrl)
        val webUrl = SiteBean.toUrl(siteList[siteAdapter.selectedPosition].webUrl)

        val site: SiteBean = SiteBean(apiUrl + portSuffix, webUrl + portSuffix)
        // onConfirmSite and onConfirmSiteAndAccounts read this text back as the new site.
        binding.tvPreview.text = site.toString()
    }


    companion object {
        private val defaultSite = SiteBean.productionSite()

        private val presetSites: Array<SiteBean> = arrayOf<SiteBean>(
            SiteBean("org-xdev.site.example", "xdev.site.example"),
            SiteBean("org-demo.site.example", "demo.site.example"),
        )

        @JvmStatic
        fun jump(context: Context) {
            startActivity(context)
        }

        fun startActivity(context: Context) {
            val intent = Intent(context, ChangeSiteActivity::class.java)
            context.startActivity(intent)
        }

        private fun onLogClick(activity: ChangeSiteActivity, view: View) {
            LogSetActivity.jump(activity)
        }

        /**
         * Stores the typed text through ChangeSiteUtil, then reloads the list. The entry appears
         * only if its host is not already listed.
         */
        private fun onApplyCustomSite(
            binding: ActivityChangeSiteBinding,
            activity: ChangeSiteActivity,
            view: View
        ) {
            val site = binding.etAdd.text.toString()
            ChangeSiteUtil.appendSiteUrl(site)
            activity.loadSiteList()
        }

        /**
         * Does nothing when the preview is empty. Otherwise it clears the saved last login and the
         * cached accounts, switches the site through PathUtil, flags the change on mLava, clears
         * cached data, then closes the screen.
         */
        private fun onConfirmSite(
            binding: ActivityChangeSiteBinding,
            activity: ChangeSiteActivity,
            view: View
        ) {
            val newSite = binding.tvPreview.text.toString()
            if (newSite.isNotEmpty()) {
                LastLoginRecorder.clearSaved(activity)
                val accountCache = AccountCache(activity.applicationContext)
                accountCache.clear()
                PathUtil.getInstance().selectSite(newSite)
                activity.mLava.setSiteChanged(true)
                ChangeSiteUtil.clearCachedData(activity)
                activity.finish()
            }
        }

        /**
         * Unlike onConfirmSite, this clears the account cache and opens the account list even when
         * the preview is empty. It also leaves this screen open.
         */
        private fun onConfirmSiteAndAccounts(
            binding: ActivityChangeSiteBinding,
            activity: ChangeSiteActivity,
            view: View
        ) {
            val newSite = binding.tvPreview.text.toString()
            if (newSite.isNotEmpty()) {
                LastLoginRecorder.clearSaved(activity)
                PathUtil.getInstance().selectSite(newSite)
                activity.mLava.setSiteChanged(true)
                ChangeSiteUtil.clearCachedData(activity)
            }
            val accountCache = AccountCache(activity.applicationContext)
            accountCache.clear()
            AccountListActivity.start(activity)
        }
    }
}
