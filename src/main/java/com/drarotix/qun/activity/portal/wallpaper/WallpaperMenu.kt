/*
 * Offers wallpaper choices in a dialog and carries out the one picked. The menu entries depend on
 * two flags read from WallPaperStore when the menu is built. The user choice opens the photo
 * picker, and its result copies the first picked image into the user's wallpaper folder. The
 * school choice opens SchoolWallpaperActivity, and the null choice marks the wallpaper as empty.
 * Applying or resetting the wallpaper posts WallpaperFlag and finishes the host activity.
 */
package com.drarotix.qun.activity.portal.wallpaper

import android.content.Intent
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.weibo.model.WallpaperFlag
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SdCacheUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import java.io.File

/** Wallpaper options menu shown as a dialog on a [BaseActivity]. */
class WallpaperMenu(private val activity: BaseActivity) {

    /**
     * Pairs a menu label with the action type that the dialog's click handler switches on.
     */
    class Params(val type: Int, val label: String) {
        companion object {
            @JvmStatic
            val userType: Int
            @JvmStatic
            val schoolType: Int
            @JvmStatic
            val nullType: Int

            /**
             * Each type takes the next counter value, so userType, schoolType and nullType become
             * 0, 1 and 2 and stay distinct.
             */
            init {
                var sentinel = 0
                userType = sentinel++
                schoolType = sentinel++
                nullType = sentinel++
            }
        }
    }

    private val tooFast = TooFastUtil()

    /**
     * Both flags are read once, when the menu is constructed, so store changes after that do not
     * alter which entries it offers.
     */
    private val schoolPagerEnabled: Boolean = WallPaperStore.hasSchoolQuns()
    private val userPagerEnabled: Boolean = WallPaperStore.hasUserWallpaper()

    /**
     * The Activity Result API requires registration before the activity is started, so this menu
     * must be constructed while the activity is being created.
     */
    private val photoPickerLauncher = activity.registerForActivityResult(
        PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract(),
    ) { ok ->
        if (ok) {
            applySelectedPhoto()
        }
    }

    private fun openPhotoPicker() {
        photoPickerLauncher.launch(PhotoSelectorActivity.Companion.ActivityParams(MAX_PHOTO_COUNT, false))
    }

    private fun resetWallpaper() {
        WallPaperStore.setNullWallpaper(true)
        EventBusUtils.post(WallpaperFlag(0))
        activity.finish()
    }

    /**
     * Acts only when at least one picked image has a path; otherwise the picker result is ignored
     * and the activity stays open.
     */
    private fun applySelectedPhoto() {
        val imageList = OrderedImageList.getOrCreate().images
        if (imageList.any { !it.getImagePath().isNullOrEmpty() }) {
            val epoch = System.currentTimeMillis()
            val baseDir: String = WallPaperStore.wallpaperDir + "/" + AppUtils.getMyUid()
            // The file name gets the current millisecond count, so each applied wallpaper gets a
            // new path such as "<dir>/<uid>/wp<millis>.png".
            val targetPath = "$baseDir/wp$epoch.png"
            // Deletes the user's wallpaper folder before copying, so the folder holds only the
            // newly applied image.
            WallPaperStore.deleteRecursive(File(baseDir))
            imageList[0].getImagePath()?.let { path ->
                SdCacheUtils.copyFile(path, WallPaperStore.ensureDir(targetPath), true)
            }
            WallPaperStore.setUserWallpaper(targetPath)
            WallPaperStore.setNullWallpaper(false)
            EventBusUtils.post(WallpaperFlag(0))
            // Clears the shared picked-image list so the next picker session starts empty.
            OrderedImageList.getOrCreate().clear()
            activity.finish()
        }
    }

    private fun openSchoolPager() {
        activity.startActivity(Intent(activity, com.drarotix.qun.activity.portal.SchoolWallpaperActivity::class.java))
    }

    private fun showOptionsDialog(params: ArrayList<Params>) {
        // Labels are built in the same order as params, so the dialog's `which` index maps
        // straight back to its Params entry.
        val labels = Array(params.size) { idx -> params[idx].label }
        val builder = MyAlertDialog.Builder(activity)
        builder.setItems(labels) { dialog, which ->
            when (params[which].type) {
                Params.userType -> openPhotoPicker()
                Params.schoolType -> openSchoolPager()
                Params.nullType -> resetWallpaper()
            }
            dialog.dismiss()
        }
        builder.create().show()
    }

    fun showOptions() {
        if (tooFast.isTooFast()) {
            return
        }
        // With no school and no user wallpaper, the dialog is skipped and the picker opens
        // directly.
        if (!schoolPagerEnabled && !userPagerEnabled) {
            openPhotoPicker()
            return
        }
        // If school wallpapers exist, the dialog offers user, school and null; otherwise it offers
        // only user and null.
        val params: ArrayList<Params> = when {
            schoolPagerEnabled -> arrayListOf(
                Params(Params.userType, activity.getString(R.string.str_user_pager)),
                Params(Params.schoolType, activity.getString(R.string.str_school_pager)),
                Params(Params.nullType, activity.getString(R.string.str_null_pager)),
            )
            else -> arrayListOf(
                Params(Params.userType, activity.getString(R.string.str_user_pager)),
                Params(Params.nullType, activity.getString(R.string.str_null_pager)),
            )
        }
        showOptionsDialog(params)
    }

    companion object {
        /** Max images requested from the photo picker (1 = single). */
        private const val MAX_PHOTO_COUNT = 1
    }
}
