package com.drarotix.qun.activity.portal.recommend

/**
 * The portal's recommended courses: the list screen and what it asks of its presenter.
 */
class RecommendContract {
    interface View {
        fun showEmptyView()
        fun showRecommends(beans: MutableList<RecommendBean>)
        fun showDislikeDialog(courseBean: CourseBean)
    }

    interface Presenter {
        fun reloadFromCache()
        fun loadNextPage()
        fun refresh()
        fun openItem(item: RecommendBean)
        fun dislikeCourse(recommendBean: RecommendBean, categoryId: Int, typeId: Int, isTeacher: Boolean, flag: Boolean)
    }
}
