/*
 * Binds the rows of the "my" home menu in a RecyclerView from a list of CountBean entries and
 * sends taps to the matching screens. Each row shows its count and name, plus an unread badge
 * whose value comes from UnreadMgr for the few names matched against string resources. The row
 * name is stored as the item view's tag. The shared onClick reads that tag back and picks the
 * destination by comparing it with home_my array entries at the POSITION_ indices, or with a few
 * string resources.
 */
package com.drarotix.qun.activity.main.my

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.friends.HomeContactsActivity
import com.drarotix.qun.activity.friends.MeFavActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.test.question.result.freetest.MyTestListActivity
import com.drarotix.qun.activity.msgsystem.MsgSystemTabActivity
import com.drarotix.qun.activity.notify.NoticeListActivity
import com.drarotix.qun.activity.qun.join.MyClassesActivity
import com.drarotix.qun.activity.qun.join.MyCourseH5Activity
import com.drarotix.qun.activity.score.ScoreWeiboListActivity
import com.drarotix.qun.activity.weibo.MyHomePageActivity
import com.drarotix.qun.activity.weibolist.MePublishActivity
import com.drarotix.qun.activity.weibolist.MsgAtMeActivity
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.TextUtil

class HomeMyAdapter(private val context: Context, private val mList: List<CountBean>) : XnwRecyclerAdapter(), View.OnClickListener {

    /**
     * Labels from R.array.home_my, loaded once. onClick reads indices 0 through 10 in order until
     * one matches, so a shorter array throws when a tap reaches a missing index.
     */
    val names: Array<String> = context.resources.getStringArray(R.array.home_my)

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_home_my_item, parent, false)
        return HomeMyHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only creates HomeMyHolder instances.
        holder as HomeMyHolder
        holder.num.text = getNumber(position)

        val name = mList[position].name
        holder.name.text = name
        // The badge source is chosen by exact match of the row name against localized strings; any
        // other name passes 0.
        if (name == context.getString(R.string.zuoye_tip)) {
            TextUtil.updateUnreadView(holder.unread, UnreadMgr.getWorkCount(context))
        } else if (name == context.getString(R.string.exam_score)) {
            TextUtil.updateUnreadView(holder.unread, UnreadMgr.getScoreCount(context))
        } else if (name == context.getString(R.string.address)) {
            TextUtil.updateUnreadView(holder.unread, UnreadMgr.getDbUnreadWithFans(context))
        } else if (name == context.getString(R.string.home_atme)) {
            TextUtil.updateUnreadView(holder.unread, UnreadMgr.getAtmeCount(context))
        } else if (name == context.getString(R.string.home_sysmsg)) {
            TextUtil.updateUnreadView(holder.unread, UnreadMgr.getSystemInfoCount(context))
        } else if (name == context.getString(R.string.notice_tip)) {
            TextUtil.updateUnreadView(holder.unread, UnreadMgr.getNotifyCount(context))
        } else {
            TextUtil.updateUnreadView(holder.unread, 0)
        }

        // The tag carries the row name to onClick, which is one listener shared by every row.
        holder.itemView.tag = name
        holder.itemView.setOnClickListener(this)
    }

    internal class HomeMyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val num: TextView = itemView.findViewById(R.id.tv_num)
        internal val name: TextView = itemView.findViewById(R.id.tv_name)
        internal val unread: TextView = itemView.findViewById(R.id.tv_unread)
    }

    /**
     * Returns the row's count as text, or "0" for a position outside the list; for example,
     * position 2 holding count 7 gives "7".
     */
    private fun getNumber(position: Int): String {
        return if (position >= 0 && position < mList.size) {
            mList[position].count.toString()
        } else "0"
    }

    override fun onClick(view: View) {
        // The cast relies on the String tag set in onBindViewHolder. The first matching branch
        // wins, so a name that equals both a home_my entry and a later string resource opens only
        // the home_my destination.
        val tag = view.tag as String
        val name = tag
        if (name == names[POSITION_ZERO]) {
            StartActivityUtils.openMyAllWeibo(context)
        } else if (name == names[POSITION_ONE]) {
            context.startActivity(Intent(context, MePublishActivity::class.java))
        } else if (name == names[POSITION_TWO]) {
            context.startActivity(Intent(context, MyClassesActivity::class.java))
        } else if (name == names[POSITION_THREE]) {
            MyCourseH5Activity.launch(context)
        } else if (name == names[POSITION_FOUR]) {
            StartActivityUtils.openHomeWorkList(context)
        } else if (name == names[POSITION_FIVE]) {
            context.startActivity(Intent(context, ScoreWeiboListActivity::class.java))
        } else if (name == names[POSITION_SIX]) {
            context.startActivity(Intent(context, MyTestListActivity::class.java))
        } else if (name == names[POSITION_SEVEN]) {
            // This entry opens the web page at the URL from PathH5Util inside WebWeiboActivity.
            val url = PathH5Util.getQuestionCourseListUrl()
            WebWeiboActivity.start(context, url)
        } else if (name == names[POSITION_EIGHT]) {
            context.startActivity(Intent(context, HomeContactsActivity::class.java))
        } else if (name == names[POSITION_NINE]) {
            context.startActivity(Intent(context, MeFavActivity::class.java))
        } else if (name == names[POSITION_TEN]) {
            val uid = AppUtils.getCurrentUid().toString()
            val display = AppUtils.getDisplayName()
            val icon = AppUtils.getUserIcon()
            MyHomePageActivity.start(context, uid, display, icon, AppUtils.getHomeId().toString())
        } else if (name == context.getString(R.string.home_atme)) {
            // Unlike the branches above, these three start their screen from the clicked view's
            // context instead of the adapter's context field.
            val context = view.context
            context?.startActivity(Intent(context, MsgAtMeActivity::class.java)) ?: Unit
        } else if (name == context.getString(R.string.home_sysmsg)) {
            val context = view.context
            context?.startActivity(Intent(context, MsgSystemTabActivity::class.java)) ?: Unit
        } else if (name == context.getString(R.string.notice_tip)) {
            val context = view.context
            if (context != null) {
                NoticeListActivity.start(context, 1, true)
            }
        }
    }

    companion object {

        /**
         * Indices into names for the eleven home_my entries that onClick compares against.
         */
        const val POSITION_ZERO = 0
        const val POSITION_ONE = 1
        const val POSITION_TWO = 2
        const val POSITION_THREE = 3
        const val POSITION_FOUR = 4
        const val POSITION_FIVE = 5
        const val POSITION_SIX = 6
        const val POSITION_SEVEN = 7
        const val POSITION_EIGHT = 8
        const val POSITION_NINE = 9
        const val POSITION_TEN = 10
    }
}
