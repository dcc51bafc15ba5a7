/*
 * Shows a paged gallery of portal styles and saves the style chosen on its current page. The set
 * button reads the page index and, if that style differs from PortalStore.isNewStyle, stores it
 * and posts ChangeStyle on the event bus. It then finishes the screen.
 */
package com.drarotix.qun.activity.portal.style

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.portal.PortalFragment
import com.drarotix.qun.activity.portal.PortalStore
import com.drarotix.qun.utils.eventbus.EventBusUtils

class StyleActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StyleActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortrait()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_style)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        val viewPager: ViewPager2 = findViewById<ViewPager2>(R.id.view_pager)
        findViewById<View>(R.id.v_set).setOnClickListener { v: View ->
            val currentItem: Int = viewPager.getCurrentItem()
            // Odd gallery pages stand for the new style
            val isNewStyle: Boolean = currentItem % 2 == 1
            // Posts only when the style actually changes; for example, if the new style is already
            // stored, confirming page 3 just closes the screen.
            if(isNewStyle != PortalStore.isNewStyle){
                PortalStore.isNewStyle = isNewStyle
                EventBusUtils.post(PortalFragment.ChangeStyle())
            }
            finish()
        }

        viewPager.setAdapter(GalleryViewPager2Adapter())
        viewPager.setPageTransformer(ScaleTransformerViewPager2())
    }
}
