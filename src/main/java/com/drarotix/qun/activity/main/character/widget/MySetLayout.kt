/*
 * Builds a vertical panel that inflates layout_my_set and shows a grid of entry tiles in a
 * RecyclerView. Each tile pairs a string, a drawable and a click action that opens another screen.
 * The init block binds the layout, installs a grid layout manager, then builds the entry list and
 * adapter. The grid has 4 columns in portrait and 5 otherwise, and onConfigurationChanged keeps
 * that column count in step with rotation. The role-switch tile is only added when
 * CharacterLiveData reports several roles, and this is checked once, when the view is constructed.
 */
package com.drarotix.qun.activity.main.character.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.noober.background.view.BLLinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.FeedbackActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.myinfo.MyInfoActivity
import com.drarotix.qun.activity.set.ChangeCharacterActivity
import com.drarotix.qun.activity.set.SetActivity
import com.drarotix.qun.databinding.LayoutMySetBinding
import com.drarotix.qun.engine.online.CharacterLiveData
import com.drarotix.qun.utils.ScreenUtils

/**
 * <pre>
 * <p/>
 * desc   : 我的tab
</pre> *
 */
class MySetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BLLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set in init before any other code runs, which is why later uses can rely on !!.
     */
    private var binding: LayoutMySetBinding? = null

    /**
     * Kept as a field so onConfigurationChanged can change spanCount on the same manager instead
     * of installing a new one.
     */
    private val gridLayoutManager: GridLayoutManager

    init {
        orientation = VERTICAL
        // Inflating with this as root attaches the layout's children directly to this view, and
        // the returned view is what gets bound.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_my_set, this)
        binding = LayoutMySetBinding.bind(inflate)
        // With five tiles, portrait gives a first row of 4 and a second row of 1, while landscape
        // fits all 5 in one row.
        gridLayoutManager =
            GridLayoutManager(context, if (ScreenUtils.isPortrait(context)) 4 else 5)
        binding!!.recyclerView.setHasFixedSize(true)
        binding!!.recyclerView.layoutManager = gridLayoutManager

        initAdapter()
    }

    private fun initAdapter() {
        // Tiles appear in the order they are added to this list.
        val list: ArrayList<EntryBean> = ArrayList()
        val infoBean =
            EntryBean(R.string.me_info, R.drawable.img_my_info, { view ->
                MyInfoActivity.start(
                    context
                )
            })
        list.add(infoBean)


        val help =
            EntryBean(R.string.bzzx_str, R.drawable.img_my_help, { view ->
                WebWeiboActivity.start(
                    context,
                    "https://app.example/h5v3/m/single/guide/list?type=%E4%BD%BF%E7%94%A8"
                )


            })
        list.add(help)


        // Evaluated only here, so a later change in the number of roles does not add or remove the
        // tile until a new MySetLayout is created.
        if (CharacterLiveData.hasMultipleRoles()) {
            val changeRole =
                EntryBean(R.string.change_role, R.drawable.img_my_change_role, { view ->
                    ChangeCharacterActivity.start(
                        context
                    )

                })
            list.add(changeRole)
        }

        val setBean =
            EntryBean(R.string.system_set, R.drawable.img_my_set, { view ->
                SetActivity.start(
                    context
                )
            })
        list.add(setBean)

        // The click action casts context to Activity, so this view must be constructed with an
        // Activity context.
        val feedback =
            EntryBean(R.string.feedback_advice, R.drawable.img_my_feedback, { view ->
                FeedbackActivity.start(
                    context as Activity, null
                )
            })
        list.add(feedback)


        val entryAdapter = EntryAdapter(list)
        binding!!.recyclerView.adapter = entryAdapter
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape and portrait leave the current column count unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                gridLayoutManager.spanCount = 5
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                gridLayoutManager.spanCount = 4
            }
        }
    }
}
