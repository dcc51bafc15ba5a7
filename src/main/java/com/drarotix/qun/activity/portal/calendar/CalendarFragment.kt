/*
 * Portal card showing a week calendar strip with a month title, a back-to-today link and a
 * my-course link. When the view is created it colours itself by wallpaper state, titles the
 * current month, wires listeners, clears the CalendarUtils singleton and requests course dates for
 * the coming year. CalendarRequestListener writes those dates back into CalendarUtils. A date
 * click updates the title and the back-to-today link, reapplies the colours and posts the chosen
 * time on the event bus. Views are looked up through a lazy id-to-view map that is emptied in
 * onDestroyView.
 */
package com.drarotix.qun.activity.portal.calendar

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.LanguageSettings
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.portal.PortalContract
import com.drarotix.qun.activity.portal.PortalFragment
import com.drarotix.qun.activity.portal.wallpaper.WallpaperUtils
import com.drarotix.qun.activity.qun.join.MyCourseH5Activity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.util.Calendar

class CalendarFragment : BaseFragment(), PortalContract.Wallpaper {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns false while the fragment has no context; otherwise true only when
     * WallpaperUtils.load gives a non-empty result.
     */
    private fun hasWallpaper(): Boolean {
        context?.let {
            return WallpaperUtils.load(it).isNotEmpty()
        }
        return false
    }

    private fun resolveColor(colorRes: Int): Int {
        // Needs an attached fragment, because context!! throws when it is detached.
        return ContextCompat.getColor(context!!, colorRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableAutoFit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_portal_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyWallpaperTheme(hasWallpaper())

        updateMonthTitle(System.currentTimeMillis())

        (getCachedView(R.id.week_calendar_view) as WeekCalendarView?)?.setOnCalendarClickListener(
            calendarClickListener
        )

        //回到今天
        (getCachedView(R.id.tv_back_today) as TextView?)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                (getCachedView(R.id.week_calendar_view) as WeekCalendarView?)?.backToday()
            }
        })

        //我的排课
        (getCachedView(R.id.tv_my_course) as TextView?)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(context!!, MyCourseH5Activity::class.java)
                startActivity(intent)
            }
        })

        // Clears first because CalendarRequestListener adds into this same singleton, and dates
        // from an earlier view would otherwise stay marked.
        CalendarUtils.getInstance().clear()
        requestCourseDates()
    }

    fun requestCourseDates() {
        val apiEvent = ApiEnqueue.Builder("/v2/course/live/get_my_date")

        val currYear = TimeUtil.getCurrentYear()
        val currMonth = TimeUtil.getCurrentMonth()
        val currDay = TimeUtil.getCurrentDay()

        // Parts are joined with '-' exactly as TimeUtil returns them, with no zero padding. The
        // end date has the same month and day one year later.
        apiEvent.addParam("start_date", "${currYear}-${currMonth}-${currDay}")
        apiEvent.addParam("end_date", "${currYear + 1}-${currMonth}-${currDay}")

        ApiWorkflow.request(
            this.activity as BaseActivity,
            apiEvent,
            requestListListener,
            false
        )
    }

    private fun updateMonthTitle(timeInMillis: Long) {
        var title: String
        // For language code 1, Calendar.MONTH is zero-based and indexes month_array directly.
        // March 2024, for instance, gives element 2 followed by ".2024". Other languages format
        // the time with the str_8_yyyymm pattern.
        if (LanguageSettings.getInstance().languageCode == 1) {
            val instance = Calendar.getInstance()
            instance.timeInMillis = timeInMillis
            val month = instance.get(Calendar.MONTH)
            val year = instance.get(Calendar.YEAR)
            title =
                resources.getStringArray(R.array.month_array)[month] + '.' + year
        } else {
            title = getString(R.string.str_8_yyyymm)
            title = TimeUtil.formatTime(timeInMillis, title)
        }

        (getCachedView(R.id.tv_month) as TextView?)?.text = title
    }

    private val calendarClickListener = object : OnCalendarClickListener {
        override fun onWeekChange(weekView: WeekView) {
        }

        override fun onClickDate(year: Int, month: Int, day: Int) {
            val calendar = Calendar.getInstance()
            // Only the year, month and day are set, so the time of day stays at now, and month is
            // taken as Calendar's zero-based value.
            calendar.set(year, month, day)

            // Because the time of day is kept, picking today yields a timestamp equal to now at
            // second precision and hides the link; any other day shows it.
            if(calendar.timeInMillis / 1000 == System.currentTimeMillis() / 1000){
                (getCachedView(R.id.tv_back_today) as TextView?)?.visibility = View.GONE
            }else{
                (getCachedView(R.id.tv_back_today) as TextView?)?.visibility = View.VISIBLE
            }

            updateMonthTitle(calendar.timeInMillis)

            applyWallpaperTheme(hasWallpaper())

            // Tells the portal which day is selected, as epoch milliseconds.
            EventBusUtils.post(PortalFragment.SelectDate(calendar.timeInMillis))
        }
    }

    /**
     * A single listener instance handles the response of every requestCourseDates call.
     */
    private val requestListListener = CalendarRequestListener()

    /**
     * While the week calendar has no current week view yet, this recolours only the my-course link
     * and retries after 100 ms, reading the wallpaper state again. Once the week view exists, a
     * wallpaper gives white text and the dark shadow background, and no wallpaper gives dark text
     * and the white background.
     */
    fun applyWallpaperTheme(hasWallpaper: Boolean) {

        val currentWeekView = (getCachedView(R.id.week_calendar_view) as WeekCalendarView?)
            ?.currentWeekView
            ?: run {
                System.out.println("setWallpaper")
                (getCachedView(R.id.week_calendar_view) as WeekCalendarView?)?.postDelayed({
                    applyWallpaperTheme(this@CalendarFragment.hasWallpaper())
                }, 100)
                (getCachedView(R.id.tv_my_course) as TextView?)?.setTextColor(
                    resolveColor(
                        if (hasWallpaper) R.color.white else R.color.txt_ffaa33
                    )
                )
                return
            }

        (getCachedView(R.id.root_view) as ConstraintLayout?)?.setBackgroundResource(
            if (hasWallpaper) R.drawable.black_shadow_bg else R.drawable.white_shadow_bg
        )

        (getCachedView(R.id.tv_month) as TextView?)?.setTextColor(
            resolveColor(
                if (hasWallpaper) R.color.white else R.color.txt_313131
            )
        )

        (getCachedView(R.id.tv_back_today) as TextView?)?.setTextColor(
            resolveColor(
                if (hasWallpaper) R.color.white else R.color.txt_ffaa33
            )
        )

        (getCachedView(R.id.week_bar_view) as WeekBarView?)?.setWeekTextColor(
            resolveColor(
                if (hasWallpaper) R.color.white else R.color.txt_313131
            )
        )

        val accentColor = resolveColor(R.color.c_66B4F0)
        val textColor = resolveColor(
            if (hasWallpaper) R.color.white else R.color.txt_313131
        )
        val backColor = resolveColor(R.color.white)
        val selectedColor = if (hasWallpaper) Color.parseColor("#AEE0F8") else Color.parseColor(
            "#AEE0F8"
        )
        // Color.parseColor reads an 8-digit string as #AARRGGBB, so with a wallpaper the divider
        // is drawn with partial alpha.
        val dividerColor =
            if (hasWallpaper) Color.parseColor("#50EAEAEA") else Color.parseColor("#EAEAEA")

        (getCachedView(R.id.week_calendar_view) as WeekCalendarView?)?.currentWeekView?.setColors(
            textColor,
            backColor,
            dividerColor,
            selectedColor,
            accentColor
        )


        (getCachedView(R.id.tv_my_course) as TextView?)?.setTextColor(
            resolveColor(
                if (hasWallpaper) R.color.white else R.color.txt_ffaa33
            )
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // getOrPut retries when the stored value is null, so ids that are not found are looked up
        // again on each call.
        return viewCache!!.getOrPut(resId, { view?.findViewById(resId) })
    }

    /**
     * Maps the response's date_list field to dateList, which is an empty list when the bean is
     * built without it.
     */
    data class ResponseBean(

        @SerializedName("date_list")
        var dateList : List<String>? = ArrayList()

    ) : ApiResponse()
}
