/*
 * Turns a report JSON object into the table model held in PageEntity: analysis types, parent
 * dimensions, a column header row, an optional subtitle row and then one entry per body row.
 * parseTableData resets the entity before filling it. Header text is measured with a Paint at 15dp
 * text size plus 20dp padding to size the top-left cell. Data column widths are either stretched
 * to fill the screen or fixed at 140dp. The first cell of every row is the left header and the
 * rest are data cells.
 */
package com.drarotix.qun.activity.room.report.score.analyse.helper

import android.graphics.Paint
import com.drarotix.qun.activity.room.report.score.analyse.entity.AnalyseType
import com.drarotix.qun.activity.room.report.score.analyse.entity.ColumnData
import com.drarotix.qun.activity.room.report.score.analyse.entity.DimensionsType
import com.drarotix.qun.activity.room.report.score.analyse.entity.PageEntity
import com.drarotix.qun.activity.room.report.score.analyse.entity.RowData
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T
import org.json.JSONObject

/**
 * Data parsing
 */
class APIDataParser(
    private val pageEntity: PageEntity
) {

    fun parseTableData(jo: JSONObject) {
        // pageEntity.context must be set before this is called, because each !! throws a
        // NullPointerException when it is null.
        val context = pageEntity.context!!
        val textFontSize = DensityUtil.dpToPx(context, 15f)
        val context1 = pageEntity.context!!
        val textPadding = DensityUtil.dpToPx(context1, 20f)
        val paint = Paint().apply { this.textSize = textFontSize.toFloat() }

        pageEntity.reset()

        val typeList = SJ.getJSONArray(jo, "type_list")
        // Entries without id or name fall back to 0 and an empty string, and a missing or empty
        // type_list adds nothing.
        if (T.isNonEmptyJsonArray(typeList)) {
            for (i in 0 until typeList!!.length()) {
                val option = typeList.optJSONObject(i)
                val type = AnalyseType().apply {
                    this.id = SJ.getLong(option, "id", 0L)
                    this.name = SJ.getStringByKeys("", option, "name")
                }
                pageEntity.analyseTypes.add(type)
            }
        }

        val parentDimensions = SJ.getJSONArray(jo, "parent_dimensions")
        if (T.isNonEmptyJsonArray(parentDimensions)) {
            // The list is cleared here only when the response has at least one parent dimension.
            // With an empty or missing array, this method leaves extraTypes as it was.
            pageEntity.extraTypes.clear()
            for (i in 0 until parentDimensions!!.length()) {
                val option = parentDimensions.optJSONObject(i)
                val type = DimensionsType().apply {
                    this.id = SJ.getInt(option, "id", 0)
                    this.name = SJ.getStringByKeys("", option, "name")
                }
                pageEntity.extraTypes.add(type)
            }
        }


        var maxColumnNum = 0
        //rows数组
        val rows = SJ.getJSONArray(jo, "rows")
        //解析第一行数据
        if (T.isNonEmptyJsonArray(rows)) {
            val row0 = rows!!.optJSONArray(0)
            // A header row needs the top-left cell plus at least one data column. If row 0 is
            // shorter, the method returns and no body rows are parsed.
            if (T.isNonEmptyJsonArray(row0) && row0.length() > 1) {
                if (T.isNonEmptyJsonArray(row0)) {
                    //解析左上角
                    run {
                        val opt = row0.optString(0)
                        pageEntity.leftTopColumn.title =
                            if (T.isNotEmpty(opt)) opt else ""
                        // The width is the measured title plus the padding, so an empty title
                        // still gets textPadding pixels.
                        pageEntity.leftTopColumn.width =
                            (paint.measureText(pageEntity.leftTopColumn.title) + textPadding).toInt()
                    }
                    //解析左右数据集的列标题
                    pageEntity.indexList.clear()
                    maxColumnNum = row0.length()
                    val context2 = pageEntity.context!!
                    val colWidthDef = DensityUtil.dpToPx(context2, 140f)
                    var colWidthReal = 0
                    // With one to three data columns (row 0 of length 2 to 4), the screen width
                    // minus 125dp is split evenly. For example, a 1080px screen at density 3 gives
                    // 1080 - 375 = 705, and three columns get 235px each. Longer rows use 140dp
                    // per column.
                    val colWidth = if (maxColumnNum in 2..4) {
                        val context3 = pageEntity.context!!
                        val screenWidth = ScreenUtils.screenWidth(context3)
                        val context4 = pageEntity.context!!
                        val totalWidth = screenWidth - DensityUtil.dpToPx(context4, 125f)
                        val maxColumns = maxColumnNum - 1
                        val colWidth = totalWidth / maxColumns
                        colWidthReal = totalWidth
                        colWidth
                    } else {
                        colWidthDef
                    }

                    for (i in 1 until maxColumnNum) {
                        val opt = row0.optString(i)

                        pageEntity.dataColumns.add(ColumnData().apply {
                            title = if (T.isNotEmpty(opt)) opt else ""
                        })
                        pageEntity.addIndex(colWidth)
                    }

                    //兼容列没有铺满屏幕的问题
                    if(colWidthReal>0 && pageEntity.indexList.size>1){
                        val removeIndex=pageEntity.indexList.size - 1
                        pageEntity.indexList.removeAt(removeIndex)
                        pageEntity.addIndex(colWidthReal - colWidth * (removeIndex) )
                    }
                }

                //rows数组长度大于1时表示有数据，有二行，第二行作为数据列的副标题
                if (rows.length() >= 2) {
                    //左右数据集列标题
                    val row1 = rows.optJSONArray(1)
                    if (T.isNonEmptyJsonArray(row1)) {
                        //左上角副标题
                        run {
                            val subTitle = row1.optString(0)
                            //列的副标题（内容统一外部添加括号）
                            pageEntity.leftTopColumn.subtitle =
                                if (T.isNotEmpty(subTitle)) "($subTitle)" else ""
                        }

                        val maxLen2 = row1.length()
                        // Subtitles are applied only when row 1 has exactly as many cells as row
                        // 0. Cell i goes to dataColumns[i - 1].
                        if (maxColumnNum == maxLen2) {
                            var subIndex = 0
                            for (i in 1 until maxLen2) {
                                //列的副标题（内容统一外部添加括号）
                                val opt = row1.optString(i)
                                pageEntity.dataColumns[subIndex++].subtitle =
                                    if (T.isNotEmpty(opt)) "($opt)" else ""
                            }
                        }
                    }
                }
            } else {
                return
            }
        }

        if (T.isNonEmptyJsonArray(rows)) {
            if (rows!!.length() >= 2) {
                //解析行标题及行内容数据
                for (rowIndex in 2 until rows.length()) {
                    val rowData = rows.optJSONArray(rowIndex)
                    val row = RowData()
                    for (columnIndex in 0 until rowData.length()) {
                        val opt = rowData.optString(columnIndex)
                        // Cell 0 goes to rowColumns as the row's left title, so rowColumns and
                        // cellData each gain one entry per body row.
                        if (columnIndex == 0) {
                            //left
                            ColumnData().apply {
                                title = if (T.isNotEmpty(opt)) opt else ""
                            }.let { pageEntity.rowColumns.add(it) }
                            continue
                        }
                        //right
                        ColumnData().apply {
                            title = if (T.isNotEmpty(opt)) opt else ""
                        }.let { row.columns.add(it) }
                    }
                    pageEntity.cellData.add(row)
                }
            }
        }
    }

    companion object {
        private var enabled: Boolean = false // 默认值

        fun setEnabled(isEnabled: Boolean) {
            enabled = isEnabled
        }
    }
}
