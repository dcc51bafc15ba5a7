/*
 * Shows and removes a single permission explanation view layered over an activity's decor view.
 * showDescView converts the request type with mapPermissionType, then reuses the view found by its
 * id or inflates a new one. It fills that view's icon, title and description for the mapped type
 * and brings it to the front. The view's tag records which mapped type it currently shows.
 * removeDescView hides and detaches the view. Both methods do nothing for a null activity.
 */
package com.drarotix.qun.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R

class RequestPermissionDescriptionMgr {
    companion object {
        fun showDescView(act: Activity?, permissionRequestType: Int) {
            val permissionType = mapPermissionType(permissionRequestType)
            if (null != act) {
                val root = act.window.decorView
                // This method and removeDescView find the view only through this id. A view
                // already tagged with the same type is just made visible again, without refilling
                // its content.
                var view: View? = root.findViewById(R.id.id_permission_request0_desc)
                if (null != view) {
                    if (view.tag is Int) {
                        val tag = view.tag as Int
                        if (tag == permissionType) {
                            view.visibility = View.VISIBLE
                            view.bringToFront()
                            return
                        }
                    }
                    view.tag = permissionType
                } else {
                    view = LayoutInflater.from(act).inflate(R.layout.view_permission_sesc, null)
                    view?.tag = permissionType
                    // The new view is attached only when the decor view is a FrameLayout;
                    // otherwise it is filled but never added to the window.
                    if (root is FrameLayout) {
                        root.addView(view)
                    }
                }
                val ivIcon = view?.findViewById<ImageView>(R.id.iv_icon_permission)
                val tvTile = view?.findViewById<TextView>(R.id.tv_title_permission)
                val tvDesc = view?.findViewById<TextView>(R.id.tv_desc_permission)
                var iconRes = R.drawable.iv_permission_store
                var titleRes = R.string.permission_store_title
                var descRes = R.string.permission_store_desc
                // The cases switch on the mapped type, not on the request type.
                when (permissionType) {
                    // 相机
                    6 -> {
                        iconRes = R.drawable.iv_permission_camera
                        titleRes = R.string.permission_camera_title
                        descRes = R.string.permission_camera_desc
                    }
                    // 麦克风
                    2 -> {
                        iconRes = R.drawable.iv_permission_mic
                        titleRes = R.string.permission_mic_title
                        descRes = R.string.permission_mic_desc
                    }
                    // 位置
                    5 -> {
                        // On non-phone layouts the description is measured at 15 dp against the
                        // screen width minus 110 dp. If the text would fill more than four such
                        // widths, for example 3000 px against 700 px (ratio about 4.3), the
                        // description gets 15 dp side padding. descRes is assigned first because
                        // it is the string measured.
                        val isPhoneLayout = BaseActivityUtils.isPhoneLayout(act)
                        descRes = R.string.permission_location_desc
                        if (!isPhoneLayout) {
                            val width = TextUtil.measureTextWidth(DensityUtil.dp2px(act, 15f), act.getString(descRes))
                            val screenWidth = ScreenUtils.getScreenWidth(act) - DensityUtil.dp2px(act, 110f)
                            if (width > 0) {
                                if (width * 1f / screenWidth > 4) {
                                    val padding = DensityUtil.dp2px(act, 15f)
                                    tvDesc?.setPadding(padding, 0, padding, 0)
                                }
                            }
                        }
                        iconRes = R.drawable.iv_permission_location
                        titleRes = R.string.permission_location_title
                    }
                    // 通讯录
                    4 -> {
                        iconRes = R.drawable.iv_permission_contact
                        titleRes = R.string.permission_contact_title
                        descRes = R.string.permission_contact_desc
                    }
                    // 电话
                    3 -> {
                        iconRes = R.drawable.iv_permission_phone
                        titleRes = R.string.permission_phone_title
                        descRes = R.string.permission_phone_desc
                    }
                    // 存储
                    1 -> {
                        iconRes = R.drawable.iv_permission_store
                        titleRes = R.string.permission_store_title
                        descRes = R.string.permission_store_desc
                    }
                }
                ivIcon?.setImageResource(iconRes)
                tvTile?.setText(titleRes)
                tvDesc?.setText(descRes)
                view?.visibility = View.VISIBLE
                view?.bringToFront()
            }
        }

        /** 权限请求类型转换为说明视图类型 */
        fun mapPermissionType(permissionRequestType: Int): Int {
            // Unknown request types fall back to 1, the storage type. Request and view numbers
            // differ: request 2 becomes view 6, which showDescView fills with the camera
            // resources.
            var result = 1
            when (permissionRequestType) {
                // 存储
                1 -> {
                    result = 1
                }
                // 电话
                6 -> {
                    result = 3
                }
                // 通讯录
                5 -> {
                    result = 4
                }
                // 位置
                4 -> {
                    result = 5
                }
                // 麦克风
                3 -> {
                    result = 2
                }
                // 相机
                2 -> {
                    result = 6
                }
            }
            return result
        }

        fun removeDescView(act: Activity?) {
            if (null != act) {
                val root = act.window.decorView
                val view = root.findViewById<View>(R.id.id_permission_request0_desc)
                view?.let {
                    it.visibility = View.GONE
                    // Removal happens only when the decor view is a FrameLayout. Otherwise the
                    // view is just hidden, and a later showDescView finds and reuses it.
                    if (root is FrameLayout) {
                        root.removeView(view)
                    }
                }
            }
        }
    }
}
