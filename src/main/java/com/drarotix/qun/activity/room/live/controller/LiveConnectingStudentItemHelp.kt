/*
 * Computes once, at construction, the pixel sizes of a grid of 4:3 student tiles for portrait and
 * landscape, using the screen size and fixed dp sizes for the surrounding bars. The screen sides
 * are first normalized so that screenWidth is the short side, which makes the results valid in
 * either orientation. Portrait uses three columns, or four when five rows of three-column tiles
 * would not fit the free height. Landscape lays six tiles along the long side and shrinks them if
 * three rows do not fit across the short side. The getters return the portrait or landscape value
 * from the activity's current orientation.
 */
package com.drarotix.qun.activity.room.live.controller

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils

class LiveConnectingStudentItemHelp(private val ac: BaseActivity) {
    private var columnCount = 3
    var itemSpacing = 0
        private set
    private var horizontalPadding = 0
    private var verticalPadding = 0

    var itemWidthFour = 0
        private set
    var itemHeightFour = 0
        private set

    var itemWidthThree = 0
        private set
    var itemHeightThree = 0
        private set

    var landscapeItemWidth = 0
        private set
    var landscapeItemHeight = 0
        private set
    var landscapeItemWidthFallback = 0
        private set
    var landscapeItemHeightFallback = 0
        private set

    private var portraitItemHeight = 0
    private var portraitTotalHeight = 0

    private var portraitItemHeightBase = 0
    private var portraitTotalWidth = 0

    private var landscapeItemHeightBase = 0
    private var landscapeTotalHeight = 0

    private var landscapeItemWidthBase = 0
    private var landscapeTotalWidth = 0

    var horizontalPaddingAlt = 0
        private set
    var topOffset = 0
        private set

    init {
        itemSpacing = DensityUtil.dipToPx(ac, 5f)
        var screenWidth = ScreenUtils.getScreenWidth(ac)
        var screenHeight = ScreenUtils.getScreenHeight(ac)
        horizontalPadding = DensityUtil.dipToPx(ac, 12f)
        verticalPadding = DensityUtil.dipToPx(ac, 36f)
        val itemSpacingAlt = DensityUtil.dipToPx(ac, 5f)
        val verticalSpacing = DensityUtil.dipToPx(ac, 5f)
        // Treat the shorter side as width and the longer side as height
        if (screenWidth > screenHeight) {
            val width = ScreenUtils.getScreenWidth(ac)
            screenWidth = screenHeight
            screenHeight = width
        }
        val fourColumnSpacing = itemSpacingAlt * 3
        // Worked example with a 1080-pixel short side at density 3: padding 36 and spacing 15 give
        // (1080 - 72 - 45) / 4 = 240 wide and 180 tall. Integer division rounds down.
        itemWidthFour =
            (screenWidth - horizontalPadding * 2 - fourColumnSpacing) / 4
        itemHeightFour = itemWidthFour * 3 / 4
        // Same example for three columns: (1080 - 72 - 30) / 3 = 326 wide and 978 / 4 = 244 tall.
        itemWidthThree =
            (screenWidth - horizontalPadding * 2 - itemSpacingAlt * 2) / 3
        itemHeightThree = itemWidthThree * 3 / 4
        val sixColumnSpacing = verticalSpacing * 5
        // Six tiles along the long side with 36 dp end padding: a 1920-pixel side at density 3
        // gives (1920 - 216 - 75) / 6 = 271 wide and 203 tall.
        landscapeItemWidth =
            (screenHeight - verticalPadding * 2 - sixColumnSpacing) / 6
        landscapeItemHeight = landscapeItemWidth * 3 / 4
        landscapeItemWidthFallback =
            (screenHeight - verticalPadding * 2 - sixColumnSpacing) / 6
        landscapeItemHeightFallback = landscapeItemWidthFallback * 3 / 4
        val statusBarHeight = ScreenUtils.getStatusBarHeight(ac)
        val titleHeight = DensityUtil.dipToPx(ac, 50f)
        val recorderHeight = DensityUtil.dipToPx(ac, 29f)
        val cameraHeight = DensityUtil.dipToPx(ac, 34f)
        val userListHeight = DensityUtil.dipToPx(ac, 80f)
        val buttonHeight = DensityUtil.dipToPx(ac, 20f)
        val spacing = DensityUtil.dipToPx(ac, 5f)
        val spacing2 = DensityUtil.dipToPx(ac, 25f)
        val navBarHeight = if (ScreenUtils.hasNavigationBar(ac))
            ScreenUtils.getNavigationBarHeight(ac)
        else
            0
        val availableHeight = statusBarHeight + titleHeight + recorderHeight + cameraHeight
        // The portrait height left after the bars, the user list, the buttons and any navigation
        // bar is split into five rows. For example, 200 per row is below 244, so the grid switches
        // to the four-column sizes.
        val itemHeight = (screenHeight - (userListHeight + availableHeight + navBarHeight + buttonHeight)) / 5
        // Not enough room for three columns: switch to four
        if (itemHeight < itemHeightThree) {
            itemWidthThree = itemWidthFour
            itemHeightThree = itemHeightFour
            columnCount = 4
        }
        portraitItemHeight = itemHeightFour
        // Four rows of four-column tiles plus three gaps.
        portraitTotalHeight = portraitItemHeight * 4 + fourColumnSpacing
        portraitItemHeightBase = itemHeightThree

        // Column count times tile width plus the gaps between columns: 3 × 326 + 2 × 15 = 1008,
        // which is the short side minus both paddings.
        portraitTotalWidth = itemWidthThree * columnCount + itemSpacingAlt * if (columnCount == 3)
            2
        else
            3

        // In landscape the short side holds three rows of tiles after the fixed bar heights and
        // two spacings. If a row is thinner than the fallback tile height, the tile height is
        // clamped to it and the width becomes height × 4 / 3.
        val sidebarWidth = (screenWidth - (availableHeight + spacing + spacing2)) / 3

        if (sidebarWidth < landscapeItemHeightFallback) {
            landscapeItemHeight = sidebarWidth
            landscapeItemWidth = sidebarWidth * 4 / 3
            landscapeItemHeightFallback = sidebarWidth
            landscapeItemWidthFallback = landscapeItemWidth
        }
        landscapeItemHeightBase = landscapeItemHeight
        val landscapeSpacing = itemSpacingAlt * 5
        landscapeTotalHeight =
            landscapeItemWidth * 6 + landscapeSpacing
        // In landscape itemWidth returns this value, which equals landscapeItemHeight.
        landscapeItemWidthBase = landscapeItemHeightBase
        landscapeTotalWidth =
            landscapeItemWidthFallback * 6 + landscapeSpacing
        horizontalPaddingAlt = horizontalPadding
        // Half of the long side not taken by the six tiles and their gaps, which centers the row.
        topOffset = (screenHeight - landscapeTotalWidth) / 2
    }

    val itemWidth: Int
        get() = if (ac.isLandScape) landscapeItemWidthBase else portraitItemHeightBase

    val totalWidth: Int
        get() = if (ac.isLandScape) landscapeTotalWidth else portraitTotalWidth

    val totalHeight: Int
        get() = if (ac.isLandScape) landscapeTotalHeight else portraitTotalHeight

    companion object
}
