/*
 * Converts between a list of OptionCell rows and matching-question links. Each list position is a
 * left-column index, and that row's studentAnswer string holds the linked right index. Drawn links
 * are written into the answer strings, and those strings are later read back as LinkBean pairs or
 * serialized as a JSON array. A separate step lays the rows out as two-column display cells.
 */
package com.drarotix.qun.activity.live.test.line

import com.drarotix.qun.activity.live.test.model.OptionCell
import org.json.JSONArray

class LinkLineDataUtil {
    companion object {


        /**
         * 连线题 解析出原样的连线答案
         */
        fun parseAnswerLinks(optionCellList: List<OptionCell>): List<LinkBean> {
            val choiceData = mutableListOf<LinkBean>()
            // The row's list position becomes leftIndex, so the order of optionCellList fixes
            // which left item each answer belongs to.
            optionCellList.forEachIndexed { index, optionCell ->
                if (optionCell.studentAnswer.isNotEmpty()) {
                    try {
                        val studentAnswer = Integer.parseInt(optionCell.studentAnswer)
                        // Negative values, such as the "-1" that setChoiceToOptionCell stores, are
                        // skipped; e.g. answers ["2","-1",""] give only LinkBean(0, 2).
                        if (studentAnswer >= 0) {
                            //连线数据
                            val bean = LinkBean(index, studentAnswer)
                            choiceData.add(bean)
                        }
                    } catch (e: Exception) {
                        //解析出错，不处理
                        e.printStackTrace()
                    }
                }
            }
            return choiceData
        }

        /**
         * 连线题的作答内容：按左列顺序，每项所连右列的序号（未连为 "-1"）组成的 JSON 数组；一条线都没连时为空串
         */
        fun toAnswerContent(optionCellList: List<OptionCell>): String {
            if (parseAnswerLinks(optionCellList).isEmpty()) {
                return ""
            }
            // For example, answers ["1","","-1"] pass the check above and give ["1","-1","-1"],
            // while ["-1",""] fail it and return "".
            return JSONArray(optionCellList.map { it.studentAnswer.ifEmpty { "-1" } }).toString()
        }

        /**
         * 获取连线题连接的数据
         * [optionCellList] 图文选项列表，通过此列表 构建出 连线数据
         */
        fun buildChoiceLinks(optionCellList: List<OptionCell>): List<LinkBean> {
            val choiceData = mutableListOf<LinkBean>()
            optionCellList.forEachIndexed { index, optionCell ->
                //连线数据
                val bean = LinkBean(index, optionCell.chose2)
                choiceData.add(bean)
            }
            return choiceData
        }


        /**
         * 构造 图文排版的图文内容
         */
        fun buildImageTextCells(optionCellList: List<OptionCell>): List<LinkLineBean> {
            val contentInfos = mutableListOf<LinkLineBean>()
            // Each row adds exactly two cells, column 0 then column 1, so n rows give 2n entries
            // in row order.
            optionCellList.forEachIndexed { index, optionCell ->
                //第一列数据
                val imageList01 = optionCell.colImageList01
                // Only a column's first image is used, and an image takes precedence over that
                // column's text.
                if (imageList01 != null && imageList01.isNotEmpty()) {
                    val imageInfo = imageList01[0]
                    contentInfos.add(LinkLineBean(null, imageInfo.small, 0, index))
                } else {
                    //加一个文字
                    contentInfos.add(LinkLineBean(optionCell.colText01, null, 0, index))
                }

                //第二列数据
                val imageList02 = optionCell.colImageList02
                if (imageList02 != null && imageList02.isNotEmpty()) {
                    val imageInfo = imageList02[0]
                    contentInfos.add(LinkLineBean(null, imageInfo.small, 1, index))
                } else {
                    //加一个文字
                    contentInfos.add(LinkLineBean(optionCell.colText02, null, 1, index))
                }
            }
            return contentInfos
        }


        /**
         * 选择题连线，将自己选择的连线 保存到 本地答案数据模型类
         * [choiceData] 本地连线的结果参数
         * [optionList] 本地 图文选项的数据列表
         */
        fun setChoiceToOptionCell(choiceData: MutableList<LinkBean>, optionList: List<OptionCell>) {
            //根据左边的顺序 排序
            if (choiceData.size > 1) {
                // The caller's list is sorted in place.
                choiceData.sortBy { it.leftIndex }
            }

            //选择的答案，同步到每个条目
            optionList.forEachIndexed { index, linkLineBean ->
                linkLineBean.studentAnswer = "-1"
                // If several pairs share this leftIndex, the last one overwrites the earlier ones;
                // rows with no pair keep "-1".
                choiceData.forEach {
                    if (it.leftIndex == index) {
                        linkLineBean.studentAnswer = it.rightIndex.toString()
                    }
                }
            }
        }


    }
}
