package com.drarotix.qun.activity.classCenter.courseDetail.chapter;

public class DatumUtil {
    public static class Type {}

    public static boolean isExam(DatumItem item) {
        return "exam".equals(item.getType());
    }

    public static boolean isVideo(DatumItem item) {
        return "video".equals(item.getType());
    }

    public static boolean isAudio(DatumItem item) {
        return "audio".equals(item.getType());
    }

    /**
     * Video and audio count as learned only when learn state is exactly 1; an exam counts once it
     * is submitted, and an exam item with no exam info counts as not learned.
     */
    public static boolean isLearnedItem(DatumItem item) {
        boolean isLearnedItem = false;
        if (isVideo(item) || isAudio(item)) {
            isLearnedItem = item.getLearnState() == 1;
        } else if (isExam(item)) {
            ExamInfo exam = item.getExamInfo();
            if (exam != null) {
                isLearnedItem = exam.isSubmit();
            }
        }
        // Any other type, or an unknown one, always yields false.
        return isLearnedItem;
    }

    /**
     * Any item that is not a video, an audio or an exam is a plain file (a document), opened from
     * its url, as ChapterAdapter draws it.
     */
    public static boolean isFile(DatumItem item) {
        return !isVideo(item) && !isAudio(item) && !isExam(item);
    }

    public static class LearnState {}
}
